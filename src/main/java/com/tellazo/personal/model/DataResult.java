/*
 * Public fields with no checks; the type parameter T fixes what result holds for each call.
 */
package com.tellazo.personal.model;

/**
 * Envelope of every v2 answer: msgCode "000" is success, "800" means the session is not valid,
 * any other code comes with a message in msgText. result holds the payload.
 */
public class DataResult<T> {
    public String msgCode;
    public String msgText;
    public T result;
}
