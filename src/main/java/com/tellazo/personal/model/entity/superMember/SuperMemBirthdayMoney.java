/*
 * Plain model with two ItemPages entries, a birthday state code and a link string, each read and
 * written through accessors with no checks.
 */
package com.tellazo.personal.model.entity.superMember;

import com.tellazo.personal.model.entity.home.ItemPages;

/**
 * 超级会员的生日礼金的一些基本的信息
 */

public class SuperMemBirthdayMoney {
    /**
     * 美臻管家的按钮的跳转
     */
    private ItemPages imgPromoBo;

    /**
     * 头像的颜色icon的显示
     */
    private ItemPages imgUserContentBo;

    /**
     * 是否是生日了，0=是超级会员已过生日，1=是超级会员后的第一次生日云领取，-1=不是超级会员，2=非本月生日
     */
    private String birthstate;

    /**
     * 生日超级会员的跳转链接
     */
    private String instructionsUrl;

    public void setImgUserContentBo(ItemPages imgUserContentBo) {
        this.imgUserContentBo = imgUserContentBo;
    }

    public ItemPages getImgUserContentBo() {
        return this.imgUserContentBo;
    }

    public void setInstructionsUrl(String instructionsUrl) {
        this.instructionsUrl = instructionsUrl;
    }

    public String getInstructionsUrl() {
        return this.instructionsUrl;
    }

    /**
     * The code is text, so callers compare strings such as "-1" rather than ints; any value other
     * than those listed in the field comment is accepted unchanged.
     */
    public void setBirthstate(String birthstate) {
        this.birthstate = birthstate;
    }

    public String getBirthstate() {
        return this.birthstate;
    }

    /**
     * Stores the ItemPages reference as given; null is allowed.
     */
    public void setImgPromoBo(ItemPages imgPromoBo) {
        this.imgPromoBo = imgPromoBo;
    }

    public ItemPages getImgPromoBo() {
        return this.imgPromoBo;
    }
}
