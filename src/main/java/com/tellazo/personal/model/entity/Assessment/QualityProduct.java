/*
 * Describes the quality rating for one product in a review: its name, id, weight and weight unit,
 * plus a list of Bo tag nodes. AssessmentInfo holds a list of these, one per rated product, and
 * each is read and written through plain accessors.
 */
package com.tellazo.personal.model.entity.Assessment;

import java.util.List;

/**
 * 产品质量节点
 */
public class QualityProduct {
    private String productName;             //产品名称
    private String productId;               //产品ID
    /**
     * Weight value kept as a string; read it together with weightUomId, which holds the id of its
     * unit.
     */
    private String productWeight;
    private String weightUomId;
    private List<Bo> bo;                   //产品质量标签节点的集合

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductWeight(String productWeight) {
        this.productWeight = productWeight;
    }

    public String getProductWeight() {
        return productWeight;
    }

    public void setWeightUomId(String weightUomId) {
        this.weightUomId = weightUomId;
    }

    public String getWeightUomId() {
        return weightUomId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public void setBo(List<Bo> bo) {
        this.bo = bo;
    }

    public List<Bo> getBo() {
        return bo;
    }
}
