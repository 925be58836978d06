/*
 * Click listener base whose isDoubleClick returns true when called within 500 ms of its previous
 * call. Each call records the time, so calls at 1000 and 1400 ms give false then true.
 */
package com.tellazo.personal.utils;

/**
 * 防止重复点击
 */
public abstract class OnClickListener implements android.view.View.OnClickListener {

  //最近一次点击的时间
  private long lastClickTime = 0;

  //两次点击的最短间隔时间
  private final int SPACE_TIME = 500;

  public boolean isDoubleClick() {
    long currentTime = System.currentTimeMillis(); //当前系统时间
    boolean isDoubleClick;
    if (currentTime - lastClickTime > SPACE_TIME) {
      isDoubleClick = false;
    } else {
      isDoubleClick = true;
    }
    lastClickTime = currentTime;
    return isDoubleClick;
  }

}
