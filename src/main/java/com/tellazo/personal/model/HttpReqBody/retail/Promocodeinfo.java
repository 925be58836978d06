package com.tellazo.personal.model.HttpReqBody.retail;

import java.io.Serializable;

/**
 * The promotion code chosen for one order item.
 */
public class Promocodeinfo implements Serializable {
    private String itemSeqId;
    private String promoId;

    public String getItemSeqId() {
        return itemSeqId;
    }

    public void setItemSeqId(String itemSeqId) {
        this.itemSeqId = itemSeqId;
    }

    public String getPromoId() {
        return promoId;
    }

    public void setPromoId(String promoId) {
        this.promoId = promoId;
    }
}
