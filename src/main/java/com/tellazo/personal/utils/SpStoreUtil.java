/*
 * Reads the currentSup preference through PrefUtil, passing an empty-string default.
 */
package com.tellazo.personal.utils;

public class SpStoreUtil {
    public static String getSupplier(){
        return PrefUtil.getString("currentSup","");
    }
}
