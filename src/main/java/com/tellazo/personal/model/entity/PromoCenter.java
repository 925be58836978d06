/*
 * Holds a promotion page's display settings: a background colour, three ItemPages blocks for the
 * top banner, bottom banner and bottom button, and a list of PageStyle entries. Each field is
 * reached only through its paired setter and getter, and the class does no validation or
 * defaulting, so an unset field reads as null.
 */
package com.tellazo.personal.model.entity;

import com.tellazo.personal.model.entity.home.ItemPages;

import java.util.List;

public class PromoCenter {

	/**页面背景颜色**/
	private String backgroundColor;
	/**顶部滚动图片配置**/
	private ItemPages topBannerInfo;
	/**底部滚动图片配置**/
	private ItemPages bottomBannerInfo;
	/**底部按钮配置**/
	private ItemPages bottomeBtnInfo;
	/**页面常规样式配置 （配置标题头、图片文字配置样式）**/
	private List<PageStyle> pageStyleList;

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
	public List<PageStyle> getPageStyleList() {
		return pageStyleList;
	}
	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show
	 * through getPageStyleList.
	 */
	public void setPageStyleList(List<PageStyle> pageStyleList) {
		this.pageStyleList = pageStyleList;
	}
}
