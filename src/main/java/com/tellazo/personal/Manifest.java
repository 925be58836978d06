/*
 * Holds permission name strings as constants, grouped under a nested permission class.
 */
package com.tellazo.personal;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.tellazo.personal.permission.MIPUSH_RECEIVE";

    public static final String personal = "getui.permission.GetuiService.com.tellazo.personal";
  }
}
