/*
 * Paged request for the common-questions list. startRow marks where the page begins and
 * maxRowCount how many rows to return. Both are set in the constructor, can be changed through
 * setters, and are written by Gson under their field names.
 */
package com.tellazo.personal.entity.json.setting;

import com.tellazo.personal.entity.json.BasicRequest;
import com.google.gson.annotations.SerializedName;

/**
 * 常见问题请求
 */
public class ReqQuestion extends BasicRequest {
		
	@SerializedName("startRow")
	private int  startRow;
	private int  maxRowCount;
	public int getStartRow() {
		return startRow;
	}
	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}
	public int getMaxRowCount() {
		return maxRowCount;
	}
	public void setMaxRowCount(int maxRowCount) {
		this.maxRowCount = maxRowCount;
	}
	public ReqQuestion(int startRow,int maxRowCount){
		this.startRow = startRow;
		this.maxRowCount = maxRowCount;
	}


}
