package com.tellazo.personal.model.entity.Find;

/**
 * One channel of the find page (health, wikipedia, brand...). catalogType is appended to the
 * detail url to open the channel's list.
 */
public class Choicenessmap {
    private String catalogName;
    private int catalogType;

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public int getCatalogType() {
        return catalogType;
    }

    public void setCatalogType(int catalogType) {
        this.catalogType = catalogType;
    }
}
