/*
 * Serializable geographic node whose childList holds further ProdGeoInfo, so nodes nest into a
 * tree of any depth. addedInfo and geoTypeId are typed Object.
 */
package com.tellazo.personal.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ProdGeoInfo implements Serializable {
	public String geoName;
	public String geoCode;
	public String geoId;
	public Object addedInfo;
	public String activeFlag;
	public Object geoTypeId;
	public ArrayList<ProdGeoInfo> childList;
}
