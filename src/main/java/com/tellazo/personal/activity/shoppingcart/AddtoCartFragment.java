/*
 * Shows the product being added to or updated in the cart and lets the user change its start date,
 * end date, delivery mode and quantity. The arguments carry the product, action type and add flag;
 * onCreate also loads the product's stored normal and raised prices into static fields, and
 * initView fills the views from the product. Tapping a date or mode row opens a chooser for a
 * result, and onActivityResult writes the choice into the product and its label. The quantity
 * buttons write straight into the product, while setToDate must be called to move the shown end
 * date into it.
 */
package com.tellazo.personal.activity.shoppingcart;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.fastorder.ChooseDeliverMilkDateActivity;
import com.tellazo.personal.entity.json.misc.ResGetSystemParam;
import com.tellazo.personal.entity.product.OrderPauseProduct;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.misc.ProductHelper;
import com.tellazo.personal.util.AnimateFirstDisplayListener;
import com.tellazo.personal.util.Utils;
import com.tellazo.personal.view.ProductItemView;
import com.brasarel.utils.TimeHelper;
import com.brasarel.utils.UIUtil;
import com.brasarel.utils.ui.PlusMinusView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.Date;

public class AddtoCartFragment extends Fragment implements View.OnClickListener, PlusMinusView.PostAction{

	public static final String TAG = AddtoCartFragment.class.getSimpleName();
	private TextView startDateView, endDateView, modeView;
	private RelativeLayout startDateLayout, endDateLayout, modeLayout;
	private PlusMinusView quantityView;
	/**
	 * Static, so every instance shares them and each getPrice or setter call overwrites them; they
	 * supply the price shown before and after the raise date.
	 */
	private static BigDecimal cachedPrice,cachedConfigPrice;
	private ProductItemView productItemView;
	private static OrderProductItem cachedProduct;
	
	protected OrderPauseProduct pauseProduct = null;
	private int actionType;
	private boolean isAdd = true;
	/**
	 * Request codes for the three chooser screens, matched in onActivityResult.
	 */
	public static final int QEQUEST_CODE_START_DATE = 1;
	public static final int QEQUEST_CODE_END_DATE = 2;
	public static final int QEQUEST_CODE_MODE = 3;
	private OrderProductItem productDetail = null;
	
	
	public static void setCachedPrice(BigDecimal cachedPrice) {
		AddtoCartFragment.cachedPrice = cachedPrice;
	}
	
	public static void setCachedConfigPrice(BigDecimal cachedConfigPrice) {
		AddtoCartFragment.cachedConfigPrice = cachedConfigPrice;
	}
	public static OrderProductItem getCachedProduct() {
		return cachedProduct;
	}

	/**
	 * Packs the product, action type and add flag into the arguments so onCreate can restore them,
	 * including after the fragment is recreated.
	 */
	public static AddtoCartFragment newInstance(OrderProductItem productDetail,
			int actionType, boolean isAdd) {
		AddtoCartFragment fragment = new AddtoCartFragment();
		Bundle args = new Bundle();
		args.putInt(AddToCartActivity.EXTRA_ACTION_TYPE, actionType);
		args.putBoolean(AddToCartActivity.EXTRA_PRODUCT_ISADD, isAdd);
		args.putParcelable(ChooseModePopupActivity.EXTRA_PRODUCT_DETAIL, productDetail);
        fragment.setArguments(args);
        return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			Bundle args = getArguments();
			productDetail = args.getParcelable(ChooseModePopupActivity.EXTRA_PRODUCT_DETAIL);
			actionType = args.getInt(AddToCartActivity.EXTRA_ACTION_TYPE);
			// getBoolean falls back to false when the key is absent, unlike the activity's default
			// of true; newInstance always sets the key.
			isAdd = args.getBoolean(AddToCartActivity.EXTRA_PRODUCT_ISADD);
		}
		
