/*
 * Paired constants for three address kinds, each with an English tag and a Chinese display name.
 */
package com.tellazo.personal.retail.retailUtils;

public interface AddType {
    String TYPE_TAG_HOME = "Home";
    String TYPE_TAG_COMPANY = "Company";
    String TYPE_TAG_SCHOOL = "School";
    String TYPE_NAME_HOME = "家";
    String TYPE_NAME_COMPANY = "公司";
    String TYPE_NAME_SCHOOL = "学校";
}
