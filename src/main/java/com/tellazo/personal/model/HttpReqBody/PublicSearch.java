/*
 * Carries product search filters; the constructor sets the first seven fields, while categoryId,
 * searchOperator and productStoreId keep their defaults unless assigned afterwards.
 */
package com.tellazo.personal.model.HttpReqBody;

public class PublicSearch {
    public String milkType;
    public String packages;
    public String weight;
    public String sortType;
    public String keyword;
    public String cityId;
    public String supplierPartyId;
    /**
     * Empty-string defaults mean these fields hold "" rather than null when never set.
     */
    public String categoryId = "";
    public String searchOperator = "0";//默认0
    public String productStoreId = "";

    public PublicSearch(String milkType, String packages, String weight, String sortType, String keyword, String cityId, String supplierPartyId) {
        this.milkType = milkType;
        this.packages = packages;
        this.weight = weight;
        this.sortType = sortType;
        this.keyword = keyword;
        this.cityId = cityId;
        this.supplierPartyId = supplierPartyId;
    }
}
