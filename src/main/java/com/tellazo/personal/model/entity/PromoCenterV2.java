/*
 * Has the same page settings as PromoCenter, except that the style section is a list of
 * PageStyleV2 held in promoCenterBoList instead of a PageStyle list. Every field is a plain value
 * behind a paired accessor with no checks, so null stays null.
 */
package com.tellazo.personal.model.entity;

import com.tellazo.personal.model.entity.home.ItemPages;

import java.util.List;

public class PromoCenterV2 {

	/**页面背景颜色**/
	private String backgroundColor;
	/**顶部滚动图片配置**/
	private ItemPages topBannerInfo;
	/**底部滚动图片配置**/
	private ItemPages bottomBannerInfo;
	/**底部按钮配置**/
	private ItemPages bottomeBtnInfo;
	/**促销中心背景信息**/
	private List<PageStyleV2> promoCenterBoList;

	public void setBackgroundColor(String backgroundColor){
	this.backgroundColor = backgroundColor;
	}
	public String getBackgroundColor(){
	return this.backgroundColor;
	}
	public void setTopBannerInfo(ItemPages topBannerInfo){
	this.topBannerInfo = topBannerInfo;
	}
	public ItemPages getTopBannerInfo(){
	return this.topBannerInfo;
	}
	public void setBottomBannerInfo(ItemPages bottomBannerInfo){
	this.bottomBannerInfo = bottomBannerInfo;
	}
	public ItemPages getBottomBannerInfo(){
		return this.bottomBannerInfo;
	}
	public void setBottomeBtnInfo(ItemPages bottomeBtnInfo){
	this.bottomeBtnInfo = bottomeBtnInfo;
	}
	public ItemPages getBottomeBtnInfo(){
	return this.bottomeBtnInfo;
	}
	public List<PageStyleV2> getPromoCenterBoList() {
		return promoCenterBoList;
	}
	/**
	 * Keeps the list by reference, so the caller and this object share it, and a null argument
	 * makes getPromoCenterBoList return null.
	 */
	public void setPromoCenterBoList(List<PageStyleV2> promoCenterBoList) {
		this.promoCenterBoList = promoCenterBoList;
	}
}