		// The default product image stands in while loading, for an empty URI and on failure;
		// images are cached in memory and on disk and drawn with corners rounded by 2 pixels.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_product_img) 
		.showImageForEmptyUri(R.drawable.default_product_img) 
		.showImageOnFail(R.drawable.default_product_img) 
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(2))
		.build();
		
		// Runs here because it needs getActivity() for SharedPreferences and productDetail already
		// restored from the arguments.
		getPrice();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_add_to_cart, container, false);
		productItemView = (ProductItemView) view.findViewById(R.id.view_product_item);
		quantityView = (PlusMinusView)view.findViewById(R.id.quantityLayout);
		
		startDateView = (TextView)view.findViewById(R.id.et_startDate);
		endDateView = (TextView)view.findViewById(R.id.et_endDate);
		modeView = (TextView)view.findViewById(R.id.et_package);
		
		productItemView.setBlueTheme();
		startDateLayout = (RelativeLayout) view.findViewById(R.id.layout_start_date);
		endDateLayout = (RelativeLayout) view.findViewById(R.id.layout_end_date);
		modeLayout = (RelativeLayout) view.findViewById(R.id.layout_package);
		
		startDateLayout.setOnClickListener(this);
		endDateLayout.setOnClickListener(this);
		modeLayout.setOnClickListener(this);
		// The fragment receives the plus and minus callbacks so unitQuantity keeps pace with the
		// view.
		quantityView.setPostAction(this);
		
		initView();
		
		return view;
	}
	
	public void initView() {
		// startDate must be non-null here; in add mode the activity fills it in before the
		// fragment is created.
		String startDate = productDetail.getStartDate();
		String endDate = productDetail.getEndDate();
		
		// Only the part before the first space is shown, so a value "D T" displays as "D", while
		// the full string is still parsed for the price check.
		String startDateShow = startDate.contains(" ")? startDate.substring(0, startDate.indexOf(" ")):startDate;
		if(endDate!=null){
			if(endDate.contains(" ")){
				endDate = endDate.substring(0, endDate.indexOf(" "));
				System.out.println(endDate+"333333333");
			}
			System.out.println(endDate+"2222222");
		}else{
			// With no end date, the helper derives a default from the start date; either way the
			// result is stored back on the product so it matches the shown value.
			endDate = ProductHelper.getDefaultEndDate(productDetail.getStartDate());
			System.out.println(endDate+"11111111");
		}
		productDetail.setEndDate(endDate);
		System.out.println(endDate+"~~~~~~~"+productDetail.getEndDate());
		
		// Provisional: updatePriceHint below replaces this with the normal or raised price.
		productItemView.setPrice(productDetail.getPrice());
		productItemView.setProductName(productDetail.getProductName());
		Date toDate = TimeHelper.stringToDate(startDate);
		updatePriceHint(toDate);
		
		// The quantity view starts from the product's unit quantity, and the delivery mode must be
		// non-null for the label.
		quantityView.setValue(productDetail.getUnitQuantity());
		startDateView.setText(startDateShow);
		endDateView.setText(endDate);
		String mode = productDetail.getDeliveryMode().getModeName();
		mode = Utils.splitDeliverModeName(mode);
		modeView.setText(mode);
		
		// The image loads only when the item view has an image view and the product has a URI.
		if (productItemView.getImgProduct() != null){
			String imageURI = productDetail.getPicURI();
			if (imageURI != null)
				imageLoader.displayImage(imageURI, productItemView.getImgProduct(),
						displayOptions, animateListener);
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra(ChooseModePopupActivity.EXTRA_PRODUCT_DETAIL, productDetail);
		// Each row opens its chooser with the current product under its own request code; the end
		// date row sends action type 5 and the other two rows send 1.
		switch(v.getId()){
		case R.id.layout_start_date:
			intent.setClass(getActivity(), ChooseDeliverMilkDateActivity.class);
			intent.putExtra(AddToCartActivity.EXTRA_ACTION_TYPE, 1);
			intent.putExtra(ChooseModePopupActivity.EXTRA_PRODUCT_DETAIL, productDetail);
			startActivityForResult(intent, QEQUEST_CODE_START_DATE);
			UIUtil.slide2NextScreen(getActivity());
			break;
		case R.id.layout_end_date:
			intent.setClass(getActivity(), ChooseDeliverMilkDateActivity.class);
			intent.putExtra(AddToCartActivity.EXTRA_ACTION_TYPE, 5);
			intent.putExtra(ChooseModePopupActivity.EXTRA_PRODUCT_DETAIL, productDetail);
			startActivityForResult(intent, QEQUEST_CODE_END_DATE);
			UIUtil.slide2NextScreen(getActivity());
			break;
		case R.id.layout_package:
			intent.setClass(getActivity(), ChooseModePopupActivity.class);
			intent.putExtra(AddToCartActivity.EXTRA_ACTION_TYPE, 1);
			intent.putExtra(ChooseModePopupActivity.EXTRA_PRODUCT_DETAIL, productDetail);
			startActivityForResult(intent, QEQUEST_CODE_MODE);
			UIUtil.slide2NextScreen(getActivity());
			break;
		}
	}
	
	@Override
	public void onPostPlusAction(PlusMinusView uv) {
		// Both buttons do the same thing: the view's value after the change becomes unitQuantity.
		int v = uv.getValue();
		productDetail.setUnitQuantity(v);
	}

	@Override
	public void onPostMinusAction(PlusMinusView uv) {
		int v = uv.getValue();
		productDetail.setUnitQuantity(v);
	}

	
	/**
	 * Picks the price shown for a start date: when ProductHelper.risePrice is true for it, the
	 * raised price is shown with a hint built from the configured date and that price; otherwise
	 * the cached normal price is shown and the hint hidden.
	 */
	private void updatePriceHint(Date toDate){
		String hint = "";
		if(ProductHelper.risePrice(toDate)){//需要提价
			if(productItemView!=null){
				// The text form is compared, so only a config price whose string is exactly "0"
				// falls back to the cached config price; any other value, such as 5, is shown as
				// it is.
				if(productDetail.getConfigPrice().toString().equals("0")){
					productItemView.setPrice(cachedConfigPrice);
					hint = String.format(this.getActivity().getResources().getString(R.string.config_price_hint),ResGetSystemParam.getInstance().getConfigDate(),
							this.getActivity().getResources().getString(R.string.price_prefix)+cachedConfigPrice);
				}else{
					productItemView.setPrice(productDetail.getConfigPrice());
					hint = String.format(this.getActivity().getResources().getString(R.string.config_price_hint),ResGetSystemParam.getInstance().getConfigDate(),
							this.getActivity().getResources().getString(R.string.price_prefix)+productDetail.getConfigPrice());
				}
			}
			TextView tvHint = productItemView.getTvHint();
			tvHint.setVisibility(View.VISIBLE);
			tvHint.setText(hint);
		}else{
			productItemView.setPrice(cachedPrice);
			productItemView.getTvHint().setVisibility(View.GONE);
		}
		
	}
		
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch acts only on RESULT_OK with a non-null value, so cancelling a chooser
		// changes nothing.
		switch(requestCode){
		case QEQUEST_CODE_START_DATE:
			if(resultCode==Activity.RESULT_OK){
				String startDate = data.getStringExtra(ChooseDeliverMilkDateActivity.EXTRA_SELECTED_DATE);
				if(startDate!=null){
					productDetail.setStartDate(startDate);
					startDateView.setText(startDate);
					// A new start date resets only the shown end date to the default; the
					// product's end date takes it later through setToDate.
					endDateView.setText(ProductHelper.getDefaultEndDate(productDetail.getStartDate()));
					
					Date toDate = TimeHelper.stringToDate(startDate);
					// The raise check depends on the start date, so the price and hint are worked
					// out again for each new start date.
					updatePriceHint(toDate);
					
				}
			}
			break;
		case QEQUEST_CODE_END_DATE:
			if(resultCode==Activity.RESULT_OK){
				String endDate = data.getStringExtra(ChooseDeliverMilkDateActivity.EXTRA_SELECTED_DATE);
				if(endDate!=null){
					productDetail.setEndDate(endDate);
					endDateView.setText(endDate);
				}
			}
			break;
		case QEQUEST_CODE_MODE:
			if(resultCode==Activity.RESULT_OK){
				OrderProductItem productItem = (OrderProductItem)data.getParcelableExtra(ChooseModePopupActivity.EXTRA_PRODUCT_DETAIL);
				if(productItem!=null){
					// Only the delivery mode is taken from the returned product; the other fields
					// of productDetail stay as they were.
					productDetail.setDeliveryMode(productItem.getDeliveryMode());
					String mode = productDetail.getDeliveryMode().getModeName();
					mode = Utils.splitDeliverModeName(mode);
					modeView.setText(mode);
					
				}
			}
			break;
		}
	}

	private DisplayImageOptions displayOptions;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener animateListener = new AnimateFirstDisplayListener();
	
	

	/**
	 * Copies the end date text from its view into the product. AddToCartActivity calls this before
	 * sending the preview, so an end date that is only shown in the view still reaches the
	 * request.
	 */
	public void setToDate(){
		String toDate = endDateView.getText().toString();
		productDetail.setEndDate(toDate);
	}
	
	
	public void getPrice(){
		// Prices are stored under keys made of the product id plus "price" or "configprice"; both
		// must hold number strings, because the empty default would not parse as a BigDecimal.
		SharedPreferences sp = getActivity().getSharedPreferences("test",getActivity().MODE_PRIVATE);
		String str1 = productDetail.getProductId()+"price";
		String str2 = productDetail.getProductId()+"configprice";
		cachedPrice = new BigDecimal(sp.getString(str1, ""));
		cachedConfigPrice = new BigDecimal(sp.getString(str2, ""));//获取本地存储的价格
	
	}
	
	private Handler handler = new LocalHandler(this);
	private class LocalHandler extends Handler {
		private final WeakReference<AddtoCartFragment> mFragment;

		public LocalHandler(AddtoCartFragment fragment) {
			mFragment = new WeakReference<AddtoCartFragment>(fragment);
		}
    }

}
