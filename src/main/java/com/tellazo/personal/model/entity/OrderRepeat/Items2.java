/*
 * Groups cart lines under one supplier: the supplier's id, name and a supplierSelected string,
 * together with the list of Items that belong to it. The list setter stores the caller's list
 * itself. supplierSelected is free text and is not checked against the isSelect values of the
 * items.
 */
package com.tellazo.personal.model.entity.OrderRepeat;

import java.util.List;

public class Items2 {

    private String supplierId;
    private String supplierSelected;
    private String supplierName;
    private List<Items> cartItemList;

    public void setSupplierName(String supplierName) { this.supplierName = supplierName; }

    public String getSupplierName() { return supplierName; }

    public void setSupplierSelected(String supplierSelected) { this.supplierSelected = supplierSelected; }

    public String getSupplierSelected() { return supplierSelected; }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setCartItemList(List<Items> cartItemList) {
        this.cartItemList = cartItemList;
    }

    public List<Items> getCartItemList() {
        return cartItemList;
    }
}
