/*
 * Fluent badge setters that return the badge view so calls can chain.
 */
package com.tellazo.personal.view.badgeview;

public interface IBadgeViewImpl {

    /**
     * 设置Badge提示信息
     */
    IBadgeView setBadgeColor(int color);

    IBadgeView setBadgeCount(int num);

    IBadgeView setBadgeShown(boolean isShow);

}
