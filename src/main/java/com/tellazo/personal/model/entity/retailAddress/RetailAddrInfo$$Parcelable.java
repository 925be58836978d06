/*
 * Makes RetailAddrInfo an Android Parcelable by subclassing it and handing all field copying to
 * PGUtils. writeToParcel calls PGUtils.write, the Parcel constructor calls PGUtils.read, and
 * CREATOR rebuilds instances through that constructor. The copy constructor uses PGUtils.clone to
 * fill a new parcelable instance from a plain RetailAddrInfo.
 */
package com.tellazo.personal.model.entity.retailAddress;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

/**
 * Parcelable的具体实现
* @ClassName: RetailAddrInfo$$Parcelable
*
 */
public class RetailAddrInfo$$Parcelable extends RetailAddrInfo implements Parcelable {

	@Override
	public int describeContents() {
		// No special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writing here and reading in the Parcel constructor both go through PGUtils, so this
		// class never lists fields itself.
		PGUtils.write(this, dest);
	}
	
	
	/**
	 * 实际的构造方法，它的参数一定要是Parcel类型
	 * @param source
	 */
	public RetailAddrInfo$$Parcelable(Parcel source){
		//使用这个工具类完成具体的解析工作
		PGUtils.read(this, source);
	}
	
	/**
	 * 复制实体类的构造方法，等于生成一个该实体类的副本
	 * @param user
	 */
	public RetailAddrInfo$$Parcelable(RetailAddrInfo user){
		PGUtils.clone(user, this);
	}
	
	/**
	 * 实体类必须要实现的CREATOR
	 */
	public static final Creator<RetailAddrInfo$$Parcelable> CREATOR = new Creator<RetailAddrInfo$$Parcelable>() {
		@Override
		public RetailAddrInfo$$Parcelable createFromParcel(Parcel source) {
			return new RetailAddrInfo$$Parcelable(source);
		}

		@Override
		public RetailAddrInfo$$Parcelable[] newArray(int size) {
			// Array slots start out null, as Android expects.
			return new RetailAddrInfo$$Parcelable[size];
		}

	};
}
