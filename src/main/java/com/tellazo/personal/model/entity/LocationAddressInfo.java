package com.tellazo.personal.model.entity;

/**
 * 定位到的地址信息
 */

public class LocationAddressInfo {
    // 定位的地址
    public String address;
    // 定位到的地址(名称)
    public String name;
}
