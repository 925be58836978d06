/*
 * Holds a single activity rule string behind a getter and setter, null until set.
 */
package com.tellazo.personal.model.entity;

public class ThreeMonthActivityVild {
    private String activityRule;

    public String getActivityRule() {
        return activityRule;
    }

    public void setActivityRule(String activityRule) {
        this.activityRule = activityRule;
    }
}
