/*
 * Serializable message carrying one unit quantity; the sole constructor replaces the field's
 * default of 1.
 */
package com.tellazo.personal.model.Event;

import java.io.Serializable;

public class UnitQuantityChangeEvent implements Serializable {
    public int unitQuantity = 1 ;

    public UnitQuantityChangeEvent(int unitQuantity) {
        this.unitQuantity = unitQuantity;
    }
}
