/*
 * Static helpers that keep no state of their own; only clearLoginInfo and getDeviceId write to
 * shared storage. The validators take raw input and answer false on null, or true for
 * isInvalidPhoneNum. The ID check runs the format test, the check character and the birth date in
 * turn, reading the date through the getCardNo helpers. The encoders turn UTF-8 text into MD5 hex
 * or Base64, the form the server expects.
 */
package com.tellazo.personal.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.LoginRegisterHttp;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * The v2 app's local helpers: input rules, the protocol encodings shared with the server, image
 * URLs, the session ids and order-status texts.
 */
public class AppLocalUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Exactly 11 digits with a leading 1; spaces, dashes or a country prefix make it fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * \x21 to \x7e is printable ASCII without the space, so a space or any non-ASCII letter fails.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7e]{6,20}$");
    /**
     * The domain needs at least one dot, so user@localhost fails. The local part may hold word
     * characters, dots, plus and minus.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * Only http or https is accepted. The character after "//" can't be whitespace, '/', '$', '.',
     * '?' or '#', and no whitespace may follow.
     */
    private static final Pattern URL = Pattern.compile("^https?://[^\\s/$.?#][^\\s]*$", Pattern.CASE_INSENSITIVE);
    /** Letters, digits and Chinese characters; anything else (spaces included) is special. */
    private static final Pattern PLAIN_TEXT = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z0-9]*$");
    private static final Pattern ID_CARD_18 = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final Pattern ID_CARD_15 = Pattern.compile("^\\d{15}$");
    /**
     * Weight of each of the first 17 digits in the check sum; the sum mod 11 indexes
     * ID_CHECK_CODES for the expected 18th character.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /** True unless the text is a mobile number: 11 digits starting with 1. */
    public static boolean isInvalidPhoneNum(String phone) {
        return phone == null || !PHONE.matcher(phone).matches();
    }

    /** 6 to 20 letters, digits or ASCII symbols. */
    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isValidEamil(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /** A name is valid when it is not blank. */
    public static boolean isValidUserName(String name) {
        return name != null && name.trim().length() > 0;
    }

    /** Whether the text holds a space or any character other than letters, digits and Chinese. */
    public static boolean isConSpeCharacters(String text) {
        // The pattern allows the empty string, so "" counts as having no special characters, and
        // null does too.
        return text != null && !PLAIN_TEXT.matcher(text).matches();
    }

    public static boolean isValidUrl(String url) {
        return url != null && URL.matcher(url.trim()).matches();
    }

    /**
     * A resident ID number: 15 digits, or 17 digits and a check character (digit or X) that
     * matches the weighted sum of the first 17; the birth date in it must be a real day.
     */
    public static boolean isValidIdCardNo(String id) {
        if (id == null) {
            return false;
        }
        // Only the 18-character form has a check character; the 15-digit form goes straight to the
        // date test.
        if (ID_CARD_18.matcher(id).matches()) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
            }
            // A sum whose remainder is 2 expects 'X'. toUpperCase lets a lowercase x pass as well.
            if (Character.toUpperCase(id.charAt(17)) != ID_CHECK_CODES.charAt(sum % 11)) {
                return false;
            }
        } else if (!ID_CARD_15.matcher(id).matches()) {
            return false;
        }
        int year = getCardNoYear(id), month = getCardNoMon(id), day = getCardNoDay(id);
        Calendar c = Calendar.getInstance();
        // Non-lenient, so an impossible date such as month 13 or 30 February is rejected instead
        // of rolled into the next month. clear() drops the current time so that only the birth day
        // is set.
        c.setLenient(false);
        c.clear();
        try {
            c.set(year, month - 1, day);
            // Fields are checked only when the time is computed, so this call is what throws for
            // an invalid date; a date later than now fails below.
            c.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            return false;
        }
        return c.getTimeInMillis() <= System.currentTimeMillis();
    }

    /** Birth year in an ID number (15-digit numbers hold 19yy). */
    public static int getCardNoYear(String id) {
        // In a 15-digit id, characters 7 and 8 hold a two-digit year, so 85 gives 1985. An
        // 18-digit id holds four year digits at 7 to 10.
        return id.length() == 15 ? 1900 + Integer.parseInt(id.substring(6, 8)) : Integer.parseInt(id.substring(6, 10));
    }

    /** Birth month (1 to 12) in an ID number. */
    public static int getCardNoMon(String id) {
        int start = id.length() == 15 ? 8 : 10;
        // Any length other than 15 is read with the 18-digit offsets. The string must already
        // match one of isValidIdCardNo's patterns, or substring can run past its end.
        return Integer.parseInt(id.substring(start, start + 2));
    }

    /** Birth day of the month in an ID number. */
    public static int getCardNoDay(String id) {
        int start = id.length() == 15 ? 10 : 12;
        return Integer.parseInt(id.substring(start, start + 2));
    }

    /** Protocol: lowercase hex MD5 of the UTF-8 bytes (passwords; masking of personal data). */
    public static String encyptPwd(String text) {
        try {
            // A null text throws NullPointerException here. The 16-byte digest always gives 32 hex
            // characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff turns the signed byte into 0 to 255, so a byte of -1 prints as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Protocol: Base64 (no line wrap) of the UTF-8 bytes (wallet and card passwords). */
    public static String encrypt2(String text) {
        // NO_WRAP keeps the output on one line; the DEFAULT flag would add a newline every 76
        // characters.
        return Base64.encodeToString(text.getBytes(UTF_8), Base64.NO_WRAP);
    }

    /** The reverse of encrypt2; null or empty comes back as it is. */
    public static String decrypt2(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // Text that is not valid Base64 makes Base64.decode throw IllegalArgumentException.
        return new String(Base64.decode(text, Base64.NO_WRAP), UTF_8);
    }

    /** A server image path made absolute with IMG_URL_BASE; full URLs and empty paths stay. */
    public static String getFullImgUrl(String path) {
        if (TextUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // No '/' is inserted, so IMG_URL_BASE and the path must supply the separator between them.
        // For example, a base "x/" and "a.jpg" give "x/a.jpg".
        return GlobalConstants.IMG_URL_BASE + path;
    }

    public static String[] fussImgUrl(String[] paths) {
        // The result has the same length as paths, and null entries stay null through
        // getFullImgUrl; a null array throws.
        String[] urls = new String[paths.length];
        for (int i = 0; i < paths.length; i++) {
            urls[i] = getFullImgUrl(paths[i]);
        }
        return urls;
    }

    /** The items joined with ','; "" for an empty list. */
    public static String list2String(List<String> list) {
        // An item that holds a comma itself comes back as two items from String2List.
        return list == null ? "" : TextUtils.join(",", list);
    }

    /** The reverse of list2String; an empty list for null or "". */
    public static List<String> String2List(String text) {
        if (TextUtils.isEmpty(text)) {
            return new ArrayList<>();
        }
        // split drops trailing empty pieces, so "a,b," gives [a, b], while "a,,b" keeps the empty
        // middle item. The result is a mutable ArrayList.
        return new ArrayList<>(Arrays.asList(text.split(",")));
    }

    /** Seconds since the epoch of today's local midnight. */
    public static int getTimesmorning() {
        Calendar c = Calendar.getInstance();
        // Zeroing the four time fields in the default time zone leaves the start of the current
        // local day.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return (int) (c.getTimeInMillis() / 1000);
    }

    /** Seconds as "mm:ss", e.g. 899 gives "14:59". */
    public static String formatSeconds(long seconds) {
        // Minutes are not wrapped into hours, so 3600 gives "60:00".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    public static PackageInfo getPackageInfo() {
        Context context = MyApplication.app();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Looks up the app's own package; the checked exception is rethrown unchecked, so
            // callers need no try.
            throw new IllegalStateException(e);
        }
    }

    /** The device's Android id, or an id made once and kept in the prefs when it has none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // When ANDROID_ID is empty, the fallback is a random 32-hex-character UUID stored under
        // "deviceId". Later calls then return that same value until the prefs are cleared.
        if (TextUtils.isEmpty(id)) {
            id = PrefUtil.getString("deviceId", "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                PrefUtil.setString("deviceId", id);
            }
        }
        return id;
    }

    public static LoginRegisterHttp getLoginRegisterApi() {
        return GlobalRetrofit.create(LoginRegisterHttp.class);
    }

    public static String getPID() {
        return GlobalHttpConfig.PID;
    }

    public static String getUID() {
        return GlobalHttpConfig.UID;
    }

    /** The session (request) id, sent as "tid" in the headers. */
    public static String getRID() {
        return GlobalHttpConfig.TID;
    }

    public static String getPIN() {
        return GlobalHttpConfig.PIN;
    }

    /** Logs out locally: the session ids in memory and in the prefs, and the account flags. */
    public static void clearLoginInfo() {
        // The in-memory ids and their stored copies are both emptied, so code reading either one
        // afterwards finds "". The LocalStoreUtil account values are set to null.
        GlobalHttpConfig.PID = "";
        GlobalHttpConfig.UID = "";
        GlobalHttpConfig.TID = "";
        GlobalHttpConfig.PIN = "";
        PrefUtil.setString("pidLocal", "");
        PrefUtil.setString("userLoginIdLocal", "");
        PrefUtil.setString("tidLocal", "");
        PrefUtil.setString("pinLocal", "");
        PrefUtil.setString("partyIdLocal", "");
        LocalStoreUtil.setBindPhone(null);
        LocalStoreUtil.setIsSuperMem(null);
        LocalStoreUtil.setDietitianStatus(null);
        LocalStoreUtil.setDietitianUrl(null);
    }

    /** A left-to-right gradient of the colours. */
    public static Drawable getGridDrawable(int[] colors) {
        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
    }

    public static String getStatusChinese(String orderStatus) {
        // A switch on a null String throws NullPointerException, so null is turned into "" first;
        // an unknown status is shown as its raw code.
        if (orderStatus == null) {
            return "";
        }
        switch (orderStatus) {
            case OrderStatusConstant.ORDER_CREATED:
                return "待付款";
            case OrderStatusConstant.ORDER_PROCESSING:
                return "待审核";
            case OrderStatusConstant.ORDER_APPROVED:
                return "配送中";
            case OrderStatusConstant.ORDER_COMPLETED:
                return "已完成";
            case OrderStatusConstant.ORDER_CANCELLED:
                return "已取消";
            case OrderStatusConstant.ORDER_REJECTED:
                return "已驳回";
            case OrderStatusConstant.ORDER_AUTOMATIC_PAY:
                return "自动续订";
            default:
                return orderStatus;
        }
    }

    /**
     * Uses the same null guard and fallback as getStatusChinese, but returns the longer sentence
     * forms.
     */
    public static String getStatusChineseDescribe(String orderStatus) {
        if (orderStatus == null) {
            return "";
        }
        switch (orderStatus) {
            case OrderStatusConstant.ORDER_CREATED:
                return "订单待付款";
            case OrderStatusConstant.ORDER_PROCESSING:
                return "订单已付款，等待审核";
            case OrderStatusConstant.ORDER_APPROVED:
                return "订单已审核，配送中";
            case OrderStatusConstant.ORDER_COMPLETED:
                return "订单已完成";
            case OrderStatusConstant.ORDER_CANCELLED:
                return "订单已取消";
            case OrderStatusConstant.ORDER_REJECTED:
                return "订单已驳回";
            case OrderStatusConstant.ORDER_AUTOMATIC_PAY:
                return "自动续订中";
            default:
                return orderStatus;
        }
    }
}
