/*
 * Shows a product summary and a calendar for choosing a new delivery start date, and reports the
 * chosen day to the hosting activity. On the first onResume the fragment asks the web service for
 * cancellable days, and the replies go to a CancellableDaysHandler bound to this fragment. Month
 * navigation and the calendar's refresh callback both post a delayed message 107 to that same
 * handler. Static helpers expose the private calendar view and initial-load flag to code outside
 * the class, and they store unsubscribe days on the fragment.
 */
package com.tellazo.personal.activity.order;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.json.prodcut.ResGetCancellableDays;
import com.tellazo.personal.entity.product.OrderCancelProduct;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.misc.WebService;
import com.tellazo.personal.util.AnimateFirstDisplayListener;
import com.tellazo.personal.view.MilkChooseCalendarView;
import com.tellazo.personal.view.MilkChooseCalendarView.RefreshCalender;
import com.tellazo.personal.view.ProductItemView;
import com.brasarel.utils.DLog;
import com.brasarel.utils.TimeHelper;
import com.brasarel.utils.ui.view.CalendarDay;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Date;

import unnamed.CancellableDaysHandler;

public class OrderChangeProductDeliveryTimeDetailBodyFragment extends CalendarFragment implements RefreshCalender {

	private ProductItemView productItemView;
	private MilkChooseCalendarView calendarView;
	private IOrderDetailChangeContentListener listener = null;


	/**
	 * Delegates to createInstance. Only the product goes into the arguments; actionType is not
	 * kept anywhere.
	 */
	public static CalendarFragment newInstance(OrderProductItem product, int actionType)
	{
		CalendarFragment fragment;

		fragment = createInstance(product, actionType);

		return fragment;
	}

	/**
	 * Static access to the private calendar view. It is null until onCreateView has run.
	 */
	public static MilkChooseCalendarView getCalendarView2(OrderChangeProductDeliveryTimeDetailBodyFragment fragment) {
		return fragment.calendarView;
	}

	/**
	 * Static read of the initial-load flag, which stays true until clearInitialLoad is called.
	 */
	public static boolean isInitialLoad(OrderChangeProductDeliveryTimeDetailBodyFragment fragment) {
		return fragment.initialLoad;
	}

	public static void clearInitialLoad(OrderChangeProductDeliveryTimeDetailBodyFragment fragment) {
		fragment.initialLoad = false;
	}

	/**
	 * Puts the product under the "productdetail" key, the same key the activity and the other
	 * fragments use. actionType is ignored.
	 */
	public static OrderChangeProductDeliveryTimeDetailBodyFragment createInstance(OrderProductItem product, int actionType)
	{
		OrderChangeProductDeliveryTimeDetailBodyFragment fragment = new OrderChangeProductDeliveryTimeDetailBodyFragment();
		Bundle args = new Bundle();
		args.putParcelable("productdetail", product);
		fragment.setArguments(args);
		return fragment;	
	}

	public static final String TAG = OrderChangeProductDeliveryTimeDetailBodyFragment.class.getSimpleName();

	/**
	 * Holds the unsubscribe days for the product. It is created lazily, either in onCreate or in
	 * applyCancellableDays, whichever runs first.
	 */
	public OrderCancelProduct cancelProduct = null;

	/**
	 * Guards onResume so only one cancellable-days request is sent per fragment instance, however
	 * often the fragment resumes.
	 */
	private boolean cancelDaysRequested = false;

