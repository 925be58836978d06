/*
 * Process-wide holder for the activities registered through addActivities and for the cached ad
 * list. exit() finishes every registered activity in insertion order and then ends the process
 * with System.exit. getInstance creates the instance on its first call and returns that same
 * object afterwards, so every screen shares the same list and ad cache.
 */
package com.tellazo.personal.activity;

import android.app.Activity;
import android.app.Application;

import com.tellazo.personal.entity.product.AdProduct;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {

  private static MyApplication instance;
  private List<Activity> activities = new LinkedList<Activity>();
  public ArrayList<AdProduct> adList = null;
  
  private MyApplication() {
  };

  public static MyApplication getInstance() {
      if (instance == null) {
          instance = new MyApplication();
      }
      return instance;
  }

  public void addActivities(Activity activity) {
    activities.add(activity);
  }

  public void exit() {
    // The list is read by index without removing entries, so every registered activity gets
    // finish() before the process ends.
    for (int i = 0; i < activities.size(); i++) {
        activities.get(i).finish();
    }
    System.exit(0);
  }
  public ArrayList<AdProduct> getAdList() {
    return adList;
  }
  public void setAdList(ArrayList<AdProduct> adList) {
    this.adList = adList;
  } 
}
