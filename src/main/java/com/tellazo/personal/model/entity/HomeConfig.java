/*
 * Holder for three string settings and a list of Bottom items, each exposed by a plain getter and
 * setter.
 */
package com.tellazo.personal.model.entity;

import java.util.List;

public class HomeConfig {
	private String background;
	/**
	 * The list reference is stored and returned as is, so changes made on either side are shared,
	 * and null stays null.
	 */
	private List<Bottom> bottom;
	private String navigationBar;
	private String adimg;
	public void setBackground(String background) {
		this.background = background;
	}
	public String getBackground() {
		return background;
	}
	public void setNavigationBar(String navigationBar) {
		this.navigationBar = navigationBar;
	}
	public String getNavigationBar() {
		return navigationBar;
	}
	public void setAdimg(String adimg) {
		this.adimg = adimg;
	}
	public String getAdimg() {
		return adimg;
	}
	public void setBottom(List<Bottom> bottom) {
		this.bottom = bottom;
	}
	public List<Bottom> getBottom() {
		return bottom;
	}
}
