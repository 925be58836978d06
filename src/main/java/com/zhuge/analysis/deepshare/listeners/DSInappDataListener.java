/*
 * Declares one callback method on top of the DSListener contract.
 */
package com.zhuge.analysis.deepshare.listeners;

import org.json.JSONObject;

/**
 * 用于给开发者回调向服务端拉取的数据
 */
public interface DSInappDataListener extends DSListener {

    /**
     * Data arrives as a single JSONObject.
     */
    public void onInappDataReturned(JSONObject dataObject);
}
