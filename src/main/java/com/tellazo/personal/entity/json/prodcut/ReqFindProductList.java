/*
 * Request body for a paged product search. Gson writes keyword under the JSON name productIdOrName
 * and maxRowCount under its own name. The values are fixed at construction because there are no
 * setters.
 */
package com.tellazo.personal.entity.json.prodcut;

import com.tellazo.personal.entity.json.BasicRequest;
import com.google.gson.annotations.SerializedName;

public class ReqFindProductList extends BasicRequest {
	@SerializedName("startRow")
	private int startRow;
	private int maxRowCount;
	@SerializedName("productIdOrName")
	private String keyword;

	public ReqFindProductList(int start, int max, String keyword) {
		startRow = start;
		maxRowCount = max;
		this.keyword = keyword;
	}
}
