package com.tellazo.personal.model.entity;

/**
 * Answer of homepage/content (HomePageHttp.getHomeContent); not the home.HomeContent of getHome. No caller
 * reads a field of it yet.
 */
public class HomeContent {
}
