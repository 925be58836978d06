/*
 * Describes one cart line as mutable fields with plain accessors: product identity, display data,
 * price, quantity, stock and purchase limit, most held as strings, plus a checked flag. It is
 * Serializable and is reused by CartInfo, OrderListItem and RetailConfirmOrder, so a field change
 * here affects all three.
 */
package com.tellazo.personal.model.entity.RetailCart;

import java.io.Serializable;

/**
 * Items:零售购物车内每个项目
 */
public class Items implements Serializable {
    /**
     * A primitive boolean, so a new Items starts unchecked (false) and the flag can never be null.
     */
    private boolean checked;   // 购物车复选框选中与否
    private String itemSeqId;
    private String companyId;
    private String productId;
    private String productName;
    /**
     * productImgUrl and imgUrl are separate fields with their own accessors, and setting one
     * leaves the other unchanged.
     */
    private String productImgUrl;
    private String specs;
    private String price;
    /**
     * quantity, stockNumber and displayLimit are strings, so checking, for example, quantity "3"
     * against displayLimit "2" needs numeric parsing; compared as text, "10" sorts before "9".
     */
    private String quantity;
    private String facilityId;
    private String cityCode;
    private String stockNumber;  // 库存
    private String imgUrl;
    private String displayLimit; // 商品选择数量限制，每单限购 数量
    private String displayLimitText; // 商品选择数量限制，每单限购描述


    /**
     * Kept apart from price, so both the listed and the discounted figure travel together, and
     * nothing here derives one from the other.
     */
    private String unitPrice; // 优惠之后商品的价格

    public String getDisplayLimit() {
        return displayLimit;
    }

    public void setDisplayLimit(String displayLimit) {
        this.displayLimit = displayLimit;
    }

    public String getDisplayLimitText() {
        return displayLimitText;
    }

    public void setDisplayLimitText(String displayLimitText) {
        this.displayLimitText = displayLimitText;
    }

    public void setItemSeqId(String itemSeqId) {
        this.itemSeqId = itemSeqId;
    }

    public String getItemSeqId() {
        return itemSeqId;
    }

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

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public String getSpecs() {
        return specs;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    public String getFacilityId() {
        return facilityId;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * getChecked and isChecked both return this same field, so either accessor name reads the
     * flag.
     */
    public boolean getChecked() {
        return checked;
    }

    public void setStockNumber(String stockNumber) {
        this.stockNumber = stockNumber;
    }

    public String getStockNumber() {
        return stockNumber;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getProductImgUrl() {
        return productImgUrl;
    }

    public void setProductImgUrl(String productImgUrl) {
        this.productImgUrl = productImgUrl;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }
}
