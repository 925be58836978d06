/*
 * Describes one product entry in a list: id, name, price, specs, image URL, display limit and
 * stock. Every value is held as a string and passed through unchanged by plain getters and
 * setters.
 */
package com.tellazo.personal.model.entity.retailHome;

public class ProductList {
    private String productId;
    private String productName;
    /**
     * Price is text, so any arithmetic, comparison or formatting needs parsing by the caller; no
     * format is enforced here.
     */
    private String price;
    private String productSpecs;
    private String defaultImageUrl;
    /**
     * displayLimit and displayLimitTxt are set independently; nothing here keeps the text in step
     * with the value.
     */
    private String displayLimit;
    private String displayLimitTxt;
    /**
     * Stock is a string, so a check such as "is it above zero" requires the caller to parse it
     * first.
     */
    private String stockNumber;

    public void setProductId(String productId) {this.productId=productId;}

    public String getProductId() {return productId;}

    public void setProductName(String productName) {this.productName=productName;}

    public String getProductName() {return productName;}

    public void setPrice(String price) {this.price=price;}

    public String getPrice() {return price;}

    public void setProductSpecs(String productSpecs) {this.productSpecs=productSpecs;}

    public String getProductSpecs() {return productSpecs;}

    public void setDefaultImageUrl(String defaultImageUrl) {this.defaultImageUrl=defaultImageUrl;}

    public String getDefaultImageUrl() {return defaultImageUrl;}

    public void setDisplayLimit(String displayLimit) {this.displayLimit=displayLimit;}

    public String getDisplayLimit() {return displayLimit;}

    public void setDisplayLimitTxt(String displayLimitTxt) {this.displayLimitTxt=displayLimitTxt;}

    public String getDisplayLimitTxt() {return displayLimitTxt;}

    public void setStockNumber(String stockNumber) {this.stockNumber=stockNumber;}

    public String getStockNumber() {return stockNumber;}
}
