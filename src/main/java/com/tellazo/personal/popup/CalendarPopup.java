/*
 * Shows a dialog where the user picks a delivery day or a start and end date on a scrolling list
 * of month calendars, and shows the total quantity and price for that choice. initData reads the
 * bundle arguments, works out the minimum-order rules and the first range, and then init builds
 * the month adapter and requests the first price. Each MyCalendar month view reports taps to
 * onDaySelectListener. That method updates the shared inday, outday, sp_inday and sp_outday
 * fields, redraws the list through adapter.update() and asks the server for a new count. On
 * confirm, the range is either posted on the RxBus as a ModifyShopCartEvent or checked again with
 * the server and passed to OnDateConfirmListener. Every subscription goes into one
 * CompositeSubscription, which onDestroy clears.
 */
package com.tellazo.personal.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.ShopCartApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.ModifyShopCartEvent;
import com.tellazo.personal.model.HttpReqBody.GetCountByCartItem;
import com.tellazo.personal.model.entity.CountByCartItem;
import com.tellazo.personal.model.entity.DeliverTimeStamp;
import com.tellazo.personal.model.entity.ProductDetail;
import com.tellazo.personal.model.entity.ProductSendInfo;
import com.tellazo.personal.model.entity.ShowCalendarPara;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.DecimalCalculate;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.RxBus;
import com.tellazo.personal.view.CalendarView.MyCalendar;
import com.jakewharton.rxbinding.view.RxView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CalendarPopup extends BasePopup implements MyCalendar.OnDaySelectListener{
	private View calendarView;
	private ListView listView;
	private MyCalendarListAdapter adapter;
	private TextView hint,btnConfirm,textViewAmount;
	private MyCalendar c1;
	/**
	 * Tap state for a range being picked: inday is non-empty while a start is waiting for its end,
	 * and it is reset to "" once an end is accepted.
	 */
	private String inday;
	/**
	 * Milliseconds in one day (86,400,000), used to turn millisecond differences into day counts.
	 */
	private long nd = 1000 * 24 * 60 * 60;
	private String outday;
	private SimpleDateFormat simpleDateFormat,sd1,sd2;
	/**
	 * sp_inday and sp_outday hold the range as "yyyy-MM-dd" strings for the hint, the month views
	 * and the server requests; sp_outday is "" while an end date is still missing.
	 */
	private String sp_outday;
	private DeliverTimeStamp deliverTimeStamp;
	private String sp_inday;
	private CompositeSubscription mCompositeSubscription;
	private ShopCartApi shopCartApi;
	private ShowCalendarPara showCalendarPara;
	private LinearLayout ll;
	private int minOrderDuration,minOrderTotalMilk,unit_quantity;//最小订购日期，最小订购份数，每一份等于几份
	private double unitPrice;
	private boolean isFromShopCart;
	private RxBus mRxBus;
	private ModifyShopCartEvent modifyShopCartEvent;
	private String nowday;
	private OnDateConfirmListener listener;
	private ProductSendInfo mProductSendInfo;// 通过对象传递
	/**
	 * True when the ship module id is "1"; every tap then picks a single day.
	 */
	private boolean isDCG = false;


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
    	calendarView = inflater.inflate(R.layout.popup_calendar, container,
                false);
    	// Only the animation setup needs a dialog, so it is skipped when getDialog() returns null.
    	if(getDialog()!=null)
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
    	listView = (ListView) calendarView.findViewById(R.id.listView);
    	hint = (TextView) calendarView.findViewById(R.id.txtView_hint);
        btnConfirm=(TextView) calendarView.findViewById(R.id.btn_confirm);
        textViewAmount = (TextView)calendarView.findViewById(R.id.txtView_amount);
        return calendarView;
    }

    @Override
    protected void initData() {
    	mCompositeSubscription = new CompositeSubscription();
    	shopCartApi = GlobalRetrofit.getRetrofitDev().create(ShopCartApi.class);
		mRxBus = RxBus.EventBus();
    	Bundle bundle = getArguments();
    	// The bundle keys must match those used by whoever opens this popup; getArguments() and
    	// showCalendarPara are used without null checks.
    	mProductSendInfo = (ProductSendInfo) bundle.getSerializable("ProductSendInfo");
    	deliverTimeStamp = (DeliverTimeStamp)bundle.getSerializable("default_date");
    	showCalendarPara = (ShowCalendarPara)bundle.getSerializable("showCalendarPara");
    	unitPrice = bundle.getDouble("unitPrice");
    	isFromShopCart = bundle.getBoolean("isFromShopCart");
		isDCG =showCalendarPara.getShipModuleId().equals("1");
    	try {
    		// Stored as one less than the server value because the check in onDaySelectListener
    		// measures the gap between start and end, not the number of days in between inclusive;
    		// for example "7" becomes 6, so the end must be at least 6 days after the start.
    		minOrderDuration = Integer.parseInt(showCalendarPara.getMinOrderDuration())-1;
    		minOrderTotalMilk = Integer.parseInt(showCalendarPara.getMinOrderTotalMilk());
    		unit_quantity = showCalendarPara.getUnit_quantity();
		} catch (Exception e) {
	    	if(isDCG){
				minOrderDuration = 7;
				minOrderTotalMilk = 1;
				unit_quantity =  1;
			}
	    	LogUtils.e(e);
			// After any parse failure the values end up as 7 days, 7 units and a unit quantity of
			// 1.
			minOrderDuration = 7;
			minOrderTotalMilk = 7;
			unit_quantity =  1;
		}
    	
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");// 定义返回的日期格式
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
    	// The default dates are in seconds; multiplying by 1000L gives milliseconds in long
    	// arithmetic before formatting.
    	sp_inday = simpleDateFormat.format(deliverTimeStamp.getDefStartDate() * 1000L);
    	sp_outday = simpleDateFormat.format(deliverTimeStamp.getDefEndtDate() * 1000L);
		// For the single-day module the default range collapses to its start date.
		if(isDCG)
    	sp_outday = sp_inday;
		
		nowday = simpleDateFormat.format(new Date());
    	
    	// sd1 gives the four-digit year that getDateList uses to build the month strings.
    	sd1 = new SimpleDateFormat("yyyy");
		sd1.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		
    	sd2 = new SimpleDateFormat("dd");
		sd2.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		if(isDCG||(sp_inday.equals(sp_outday))){
			hint.setText(sp_inday + "配送");
		}else{
			hint.setText("从" + sp_inday + "到" + sp_outday + "配送");
		}
		

    	// Must run after the formats and the sp_ dates are set, because both getDateList and the
    	// first price request read them.
    	init();
    }
    
	private void init() {
		List<String> listDate = getDateList();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		adapter = new MyCalendarListAdapter(MyApplication.app(),listDate, isDCG,isClickDoubleMode());
		listView.setAdapter(adapter);
		// Asks for the count of the default range right away, so the amount shows when the popup
		// opens.
		setQuantityAndPrice();
    }

	@Override
    protected void initListener() {
		mCompositeSubscription.add(RxView.clicks(btnConfirm)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						// Either date is empty only while a start is waiting for its end, which is
						// when the button reads "取消", so confirm just closes without saving.
						if (TextUtils.isEmpty(sp_inday) || TextUtils.isEmpty(sp_outday)) {
							dismiss();
						} else {

							// In the shop-cart path no request is sent; the range and the calendar
							// parameters go out on the RxBus and the dialog closes at once.
							if (isFromShopCart) {
								modifyShopCartEvent = new ModifyShopCartEvent();
								modifyShopCartEvent.itemSeqId = showCalendarPara.getItemSeqId();
								modifyShopCartEvent.cityCode = showCalendarPara.getCityCode();
								modifyShopCartEvent.unitQuantity = showCalendarPara.getUnit_quantity();
								modifyShopCartEvent.shipModuleId = showCalendarPara.getShipModuleId();
								modifyShopCartEvent.shipModuleName = showCalendarPara.getShipModuleName();
								modifyShopCartEvent.shipModuleType = showCalendarPara.getShipModuleType();
								modifyShopCartEvent.startDate = sp_inday;
								modifyShopCartEvent.endate = sp_outday;
								modifyShopCartEvent.productId = showCalendarPara.getProductId();
								LogUtils.e("showCalendarPara.getUserSpmPrice()" + showCalendarPara.getUserSpmPrice());
								modifyShopCartEvent.useSpmPrice = showCalendarPara.getUserSpmPrice();
								mRxBus.dispatchEvent(modifyShopCartEvent);
								dismiss();
							} else {
								// The server counts the chosen range again, and the popup closes
								// only in onCompleted, so after an error it stays open with the
								// error shown.
								mCompositeSubscription.add(shopCartApi.getCountByCartItem(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID
										, GlobalHttpConfig.PIN, new GetCountByCartItem(sp_inday, sp_outday, showCalendarPara
												.getShipModuleType(), showCalendarPara.getShipModuleId(), showCalendarPara
										.getShipModuleName(), showCalendarPara.getUnit_quantity()))
										.throttleFirst(1L, TimeUnit.SECONDS)
										.subscribeOn(Schedulers.io())
										.observeOn(AndroidSchedulers.mainThread())
										.subscribe(new Subscriber<DataResult<CountByCartItem>>() {
											@Override
											public void onStart() {
												((BaseActivity) getActivity()).showLoadingPopup();
											}

											@Override
											public void onCompleted() {
												((BaseActivity) getActivity()).dismissLoadingPopup();
												dismiss();
											}

											@Override
											public void onError(Throwable e) {
												((BaseActivity) getActivity()).dismissLoadingPopup();
												LogUtils.e(e);
												((BaseActivity) getActivity()).showError(e);
											}

											@Override
											public void onNext(DataResult<CountByCartItem> result) {

												// Only msgCode "000" is handled; any other code
												// leaves mProductSendInfo and the listener
												// untouched, though the dialog still closes on
												// completion.
												switch (result.msgCode) {
													case "000":
														// The server's dates, interval, ship module and
														// total quantity overwrite the ProductSendInfo
														// passed in, so the listener gets the server's
														// version of the range.
														if (listener != null) {
															mProductSendInfo.startDate = result.result.getStartDate();
															mProductSendInfo.endate = result.result.getEndate();
															mProductSendInfo.inteval = result.result.getInteval();
															mProductSendInfo.unitQuantity = result.result.getUnitQuantity();
															mProductSendInfo.shipModuleId = result.result.getShipModuleId();
															mProductSendInfo.shipModuleName = result.result.getShipModuleName();
															mProductSendInfo.shipModuleType = result.result.getShipModuleType();
															mProductSendInfo.totalQuantity = result.result.getTotalQuantity() + "";
															listener.onDateConfirm(mProductSendInfo);
														}
														break;
												}

											}
										}));
							}
						}
					}
				}));
	}

	@Override
	public void onDaySelectListener(View view, String date) {
		try {
			// The deliver list holds seconds, so taps on days missing from it are ignored; if
			// parsing fails, it is only logged and the tap carries on.
			if (!deliverTimeStamp.getDeliverDateList().contains(simpleDateFormat.parse(date).getTime() / 1000)) {
				return;
			}
		} catch (ParseException e) {
			LogUtils.e(e);
		}
		// Drops the leading zero from the day label, so "05" becomes "5"; below 10 the only zero
		// is the leading one.
		String dateDay = date.split("-")[2];
		if (Integer.parseInt(dateDay) < 10) {
			dateDay = date.split("-")[2].replace("0", "");
		}

		// view is the tapped day cell, and it is recoloured here at once, before the adapter
		// redraws.
		TextView textDayView = (TextView) view
				.findViewById(R.id.tv_calendar_day);
		TextView textView = (TextView) view
				.findViewById(R.id.tv_calendar);
		try {
			LogUtils.i("isClickDoubleMode:" + isClickDoubleMode());
			LogUtils.i("sp_outday:" + sp_outday);
			LogUtils.i("sp_inday:" + sp_inday);
			LogUtils.i("date:" + date);
			LogUtils.i("inday:" + inday);
			LogUtils.i("ks" + (!sp_outday.equals(sp_inday)));
			// The single-day branch runs when isDCG is set, or unless both of these hold: (not
			// double-click mode, or the range is one day and the tapped date is not before it) and
			// (the range spans several days, or a start is waiting in inday). In double-click mode
			// the first tap fixes a one-day range and leaves inday set, so a later tap on or after
			// that day fails this test and becomes the end date.
			if (isDCG
					|| !((!isClickDoubleMode()
					|| (sp_outday.equals(sp_inday) && simpleDateFormat
					.parse(date).getTime() >= simpleDateFormat
					.parse(sp_inday).getTime()))
					&& (!sp_outday.equals(sp_inday) || !TextUtils
					.isEmpty(inday)))
					) {// 单日配送
				LogUtils.i("单词狗");
				textDayView.setText(dateDay);
				textView.setText("配送");
				hint.setText(date + "配送");
				btnConfirm.setText("确定");
				view.setBackgroundColor(Color.parseColor("#0054A6"));
				textDayView.setTextColor(Color.WHITE);
				// All four fields get the same date so the adapter and the request see a one-day
				// range; inday stays set, which lets a next tap become an end date.
				inday = date;
				outday = date;
				sp_inday = inday;
				sp_outday = inday;
				adapter.update();
				setQuantityAndPrice();
				return;
			} else {// 选择开始和结束日期
				// First tap of a range: an empty sp_outday marks the range as unfinished, no price
				// request is sent and the amount text is cleared.
				if (TextUtils.isEmpty(inday)) {
					LogUtils.i("点击开始");
					textDayView.setText(dateDay);
					textView.setText("开始");
					btnConfirm.setText("取消");
					view.setBackgroundColor(Color.parseColor("#0054A6"));
					textDayView.setTextColor(Color.WHITE);
					inday = date;
					sp_inday = inday;
					sp_outday = "";
					outday = date;
					adapter.update();
					hint.setText(sp_inday + "开始，请选择结束日期");
					textViewAmount.setText("");
				} else {
					// A tap before the waiting start moves the start there instead of ending the
					// range.
					if (simpleDateFormat.parse(date).getTime() < simpleDateFormat
							.parse(inday).getTime()) {// 结束时间小于开始时间
						textDayView.setText(dateDay);
						textView.setText("开始");
						btnConfirm.setText("取消");
						view.setBackgroundColor(Color.parseColor("#0054A6"));
						textDayView.setTextColor(Color.WHITE);
						inday = date;
						sp_inday = inday;
						sp_outday = "";
						outday = date;
						adapter.update();
					} else {
						// Gap check in milliseconds; with minOrderDuration 6 the end must be at
						// least 6 × nd after the start, and the toast shows that adjusted value.
						if (simpleDateFormat.parse(date).getTime()
								- simpleDateFormat.parse(inday).getTime() < nd
                                        * minOrderDuration
								) {
							Toast.makeText(MyApplication.app(), "起始间隔不能小于" + minOrderDuration + "天", Toast.LENGTH_SHORT)
									.show();
						} else if ((getIndex(simpleDateFormat
										.parse(date).getTime())
                                - getIndex(simpleDateFormat.parse(inday)
                						.getTime()) + 1) * unit_quantity < minOrderTotalMilk) {
							Toast.makeText(MyApplication.app(), "最小订购份数不能小于" +  minOrderTotalMilk+"份", Toast.LENGTH_SHORT)
									.show();
						} else {
							textDayView.setText(dateDay);
							textView.setText("结束");
							btnConfirm.setText("确定");
							outday = date;
							sp_outday = outday;
							adapter.update();
                            // Whole days from today's start to the end date; above 60 a toast
                            // warns about payment, but the range is still accepted.
                            if(((GeneralUtils.dateStrToLong(outday)-AppLocalUtils.getTimesmorning()*1000L)/nd)>60){
                                GeneralUtils.showToast("实际订结束时间距今日大于60天，将无法用支付宝支付");
                            }
							hint.setText("从" + sp_inday + "到" + sp_outday + "配送");
							// Clearing inday means the next tap starts a new range.
							inday = "";
							LogUtils.i("点击结束");
							LogUtils.i("esp_outday:" + sp_outday);
							LogUtils.i("esp_inday:" + sp_inday);
							setQuantityAndPrice();
						}
					}
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Renders one MyCalendar month per entry of the month-string list and passes the popup's
	 * current range to each one.
	 */
	class MyCalendarListAdapter extends BaseAdapter {
		public Context context;
		public List<String> listDate;
		public boolean isDCG;
		public boolean  isDoubleClickMode;
		public ProductDetail productDetail;
		public String inDay,outDay;

		public MyCalendarListAdapter(Context context, List<String> listDate,
                                     boolean isDCG, boolean isDoubleClickMode) {
			this.context = context;
			this.listDate = listDate;
			this.isDCG = isDCG;
			this.isDoubleClickMode = isDoubleClickMode;
		}

		@Override
		public int getCount() {
			return listDate.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
				// A new MyCalendar is built on every call and stored in the popup's c1 field, with
				// this popup as its tap listener.
				c1 = new MyCalendar(context, deliverTimeStamp, isDCG, isDoubleClickMode);
				Date date = null;
				try {
					date = simpleDateFormat.parse(listDate.get(position));
				} catch (ParseException e) {
					LogUtils.e(e);
				}
				// In single-day mode the start serves as both ends; otherwise empty strings are
				// skipped, so an unfinished range leaves the end unset.
				if(isDCG) {
					c1.setInDay(sp_inday);
					c1.setOutDay(sp_inday);
				} else {
					if (!"".equals(sp_inday))
						c1.setInDay(sp_inday);
					if (!"".equals(sp_outday))
						c1.setOutDay(sp_outday);
				}
				c1.setTheDay(date);
				c1.setOnDaySelectListener(CalendarPopup.this);
			// inDay and outDay stay null until the first update(), so before any tap only setInDay
			// and setOutDay style the days.
			if (inDay != null && outDay != null) {
				c1.gridViewAdapter.inday  = inDay;
				c1.gridViewAdapter.outday = outDay ;
				c1.gridViewAdapter.notifyDataSetChanged();
			}
			return c1;
		}
		/**
		 * Copies the popup's inday and outday into the adapter and redraws every month; each tap
		 * path calls it after changing those fields.
		 */
		public void update() {
			inDay = inday;
			outDay = CalendarPopup.this.outday ;
			notifyDataSetChanged();
		}
	}

	/**
	 * True when the click mode id is "3", which turns on the two-tap path in onDaySelectListener.
	 */
	private boolean isClickDoubleMode() {
		return showCalendarPara.getModeClickId().equals("3");
	}

	/**
	 * Sends the current sp_ range to the server and, for msgCode "000", shows the total quantity
	 * times unitPrice; errors close the loading popup and show the error.
	 */
	private void setQuantityAndPrice() {
		mCompositeSubscription.add(shopCartApi.getCountByCartItem(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID
				, GlobalHttpConfig.PIN, new GetCountByCartItem(sp_inday, sp_outday, showCalendarPara
						.getShipModuleType(), showCalendarPara.getShipModuleId(), showCalendarPara
				.getShipModuleName(), showCalendarPara.getUnit_quantity()))
				.throttleFirst(1L, TimeUnit.SECONDS)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<DataResult<CountByCartItem>>() {
					@Override
					public void onStart() {
						((BaseActivity) getActivity()).showLoadingPopup();
					}

					@Override
					public void onCompleted() {
						((BaseActivity) getActivity()).dismissLoadingPopup();
					}

					@Override
					public void onError(Throwable e) {
						((BaseActivity) getActivity()).dismissLoadingPopup();
						LogUtils.e(e);
						((BaseActivity) getActivity()).showError(e);
					}

					@Override
					public void onNext(DataResult<CountByCartItem> result) {

						switch (result.msgCode) {
							case "000":
								double toatalAmount = DecimalCalculate.mul( result.result.getTotalQuantity(), unitPrice);
								// Two decimals with a '.' separator set explicitly, so the amount
								// looks the same under any locale.
								DecimalFormat df = new DecimalFormat("0.00");
								DecimalFormatSymbols dfs=new DecimalFormatSymbols();
								dfs.setDecimalSeparator('.');
								df.setDecimalFormatSymbols(dfs);
								SpannableStringBuilder spanString = new SpannableStringBuilder("总份数:"+result.result.getTotalQuantity()+"份,合计金额:¥" +df.format(toatalAmount));
								ForegroundColorSpan span1 = new ForegroundColorSpan(Color.RED);
								ForegroundColorSpan span2 = new ForegroundColorSpan(Color.RED);
								// The prefix "总份数:" is 4 characters; for quantity 12 and amount
								// 36.00 the red quantity covers 4 to 6, and the second span runs
								// from 13 to 13 + 5 + 1 = 19, where the extra 1 covers the "¥"
								// sign.
								spanString.setSpan(span1,  4, (""+ result.result.getTotalQuantity()).length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								spanString.setSpan(span2,  (""+ result.result.getTotalQuantity()).length() + 4 + "份,合计金额:".length(), (""+ result.result.getTotalQuantity()).length() + 4 + "份,合计金额:".length()+df.format(toatalAmount).length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								textViewAmount.setText(spanString);
								break;
						}
					}
				}));
	}

	/**
	 * Turns milliseconds into seconds and returns the position in the deliver list, or −1 when it
	 * is absent, as List.indexOf does.
	 */
	private int getIndex(long l) {
		int index;
		index = deliverTimeStamp.getDeliverDateList().indexOf(l / 1000);
		return index;
	}

	/**
	 * Builds one "yyyy-M-dd" string per month to display, starting with the current month, and
	 * rolls into the next year where needed.
	 */
	@SuppressLint("SimpleDateFormat")
	public List<String> getDateList() {
		List<String> list = new ArrayList<String>();
		Date date = new Date();
		int nowMon = date.getMonth() + 1;
		String yyyy = sd1.format(date);
		sd2.format(date);
		// For months 7 to 9 the first entry is today's full date, not the first of the month; the
		// later months are written without padding, for example "-8-01".
		if (nowMon == 7) {
			list.add(simpleDateFormat.format(date));
			list.add(yyyy + "-8-01");
			list.add(yyyy + "-9-01");
			list.add(yyyy + "-10-01");
			list.add(yyyy + "-11-01");
			list.add(yyyy + "-12-01");
			list.add(Integer.parseInt(yyyy) + 1 + "-01-01");
		} else if (nowMon == 8) {
			list.add(simpleDateFormat.format(date));
			list.add(yyyy + "-9-01");
			list.add(yyyy + "-10-01");
			list.add(yyyy + "-11-01");
			list.add(yyyy + "-12-01");
			list.add(Integer.parseInt(yyyy) + 1 + "-01-01");
			list.add(Integer.parseInt(yyyy) + 1 + "-02-01");
		} else if (nowMon == 9) {
			list.add(simpleDateFormat.format(date));
			list.add(yyyy + "-10-01");
			list.add(yyyy + "-11-01");
			list.add(yyyy + "-12-01");
			list.add(Integer.parseInt(yyyy) + 1 + "-01-01");
			list.add(Integer.parseInt(yyyy) + 1 + "-02-01");
			list.add(Integer.parseInt(yyyy) + 1 + "-03-01");
		} else if (nowMon == 10) {
			list.add(yyyy + "-10-01");
			list.add(yyyy + "-11-01");
			list.add(yyyy + "-12-01");
			list.add(Integer.parseInt(yyyy) + 1 + "-01-01");
			list.add(Integer.parseInt(yyyy) + 1 + "-02-01");
			list.add(Integer.parseInt(yyyy) + 1 + "-03-01");
			list.add(Integer.parseInt(yyyy) + 1 + "-04-01");
		} else if (nowMon == 11) {
			list.add(yyyy + "-11-01");
			list.add(yyyy + "-12-01");
			list.add(Integer.parseInt(yyyy) + 1 + "-01-01");
			list.add(Integer.parseInt(yyyy) + 1 + "-02-01");
			list.add(Integer.parseInt(yyyy) + 1 + "-03-01");
			list.add(Integer.parseInt(yyyy) + 1 + "-04-01");
		} else if (nowMon == 12) {
			list.add(yyyy + "-12-01");
			list.add(Integer.parseInt(yyyy) + 1 + "-01-01");
			list.add(Integer.parseInt(yyyy) + 1 + "-02-01");
			list.add(Integer.parseInt(yyyy) + 1 + "-03-01");
			list.add(Integer.parseInt(yyyy) + 1 + "-04-01");
			list.add(Integer.parseInt(yyyy) + 1 + "-05-01");
			list.add(Integer.parseInt(yyyy) + 1 + "-06-01");
		} else {
			list.add(yyyy + "-" + getMon(nowMon) + "-01");
			list.add(yyyy + "-" + getMon(nowMon + 1) + "-01");
			list.add(yyyy + "-" + getMon(nowMon + 2) + "-01");
			list.add(yyyy + "-" + getMon(nowMon + 3) + "-01");
			list.add(yyyy + "-" + getMon(nowMon + 4) + "-01");
			list.add(yyyy + "-" + getMon(nowMon + 5) + "-01");
			list.add(yyyy + "-" + getMon(nowMon + 6) + "-01");
		}

		return list;
	}

	/**
	 * Pads a month number to two digits: 3 becomes "03" and 11 stays "11".
	 */
	public String getMon(int mon) {
		String month = "";
		if (mon < 10) {
			month = "0" + mon;
		} else {
			month = "" + mon;
		}
		return month;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unsubscribes all pending requests so their callbacks no longer reach the activity after
		// the popup is gone.
		mCompositeSubscription.clear();
	}
	
	/**
	 * Receives the server-updated ProductSendInfo after confirm, but only when the popup was not
	 * opened from the shop cart.
	 */
	public interface OnDateConfirmListener {
		public void onDateConfirm(ProductSendInfo productSendInfo);
	}

	/**
	 * Must be set before the user confirms, or the server result is dropped even though the dialog
	 * still closes.
	 */
	public void setOnDateConfirmListener(OnDateConfirmListener listener) {
		this.listener = listener;
	}
}
