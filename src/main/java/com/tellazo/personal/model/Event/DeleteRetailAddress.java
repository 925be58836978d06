/*
 * An event holding only the affected address id, set once in the constructor.
 */
package com.tellazo.personal.model.Event;

/**
 * A retail address was deleted or changed: screens holding that address (by its contactMechId)
 * drop it.
 */
public class DeleteRetailAddress {

    private String addId;

    public DeleteRetailAddress(String addId) {
        this.addId = addId;
    }

    public String getAddId() {
        return addId;
    }
}
