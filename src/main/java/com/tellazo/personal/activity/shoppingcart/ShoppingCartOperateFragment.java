/*
 * Shows one shopping-cart order line for a product. newInstance packs the product, action type and
 * add flag into the arguments, and onCreate reads them back, builds the image options and loads
 * two prices from the "test" preferences. onCreateView then inflates the order_item layout and
 * fills it through initView. getPrice builds its keys from the product id, so onCreate must unpack
 * the product first, and the fragment must be attached to an activity. Both prices are static, so
 * every instance of this fragment reads and overwrites the same pair.
 */
package com.tellazo.personal.activity.shoppingcart;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.misc.ProductHelper;
import com.tellazo.personal.util.AnimateFirstDisplayListener;
import com.tellazo.personal.util.ChangePrice;
import com.tellazo.personal.util.Utils;
import com.tellazo.personal.view.ProductItemView;
import com.brasarel.utils.TimeHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.math.BigDecimal;

import unnamed.ShoppingCartHandler;

public class ShoppingCartOperateFragment extends Fragment {

	public static final String TAG = ShoppingCartOperateFragment.class.getSimpleName();

	/**
	 * Starts as true and is replaced by the flag stored in the arguments, which newInstance always
	 * writes as true.
	 */
	private boolean isAdd = true;
	private OrderProductItem productDetail = null;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	private ImageLoadingListener imageListener = new AnimateFirstDisplayListener();

	private int actionType;
	private ProductItemView productView;
	private TextView quantityText, totalPriceText;
	private TextView startDateText, endDateText;
	private TextView deliveryModeText;
	private OrderProductItem orderItem;
	
	private Handler handler = new ShoppingCartHandler(this);
	
	/**
	 * Shared by every instance of the class: whichever fragment last ran getPrice, or a caller
	 * using a setter, decides which values initView shows.
	 */
	private static BigDecimal normalPrice,configPrice;
	
	public static void setNormalPrice(BigDecimal normalPrice) {
		ShoppingCartOperateFragment.normalPrice = normalPrice;
	}
	
	public static void setConfigPrice(BigDecimal configPrice) {
		ShoppingCartOperateFragment.configPrice = configPrice;
	}
	
	/**
	 * Static accessor that returns the orderItem field of the given fragment, so outside code can
	 * read it by passing the instance.
	 */
	public static OrderProductItem getOrderItem(ShoppingCartOperateFragment shoppingCartOperateFragment){
		return shoppingCartOperateFragment.orderItem;
	}
	/**
	 * 创建携带商品详情与操作类型的实例，isAdd 参数总是以 true 传入。
	 */
	public static ShoppingCartOperateFragment newInstance(OrderProductItem productDetail, int actionType, boolean isAdd) {
		ShoppingCartOperateFragment myFragment = new ShoppingCartOperateFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("actiontype", actionType);
		bundle.putBoolean("isAdd", true);
		bundle.putParcelable("productdetail", productDetail);
		myFragment.setArguments(bundle);
		return myFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// productDetail is only set here from the arguments that newInstance writes, and getPrice
		// at the end of this method reads its product id.
		if (getArguments() != null) {
			Bundle bundle = this.getArguments();
			productDetail = bundle.getParcelable("productdetail");
			actionType = bundle.getInt("actiontype");
			isAdd = bundle.getBoolean("isAdd");
		}

		// The loading, empty-URI and failure states all show loading_bg. Images are cached in
		// memory and on disk, honour EXIF orientation and are drawn with rounded corners of radius
		// 2.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_bg)
				.showImageForEmptyUri(R.drawable.loading_bg)
				.showImageOnFail(R.drawable.loading_bg).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(2))
				.build();
		// Runs after the arguments are unpacked because the preference keys come from
		// productDetail's product id.
		getPrice();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// All the child views are looked up before initView, which writes into each of them.
		View view = inflater.inflate(R.layout.order_item, container, false);
		productView = (ProductItemView) view.findViewById(R.id.order_item);
		quantityText = (TextView) view.findViewById(R.id.product_quantity);
		totalPriceText = (TextView) view.findViewById(R.id.total_price_of_product);

		startDateText = (TextView) view.findViewById(R.id.txt_start_time);
		endDateText = (TextView) view.findViewById(R.id.txt_end_time);
		deliveryModeText = (TextView) view.findViewById(R.id.txt_delivery_mode);

		initView();

		return view;
	}

	/**
	 * Needs productDetail from onCreate and the views from onCreateView. The unit price comes from
	 * the static pair, so it reflects whatever getPrice or a setter stored last.
	 */
	public void initView() {
		productView.setBlueTheme();

		// The start-date string is parsed and passed to ProductHelper.risePrice. A true result
		// shows configPrice as the unit price; otherwise normalPrice is shown.
		if (ProductHelper.risePrice(TimeHelper.stringToDate(productDetail.getStartDate()))) {
			productView.setPrice(configPrice);
		} else {
			productView.setPrice(normalPrice);
		}
		
		productView.setProductName(productDetail.getProductName());
		quantityText.setText(String.valueOf(productDetail.getQuantity()));
		// The total is formatted by ChangePrice.bdmTo2Str and prefixed with the yuan sign.
		totalPriceText.setText("￥" + ChangePrice.bdmTo2Str(productDetail.getTotalPrice()));
		startDateText.setText(productDetail.getStartDate());
		endDateText.setText(productDetail.getEndDate());

		// The raw delivery mode name is passed through Utils.splitDeliverModeName before it is
		// displayed.
		String deliveryModeName = productDetail.getDeliveryMode().getModeName();
		String temp = Utils.splitDeliverModeName(deliveryModeName);
		deliveryModeText.setText(temp);

		// An image load starts only when the product view has an image view and the product has a
		// picture URI; otherwise no load is requested.
		if (productView.getImgProduct() != null) {
			String picURI = productDetail.getPicURI();
			if (picURI != null) {
				imageLoader.displayImage(picURI, productView.getImgProduct(),
						displayOptions, imageListener);
			}
		}
	}
	
	/**
	 * Reads both prices from the private "test" preferences under keys formed by appending "price"
	 * and "configprice" to the product id. For example, product id 42 gives the keys "42price" and
	 * "42configprice". The stored strings are parsed into BigDecimal and written to the static
	 * fields.
	 */
	public void getPrice(){
		SharedPreferences preferences = this.getActivity().getSharedPreferences("test",
				Context.MODE_PRIVATE);
		String normalPriceKey = productDetail.getProductId() + "price";
		String configPriceKey = productDetail.getProductId() + "configprice";
		normalPrice = new BigDecimal(preferences.getString(normalPriceKey, ""));
		configPrice = new BigDecimal(preferences.getString(configPriceKey, ""));
	}
}
