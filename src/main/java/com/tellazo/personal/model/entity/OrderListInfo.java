package com.tellazo.personal.model.entity;

import java.util.ArrayList;

public class OrderListInfo {
	/*
	 * "orderList":[订单列表], "totalCnt":86, //总数 "startIndex":0, //起始页码 "viewSize":20,
	 * //分页数 "pageCount":5 //页数 }
	 */

	public int totalCnt;
	public ArrayList<OrderSelectedInfo> orderList;
	/**
	 * Paging values follow the sample above, e.g. 86 items at 20 per page give 5 pages.
	 */
	public int startIndex;
	public int viewSize;
	public int pageCount;
	public int createdStatusCnt;
	public int rejectedStatusCnt;
	
}
