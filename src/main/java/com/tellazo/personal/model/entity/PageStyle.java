/*
 * Style data for a page section: background color, title URL, a styleTest string and a list of
 * ItemPages sub-entries, each with a plain getter and setter.
 */
package com.tellazo.personal.model.entity;

import com.tellazo.personal.model.entity.home.ItemPages;

import java.util.List;

public class PageStyle {
    private String backgroundColor;
    /**
     * subList is stored and returned as the same reference, so changes made through a caller's
     * list show up here.
     */
    private List<ItemPages> subList;
    private String titleUrl;
    private String styleTest;

    public String getStyleTest() {
        return styleTest;
    }

    public void setStyleTest(String styleTest) {
        this.styleTest = styleTest;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public List<ItemPages> getSubList() {
        return subList;
    }

    public void setSubList(List<ItemPages> subList) {
        this.subList = subList;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
