/*
 * Holds one page of activity results read from JSON with Gson. The JSON array "items" fills
 * activitiesList, and viewIndex and viewSize carry the page position and size. Common response
 * fields come from BasicResponse.
 */
package com.tellazo.personal.entity.json.prodcut;

import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.product.ActivityContent;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetActivityList extends BasicResponse{
    @SerializedName("items")
    private List<ActivityContent> activitiesList;;  

    /**
     * Page position and size are kept as strings, not numbers, so callers must parse them before
     * doing arithmetic.
     */
    private String viewIndex;  
    private String viewSize;    

    public String getViewIndex() {
        return viewIndex;
    }
    public void setViewIndex(String viewIndex) {
        this.viewIndex = viewIndex;
    }
    public String getViewSize() {
        return viewSize;
    }
    public void setViewSize(String viewSize) {
        this.viewSize = viewSize;
    }
    public List<ActivityContent> getActivitiesList() {
        return activitiesList;
    }
    public void setActivitiesList(List<ActivityContent> activitiesList) {
        this.activitiesList = activitiesList;
    }   
}
