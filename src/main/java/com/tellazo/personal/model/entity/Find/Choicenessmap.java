/*
 * Plain bean for one catalog entry: a display name and a type string, both null until set, with no
 * checks on either value.
 */
package com.tellazo.personal.model.entity.Find;

/**
 * 精选栏目: a catalog shown on the find page.
 */
public class Choicenessmap {
    private String catalogName;
    private String catalogType;

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getCatalogType() {
        return catalogType;
    }

    public void setCatalogType(String catalogType) {
        this.catalogType = catalogType;
    }
}
