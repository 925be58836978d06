/*
 * Plain holder for one point-product entry: a long date value, a text, one ProductByBo and a promo
 * type string, each read and written through its own getter and setter with no checks or
 * conversion.
 */
package com.tellazo.personal.model.entity.superMember;

public class UserPointProductList {
    /**
     * Stored exactly as given, with no unit or epoch applied by this class; it reads 0 until set.
     */
    private long pointProductDate;
    private String pointProductText;
    private ProductByBo productByBo;
    private String  promoProductType;

    public void setPointProductDate(long pointProductDate) {
        this.pointProductDate = pointProductDate;
    }

    public long getPointProductDate()
    {
        return pointProductDate;
    }

    public void setPointProductText(String pointProductText) {
        this.pointProductText = pointProductText;
    }

    public String getPointProductText()
    {
        return pointProductText;
    }

    public void setProductByBo(ProductByBo productByBo) {
        this.productByBo = productByBo;
    }

    public ProductByBo getProductByBo()
    {
        return productByBo;
    }

    public String  getPromoProductType() {
        return promoProductType;
    }

    public void setPromoProductType(String  promoProductType) {
        this.promoProductType = promoProductType;
    }
}
