/*
 * Hosts the share popup: onPrecreate reads the product passed as the "productdetail" extra, and
 * initContentFragment then hands that product to a new ProductInfoShareFragment. The two key
 * constants are read by that fragment when it creates its sharing SDK clients.
 */
package com.tellazo.personal.activity.shoppingcart;

import android.os.Bundle;

import com.tellazo.personal.entity.product.OrderProductItem;
import com.brasarel.utils.ui.activity.PopupActionActivity;

public class ProductInfoShareActivity extends PopupActionActivity {


    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String MICROBLOG_APP_KEY = "YOUR_WEIBO_APP_KEY";

	protected OrderProductItem product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
	@Override
    protected void onPrecreate() {
	    super.onPrecreate();
        // initContentFragment passes this field on, so it must be set here first or the fragment
        // receives null.
        product = getIntent().getParcelableExtra("productdetail");
        
    }

	@Override
	protected void initContentFragment() {
		super.initContentFragment();
		setContentFragment(ProductInfoShareFragment.newInstance(product));
	}

}
