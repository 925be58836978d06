/*
 * Holds one package's id, its length and length unit, and two prices. Length and unit are separate
 * strings, so showing the period means joining the two.
 */
package com.tellazo.personal.model.entity.superMember;

/**
 * A super-member package: its period and unit, and its price and promotion price.
 */
public class SuperMemProduct {
    /**
     * Boxed Long, so it can be null; unboxing it into a long then throws NullPointerException.
     */
    private Long spmProdId;
    private String spmProdPeriod;
    private String spmProdPeriodUnit;
    private String price;
    private String promoPrice;

    public Long getSpmProdId() {
        return spmProdId;
    }

    public void setSpmProdId(Long spmProdId) {
        this.spmProdId = spmProdId;
    }

    public String getSpmProdPeriod() {
        return spmProdPeriod;
    }

    public void setSpmProdPeriod(String spmProdPeriod) {
        this.spmProdPeriod = spmProdPeriod;
    }

    public String getSpmProdPeriodUnit() {
        return spmProdPeriodUnit;
    }

    public void setSpmProdPeriodUnit(String spmProdPeriodUnit) {
        this.spmProdPeriodUnit = spmProdPeriodUnit;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPromoPrice() {
        return promoPrice;
    }

    public void setPromoPrice(String promoPrice) {
        this.promoPrice = promoPrice;
    }
}
