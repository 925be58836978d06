/*
 * Aggregates the parts of a home page into one mutable object. It holds the function button block,
 * the carousel and important-information item lists, product categories, homepage items and the
 * activity block. It also holds three strings and a color array. Each field has a direct getter
 * and setter with no checks, so any part may be null. The nested types are used without imports,
 * so they all live in this same package.
 */
package com.tellazo.personal.model.entity.home;

import java.util.List;

public class HomeContent {

    private FunctionButtonBo functionButtonBo;

    /**
     * carousel and importantInformation are both ItemPages lists kept as separate fields. Only
     * their names tell them apart, since either setter accepts the same list type.
     */
    private List<ItemPages> carousel;

    private List<ItemPages> importantInformation;

    private List<Product> product;

    private HomepageItems homepageItems;

    private HomeActivityBo homeActivityBo;

    private String bottomImg;

    private String goToBuy;

    /**
     * The navigationBar field used here is declared further down. Java allows a method body to
     * refer to a field declared later in the class.
     */
    public String getNavigationBar() {
        return navigationBar;
    }

    public void setNavigationBar(String navigationBar) {
        this.navigationBar = navigationBar;
    }

    private String navigationBar;

    /**
     * An array stored and returned by reference, so writing into the returned array changes this
     * object's value.
     */
    private String[] navigationColor;


    public void setCarousel(List<ItemPages> carousel) {
        this.carousel = carousel;
    }

    public List<ItemPages> getCarousel() {
        return carousel;
    }

    public void setImportantInformation(List<ItemPages> importantInformation) {
        this.importantInformation = importantInformation;
    }

    public List<ItemPages> getImportantInformation() {
        return importantInformation;
    }

    public void setGoToBuy(String goToBuy) {
        this.goToBuy = goToBuy;
    }

    public String getGoToBuy() {
        return goToBuy;
    }

    public void setHomepageItems(HomepageItems homepageItems) {
        this.homepageItems = homepageItems;
    }

    public HomepageItems getHomepageItems() {
        return homepageItems;
    }

    public void setProduct(List<Product> product) {
        this.product = product;
    }

    public List<Product> getProduct() {
        return product;
    }

    public void setBottomImg(String bottomImg) {
        this.bottomImg = bottomImg;
    }

    public String getBottomImg() {
        return bottomImg;
    }

    public void setHomeActivityBo(HomeActivityBo homeActivityBo) {
        this.homeActivityBo = homeActivityBo;
    }

    public HomeActivityBo getHomeActivityBo() {
        return homeActivityBo;
    }

    public FunctionButtonBo getFunctionButtonBo() {
        return functionButtonBo;
    }

    public void setFunctionButtonBo(FunctionButtonBo functionButtonBo) {
        this.functionButtonBo = functionButtonBo;
    }

    public String[] getNavigationColor() {
        return navigationColor;
    }

    public void setNavigationColor(String[] navigationColor) {
        this.navigationColor = navigationColor;
    }
}
