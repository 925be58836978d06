/*
 * A plain holder of one activity's slot index, picture address and link target, all kept as text
 * with no checks. Because the slot is a string, comparing it with a number needs a parse or a
 * string comparison.
 */
package com.tellazo.personal.entity.product;

/**
 * One activity of the activity list. homeIndex is the home slot ("1" to "3") that shows picUrl;
 * a tap opens url.
 */
public class ActivityContent {
	private String homeIndex;
	private String picUrl;
	private String url;

	public String getHomeIndex() {
		return homeIndex;
	}

	public void setHomeIndex(String homeIndex) {
		this.homeIndex = homeIndex;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
