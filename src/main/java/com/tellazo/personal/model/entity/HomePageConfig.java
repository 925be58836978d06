package com.tellazo.personal.model.entity;

/**
 * Public fields with no accessors. Both stay null unless assigned.
 */
public class HomePageConfig {
    public String iconUrl;
    public String titleText;
}
