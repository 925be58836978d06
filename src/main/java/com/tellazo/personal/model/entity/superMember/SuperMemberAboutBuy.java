/*
 * Serializable container grouping single ItemPages entries, two lists of ItemPages and one link
 * string, exposed through setters and getters that store references unchanged.
 */
package com.tellazo.personal.model.entity.superMember;

import com.tellazo.personal.model.entity.home.ItemPages;

import java.io.Serializable;
import java.util.List;

/**
 * 用于封装数据
 */
public class SuperMemberAboutBuy implements Serializable{
  /**
   * 头部跳转
   */
  private ItemPages memberActivitiesAd;

  /**
   * 优惠商家的信息
   */
  private List<ItemPages> superMemberBoList;

  /**
   * 头部广告：开通会员抬头后的广告图片
   */
  private ItemPages memberAd;

  /**
   * 购买超级会员
   */
  private ItemPages memberBuy;

  /**
   * 购买权益的长图
   */
  private String memberLongUrl;

  /**
   * 可享受权益的一些信息
   */
  private List<ItemPages> memberLongList;

  public ItemPages getMemberAd() {
    return memberAd;
  }

  public void setMemberAd(ItemPages memberAd) {
    this.memberAd = memberAd;
  }

  public List<ItemPages> getSuperMemberBoList() {
    return superMemberBoList;
  }

  /**
   * Keeps the caller's list itself, so adding to or clearing that list later changes what
   * getSuperMemberBoList returns; null is stored as null.
   */
  public void setSuperMemberBoList(List<ItemPages> superMemberBoList) {
    this.superMemberBoList = superMemberBoList;
  }

  public ItemPages getMemberBuy() {
    return memberBuy;
  }

  public void setMemberBuy(ItemPages memberBuy) {
    this.memberBuy = memberBuy;
  }

  public ItemPages getMemberActivitiesAd() {
    return memberActivitiesAd;
  }

  public void setMemberActivitiesAd(ItemPages memberActivitiesAd) {
    this.memberActivitiesAd = memberActivitiesAd;
  }

  public String getMemberLongUrl() {
    return memberLongUrl;
  }

  public void setMemberLongUrl(String memberLongUrl) {
    this.memberLongUrl = memberLongUrl;
  }

  public List<ItemPages> getMemberLongList() {
    return memberLongList;
  }

  public void setMemberLongList(List<ItemPages> memberLongList) {
    this.memberLongList = memberLongList;
  }
}
