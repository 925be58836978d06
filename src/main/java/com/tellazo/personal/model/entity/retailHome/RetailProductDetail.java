/*
 * Carries the full detail of one product: text fields, prices and ids as strings, images as a list
 * and an array, a nested WarmTips banner and a list of RetailPromo entries. Getters and setters
 * pass values straight through and store references without copying. toString builds a one-line
 * summary for logging from most of these fields.
 */
package com.tellazo.personal.model.entity.retailHome;

import java.util.List;

public class RetailProductDetail {
    private String productId;
    private String productName;
    private String description;
    private String facilityId;
    private String tips;
    private String productSpecs;
    private String price;
    private String crmPdtId;
    private String companyId;
    private String cityCode;
    private String defaultImageUrl;
    /**
     * Detail images are held as a List while the scroll images below are a plain array, so callers
     * handle the two collections differently.
     */
    private List<String> detailImageUrls;
    private String[] scrollImageUrls;
    private String displayLimit;
    private String deliverTips;
    /**
     * A single nested tip object; it stays null unless setWarmTips is called.
     */
    private WarmTips warmTips;
    private String shipFeeDesc;
    /**
     * Stock is text, so the caller parses it before comparing it with a number.
     */
    private String stockNumber;
    private List<RetailPromo> promoInfoList;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    public String getFacilityId() {
        return facilityId;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTips() {
        return tips;
    }

    public void setProductSpecs(String productSpecs) {
        this.productSpecs = productSpecs;
    }

    public String getProductSpecs() {
        return productSpecs;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setCrmPdtId(String crmPdtId) {
        this.crmPdtId = crmPdtId;
    }

    public String getCrmPdtId() {
        return crmPdtId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setDefaultImageUrl(String defaultImageUrl) {
        this.defaultImageUrl = defaultImageUrl;
    }

    public String getDefaultImageUrl() {
        return defaultImageUrl;
    }

    public List<String> getDetailImageUrls() {
        return detailImageUrls;
    }

    public void setDetailImageUrls(List<String> detailImageUrls) {
        this.detailImageUrls = detailImageUrls;
    }

    /**
     * The stored array itself is returned, so changes a caller makes to its elements are visible
     * through this object.
     */
    public String[] getScrollImageUrls() {
        return scrollImageUrls;
    }

    /**
     * The array reference is kept as given, so later edits to it by the caller also change this
     * object's data.
     */
    public void setScrollImageUrls(String[] scrollImageUrls) {
        this.scrollImageUrls = scrollImageUrls;
    }

    public void setDisplayLimit(String displayLimit) {
        this.displayLimit = displayLimit;
    }

    public String getDisplayLimit() {
        return displayLimit;
    }

    public void setDeliverTips(String deliverTips) {
        this.deliverTips = deliverTips;
    }

    public String getDeliverTips() {
        return deliverTips;
    }

    public void setWarmTips(WarmTips warmTips) {
        this.warmTips = warmTips;
    }

    public WarmTips getWarmTips() {
        return warmTips;
    }

    public String getShipFeeDesc() {
        return shipFeeDesc;
    }

    public void setShipFeeDesc(String shipFeeDesc) {
        this.shipFeeDesc = shipFeeDesc;
    }

    public String getStockNumber() {
        return stockNumber;
    }

    public void setStockNumber(String stockNumber) {
        this.stockNumber = stockNumber;
    }

    /**
     * The list is returned as stored, not copied, and may be null.
     */
    public List<RetailPromo> getPromoInfoList() {
        return promoInfoList;
    }

    public void setPromoInfoList(List<RetailPromo> promoInfoList) {
        this.promoInfoList = promoInfoList;
    }

    @Override
    public String toString() {
        // Every value is wrapped in single quotes, even a null, which prints as 'null'.
        // detailImageUrls uses the list's own toString. scrollImageUrls is an array, so string
        // concatenation prints its type and hash rather than its elements. warmTips prints
        // Object's default form, because WarmTips declares no toString. shipFeeDesc, stockNumber
        // and promoInfoList are not part of the summary.
        return "RetailProductDetail{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", description='" + description + '\'' +
                ", facilityId='" + facilityId + '\'' +
                ", tips='" + tips + '\'' +
                ", productSpecs='" + productSpecs + '\'' +
                ", price='" + price + '\'' +
                ", crmPdtId='" + crmPdtId + '\'' +
                ", companyId='" + companyId + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", defaultImageUrl='" + defaultImageUrl + '\'' +
                ", detailImageUrls='" + detailImageUrls + '\'' +
                ", scrollImageUrls='" + scrollImageUrls + '\'' +
                ", displayLimit='" + displayLimit + '\'' +
                ", deliverTips='" + deliverTips + '\'' +
                ", warmTips='" + warmTips + '\'' +
                '}';
    }
}
