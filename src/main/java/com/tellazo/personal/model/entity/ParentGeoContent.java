/*
 * Describes one geographic node with name, code, id, extra info, active flag, type id, children
 * and parent, all as private strings with plain accessors. Because children and parent are strings
 * here, no tree is built by this class.
 */
package com.tellazo.personal.model.entity;

/**
 * 邻属类
 */
public class ParentGeoContent {
    private String geoName;
    private String geoCode;
    private String geoId;
    private String addedInfo;
    private String activeFlag;
    private String geoTypeId;
    /**
     * childList and parentGeo are plain strings, unlike ProdGeoInfo, where childList is a typed
     * list of nested nodes. Any nested structure arrives here as text.
     */
    private String childList;
    private String parentGeo;

    public void setGeoName(String geoName) {
        this.geoName = geoName;
    }

    public String getGeoName() {
        return geoName;
    }

    public void setGeoCode(String geoCode) {
        this.geoCode = geoCode;
    }

    public String getGeoCode() {
        return geoCode;
    }

    public void setGeoId(String geoId) {
        this.geoId = geoId;
    }

    public String getGeoId() {
        return geoId;
    }

    public void setAddedInfo(String addedInfo) {
        this.addedInfo = addedInfo;
    }

    public String getAddedInfo() {
        return addedInfo;
    }

    public void setActiveFlag(String activeFlag) {
        this.activeFlag = activeFlag;
    }

    public String getActiveFlag() {
        return activeFlag;
    }

    public void setGeoTypeId(String geoTypeId) {
        this.geoTypeId = geoTypeId;
    }

    public String getGeoTypeId() {
        return geoTypeId;
    }

    public void setChildList(String childList) {
        this.childList = childList;
    }

    public String getChildList() {
        return childList;
    }

    public void setParentGeo(String parentGeo) {
        this.parentGeo = parentGeo;
    }

    public String getParentGeo() {
        return parentGeo;
    }
}
