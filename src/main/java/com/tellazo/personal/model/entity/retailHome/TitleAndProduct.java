/*
 * Wraps a single RetailCategoryTitle with a setter and getter; title stays null until setTitle is
 * called.
 */
package com.tellazo.personal.model.entity.retailHome;

/**
 * A category title of the retail home paired with its entry in the list.
 */
public class TitleAndProduct {
    private RetailCategoryTitle title;

    public void setTitle(RetailCategoryTitle title) {
        this.title = title;
    }

    public RetailCategoryTitle getTitle() {
        return title;
    }
}
