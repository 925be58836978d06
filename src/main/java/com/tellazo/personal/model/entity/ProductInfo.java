/*
 * Holds one product's listing data in public fields, mostly strings with no parsing, plus a nested
 * Prices object; callers read and write the fields directly.
 */
package com.tellazo.personal.model.entity;

public class ProductInfo {

    public String productId;
    public String productName;
    public String productPrice; //实际销售价格 (集团配置销售价格)
    /**产品原价格**/
    public String spmPrice;
    /**产品会员价格**/
    public String memberPrice;
    /**产品是否属于会员
     * Y：会员产品
     * N：非会员产品**/
    public String memberComments;
    public String productImageUrl;
    public String productVol;                   //产品体积
    public String productVolUom;     //产品的单位
    public String crmPdtId;
    public String supplierPartyId;
    public String imageUrl;
    public String guessImgUrl;
    /**
     * Kept alongside the flat price strings above, and nothing here keeps the two in step.
     */
    public Prices prices;
    public String productDate;
}
