/*
 * Same shape as DataBase, but the payload of type T sits in dataList.
 */
package com.tellazo.personal.model;

public class DataListBase<T> {
    public int msgCode;
    public String msgText;
    public T dataList;
}
