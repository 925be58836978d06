/*
 * Five optional strings shared by many retail calls, each only stored and read back.
 */
package com.tellazo.personal.model.HttpReqBody.retail;

/**
 * Common request body of the retail shop (home, product detail, cart, delivery areas). Each call sets
 * only the fields its endpoint reads; the others stay null and Gson leaves them out.
 */
public class RetailCommonReqBody {
    private String cityCode;
    private String facilityId;
    private String productId;
    /** Quantity as text; for updateQuantity it is the change, "1" or "-1". */
    private String productQty;
    /**
     * Kept apart from productId and never checked against it, so a caller must set whichever one
     * its endpoint reads.
     */
    private String itemSeqId;

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    public String getFacilityId() {
        return facilityId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Takes text, not a number, so a change such as "-1" keeps its sign exactly; nothing here
     * checks that the value is numeric.
     */
    public void setProductQty(String productQty) {
        this.productQty = productQty;
    }

    public String getProductQty() {
        return productQty;
    }

    public void setItemSeqId(String itemSeqId) {
        this.itemSeqId = itemSeqId;
    }

    public String getItemSeqId() {
        return itemSeqId;
    }
}
