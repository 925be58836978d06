/*
 * Plain container of a description string, one UserSuperMemberDayBo and a list of ItemPages
 * entries; each setter stores the given reference and each getter returns it unchanged.
 */
package com.tellazo.personal.model.entity.superMember;

import com.tellazo.personal.model.entity.home.ItemPages;

import java.util.List;

/**
 * 超级会员的按天返利
 */

public class SuperMemberDay {
    /**
     * 自己超级会员返现的使用说明
     */
    private String userSuperMemDescription;

    /**
     * 自己超级的每天能用多少返利的金额
     */

    private UserSuperMemberDayBo userSuperMemberDayBo;

    /**
     * 自己的购买的超级会员信息,包连连接，图片的链接等等
     */
    private List<ItemPages> imgUserBannerList;


    /**
     * The list is not copied, and null stays null.
     */
    public void setImgUserBannerList(List<ItemPages> imgUserBannerList) {
        this.imgUserBannerList = imgUserBannerList;
    }

    public List<ItemPages> getImgUserBannerList() {
        return this.imgUserBannerList;
    }

    /**
     * The same UserSuperMemberDayBo type also appears in SuperMemberMine, so one object of it can
     * be held by both.
     */
    public void setUserSuperMemberDayBo(UserSuperMemberDayBo userSuperMemberDayBo) {
        this.userSuperMemberDayBo = userSuperMemberDayBo;
    }

    public UserSuperMemberDayBo getUserSuperMemberDayBo() {
        return this.userSuperMemberDayBo;
    }

    public void setUserSuperMemDescription(String userSuperMemDescription) {
        this.userSuperMemDescription = userSuperMemDescription;
    }

    public String getUserSuperMemDescription() {
        return this.userSuperMemDescription;
    }
}
