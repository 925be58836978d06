/*
 * Response whose JSON "items" array Gson turns into a list of consult details, next to the
 * inherited return code and message.
 */
package com.tellazo.personal.entity.consult;

import com.tellazo.personal.entity.json.BasicResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseConsult extends BasicResponse
{
    @SerializedName("items")
    private List<ConsultDetail> res;
    
    /**
     * When the JSON has no "items" key, res stays null, so callers must check for null before
     * iterating.
     */
    public ResponseConsult()
    {
        super();
    }

    public ResponseConsult(List<ConsultDetail> res)
    {
        super();
        this.res = res;
    }

    public List<ConsultDetail> getRes()
    {
        return res;
    }

    public void setRes(List<ConsultDetail> res)
    {
        this.res = res;
    }
}
