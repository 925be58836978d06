/*
 * Two plain strings, null until set. Nothing checks that both are filled, so a row may show only
 * one side.
 */
package com.tellazo.personal.model.entity;

/**
 * One row of the employee information list: a label and its value.
 */
public class ShowList {
    private String leftTitle;
    private String rightTitle;

    public String getLeftTitle() {
        return leftTitle;
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }
}
