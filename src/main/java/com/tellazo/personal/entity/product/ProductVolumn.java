/*
 * Plain holder for three strings, AsscProd, AsscProdVolume and AsscProdImage, set and read only
 * through its getters and setters, with no logic of its own.
 */
package com.tellazo.personal.entity.product;

public class ProductVolumn {
	private String AsscProd;
	private String AsscProdVolume;
	private String AsscProdImage;

	public String getAsscProd() {
		return AsscProd;
	}
	public void setAsscProd(String asscProd) {
		AsscProd = asscProd;
	}
	public String getAsscProdVolume() {
		return AsscProdVolume;
	}
	public void setAsscProdVolume(String asscProdVolume) {
		AsscProdVolume = asscProdVolume;
	}
	public String getAsscProdImage() {
		return AsscProdImage;
	}
	public void setAsscProdImage(String asscProdImage) {
		AsscProdImage = asscProdImage;
	}
}
