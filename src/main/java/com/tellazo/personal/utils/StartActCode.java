/*
 * Holds the request and response integer codes, both 1, for updating an address.
 */
package com.tellazo.personal.utils;

public class StartActCode {

    public interface RequestCode{
        int REQUEST_UPDATE_ADDRESS =1;
    }

    public interface ResponseCode{
        int RESPONSE_UPDATE_ADDRESS =1;
    }
}
