/*
 * Serializable snapshot of the "My" tab. It holds the member's flags and counters as flat strings,
 * plus nested objects for the dietitian link, the menu with banners and licence, and the wallet.
 * Every nested type is Serializable too, so the whole snapshot can be written out as one object.
 * The dietitian link and the menu entries reuse ItemPages, the clickable-item bean the home page
 * uses, so each carries an image, an action and its target.
 */
package com.tellazo.personal.model.entity;

import com.tellazo.personal.model.entity.home.ItemPages;

import java.io.Serializable;
import java.util.List;

/**
 * "My" tab data (userStore/getNewMySXD): the member, his flags, the menu and the wallet.
 */
public class MySXD implements Serializable {
    private String loginStatus;  // Y: 已登录
    private String userLoginId;
    private String grade;  // 会员等级
    /**
     * Growth value and points arrive as strings. Parse them before comparing or adding, and allow
     * for null, since nothing here sets a default.
     */
    private String growns;  // 成长值
    private String gradeNote;  // 距下一等级
    private String validPoints;  // 可用积分
    private String vaildSign;  // Y: 今天还可以签到
    private String bindMobile;  // 绑定的手机号
    /**
     * This flag is kept separate from isSuperMemOnline, which alone governs the entry per its
     * note; neither is derived from the other here.
     */
    private String isSuperMem;
    private String isSuperMemOnline;  // Y: 显示超级会员入口
    /**
     * These two flags are held as strings with no default, so null means the server sent none.
     */
    private String isDietitian;
    private String isEmployeeCertification;
    /**
     * Null when absent. As an ItemPages, its image and action describe the link to open.
     */
    private ItemPages dietitianUrlBo;
    private ImgUserBo imgUserBo;
    /**
     * Wallet must be Serializable too, or serializing a MySXD throws NotSerializableException.
     */
    private Wallet wallet;

    public String getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(String loginStatus) {
        this.loginStatus = loginStatus;
    }

    public String getUserLoginId() {
        return userLoginId;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGrowns() {
        return growns;
    }

    public void setGrowns(String growns) {
        this.growns = growns;
    }

    public String getGradeNote() {
        return gradeNote;
    }

    public void setGradeNote(String gradeNote) {
        this.gradeNote = gradeNote;
    }

    public String getValidPoints() {
        return validPoints;
    }

    public void setValidPoints(String validPoints) {
        this.validPoints = validPoints;
    }

    public String getVaildSign() {
        return vaildSign;
    }

    public void setVaildSign(String vaildSign) {
        this.vaildSign = vaildSign;
    }

    public String getBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(String bindMobile) {
        this.bindMobile = bindMobile;
    }

    public String getIsSuperMem() {
        return isSuperMem;
    }

    public void setIsSuperMem(String isSuperMem) {
        this.isSuperMem = isSuperMem;
    }

    public String getIsSuperMemOnline() {
        return isSuperMemOnline;
    }

    public void setIsSuperMemOnline(String isSuperMemOnline) {
        this.isSuperMemOnline = isSuperMemOnline;
    }

    public String getIsDietitian() {
        return isDietitian;
    }

    public void setIsDietitian(String isDietitian) {
        this.isDietitian = isDietitian;
    }

    public String getIsEmployeeCertification() {
        return isEmployeeCertification;
    }

    public void setIsEmployeeCertification(String isEmployeeCertification) {
        this.isEmployeeCertification = isEmployeeCertification;
    }

    public ItemPages getDietitianUrlBo() {
        return dietitianUrlBo;
    }

    public void setDietitianUrlBo(ItemPages dietitianUrlBo) {
        this.dietitianUrlBo = dietitianUrlBo;
    }

    public ImgUserBo getImgUserBo() {
        return imgUserBo;
    }

    public void setImgUserBo(ImgUserBo imgUserBo) {
        this.imgUserBo = imgUserBo;
    }

    public Wallet getWallet() {
        return wallet;
    }

    public void setWallet(Wallet wallet) {
        this.wallet = wallet;
    }

    /**
     * The menu, the banners and the licence picture of the "My" tab.
     */
    public static class ImgUserBo implements Serializable {
        /**
         * Both lists keep the server's order, and either may be null, so check before iterating.
         */
        private List<ItemPages> imgUserList;  // 菜单
        private List<ItemPages> imgUserBannerList;  // 广告
        /**
         * A single ItemPages rather than a list: at most one licence image, null when absent.
         */
        private ItemPages businessLicenses;  // 营业执照

        public List<ItemPages> getImgUserList() {
            return imgUserList;
        }

        public void setImgUserList(List<ItemPages> imgUserList) {
            this.imgUserList = imgUserList;
        }

        public List<ItemPages> getImgUserBannerList() {
            return imgUserBannerList;
        }

        public void setImgUserBannerList(List<ItemPages> imgUserBannerList) {
            this.imgUserBannerList = imgUserBannerList;
        }

        public ItemPages getBusinessLicenses() {
            return businessLicenses;
        }

        public void setBusinessLicenses(ItemPages businessLicenses) {
            this.businessLicenses = businessLicenses;
        }
    }
}
