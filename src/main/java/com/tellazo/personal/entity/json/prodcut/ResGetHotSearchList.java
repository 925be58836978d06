/*
 * Gson reads the hotSearch JSON array of plain strings into hotSearchList. The getter and setter
 * pass the list reference through unchanged, with no copying or null check.
 */
package com.tellazo.personal.entity.json.prodcut;

import com.tellazo.personal.entity.json.BasicResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 热门搜索
 */
public class ResGetHotSearchList extends BasicResponse {
	@SerializedName("hotSearch")
	private ArrayList<String> hotSearchList;

	public ArrayList<String> getHotSearchList() {
		return hotSearchList;
	}

	public void setHotSearchList(ArrayList<String> hotSearchList) {
		this.hotSearchList = hotSearchList;
	}
	
}
