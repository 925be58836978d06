/*
 * Limits a text field to non-negative amounts with at most POINTER_LENGTH (2) decimals. Each edit
 * returns "" to reject it, the source to accept it, or a substitute such as "0." or "0".
 */
package com.tellazo.personal.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AmountInputFilter implements InputFilter {
	/**
	 * 小数位
	 */
	public static final int POINTER_LENGTH = 2;

	private static final String POINTER = ".";

	Pattern p=Pattern.compile("([0-9]|\\.)*");

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

		String sourceText = source.toString();
		String destText = dest.toString();

		String result = "";
		// 判空
		if(TextUtils.isEmpty(sourceText)){
			// Deleting the leading digit of "5.3" would leave ".3", so "0" is substituted to give
			// "0.3".
			if(dstart == 0 && destText.indexOf(POINTER) == 1){
				result = "0";
			}else{
				result = "";
			}
		}else {
			Matcher m = p.matcher(source);

			// 已经存在小数点的情况下
			if(destText.contains(POINTER)){
				if(!m.matches()){
					return "";
				}else{
					if(POINTER.equals(sourceText)){ // 已存在小数点的情况下，不能输入小数点
						return "";
					}else if(destText.equals("0.0") && "0".equals(sourceText)){
						return "";
					}
				}
				int index = destText.indexOf(POINTER);
				// count includes the dot. For "1.23" it is 4-1=3, which is above 2, so digits
				// after the dot are refused; "1.2" gives 2 and still accepts one more.
				int count = destText.trim().length() - index;// 小数点后的位数
				if(count > POINTER_LENGTH && dstart > index){
					return "";
				}
			}else{
				if(!m.matches()){
					return "";
				}else{
					if(POINTER.equals(sourceText) && dstart == 0){
						return "0.";
					}
					if(dstart == 1 && destText.equals("0") && !POINTER.equals(sourceText)){ // 首位为0时只能输入小数点
						return "";
					}
				}
			}

			String str1 = destText.substring(0, dstart);
			String str2 = destText.substring(dend, destText.length());
			String xx = str1 + sourceText + str2;

			try {
				Double.parseDouble(xx);
			} catch (NumberFormatException e) {
				return "";
			}
			result = sourceText;
		}
		return result;
	}
}
