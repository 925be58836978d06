/*
 * Result codes shared by network callbacks: success, network failure, unknown error, empty list,
 * no further pages.
 */
package com.tellazo.personal.retail.netUtils;

public class NetWorkConstant {
    public static final String SUCCESS = "000";
    public static final String NETERROR = "-1000";
    public static final String UNKONWERROR = "-1001";
    public static final String EMPTY="-3";//列表为空

    public static final String NOMORE="-4";
}
