/*
 * Holds a health adviser's registration and its review: contact, job and address fields, the
 * review outcome, the ID and bank card data, and two lists of label and value rows for display.
 * Every class here implements Serializable, because Java serialization of the outer object also
 * writes these nested objects and fails on any non-serializable one that is set. All accessors
 * store and return values unchanged, so nothing ties status to checkResult or keeps names and ids
 * in step.
 */
package com.tellazo.personal.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 营养师(健康顾问)注册信息与审核状态 (userStore/getDietitianInfo, registerDietitianInfo).
 */
public class DietitianStatus implements Serializable {
    /**
     * Held as a one-letter string; any other text or null passes through unchanged, so a caller
     * reading it must handle unknown values itself.
     */
    private String status;  // Y 审核通过, F 未通过, W 审核中, N 未注册
    /**
     * The id sits both here and in checkResult; the two are separate strings and are never synced.
     */
    private String dietitianId;
    private String dietitianName;
    private String phone;
    /**
     * A string flag, not a boolean, so it can also be null.
     */
    private String isValid;  // 在职状态
    private String trade;  // 行业
    private String vocation;  // 职业
    /**
     * Each place name has its own id field (city with cityId, county with countyId). They are set
     * independently, so a caller changing one must set the other.
     */
    private String city;
    private String cityId;
    private String county;
    private String countyId;
    private String village;
    private String address;
    private String region;  // 公司所属区域
    private String block;  // 送奶工所属区块
    /**
     * Stored alone: the delivery person's rows also come as milkMandetails, and nothing keeps
     * those rows in step with this name.
     */
    private String milkName;  // 送奶工姓名
    /**
     * Null until set or when the data lacks it, so read it with a null check before taking result
     * or reason.
     */
    private CheckResult checkResult;
    /**
     * The ID card and bank card data are nested objects, each null until set.
     */
    private IdCardDetail idCardDetail;
    private BankCardDetail bankCardDetail;
    /**
     * Both lists are stored by reference, and the getters hand back the same lists, so changes
     * made through them reach this object.
     */
    private List<Details> details;  // 注册信息
    private List<Details> milkMandetails;  // 送奶工信息

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDietitianId() {
        return dietitianId;
    }

    public void setDietitianId(String dietitianId) {
        this.dietitianId = dietitianId;
    }

    public String getDietitianName() {
        return dietitianName;
    }

    public void setDietitianName(String dietitianName) {
        this.dietitianName = dietitianName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIsValid() {
        return isValid;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public String getVocation() {
        return vocation;
    }

    public void setVocation(String vocation) {
        this.vocation = vocation;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getCountyId() {
        return countyId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getMilkName() {
        return milkName;
    }

    public void setMilkName(String milkName) {
        this.milkName = milkName;
    }

    public CheckResult getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(CheckResult checkResult) {
        this.checkResult = checkResult;
    }

    public IdCardDetail getIdCardDetail() {
        return idCardDetail;
    }

    public void setIdCardDetail(IdCardDetail idCardDetail) {
        this.idCardDetail = idCardDetail;
    }

    public BankCardDetail getBankCardDetail() {
        return bankCardDetail;
    }

    public void setBankCardDetail(BankCardDetail bankCardDetail) {
        this.bankCardDetail = bankCardDetail;
    }

    public List<Details> getDetails() {
        return details;
    }

    public void setDetails(List<Details> details) {
        this.details = details;
    }

    public List<Details> getMilkMandetails() {
        return milkMandetails;
    }

    public void setMilkMandetails(List<Details> milkMandetails) {
        this.milkMandetails = milkMandetails;
    }

    /**
     * 审核结果
     */
    public static class CheckResult implements Serializable {
        /**
         * This outcome string is separate from the outer status; nothing keeps the two in step.
         */
        private String result;
        private String reason;  // 未通过原因
        private String dietitianId;  // 健康顾问编号
        /**
         * A date kept as text; nothing here parses or formats it.
         */
        private String passTime;  // 通过日期

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getDietitianId() {
            return dietitianId;
        }

        public void setDietitianId(String dietitianId) {
            this.dietitianId = dietitianId;
        }

        public String getPassTime() {
            return passTime;
        }

        public void setPassTime(String passTime) {
            this.passTime = passTime;
        }
    }

    /**
     * 身份证
     */
    public static class IdCardDetail implements Serializable {
        /**
         * The card number and the two image strings are stored as given, with no format check.
         */
        private String idCard;
        private String idCardImgOne;
        private String idCardImgTwo;

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getIdCardImgOne() {
            return idCardImgOne;
        }

        public void setIdCardImgOne(String idCardImgOne) {
            this.idCardImgOne = idCardImgOne;
        }

        public String getIdCardImgTwo() {
            return idCardImgTwo;
        }

        public void setIdCardImgTwo(String idCardImgTwo) {
            this.idCardImgTwo = idCardImgTwo;
        }
    }

    /**
     * 银行卡
     */
    public static class BankCardDetail implements Serializable {
        /**
         * Card number, bank and two image strings, stored as given with no check.
         */
        private String bankCard;
        private String bank;  // 开户行
        private String bankCardImgOne;
        private String bankCardImgTwo;

        public String getBankCard() {
            return bankCard;
        }

        public void setBankCard(String bankCard) {
            this.bankCard = bankCard;
        }

        public String getBank() {
            return bank;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public String getBankCardImgOne() {
            return bankCardImgOne;
        }

        public void setBankCardImgOne(String bankCardImgOne) {
            this.bankCardImgOne = bankCardImgOne;
        }

        public String getBankCardImgTwo() {
            return bankCardImgTwo;
        }

        public void setBankCardImgTwo(String bankCardImgTwo) {
            this.bankCardImgTwo = bankCardImgTwo;
        }
    }

    /**
     * One row of the registration shown: a label and its value.
     */
    public static class Details implements Serializable {
        /**
         * leftTitle and rightTitle are independent strings; either may be null, and nothing pairs
         * them beyond this object.
         */
        private String leftTitle;
        private String rightTitle;

        public String getLeftTitle() {
            return leftTitle;
        }

        public void setLeftTitle(String leftTitle) {
            this.leftTitle = leftTitle;
        }

        public String getRightTitle() {
            return rightTitle;
        }

        public void setRightTitle(String rightTitle) {
            this.rightTitle = rightTitle;
        }
    }
}
