/*
 * Base screen for changing one aspect of a product in an order. onCreate reads the order, product,
 * record and action from the intent, clears the action button bar, and then calls initTitleBar,
 * initContentFragment and initFooterActionButtons in that order. Subclasses override the title and
 * return body and footer fragments, which are placed into two containers. The OK button starts
 * disabled until a subclass enables it, and the OK and Cancel clicks go to separate listener
 * objects.
 */
package com.tellazo.personal.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.order.ProductOrder;
import com.tellazo.personal.entity.order.ProductOrderRecord;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.brasarel.utils.UIUtil;
import com.brasarel.utils.ui.ActionButtonLayout;
import com.brasarel.utils.ui.activity.TitleActivity;

import unnamed.OrderChangeProductDetailCancelClickListener;
import unnamed.OkClickListener;

public class OrderChangeProductDetailCommonActivity extends TitleActivity {
	
	
	public static final String ACTION = "chooseproduct";
	
	/**
	 * REQUEST_CODE_ADD_PRODUCT has the same value 2 as REQUEST_CODE_CHANGE_ORDER_QUANTITY, so the
	 * result code alone does not tell these two apart.
	 */
	public static final int REQUEST_CODE_CHANGE_ORDER_ADDRESS = 1;
	public static final int REQUEST_CODE_CHANGE_ORDER_QUANTITY = 2;
	public static final int REQUEST_CODE_CHANGE_ORDER_PRODUCT = 3;
	public static final int REQUEST_CODE_ADD_PRODUCT = 2;
	public static final int REQUEST_CODE_CHANGE_ORDER_DELIVERY_MODE = 4;
	public static final int REQUEST_CODE_CHANGE_ORDER_DELIVERY_TIME = 5;
	
	/**
	 * These values are passed to onContentChange by the body fragments, for example 3 from the
	 * quantity fragment and 5 from the delivery-time fragment.
	 */
	public static final int ACTION_CHANGE_ADDRESS_DETAIL = 1;
	public static final int ACTION_CHANGE_QUANTITY_DETAIL = 3;
	public static final int ACTION_CHANGE_PRODUCT_DETAIL = 2;
	public static final int ACTION_CHANGE_DELIVERY_MODE_DETAIL = 4;
	public static final int ACTION_CHANGE_DELIVERY_TIME_DETAIL = 5;
	
	protected int actionType = 0;  // 1- change order address detail, 2-change order product type detail, 3-change order quantity detail
	
	/**
	 * Both constants are "orderdetail". One names the intent extra and the other names a key
	 * inside that bundle, so they do not clash.
	 */
	public static final String EXTRA_ORDER_DETAIL_BUNDLE = "orderdetail";
	public static final String EXTRA_ORDER_DETAIL = "orderdetail";
	public static final String EXTRA_ORDER_RECORD = "orderRecord";
	public static final String EXTRA_ACTION = "action";
	public static final String PRODUCT_INDEX = "product_index";
	
	private ActionButtonLayout actionButtonLayout;
	protected Button btOK;
	
	protected ProductOrder order;
	protected OrderProductItem product;
	protected ProductOrderRecord orderRecord;
	
	private static final String logTag = OrderChangeProductDetailCommonActivity.class.getSimpleName();

	// action button styles
	public static final int BUTTON_STYLE_RED = 0;
	public static final int BUTTON_STYLE_WHITE = 1;
	public static final int BUTTON_STYLE_BLUE = 2;
	public static final int BUTTON_STYLE_ORANGE = 3;
	
