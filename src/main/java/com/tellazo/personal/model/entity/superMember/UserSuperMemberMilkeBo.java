/*
 * Groups a URL string with a list of ProductList products and a list of CouponBo coupons. Each
 * setter stores the given reference and each getter returns it unchanged, so callers share the
 * lists, and every field stays null until set.
 */
package com.tellazo.personal.model.entity.superMember;

import com.tellazo.personal.model.entity.CouponBo;
import com.tellazo.personal.model.entity.home.ProductList;

import java.util.List;

public class UserSuperMemberMilkeBo {
    private String userMilkUrl;
    private List<ProductList>    milkProductList;
    private List<CouponBo> milkTicketList;

    public void setUserMilkUrl(String userMilkUrl) {
        this.userMilkUrl = userMilkUrl;
    }

    public String getUserMilkUrl()
    {
        return userMilkUrl;
    }

    public void setMilkTicketList(List<CouponBo> milkTicketList) {
        this.milkTicketList = milkTicketList;
    }

    public List<CouponBo> getMilkTicketList()
    {
        return milkTicketList;
    }

    public List<ProductList> getMilkProductList() {
        return milkProductList;
    }

    public void setMilkProductList(List<ProductList> milkProductList) {
        this.milkProductList = milkProductList;
    }
}
