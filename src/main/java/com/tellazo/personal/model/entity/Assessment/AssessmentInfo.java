/*
 * Carries one review of a milkman's delivery: who delivered, which order and party it belongs to,
 * ratings for service, products and logistics, and the points involved. Service and logistics
 * quality share the ServiceQuality type, each a rating string plus a list of Bo tag nodes, while
 * product quality is a list with one QualityProduct per rated product. Every field is a plain
 * reference set and read through paired accessors with no checks, so any of them may be null until
 * set.
 */
package com.tellazo.personal.model.entity.Assessment;

import java.util.List;

/**
 * 评价信息
 */
public class AssessmentInfo {
    private String milkmanName;                     //牛奶工名字
    private String milkmanImages;                   //牛奶工头像
    /**
     * Party identifier kept next to the order id; nothing here checks that the two belong
     * together.
     */
    private String partyId;
    private String orderId;                         //订单号
    private ServiceQuality serviceQuality;          //服务质量，包含服务质量评级字符串和服务质量标签 bo
    private List<QualityProduct> qualityProduct;    //产品质量，包含产品ID、名字、产品质量 bo
    private ServiceQuality logisticsQuality;        //物流质量
    /**
     * Points are held as a string, so callers must parse the value before doing arithmetic with
     * it.
     */
    private String points;                          //积分
    /**
     * Separate text kept with the points; the class sets no link between the two.
     */
    private String pointsTag;

    public void setMilkmanName(String milkmanName) {
        this.milkmanName = milkmanName;
    }

    public String getMilkmanName() {
        return milkmanName;
    }

    public void setMilkmanImages(String milkmanImages) {
        this.milkmanImages = milkmanImages;
    }

    public String getMilkmanImages() {
        return milkmanImages;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setServiceQuality(ServiceQuality serviceQuality) {
        this.serviceQuality = serviceQuality;
    }

    public ServiceQuality getServiceQuality() {
        return serviceQuality;
    }

    public void setQualityProduct(List<QualityProduct> qualityProduct) {
        this.qualityProduct = qualityProduct;
    }

    public List<QualityProduct> getQualityProduct() {
        return qualityProduct;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getPointsTag() {
        return pointsTag;
    }

    public void setPointsTag(String pointsTag) {
        this.pointsTag = pointsTag;
    }

    public ServiceQuality getLogisticsQuality() {
        return logisticsQuality;
    }

    /**
     * Takes a ServiceQuality, so logistics gets the same rating-string-plus-tags shape as service.
     */
    public void setLogisticsQuality(ServiceQuality logisticsQuality) {
        this.logisticsQuality = logisticsQuality;
    }
}
