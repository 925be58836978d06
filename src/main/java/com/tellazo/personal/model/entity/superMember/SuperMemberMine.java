/*
 * Aggregate of sixteen values: a yes/no flag, amounts, dates, texts and links held as strings, a
 * list of ItemPages, one ItemPages, and four nested objects of UserSuperMemberMilkeBo,
 * UserSuperMemberDayBo, UserPointBo and UserSuperProductBo. Each field has one setter and one
 * getter with no logic, so totals, remainders and savings are only stored and nothing is computed
 * from them here. Nested objects and the list are kept by reference, and any field never set reads
 * null.
 */
package com.tellazo.personal.model.entity.superMember;

import com.tellazo.personal.model.entity.home.ItemPages;

import java.util.List;

/**
 * 超级会员的主界面的内容
 */

public class SuperMemberMine {
    /**
     * 是否是超级会员，1=是，0=不是
     */
    private String isSuper;

    /**
     * 自己的购买的超级会员信息,包连连接，图片的链接等等
     */
    private List<ItemPages> imgUserBannerList;

    /**
     * 美臻管家的购买的超级会员信息,包连连接，图片的链接等等
     */
    private ItemPages memberBuy;

    /**
     * 超级会员的享受的信息
     */

    private UserSuperMemberMilkeBo userSuperMemberMilkeBo;

    /**
     * 超级会员的每天返利的信息信息
     */

    private UserSuperMemberDayBo userSuperMemberDayBo;

    /**
     * 用户的积分信息
     */
    private UserPointBo userPointBo;

    /**
     * 超级会员兑换产品的信息
     */
    private UserSuperProductBo userSuperProductBo;

    /**
     * 积分可以抵扣多少金额
     */
    private String pointDeductionAmount;


    /**
     * 用户的积分的信息
     */
    private String availableIntegral;

    /**
     * 用户的奶票的总额度
     */
    private String milkTicketTotalMoney;

    /**
     * 用户的奶票还剩余多少钱
     */
    private String milkTicketRemainingMoney;

    /**
     * 超级会员的时间或者开了多少年
     */
    private String userSuperDate;

    /**
     * 累计节省了多少钱
     */
    private String saveMoney;

    /**
     * 用户的手机号码
     */
    private String userLoginId;

    /**
     * 去赚零花钱
     */
    private String userSuperTest;

    /**
     * 去赚零花钱URL
     */

    private String userSuperUrl;


    /**
     * This link and the text in userSuperTest have separate setters, so nothing here keeps them
     * consistent.
     */
    public void setUserSuperUrl(String userSuperUrl) {
        this.userSuperUrl = userSuperUrl;
    }

    public String getUserSuperUrl() {
        return this.userSuperUrl;
    }

    public void setUserSuperTest(String userSuperTest) {
        this.userSuperTest = userSuperTest;
    }

    public String getUserSuperTest() {
        return this.userSuperTest;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    public String getUserLoginId() {
        return this.userLoginId;
    }

    /**
     * The saved amount is stored as given; no sum over records happens in this class.
     */
    public void setSaveMoney(String saveMoney) {
        this.saveMoney = saveMoney;
    }

    public String getSaveMoney() {
        return this.saveMoney;
    }

    public void setUserSuperDate(String userSuperDate) {
        this.userSuperDate = userSuperDate;
    }

    public String getUserSuperDate() {
        return this.userSuperDate;
    }

    /**
     * Remaining and total amounts are independent strings: nothing checks that remaining does not
     * exceed total, and comparing them needs parsing, because as text "30.00" sorts after
     * "100.00".
     */
    public void setMilkTicketRemainingMoney(String milkTicketRemainingMoney) {
        this.milkTicketRemainingMoney = milkTicketRemainingMoney;
    }

    public String getMilkTicketRemainingMoney() {
        return this.milkTicketRemainingMoney;
    }

    public void setMilkTicketTotalMoney(String milkTicketTotalMoney) {
        this.milkTicketTotalMoney = milkTicketTotalMoney;
    }

    public String getMilkTicketTotalMoney() {
        return this.milkTicketTotalMoney;
    }


    public void setAvailableIntegral(String availableIntegral) {
        this.availableIntegral = availableIntegral;
    }

    public String getAvailableIntegral() {
        return this.availableIntegral;
    }

    /**
     * The deduction amount and the available points in availableIntegral are set independently; no
     * ratio between them is computed here.
     */
    public void setPointDeductionAmount(String pointDeductionAmount) {
        this.pointDeductionAmount = pointDeductionAmount;
    }

    public String getPointDeductionAmount() {
        return this.pointDeductionAmount;
    }

    /**
     * The flag is compared as text, with "1" and "0" as the documented values; null or other
     * strings are stored unchanged, and "1".equals(getIsSuper()) returns false for null instead of
     * throwing.
     */
    public void setIsSuper(String isSuper) {
        this.isSuper = isSuper;
    }

    public String getIsSuper() {
        return this.isSuper;
    }

    public void setImgUserBannerList(List<ItemPages> imgUserBannerList) {
        this.imgUserBannerList = imgUserBannerList;
    }

    public List<ItemPages> getImgUserBannerList() {
        return this.imgUserBannerList;
    }

    /**
     * This is the same ItemPages type as memberBuy in SuperMemberAboutBuy, so one object can be
     * stored in both.
     */
    public void setMemberBuy(ItemPages memberBuy) {
        this.memberBuy = memberBuy;
    }

    public ItemPages getMemberBuy() {
        return this.memberBuy;
    }


    public void setUserSuperMemberMilkeBo(UserSuperMemberMilkeBo userSuperMemberMilkeBo) {
        this.userSuperMemberMilkeBo = userSuperMemberMilkeBo;
    }

    public UserSuperMemberMilkeBo getUserSuperMemberMilkeBo() {
        return this.userSuperMemberMilkeBo;
    }

    public void setUserSuperMemberDayBo(UserSuperMemberDayBo userSuperMemberDayBo) {
        this.userSuperMemberDayBo = userSuperMemberDayBo;
    }

    public UserSuperMemberDayBo getUserSuperMemberDayBo() {
        return this.userSuperMemberDayBo;
    }

    /**
     * Holds a UserPointBo whose product list and icon link are read through its own getters.
     */
    public void setUserPointBo(UserPointBo userPointBo) {
        this.userPointBo = userPointBo;
    }

    public UserPointBo getUserPointBo() {
        return this.userPointBo;
    }

    public void setUserSuperProductBo(UserSuperProductBo userSuperProductBo) {
        this.userSuperProductBo = userSuperProductBo;
    }

    public UserSuperProductBo getUserSuperProductBo() {
        return this.userSuperProductBo;
    }
}
