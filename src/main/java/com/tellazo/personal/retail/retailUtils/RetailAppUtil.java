/*
 * Everything is static. The getters and setters wrap PrefUtil keys, and object values pass through
 * one shared Gson instance: toJson on write, fromJson into the same type on read. Each getter
 * parses anew, so a returned object is a fresh copy, and changes to it are kept only after the
 * matching setter runs.
 */
package com.tellazo.personal.retail.retailUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.model.entity.Facility;
import com.tellazo.personal.model.entity.retailAddress.FacilityArea;
import com.tellazo.personal.model.entity.retailAddress.RetailAddrInfo;
import com.tellazo.personal.utils.PrefUtil;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Retail session helpers: the chosen city, facility, address and delivery area are kept in the
 * preferences (as JSON for the objects), the user comes from GlobalHttpConfig.
 */
public class RetailAppUtil {
    private static final String FACILITY = "retailFacility";
    private static final String CITY_NAME = "retailCityName";
    private static final String ADDRESS = "retailAddress";
    private static final String AREA = "retailArea";
    private static final Gson GSON = new Gson();

    /**
     * Runs the request on the io scheduler and delivers on the main thread.
     */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        // Pass to compose: subscribeOn moves upstream work, such as the network call, to the io
        // pool, and observeOn delivers the results on the main thread, where views may be touched.
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static String getUid() {
        return GlobalHttpConfig.UID;
    }

    public static String getPartyId() {
        // Read from the "partyIdLocal" key, which this class has no setter for.
        return PrefUtil.getString("partyIdLocal", "");
    }

    public static Facility getFacility() {
        return GSON.fromJson(PrefUtil.getString(FACILITY, ""), Facility.class);
    }

    public static void setFacility(Facility facility) {
        PrefUtil.setString(FACILITY, GSON.toJson(facility));
    }

    public static String getCityCode() {
        // The key comes from RetailConstant, so other code using that constant shares this entry.
        return PrefUtil.getString(RetailConstant.RETAIL_CITY_CODE, "");
    }

    public static void setCityCode(String cityCode) {
        PrefUtil.setString(RetailConstant.RETAIL_CITY_CODE, cityCode);
    }

    public static String getCityName() {
        return PrefUtil.getString(CITY_NAME, "");
    }

    public static void setCityName(String cityName) {
        PrefUtil.setString(CITY_NAME, cityName);
    }

    public static RetailAddrInfo getAddress() {
        return GSON.fromJson(PrefUtil.getString(ADDRESS, ""), RetailAddrInfo.class);
    }

    public static void setAddress(RetailAddrInfo address) {
        PrefUtil.setString(ADDRESS, GSON.toJson(address));
    }

    public static void clearAddress() {
        // Writes an empty string instead of removing the key.
        PrefUtil.setString(ADDRESS, "");
    }

    public static List<FacilityArea> getArea() {
        // The TypeToken keeps FacilityArea as the element type; with a raw List, Gson would build
        // maps instead of FacilityArea objects.
        return GSON.fromJson(PrefUtil.getString(AREA, ""), new TypeToken<List<FacilityArea>>() {
        }.getType());
    }

    public static void setArea(List<FacilityArea> area) {
        PrefUtil.setString(AREA, GSON.toJson(area));
    }

    /**
     * Two decimals, e.g. 12.5 gives "12.50".
     */
    public static DecimalFormat getComNumFormat() {
        // A new instance on each call, so callers may change it freely. DecimalFormat rounds
        // half-even by default, so 2.125 gives "2.12".
        return new DecimalFormat("0.00");
    }

    /**
     * Seconds as "hh:mm:ss", e.g. 3725 gives "01:02:05".
     */
    public static String formatSeconds(int seconds) {
        // Hours do not wrap at 24 and grow past two digits: 360000 gives "100:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
