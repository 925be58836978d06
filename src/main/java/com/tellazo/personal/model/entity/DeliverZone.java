/*
 * Tree node with public fields. Each zone can hold child zones in childList, which nests regions
 * to any depth.
 */
package com.tellazo.personal.model.entity;

import java.util.ArrayList;

public class DeliverZone {
	public String activeFlag;
	public Object addedInfo;
	public ArrayList<DeliverZone> childList;
	public String geoCode;
	public String geoId;
	public String geoName;
	public Object geoTypeId;
	public Object parentGeo;
}
