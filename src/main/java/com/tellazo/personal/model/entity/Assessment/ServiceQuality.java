/*
 * Holds a rating string and a list of Bo tag nodes. AssessmentInfo uses one instance for service
 * quality and another for logistics quality.
 */
package com.tellazo.personal.model.entity.Assessment;

import java.util.List;

/**
 * 服务质量和 物流质量节点
 */
public class ServiceQuality {
    private String serviceQuality;          //服务质量评级，字符串
    private List<Bo> bo;                    //包含服务质量标签节点的集合

    public void setServiceQuality(String serviceQuality) {
        this.serviceQuality = serviceQuality;
    }

    public String getServiceQuality() {
        return serviceQuality;
    }

    public void setBo(List<Bo> bo) {
        this.bo = bo;
    }

    public List<Bo> getBo() {
        return bo;
    }
}
