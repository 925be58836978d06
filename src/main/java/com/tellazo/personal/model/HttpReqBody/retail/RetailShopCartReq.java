/*
 * Extends the common cart body with one flag.
 */
package com.tellazo.personal.model.HttpReqBody.retail;

/**
 * Cart request that also carries the check state of the items it names (select all, delete, quantity).
 */
public class RetailShopCartReq extends RetailCommonReqBody {
    /**
     * A primitive: it is false until set and is always serialized, unlike the parent's null
     * strings.
     */
    private boolean checked;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean getChecked() {
        return checked;
    }
}
