/*
 * Error response that adds a returnErrId field, which Gson fills from the key of the same name.
 */
package com.tellazo.personal.entity.json;

public class ResponseErrorMessage extends BasicResponse
{
    private String returnErrId;
    
}