	/**
	 * Starts true, and only clearInitialLoad sets it to false.
	 */
	private boolean initialLoad = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the inherited product after super.onCreate. It keeps a cancelProduct that
		// applyCancellableDays may already have filled in.
		if (cancelProduct == null)
			cancelProduct = new OrderCancelProduct(this.product);
		// The same placeholder is shown while loading, for an empty URI and on failure. Images are
		// cached in memory and on disk and drawn with corner radius 2.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_user_placeholder)
		.showImageForEmptyUri(R.drawable.ic_user_placeholder)
		.showImageOnFail(R.drawable.ic_user_placeholder)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(2))
		.build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.layout_order_product_change_delivery_time, container, false);
		productItemView = (ProductItemView) contentView.findViewById(R.id.productItemView);
		calendarView = (MilkChooseCalendarView) contentView.findViewById(R.id.calendarView);
		// Every day starts disabled. The fragment then registers itself for both day clicks and
		// refresh requests.
		calendarView.disableAllDays();
		calendarView.setOnCalendarClickListener(this);
		calendarView.setRefreshCalenderListener(this);
		initViews();
		return contentView;
	}

	@Override  
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i(TAG, "onAttach");
		// If the activity does not implement the interface, listener stays null: clicks still
		// update the product, but nobody is notified.
		if (activity instanceof IOrderDetailChangeContentListener)
		{
			listener = (IOrderDetailChangeContentListener) activity;
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is set right after the call, so coming back from another screen does not send
		// the request again.
		if (this.cancelDaysRequested == false)
		{
			WebService.getCancellableDays(getActivity(), this.product, this.handler);
			cancelDaysRequested = true;
		}

	}

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private ImageLoadingListener imageLoadingListener = new AnimateFirstDisplayListener();

	private DisplayImageOptions displayOptions;

	/**
	 * Needs displayOptions from onCreate and the views from onCreateView. The image is loaded only
	 * when the item view has an image view and the product has a non-null URI.
	 */
	public void initViews() {
		productItemView.setPrice(product.getPrice());
		productItemView.setProductName(product.getProductName());
		DLog.i(TAG, "current product name:" + product.getProductName());
		DLog.i(TAG, "current product price:" + product.getPrice());
		DLog.i(TAG, "current product quantity:" + product.getUnitQuantity());
		if (productItemView.getImgProduct() != null)
		{
			String uri = product.getPicURI();
			if (uri != null)
			{
				imageLoader.displayImage(uri, productItemView.getImgProduct(), displayOptions, imageLoadingListener);
			}
		}
	}

	@Override
	public void OnDayCellItemClick(Date date, int index) {
		super.OnDayCellItemClick(date, index);
		CalendarDay calendarDay = calendarView.getCalendarDay(index);
		// only react to days without the 0x10 flag
		if ((calendarDay.getFlag() & 0x10) != 16)
		{
			DLog.i(TAG, "OnDayCellItemClick 2 " + TimeHelper.dateToString(calendarDay.getDate()) + " " + calendarDay.getFlag());
			// The start date comes from the clicked date argument, formatted by TimeHelper, not
			// from the calendar cell's own date.
			product.setStartDate(TimeHelper.dateToString(date));
			DLog.i(TAG, "  date::" + TimeHelper.dateToString(date));
			// Sends the updated product with ACTION_CHANGE_DELIVERY_TIME_DETAIL (5).
			if (listener != null)
				listener.onContentChange(product, OrderChangeProductDetailCommonActivity.ACTION_CHANGE_DELIVERY_TIME_DETAIL);
		}
	}

	@Override
	public void OnPreviousMonthClick(Date date) {
		// The superclass handles the month change first, then the cancellable days are re-applied.
		super.OnPreviousMonthClick(date);
		updateCalendarCancellableDays();
	}

	@Override
	public void OnNextMonthClick(Date date) {
		super.OnNextMonthClick(date);
		updateCalendarCancellableDays();
	}

	public void updateCalendarCancellableDays() {
		// refresh the cancellable days after a short delay
		handler.sendEmptyMessageDelayed(107, 400);
	}

	/**
	 * A null response is ignored. Otherwise the unsubscribe days from the response replace those
	 * on cancelProduct, which is created first if missing.
	 */
	public static void applyCancellableDays(OrderChangeProductDeliveryTimeDetailBodyFragment fragment, ResGetCancellableDays resGetCancellableDays) {
		if (resGetCancellableDays != null)
		{
			if (fragment.cancelProduct == null)
				fragment.cancelProduct = new OrderCancelProduct(fragment.product);

			fragment.cancelProduct.setUnsubscribedays(resGetCancellableDays.getUnsubscribedays());
		}		
	}

	/**
	 * Initialised when the fragment is constructed, so it already exists when onResume sends the
	 * request.
	 */
	private Handler handler = new CancellableDaysHandler(this);

	@Override
	public void refresh() {
		updateCalendarCancellableDays();
	}

}
