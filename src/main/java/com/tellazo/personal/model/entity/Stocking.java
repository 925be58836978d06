/*
 * Wraps one list of HomePageItem. The setter stores the given list reference as is, and the getter
 * returns it, which is null until set.
 */
package com.tellazo.personal.model.entity;

import java.util.List;

public class Stocking {

    private List<HomePageItem> homepageItems;

    public List<HomePageItem> getHomepageItems() {
        return homepageItems;
    }

    public void setHomepageItems(List<HomePageItem> homepageItems) {
        this.homepageItems = homepageItems;
    }
}
