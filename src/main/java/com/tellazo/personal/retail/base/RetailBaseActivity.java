/*
 * Gives retail screens a RetailApi that is built from RetailRetrofit's instance on first request
 * and then reused for the life of that activity.
 */
package com.tellazo.personal.retail.base;

import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.retail.api.RetailApi;
import com.tellazo.personal.retail.netUtils.RetailRetrofit;

public abstract class RetailBaseActivity extends BaseActivity {

    private RetailApi retailApi=null;
    public RetailApi getApiSever(){
        if (retailApi==null){
            retailApi = RetailRetrofit.getRetrofit().create(RetailApi.class);
        }
        return retailApi;
    }
}
