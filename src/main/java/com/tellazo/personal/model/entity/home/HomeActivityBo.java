/*
 * Holds one label image URL and two separate lists of ItemPages for an activity block; HomeContent
 * keeps one instance.
 */
package com.tellazo.personal.model.entity.home;

import java.util.List;

public class HomeActivityBo {
    private String imgUrl;//活动banner上标签背景图片地址

    private List<ItemPages> function;

    private List<ItemPages> imgList;

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * function and imgList share an element type but are independent lists. Setting one leaves the
     * other untouched.
     */
    public void setFunction(List<ItemPages> function) {
        this.function = function;
    }

    public List<ItemPages> getFunction() {
        return function;
    }

    public void setImgList(List<ItemPages> imgList) {
        this.imgList = imgList;
    }

    public List<ItemPages> getImgList() {
        return imgList;
    }
}
