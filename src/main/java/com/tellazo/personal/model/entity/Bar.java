/*
 * Seven strings describing one button, stored and returned unchanged.
 */
package com.tellazo.personal.model.entity;

/**
 * One button of a bar (Bars) or of the home function buttons (FunctionButtonBo).
 */
public class Bar {
    private String titleText;
    /**
     * A colour as text; nothing here parses or checks it.
     */
    private String titleColor;
    /**
     * iconUrl and imgActionUrl are separate strings; neither is checked or resolved here.
     */
    private String iconUrl;
    /**
     * The field and its accessors are spelled cornerMmark, and mapping by field name needs that
     * exact spelling.
     */
    private String cornerMmark;
    private String imgActionUrl;
    /**
     * categoryId and categoryName are independent strings; nothing keeps them in step.
     */
    private String categoryId;
    private String categoryName;

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCornerMmark() {
        return cornerMmark;
    }

    public void setCornerMmark(String cornerMmark) {
        this.cornerMmark = cornerMmark;
    }

    public String getImgActionUrl() {
        return imgActionUrl;
    }

    public void setImgActionUrl(String imgActionUrl) {
        this.imgActionUrl = imgActionUrl;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
