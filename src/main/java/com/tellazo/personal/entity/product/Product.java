/*
 * Holds one catalogue product as received for display and ordering: identity, names, picture URIs,
 * volume, two prices, type and flag strings. It is carried between Android components as a
 * Parcelable, with both BigDecimal prices sent as strings and turned back into numbers by
 * readDecimal. equals and hashCode compare the same eight fields and skip configPrice and
 * largePicURI, so products that differ only in those count as equal and collapse into one entry in
 * hash-based collections. The type helpers treat a missing type as milk.
 */
package com.tellazo.personal.entity.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class Product implements Parcelable {
	public static final String PRODUCT_TYPE_MILK = "milk";
	public static final String PRODUCT_TYPE_YOGHOURT = "yoghourt";
    public static final int MAX_START_DATE_GAP = 150; //定义起始日期最多只能选至150天后

	private String productId;// 产品代码
	private String productName;// 中文名称
	private String picURI;// 图片uri
	private String volume;//包装容量
	/**
	 * Starts at zero rather than null, so a fresh Product parcels as "0"; only an explicit
	 * setPrice(null) makes it travel as "null".
	 */
	private BigDecimal price=new BigDecimal(0);
	private String productType; // milk 或 yoghourt
	private String praiseTimes;  // 点赞次数
	private String isSoldOut;  // 是否已下架
	private String largePicURI;
	private BigDecimal configPrice = new BigDecimal(0);
	
	public Product() {

	}

	public Product(Parcel source) {
		readFromParcel(source);
	}
	

	@Override
	public String toString() {
		return "Product [productId=" + productId + ", productName="
				+ productName + ", picURI=" + picURI + ", volume=" + volume
				+ ", price=" + price + ", productType=" + productType
				+ ", praiseTimes=" + praiseTimes + ", isSoldOut=" + isSoldOut
				+ "]";
	}

	/**
	 * Uses the same eight fields that equals compares, which keeps the hashCode contract; a field
	 * added to one method must be added to the other.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((isSoldOut == null) ? 0 : isSoldOut.hashCode());
		result = prime * result + ((picURI == null) ? 0 : picURI.hashCode());
		result = prime * result
				+ ((praiseTimes == null) ? 0 : praiseTimes.hashCode());
		result = prime * result + ((price == null) ? 0 : price.hashCode());
		result = prime * result
				+ ((productId == null) ? 0 : productId.hashCode());
		result = prime * result
				+ ((productName == null) ? 0 : productName.hashCode());
		result = prime * result
				+ ((productType == null) ? 0 : productType.hashCode());
		result = prime * result + ((volume == null) ? 0 : volume.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Product other = (Product) obj;
		if (isSoldOut == null) {
			if (other.isSoldOut != null)
				return false;
		} else if (!isSoldOut.equals(other.isSoldOut))
			return false;
		if (picURI == null) {
			if (other.picURI != null)
				return false;
		} else if (!picURI.equals(other.picURI))
			return false;
		if (praiseTimes == null) {
			if (other.praiseTimes != null)
				return false;
		} else if (!praiseTimes.equals(other.praiseTimes))
			return false;
		// BigDecimal.equals also compares scale, so prices of 1.0 and 1.00 make two products
		// unequal.
		if (price == null) {
			if (other.price != null)
				return false;
		} else if (!price.equals(other.price))
			return false;
		if (productId == null) {
			if (other.productId != null)
				return false;
		} else if (!productId.equals(other.productId))
			return false;
		if (productName == null) {
			if (other.productName != null)
				return false;
		} else if (!productName.equals(other.productName))
			return false;
		if (productType == null) {
			if (other.productType != null)
				return false;
		} else if (!productType.equals(other.productType))
			return false;
		if (volume == null) {
			if (other.volume != null)
				return false;
		} else if (!volume.equals(other.volume))
			return false;
		return true;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getPicURI() {
		return picURI;
	}

	public void setPicURI(String picURI) {
		this.picURI = picURI;
	}

	public String getLargePicURI() {
		return largePicURI;
	}

	public void setLargePicURI(String largePicURI) {
		this.largePicURI = largePicURI;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}
	
	public BigDecimal getConfigPrice() {
		return configPrice;
	}

	public void setConfigPrice(BigDecimal configPrice) {
		this.configPrice = configPrice;
	}

	public String getProductType() {
		return productType;
	}
	public void setProductType(String productType) {
		this.productType = productType;
	}
	/**
	 * A null productType counts as milk here but not as yoghourt below, so an untyped product
	 * takes the milk branch wherever these checks choose.
	 */
	public boolean isMilkType() {
		return productType==null ? true:productType.equals(PRODUCT_TYPE_MILK);
	}
	public boolean isYoghourtType() {
		return productType==null ? false:productType.equals(PRODUCT_TYPE_YOGHOURT);
	}
	
	public String getPraiseTimes() {
		return praiseTimes;
	}
	public void setPraiseTimes(String praiseTimes) {
		this.praiseTimes = praiseTimes;
	}
	
	public String getIsSoldOut() {
		return isSoldOut;
	}
	public void setIsSoldOut(String isSoldOut) {
		this.isSoldOut = isSoldOut;
	}
	/**
	 * Field order must mirror writeToParcel exactly, including configPrice right after price and
	 * largePicURI last.
	 */
	private void readFromParcel(Parcel source) {
		productId = source.readString();
		productName = source.readString();
		picURI = source.readString();
		volume = source.readString();
		price = readDecimal(source.readString());
		configPrice = readDecimal(source.readString());
		productType = source.readString();
		praiseTimes = source.readString();
		isSoldOut = source.readString();
		largePicURI = source.readString();
	}

	/**
	 * String.valueOf writes a null BigDecimal as the text "null", so both that text and a real
	 * null come back as null. Any other text must be a valid number, or the BigDecimal constructor
	 * throws NumberFormatException.
	 */
	private static BigDecimal readDecimal(String value) {
		return (value == null || "null".equals(value)) ? null : new BigDecimal(value);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(productId);
		dest.writeString(productName);
		dest.writeString(picURI);
		dest.writeString(volume);
		// String.valueOf gives BigDecimal.toString, which the BigDecimal(String) constructor in
		// readDecimal parses back to the same value and scale.
		dest.writeString(String.valueOf(price));
		dest.writeString(String.valueOf(configPrice));
		dest.writeString(productType);
		dest.writeString(praiseTimes);
		dest.writeString(isSoldOut);
		dest.writeString(largePicURI);
	}

	public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {

		@Override
		public Product[] newArray(int size) {
			return new Product[size];
		}

		@Override
		public Product createFromParcel(Parcel source) {
			return new Product(source);
		}
	};

}
