/*
 * Base for server responses: Gson fills the returnMsg and returnCode fields, and toObject parses
 * JSON into any response subclass.
 */
package com.tellazo.personal.entity.json;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class BasicResponse
{
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_ERROR = 1;
    public static final int STATUS_INVALID_TOKEN = 2;

    @SerializedName("returnMsg")
    private String returnMsg;

    /**
     * Kept as a string, so comparing it with the integer STATUS constants requires a conversion.
     */
    @SerializedName("returnCode")
    private String returnCode;

    public String getReturnMessage()
    {
        return returnMsg;
    }

    public String getReturnCode()
    {
        return returnCode;
    }

    /**
     * Builds a new Gson for each call. Fields whose keys are missing from the JSON stay at their
     * defaults.
     */
    public static <T> T toObject(String json, Class<T> classOfT)
    {
        return new Gson().fromJson(json, classOfT);
    }

}
