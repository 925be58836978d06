/*
 * The style of one bottom navigation item. It holds a title, plus an icon URL and a text colour
 * for the normal state and a matching on-state pair (onIconUrl, onColorText). The field names
 * match the bar tags in the XML sample in Bars, except img. Every field is a private String with a
 * plain getter and setter.
 */
package com.tellazo.personal.model.entity;

public class Bottom {

    private String iconUrl;
    private String titleText;
    private String colorText;

    private String onColorText;
    private String onIconUrl;

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getTitleText() {
        return this.titleText;
    }

    public void setColorText(String colorText) {
        this.colorText = colorText;
    }

    public String getColorText() {
        return this.colorText;
    }

    public void setOnColorText(String onColorText) {
        this.onColorText = onColorText;
    }

    public String getOnColorText() {
        return this.onColorText;
    }

    public void setOnIconUrl(String onIconUrl) {
        this.onIconUrl = onIconUrl;
    }

    public String getOnIconUrl() {
        return this.onIconUrl;
    }

}
