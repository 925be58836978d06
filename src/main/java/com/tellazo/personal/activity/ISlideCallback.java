package com.tellazo.personal.activity;

/**
 * Lets a caller open or close a details view, with or without animation.
 */
public interface ISlideCallback {
    /**
     * closeDetails
     *
     * @param animated
     */
    void closeDetails(boolean animated);

    /**
     * openDetails
     *
     * @param animated
     */
    void openDetails(boolean animated);
}
