/*
 * Wraps a list of ItemPages with one image URL for a column module; HomeContent holds one instance
 * through its homepageItems field.
 */
package com.tellazo.personal.model.entity.home;

import java.util.List;

/**
 * 首页栏目模块
 */
public class HomepageItems {

    private List<ItemPages> itemPages;

    private String imgUrl;//分类栏目上标签背景图片地址

    public void setItemPages(List<ItemPages> itemPages) {
        this.itemPages = itemPages;
    }

    public List<ItemPages> getItemPages() {
        return itemPages;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
