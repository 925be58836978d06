/*
 * Event carrying a tab position as an int, set once in the constructor.
 */
package com.tellazo.personal.model.Event;

// 商品页头部点开后的tab切换事件
public class ChangeTab {

    public ChangeTab(int position){
        this.position = position;
    }
    public int position;
}
