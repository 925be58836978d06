/*
 * Lazily creates one shared instance that keeps the Context from the first call; later calls
 * return that instance and ignore their argument.
 */
package com.tellazo.personal.utils;

import android.content.Context;

public class AppManage {
	private static AppManage instance;
	private Context context;

	private AppManage(Context context){
		this.context= context;
	}
	public static AppManage getInstance(Context context){
		if(instance ==null){
			instance = new AppManage(context);
		}
		return instance;
	}
	
}
