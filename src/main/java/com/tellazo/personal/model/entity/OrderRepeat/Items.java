/*
 * Describes one cart line in full: product identity and volume, prices and promotion data,
 * delivery module, supplier and branch, ordering-period limits, price-raise data, and a list of
 * Adjustments. Almost every value is a string with a plain getter and setter. The exceptions are
 * unitQuantity and totalQuantity, which are ints, and isPromo, which is a boolean. isPromo can be
 * reached through two accessor pairs that read and write the same field. Nothing in the class
 * computes or checks values against each other.
 */
package com.tellazo.personal.model.entity.OrderRepeat;

import java.util.List;

public class Items {

    private String itemSeqId;
    private String productId;
    private String productName;
    private String productVol;
    private String productVolUom;
    private String price;
    private String startDate;
    private String endate;
    private String shipModuleId;
    private String shipModuleName;
    private String shipModuleType;
    private String shipModuleStr;
    /**
     * unitQuantity and totalQuantity are ints, so they read 0 before being set, while the string
     * fields read null.
     */
    private int unitQuantity;
    private int totalQuantity;
    /**
     * totalAmount is stored as given and is not computed from price or either quantity here. A
     * caller that changes a quantity must update totalAmount as well, or the two disagree.
     */
    private String totalAmount;
    /**
     * isSelect, promoChecked and promoQualify are strings rather than booleans, so each holds
     * whatever text it was set to, and no value is treated as true or false here.
     */
    private String isSelect;
    private String promoChecked;
    private String promoQualify;
    private String productPromotionId;
    private String supplierId;
    private String supplierName;
    private String branchCompanyId;
    private String itemImg;
    private String inteval;
    private String preDays;
    /**
     * minOrderDuration, maxOrderDuration, minOrderTotalMilk and minCrmDuration are all strings.
     * Any limit check must parse them, and nothing here checks that a minimum does not exceed its
     * maximum.
     */
    private String minOrderDuration;
    private String priceRaiseDate;
    private String knowPriceRaiseDate;
    private String increasedPrice;
    private String cityCode;
    private String primaryStartDate;
    private String primaryEndDate;
    /**
     * A primitive boolean that defaults to false. Both accessor pairs further down read and write
     * this one field.
     */
    private boolean isPromo;
    private String useSpmPrice;
    private String spmPrice;
    private String modeClickId;
    private String maxOrderDuration;
    private String minOrderTotalMilk;
    private String minCrmDuration;
    /**
     * Adjustments declares no fields, so the elements of this list carry no data of their own.
     */
    private List<Adjustments> adjustments;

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

    public void setProductVol(String productVol) {
        this.productVol = productVol;
    }

    public String getProductVol() {
        return productVol;
    }

    public void setProductVolUom(String productVolUom) {
        this.productVolUom = productVolUom;
    }

    public String getProductVolUom() {
        return productVolUom;
    }
    /**
     * price, spmPrice and increasedPrice are independent strings. Nothing here chooses between
     * them based on useSpmPrice.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartDate() {
        return startDate;
    }
    public void setEndate(String endate) {
        this.endate = endate;
    }

    public String getEndate() {
        return endate;
    }
    public void setShipModuleId(String shipModuleId) {
        this.shipModuleId = shipModuleId;
    }

    public String getShipModuleId() {
        return shipModuleId;
    }

    public void setShipModuleName(String shipModuleName) {
        this.shipModuleName = shipModuleName;
    }

    public String getShipModuleName() {
        return shipModuleName;
    }

    public void setShipModuleType(String shipModuleType) {
        this.shipModuleType = shipModuleType;
    }

    public String getShipModuleType() {
        return shipModuleType;
    }

    public void setShipModuleStr(String shipModuleStr) {
        this.shipModuleStr = shipModuleStr;
    }

    public String getShipModuleStr() {
        return shipModuleStr;
    }

    public void setUnitQuantity(int unitQuantity) {
        this.unitQuantity = unitQuantity;
    }

    public int getUnitQuantity() {
        return unitQuantity;
    }

    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    /**
     * Under JavaBeans naming, getIsSelect and setIsSelect expose a String property called
     * isSelect.
     */
    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setPromoChecked(String promoChecked) {
        this.promoChecked = promoChecked;
    }

    public String getPromoChecked() {
        return promoChecked;
    }

    public void setPromoQualify(String promoQualify) {
        this.promoQualify = promoQualify;
    }

    public String getPromoQualify() {
        return promoQualify;
    }

