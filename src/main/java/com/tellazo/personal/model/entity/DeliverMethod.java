/*
 * Serializable holder for one rule entry: id, name, type, description, a click id, two minimum
 * values kept as strings, and a selected flag. Each accessor only reads or writes its own field,
 * and the selected flag is false until setSelected is called.
 */
package com.tellazo.personal.model.entity;

import java.io.Serializable;

public class DeliverMethod  implements Serializable {
    private String crmRuleId;
    private String crmName;
    private String crmRuleType;
    private String crmRuleDescription;
    private String modeClickId;
    /**
     * Both minimums are kept as text, so any numeric comparison needs the caller to parse them
     * first and to handle a null or non-numeric value there.
     */
    private String minCrmDuration;
    private String minOrderTotalMilk;
    public String getCrmRuleId() {
        return crmRuleId;
    }

    public void setCrmRuleId(String crmRuleId) {
        this.crmRuleId = crmRuleId;
    }

    public String getCrmName() {
        return crmName;
    }

    public void setCrmName(String crmName) {
        this.crmName = crmName;
    }

    public String getCrmRuleType() {
        return crmRuleType;
    }

    /**
     * @Fields selected : 当前ui选中
     */
    private boolean selected;

    @Override
    public String toString() {
        // Prints only id, name, type and the selected flag. Description, click id and both
        // minimums are left out, so log lines built from this string don't show them.
        return "DeliverMethod{" +
                "crmRuleId='" + crmRuleId + '\'' +
                ", crmName='" + crmName + '\'' +
                ", crmRuleType='" + crmRuleType + '\'' +
                ", selected=" + selected +
                '}';
    }

    public void setCrmRuleType(String crmRuleType) {
        this.crmRuleType = crmRuleType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getMinOrderTotalMilk() {
        return minOrderTotalMilk;
    }

    public void setMinOrderTotalMilk(String minOrderTotalMilk) {
        this.minOrderTotalMilk = minOrderTotalMilk;
    }

    public String getCrmRuleDescription() {
        return crmRuleDescription;
    }

    public void setCrmRuleDescription(String crmRuleDescription) {
        this.crmRuleDescription = crmRuleDescription;
    }

    public String getMinCrmDuration() {
        return minCrmDuration;
    }

    public void setMinCrmDuration(String minCrmDuration) {
        this.minCrmDuration = minCrmDuration;
    }

    public String getModeClickId() {
        return modeClickId;
    }

    public void setModeClickId(String modeClickId) {
        this.modeClickId = modeClickId;
    }
}