	/**
	 * Base hooks return null; subclasses cache their fragments here so that repeated getter calls
	 * return the same instance.
	 */
	protected Fragment fragmentBody = null;
	protected Fragment fragmentFooter = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_order_detail_change_common);
		
		// Must run before initContentFragment, because subclasses build their fragments from
		// product and actionType.
		onPrecreate();
		
		actionButtonLayout = (ActionButtonLayout) findViewById(R.id.ActionButtonLayout);
		// Empties the bar before the OK and Cancel buttons are added.
		actionButtonLayout.removeAllViews();
		
		initTitleBar();
		initContentFragment();
		initFooterActionButtons();
	}
	
	protected void onPrecreate()
	{
		Intent intent = getIntent();
		// A missing intent or bundle leaves order, product and orderRecord null and actionType at
		// 0.
		if (intent != null)
		{
			Bundle bundle  = intent.getBundleExtra(EXTRA_ORDER_DETAIL_BUNDLE);
			if (bundle != null)
			{
				order = bundle.getParcelable(EXTRA_ORDER_DETAIL);
				// Uses the literal "productdetail", the same argument key the fragments use.
				product = bundle.getParcelable("productdetail");
				orderRecord = bundle.getParcelable(EXTRA_ORDER_RECORD);
				actionType = bundle.getInt(EXTRA_ACTION);
			}
		}
	}
	
	@Override
	public boolean isDebugMode()
	{
		return false;
	}
	
	protected void initTitleBar()
	{
		
	}
	
	protected void initContentFragment() {
		// Each getter is called twice, so subclass getters must return the same cached fragment
		// both times.
		if (getBodyFragment() != null)
			attachFragment(getBodyFragment(), R.id.orderDetailChangeContainerBody);
		if (getFooterFragment() != null)
			attachFragment(getFooterFragment(), R.id.orderDetailChangeContainerFooter);
	}
	
	/**
	 * attach one fragment to main activity view
	 */
	private void attachFragment(Fragment fragment, int containerId) {
		// Does nothing if the layout lacks the container. If the container is empty the fragment
		// is added; otherwise it replaces whatever the manager already holds there, such as a
		// fragment restored after re-creation.
		if (fragment != null && findViewById(containerId) != null) 
		{
			Log.i(logTag,"Portrait");
			FragmentManager fragmentManager = getSupportFragmentManager();
			Fragment fragmentOld = fragmentManager.findFragmentById(containerId);
			if (fragmentOld == null)
			{
				fragmentManager.beginTransaction()
				.add(containerId, fragment).commit();
			}
			else
			{
				fragmentManager.beginTransaction()
				.replace(containerId, fragment).commit();
			}
		}
	}
	
	protected Fragment getBodyFragment() {
		return null;
	}

	protected Fragment getFooterFragment() {
		return null;
	}
	
	/**
	 * action for activity actions
	 */
	public void onActionDone()
	{
		
	}
	
	/**
	 * Changes the background and the enabled state together. btOK exists only after
	 * initFooterActionButtons has run.
	 */
	protected void enableActionOKButton()
	{
		btOK.setBackgroundResource(R.drawable.btn_light_blue_bg);
		btOK.setEnabled(true);
	}
	
	protected void disableActionOKButton()
	{
		btOK.setBackgroundResource(R.drawable.btn_grey_bg);
		btOK.setEnabled(false);
	}
	
	protected void initFooterActionButtons() 
	{
        // BUTTON_STYLE_ORANGE (3) is not a switch case, so the default branch gives it the orange
        // layout.
        btOK = createButton(BUTTON_STYLE_ORANGE);
        btOK.setText(getString(R.string.ok));
        disableActionOKButton();
        btOK.setOnClickListener(new OkClickListener(this));

        Button btCancel = createButton(BUTTON_STYLE_WHITE);
        btCancel.setText(getString(R.string.cancel));
        btCancel.setOnClickListener(new OrderChangeProductDetailCancelClickListener(this));
        
        // The order of these calls is the order on screen: OK first, then Cancel, each followed by
        // a spacer.
        addActionButton(btOK);
        addActionButton(btCancel);
    }

	/**
	 * create button from style from specified layout id
	 * @param layoutId
	 */
    public Button createStyledButton(int layoutId) {
        // Inflated with no parent; addActionButton is what places it in the bar.
        Button bt = (Button) LayoutInflater.from(this).inflate(layoutId, null);
        return bt;
    }

    /**
     * create button from predefined button style id
     * @param type: style ID, one of the BUTTON_STYLE_ constants
     */
    public Button createButton(int type) {
        // Any value other than 0, 1 or 2 falls to orange; for example, 3 and 7 both do.
        int layoutId = 0;
        switch (type) {
            case BUTTON_STYLE_RED:
                layoutId = R.layout.action_button_red;
                break;
            case BUTTON_STYLE_WHITE:
                layoutId = R.layout.action_button_white;
                break;
            case BUTTON_STYLE_BLUE:
                layoutId = R.layout.action_button_blue;
                break;
            default:
                layoutId = R.layout.action_button_orange;
                break;
        }

        return createStyledButton(layoutId);
    }

    /**
     * Adds the button and then a full-width spacer 5 dp high, so even the last button is followed
     * by a gap.
     */
    public void addActionButton(Button button) {
        actionButtonLayout.addView(button);

        ViewGroup.LayoutParams lp;
        lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.convertDpToPixelInt(this, 5));

        View space = new View(this);
        space.setLayoutParams(lp);

        actionButtonLayout.addView(space);
    }
}
