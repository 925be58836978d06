/*
 * Serializable holder for a single image address, null until set, with no validation of the
 * address.
 */
package com.tellazo.personal.model.entity.home;

import java.io.Serializable;

/**
 * One banner image of a carousel.
 */
public class Carousel implements Serializable {

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
