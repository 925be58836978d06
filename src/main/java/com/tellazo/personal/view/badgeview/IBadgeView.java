/*
 * Lets callers change a badge's visibility and count without knowing the view class.
 */
package com.tellazo.personal.view.badgeview;

/**
 * The badge of a view: a count shown in a small circle at its top right. Setters chain.
 */
public interface IBadgeView {

    IBadgeView setShown(boolean isShow);

    IBadgeView setCount(int count);
}
