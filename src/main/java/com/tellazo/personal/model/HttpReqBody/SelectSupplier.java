/*
 * Carries vendor, supplier, city and a selected flag; useSpmPrice starts as "", the others as
 * null.
 */
package com.tellazo.personal.model.HttpReqBody;

public class SelectSupplier {
    public String vendorId;
    public String selected;
    public String supplierId;
    public String cityCode;
    public String useSpmPrice = "";
}
