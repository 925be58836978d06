/*
 * Gives each stored account flag a named getter and setter over PrefUtil, so the key strings live
 * in one place. Server flags are stored as raw strings and compared on read: "Y" for the
 * super-member and geo-vendor checks, SUPER_MEM_LIMIT for the expired-member check. Unset values
 * read as "", false or null.
 */
package com.tellazo.personal.utils;

import com.tellazo.personal.model.entity.home.ItemPages;

/**
 * Named accessors for the account and city flags kept in PrefUtil. Flags from the server are
 * stored as given ("Y"/"N"...) and read back as booleans.
 */
public class LocalStoreUtil {

    /**
     * These strings are the preference keys themselves; renaming one leaves its old stored value
     * unreachable.
     */
    private static final String BIND_PHONE = "bindPhone";
    private static final String IS_SUPER_MEM = "isSuperMem";
    private static final String IS_GEO_VENDOR = "isGeoVendor";
    private static final String DIETITIAN_STATUS = "dietitianStatus";
    private static final String DIETITIAN_URL = "dietitianUrl";
    private static final String MEMBER_GUIDE_SHOWN = "memberGuideShown";
    private static final String HOME_GUIDE_SHOWN = "homeGuideShown";
    private static final String GT_CID = "gtCid";
    private static final String PUSH_REG = "pushReg";
    /** The value of isSuperMem for a membership that has run out and can be renewed. */
    private static final String SUPER_MEM_LIMIT = "L";

    public static String getBindPhone() {
        return PrefUtil.getString(BIND_PHONE, "");
    }

    public static void setBindPhone(String phone) {
        PrefUtil.setString(BIND_PHONE, phone);
    }

    public static boolean isSuperMem() {
        // Only an exact "Y" is true, so "N", "L" and unset all read as false. A "L" makes
        // isSuperMemLimit true instead, so the two checks never hold at once.
        return "Y".equals(PrefUtil.getString(IS_SUPER_MEM, ""));
    }

    public static boolean isSuperMemLimit() {
        return SUPER_MEM_LIMIT.equals(PrefUtil.getString(IS_SUPER_MEM, ""));
    }

    /**
     * The raw server value is stored unchanged, and both isSuperMem and isSuperMemLimit read it
     * back.
     */
    public static void setIsSuperMem(String isSuperMem) {
        PrefUtil.setString(IS_SUPER_MEM, isSuperMem);
    }

    /** The supplier of the chosen address, "" when none. */
    public static String getCurrSup() {
        // The key is written inline here rather than as a constant.
        return PrefUtil.getString("currentSup", "");
    }

    public static boolean getIsGeoVendor() {
        return "Y".equals(PrefUtil.getString(IS_GEO_VENDOR, ""));
    }

    public static void setIsGeoVendor(String isGeoVendor) {
        PrefUtil.setString(IS_GEO_VENDOR, isGeoVendor);
    }

    public static String getDietitianStatus() {
        return PrefUtil.getString(DIETITIAN_STATUS, "");
    }

    public static void setDietitianStatus(String status) {
        PrefUtil.setString(DIETITIAN_STATUS, status);
    }

    public static ItemPages getDietitianUrl() {
        // Returns null when nothing is stored, or when the stored JSON no longer fits ItemPages.
        return PrefUtil.getObject(DIETITIAN_URL, ItemPages.class);
    }

    public static void setDietitianUrl(ItemPages itemPages) {
        // Passing null removes the key, so a later get returns null.
        PrefUtil.putObject(DIETITIAN_URL, itemPages);
    }

    public static boolean isMemberGuideShown() {
        // Reads false until set, so a first launch shows the guide.
        return PrefUtil.getBoolean(MEMBER_GUIDE_SHOWN, false);
    }

    public static void setMemberGuideShown(boolean shown) {
        PrefUtil.setBoolean(MEMBER_GUIDE_SHOWN, shown);
    }

    public static boolean isHomeGuideShown() {
        return PrefUtil.getBoolean(HOME_GUIDE_SHOWN, false);
    }

    public static void setHomeGuideShown(boolean shown) {
        PrefUtil.setBoolean(HOME_GUIDE_SHOWN, shown);
    }

    /** The push client id handed over by the push service. */
    public static String getGTCid() {
        return PrefUtil.getString(GT_CID, "");
    }

    public static void setGTCid(String cid) {
        PrefUtil.setString(GT_CID, cid);
    }

    public static void setPushReg(boolean registered) {
        PrefUtil.setBoolean(PUSH_REG, registered);
    }
}
