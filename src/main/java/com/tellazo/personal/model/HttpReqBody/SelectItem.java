/*
 * Names one cart line by its item sequence id, given through the constructor.
 */
package com.tellazo.personal.model.HttpReqBody;

public class SelectItem {
    public String itemSeqId;

    public SelectItem(String itemSeqId) {
        this.itemSeqId = itemSeqId;
    }
}
