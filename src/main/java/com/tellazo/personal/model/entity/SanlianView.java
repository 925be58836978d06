/*
 * Holds the style and action settings of one clickable view element: background, text and border
 * colours, button text, an action with its URL, and an image category and name. Every value is a
 * string that is set and returned unchanged, so colour formats and action codes are not checked
 * here.
 */
package com.tellazo.personal.model.entity;

public class SanlianView {

	private String backgroundColor;

	private String actionText;

	private String textColor;

	private String borderColor;

	/**
	 * action and actionUrl are separate fields, and the object sets no rule about which one is
	 * used or whether both must be set.
	 */
	private String action;

	private String actionUrl;

	private String imgCategory;

	private String imgName;

	public void setBackgroundColor(String backgroundColor){
	this.backgroundColor = backgroundColor;
	}
	public String getBackgroundColor(){
	return this.backgroundColor;
	}
	public void setActionText(String actionText){
	this.actionText = actionText;
	}
	public String getActionText(){
	return this.actionText;
	}
	public void setTextColor(String textColor){
	this.textColor = textColor;
	}
	public String getTextColor(){
	return this.textColor;
	}
	public void setBorderColor(String borderColor){
	this.borderColor = borderColor;
	}
	public String getBorderColor(){
	return this.borderColor;
	}
	public void setAction(String action){
	this.action = action;
	}
	public String getAction(){
	return this.action;
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}
	public String getActionUrl() {
		return actionUrl;
	}
	public void setImgCategory(String imgCategory){
	this.imgCategory = imgCategory;
	}
	public String getImgCategory(){
	return this.imgCategory;
	}
	public void setImgName(String imgName){
	this.imgName = imgName;
	}
	public String getImgName(){
	return this.imgName;
	}
}
