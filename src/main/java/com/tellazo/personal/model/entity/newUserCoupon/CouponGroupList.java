/*
 * Pairs a group description with the NewCoupon templates belonging to that group;
 * NewUserCouponList holds a list of these groups.
 */
package com.tellazo.personal.model.entity.newUserCoupon;

import java.util.List;

public class CouponGroupList {
    private String groupDesc;
    private List<NewCoupon> templateList;

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }
    public String getGroupDesc() {
        return groupDesc;
    }

    public void setTemplateList(List<NewCoupon> templateList) {
        this.templateList = templateList;
    }
    public List<NewCoupon> getTemplateList() {
        return templateList;
    }
}
