/*
 * Derives a birth date from a 15- or 18-character identity number by cutting out the date digits
 * and rewriting them as yyyy-MM-dd. getBirthdayDate hands that text to TimeHelper.stringToDate, so
 * parsing and failure handling come from there. getBirthdayStr returns the dashed text itself. A
 * null, blank or other-length input yields null from both.
 */
package com.brasarel.utils;

import java.util.Date;

public class GainBirthday {
	  /**
     * 根据身份证号获取生日
     * 
     * @param idcard
     * @return 返回Date类型
     */
    public static Date getBirthdayDate(String idcard) {
        // buffer stays null for any length other than 15 or 18, which is what makes the method
        // return null in that case.
        StringBuffer buffer = null;
        Date birth = null;
        if (idcard != null && !idcard.trim().equals("")) {
            if (idcard.trim().length() == 15) {
                // For 15 characters, positions 6-11 hold a two-digit year, month and day.
                // Inserting at 4 before 2 keeps the lower index valid: "900517" becomes "9005-17",
                // then "90-05-17", then "1990-05-17" with the fixed century prefix.
                buffer = new StringBuffer(idcard.trim().substring(6, 12));
                buffer.insert(4, '-');
                buffer.insert(2, '-');
                buffer.insert(0, "19");
            } else if (idcard.trim().length() == 18) {
                // For 18 characters, positions 6-13 hold a four-digit year: "19900517" becomes
                // "199005-17" after the insert at 6 and "1990-05-17" after the insert at 4.
                buffer = new StringBuffer(idcard.trim().substring(6, 14));
                buffer.insert(6, '-');
                buffer.insert(4, '-');
            }
        }
        if (buffer != null && buffer.toString().trim().length() > 0) {
            // The digits are not checked here, so whatever stringToDate returns for the built
            // text, including null, is passed back.
            birth = TimeHelper.stringToDate(buffer.toString());
        }
        return birth;
    }
/**
 * 根据身份证号获取生日
 * 
 * @param idcard
 * @return 返回String 类型
 */
  public static String getBirthdayStr(String idcard){
	    StringBuffer buffer = null;
	  if(idcard != null && !idcard.trim().equals("")){
		  if(idcard.trim().length() == 15){
			   buffer = new StringBuffer(idcard.substring(6, 12));
				buffer.insert(4, '-');
				buffer.insert(2, '-');
				buffer.insert(0, "19");
			  
		  }else if (idcard.trim().length() == 18) {
			   buffer = new StringBuffer(idcard.substring(6, 14));
				buffer.insert(6, '-');
				buffer.insert(4, '-');
		}
	  }
	  // Returns the dashed text without parsing it, so no month or day validation happens on this
	  // path.
	  return buffer == null ? null : buffer.toString();
  }
}
