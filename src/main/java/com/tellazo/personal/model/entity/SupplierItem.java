/*
 * Mutable row of public fields that pairs supplier and vendor ids and names with three boolean
 * flags, each false until set.
 */
package com.tellazo.personal.model.entity;

public class SupplierItem {
    public boolean supplierSelected;    //供应商地址是否被选中
    public String supplierId;
    public String supplierName; //供应商名称
    public String vendorId;
    public String vendorName;   //订单供应商名称
    public boolean isVendorProduct;   //是否为订单中供应商商品
    public boolean isFirst; //是否为第一个商品
}
