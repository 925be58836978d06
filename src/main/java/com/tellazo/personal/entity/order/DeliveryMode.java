/*
 * Describes a delivery mode by id, display name and a user-defined flag. It also keeps one
 * process-wide static list of modes shared by every caller. getDeliveryModes creates that list
 * lazily, and the Context overload also calls Utils.loadDeliveryModesFromFile while the list is
 * empty. Instances travel through an Android Parcel as id, name, then the flag as an int.
 */
package com.tellazo.personal.entity.order;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.tellazo.personal.util.Utils;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeliveryModeCreator;

public class DeliveryMode implements Parcelable{
	public static final String SEPERATOR = "-";
	public static final String SEPERATOR_DOWN_LINE = "_";
	
	private String modeId;
	private String modeName;
	private boolean userDefined;
	/**
	 * Shared static list: both getDeliveryModes overloads return this same object, so one caller's
	 * additions are seen by all.
	 */
	private static List<DeliveryMode> modes;
	
	public static List<DeliveryMode> getDeliveryModes(){
		if(modes == null)
			modes = new ArrayList<DeliveryMode>();
		return modes;
	}
	
	public static List<DeliveryMode> getDeliveryModes(Context context){
		if(modes == null)
			modes = new ArrayList<DeliveryMode>();
		// The file load is attempted only while the list holds no entries. Once it has any entry,
		// later calls skip it.
		if(modes.size()<=0){
			Utils.loadDeliveryModesFromFile(context);
		}
		return modes;
	}
	
	public DeliveryMode(){}
	
	/**
	 * Copy constructor. A null argument leaves every field at its default: null id and name, false
	 * flag.
	 */
	public DeliveryMode(DeliveryMode m){
		if(m != null){
			modeId = m.modeId;
			modeName = m.modeName;
			userDefined = m.userDefined;
		}
	}
		
	/**
	 * Builds a mode with a null id and userDefined set to false.
	 */
	public DeliveryMode(String modeName){
		this(null, modeName);
	}
	
	public DeliveryMode(String modeId, String modeName){
		this(modeId, modeName, false);
	}
	
	public DeliveryMode(String modeId, String modeName, boolean userDefined){
		setModeId(modeId);
		setModeName(modeName);
		setUserDefined(userDefined);
	}
	
	public DeliveryMode(Parcel in){
		readFromParcel(in);
	}
	
	public String getModeId() {
		return modeId;
	}

	public void setModeId(String modeId) {
		this.modeId = modeId;
	}

	public String getModeName() {
		return modeName;
	}

	public void setModeName(String modeName) {
		this.modeName = modeName;
	}

	public boolean isUserDefined() {
		return userDefined;
	}

	public void setUserDefined(boolean userDefined) {
		this.userDefined = userDefined;
	}

	@Override
	public String toString() {
		return modeName;
	}
	
	/**
	 * Compares display names only, through toString. Ids and the userDefined flag play no part,
	 * and it returns false when m or this mode's own name is null.
	 */
	public boolean equalTo(DeliveryMode m){
		return m!=null&&modeName!=null&&(m.toString().equals(this.toString()));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(modeId);
		dest.writeString(modeName);
		// The flag is written as 1 or 0, and readFromParcel treats any nonzero int as true.
		dest.writeInt(userDefined?1:0);
	}

	/**
	 * Must read in exactly the order writeToParcel writes: id, name, flag.
	 */
	private void readFromParcel(Parcel in){
		modeId = in.readString();
		modeName = in.readString();
		userDefined = in.readInt()==0?false:true;
	}
	
	public static final Parcelable.Creator<DeliveryMode> CREATOR = new DeliveryModeCreator();
}
