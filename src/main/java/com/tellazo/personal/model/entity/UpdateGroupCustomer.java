/*
 * Holds four plain strings, two ids plus a customer name and mobile number, each behind its own
 * setter and getter; nothing is validated.
 */
package com.tellazo.personal.model.entity;

// 更新团订订奶人信息请求信息
public class UpdateGroupCustomer {
    private String groupId;
    private String custGroupId;
    private String custName;
    /**
     * The mobile number is a String, so leading zeros or a plus sign are kept exactly as given and
     * no format is enforced.
     */
    private String custMobile;

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustGroupId(String custGroupId) {
        this.custGroupId = custGroupId;
    }

    public String getCustGroupId() {
        return custGroupId;
    }

    public void setCustMobile(String custMobile) {
        this.custMobile = custMobile;
    }

    public String getCustMobile() {
        return custMobile;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
