/*
 * Retail fragments call getApiSever for their network calls; each fragment instance keeps its own
 * proxy, built from the Retrofit that RetailRetrofit.getRetrofit returns.
 */
package com.tellazo.personal.retail.Fragment;

import com.tellazo.personal.fragment.BaseFragment;
import com.tellazo.personal.retail.api.RetailApi;
import com.tellazo.personal.retail.netUtils.RetailRetrofit;

/**
 * Base of the retail fragments: a lazily loaded v2 fragment with the retail API at hand.
 */
public abstract class RetailBaseFragment extends BaseFragment {

    /**
     * Null until the first getApiSever call; a fragment the system recreates starts again with
     * null.
     */
    private RetailApi retailApi = null;

    /**
     * Creates the proxy on first use and reuses it for the life of this fragment.
     */
    public RetailApi getApiSever() {
        if (retailApi == null) {
            retailApi = RetailRetrofit.getRetrofit().create(RetailApi.class);
        }
        return retailApi;
    }
}
