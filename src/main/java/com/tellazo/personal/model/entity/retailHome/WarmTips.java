/*
 * Describes a tip banner: its type, related target, text and color, plus an optional button with a
 * label, URL and three colors. Every value is a string and is passed through unchanged by the
 * getters and setters.
 */
package com.tellazo.personal.model.entity.retailHome;

/**
 * No toString override is declared, so RetailProductDetail's summary shows this object only by
 * class name and hash.
 */
public class WarmTips {
    private String tipType;
    private String tipRelated;
    private String tipContent;
    /**
     * Colors are kept as raw strings; this class never parses or validates them.
     */
    private String tipColor;
    /**
     * A string flag rather than a boolean, and it is never checked against the btn fields, so
     * button values may be set whatever this flag holds.
     */
    private String hasButton;
    private String btnContent;
    /**
     * The button target is stored as given; no URL validation happens here.
     */
    private String btnUrl;
    private String btnColor;
    private String btnTxtColor;
    private String btnBorderColor;

    public void setTipType(String tipType) {
        this.tipType = tipType;
    }

    public String getTipType() {
        return tipType;
    }

    public void setTipRelated(String tipRelated) {
        this.tipRelated = tipRelated;
    }

    public String getTipRelated() {
        return tipRelated;
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }

    public String getTipContent() {
        return tipContent;
    }

    public void setTipColor(String tipColor) {
        this.tipColor = tipColor;
    }

    public String getTipColor() {
        return tipColor;
    }

    public void setHasButton(String hasButton) {
        this.hasButton = hasButton;
    }

    public String getHasButton() {
        return hasButton;
    }

    public void setBtnContent(String btnContent) {
        this.btnContent = btnContent;
    }

    public String getBtnContent() {
        return btnContent;
    }

    public void setBtnUrl(String btnUrl) {
        this.btnUrl = btnUrl;
    }

    public String getBtnUrl() {
        return btnUrl;
    }

    public void setBtnColor(String btnColor) {
        this.btnColor = btnColor;
    }

    public String getBtnColor() {
        return btnColor;
    }

    public void setBtnTxtColor(String btnTxtColor) {
        this.btnTxtColor = btnTxtColor;
    }

    public String getBtnTxtColor() {
        return btnTxtColor;
    }

    public void setBtnBorderColor(String btnBorderColor) {
        this.btnBorderColor = btnBorderColor;
    }

    public String getBtnBorderColor() {
        return btnBorderColor;
    }
}
