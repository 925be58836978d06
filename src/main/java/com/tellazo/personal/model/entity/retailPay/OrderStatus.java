/*
 * Plain serializable summary of one order that holds an id, an amount, activity text and an
 * expected arrival time as strings, plus a list of OrderItem lines; accessors store and return
 * values as given.
 */
package com.tellazo.personal.model.entity.retailPay;

import java.io.Serializable;
import java.util.List;

public class OrderStatus implements Serializable {
  /**
   * 订单ID
   */
  private String orderId;

  /**
   * 订单金额
   */
  private String orderAmount;

  /**
   * 活动信息
   */
  private String activityInfo;

  /**
   * 预计到达时间
   */
  private String estimateArriveTime;

  /**
   * 订单项
   */
  private List<OrderItem> orderItem;

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  public String getOrderId() {
    return orderId;
  }

  /**
   * The amount is kept as text, so any arithmetic on it needs parsing by the caller.
   */
  public void setOrderAmount(String orderAmount) {
    this.orderAmount = orderAmount;
  }

  public String getOrderAmount() {
    return orderAmount;
  }

  public void setActivityInfo(String activityInfo) {
    this.activityInfo = activityInfo;
  }

  public String getActivityInfo() {
    return activityInfo;
  }

  /**
   * Stores the caller's list reference itself, so later changes to that list show up through
   * getOrderItem; null means no list was set.
   */
  public void setOrderItem(List<OrderItem> orderItem) {
    this.orderItem = orderItem;
  }

  public List<OrderItem> getOrderItem() {
    return orderItem;
  }

  public String getEstimateArriveTime() {
    return estimateArriveTime;
  }

  public void setEstimateArriveTime(String estimateArriveTime) {
    this.estimateArriveTime = estimateArriveTime;
  }
}
