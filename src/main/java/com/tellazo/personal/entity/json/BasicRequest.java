/*
 * Base for request bodies, with HTTP method codes and Gson serialization of the request's fields
 * into JSON.
 */
package com.tellazo.personal.entity.json;

import com.google.gson.Gson;

public class BasicRequest
{
    public static final int HTTP_GET = 0;
    public static final int HTTP_POST = 1;
    public static final int HTTP_PUT = 2;

    /**
     * Gson uses the runtime class of object, so fields a subclass declares are included.
     */
    protected String fromObject(BasicRequest object)
    {
        return new Gson().toJson(object);
    }

}
