/*
 * Generic response wrapper with an integer msgCode, message text and a payload of type T in data.
 */
package com.tellazo.personal.model;

public class DataBase<T> {
    public int msgCode;
    public String msgText;
    public T data;
}
