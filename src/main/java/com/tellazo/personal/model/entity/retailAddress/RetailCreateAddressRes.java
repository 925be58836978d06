/*
 * Wraps one RetailAddrInfo in newAddr; getNewAddr returns null until setNewAddr stores a value.
 */
package com.tellazo.personal.model.entity.retailAddress;

/**
 * 添加地址成功后返回修改或添加的地址类
 */
public class RetailCreateAddressRes {

    private RetailAddrInfo newAddr;

    public RetailAddrInfo getNewAddr() {
        return newAddr;
    }

    public void setNewAddr(RetailAddrInfo newAddr) {
        this.newAddr = newAddr;
    }

}
