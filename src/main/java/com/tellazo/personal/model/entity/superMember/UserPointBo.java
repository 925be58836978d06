/*
 * Plain container of a list of UserPointProductList entries and one image link, both stored and
 * returned as given.
 */
package com.tellazo.personal.model.entity.superMember;

import java.util.List;

/**
 * 兑换产品的积分选项
 */

public class UserPointBo {
    /**
     * 購買超級會員的產品的信息
     */
    private List<UserPointProductList> userPointProductList;

    /**
     * 购买超级会员的图标
     */

    private String imgTitleUrl;

    public void setImgTitleUrl(String imgTitleUrl) {
        this.imgTitleUrl = imgTitleUrl;
    }

    public String getImgTitleUrl() {
        return this.imgTitleUrl;
    }

    /**
     * Stores the list reference itself; null is kept, so callers iterating the result must check
     * for it.
     */
    public void setUserPointProductList(List<UserPointProductList> userPointProductList) {
        this.userPointProductList = userPointProductList;
    }

    public List<UserPointProductList> getUserPointProductList() {
        return this.userPointProductList;
    }
}