    public void setProductPromotionId(String productPromotionId) {
        this.productPromotionId = productPromotionId;
    }

    public String getProductPromotionId() {
        return productPromotionId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setBranchCompanyId(String branchCompanyId) {
        this.branchCompanyId = branchCompanyId;
    }

    public String getBranchCompanyId() {
        return branchCompanyId;
    }

    public void setItemImg(String itemImg) {
        this.itemImg = itemImg;
    }

    public String getItemImg() {
        return itemImg;
    }

    public void setInteval(String inteval) {
        this.inteval = inteval;
    }

    public String getInteval() {
        return inteval;
    }

    /**
     * Stores the caller's list itself, not a copy, so later edits to that list show through
     * getAdjustments.
     */
    public void setAdjustments(List<Adjustments> adjustments) {
        this.adjustments = adjustments;
    }

    public List<Adjustments> getAdjustments() {
        return adjustments;
    }

    public void setMaxOrderDuration(String maxOrderDuration) {
        this.maxOrderDuration = maxOrderDuration;
    }

    public String getMaxOrderDuration() {
        return maxOrderDuration;
    }

    public void setPreDays(String preDays) {
        this.preDays = preDays;
    }

    public String getPreDays() {
        return preDays;
    }

    public void setMinOrderDuration(String minOrderDuration) {
        this.minOrderDuration = minOrderDuration;
    }

    public String getMinOrderDuration() {
        return minOrderDuration;
    }

    /**
     * priceRaiseDate and knowPriceRaiseDate are separate strings, and setting one leaves the other
     * unchanged.
     */
    public void setPriceRaiseDate(String priceRaiseDate) {
        this.priceRaiseDate = priceRaiseDate;
    }

    public String getPriceRaiseDate() {
        return priceRaiseDate;
    }

    public void setKnowPriceRaiseDate(String knowPriceRaiseDate) {
        this.knowPriceRaiseDate = knowPriceRaiseDate;
    }

    public String getKnowPriceRaiseDate() {
        return knowPriceRaiseDate;
    }

    public void setIncreasedPrice(String increasedPrice) {
        this.increasedPrice = increasedPrice;
    }

    public String getIncreasedPrice() {
        return increasedPrice;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityCode() {
        return cityCode;
    }

	/**
	 * primaryStartDate and primaryEndDate are kept apart from startDate and endate, and setting
	 * one pair leaves the other untouched.
	 */
	public void setPrimaryStartDate(String primaryStartDate) {
		this.primaryStartDate = primaryStartDate;
	}

	public String getPrimaryStartDate() {
		return this.primaryStartDate;
	}

	public void setPrimaryEndDate(String primaryEndDate) {
		this.primaryEndDate = primaryEndDate;
	}

	public String getPrimaryEndDate() {
		return this.primaryEndDate;
	}

    /**
     * Under JavaBeans naming, setIsPromo and getIsPromo form a property called isPromo, while
     * isPromo() and setPromo further down form a boolean property called promo. Both pairs write
     * the same field, so tools that map either name reach one value.
     */
    public void setIsPromo(boolean isPromo) {
        this.isPromo = isPromo;
    }

    public boolean getIsPromo() {
        return this.isPromo;
    }

    public String getUseSpmPrice() {
        return useSpmPrice;
    }

    public void setUseSpmPrice(String useSpmPrice) {
        this.useSpmPrice = useSpmPrice;
    }

    public String getSpmPrice() {
        return spmPrice;
    }

    public void setSpmPrice(String spmPrice) {
        this.spmPrice = spmPrice;
    }

    /**
     * Returns the same field as getIsPromo, so a value set through either setter is seen by both
     * getters.
     */
    public boolean isPromo() {
        return isPromo;
    }

    /**
     * Assigns without this because the parameter is named promo and does not shadow the field
     * isPromo.
     */
    public void setPromo(boolean promo) {
        isPromo = promo;
    }

    public String getMinOrderTotalMilk() {
        return minOrderTotalMilk;
    }

    public void setMinOrderTotalMilk(String minOrderTotalMilk) {
        this.minOrderTotalMilk = minOrderTotalMilk;
    }

    public String getMinCrmDuration() {
        return minCrmDuration;
    }

    public void setMinCrmDuration(String minCrmDuration) {
        this.minCrmDuration = minCrmDuration;
    }

    public String getModeClickId() {
        return modeClickId;
    }

    public void setModeClickId(String modeClickId) {
        this.modeClickId = modeClickId;
    }
}
