/*
 * Computes the date limits for ordering a product and sends cart preview requests. All dates start
 * from Utils.getCurrentDate() cut to midnight and move by day counts from the shared
 * ResGetSystemParam: the milk or yoghourt lead time, the maximum order duration, the order life
 * cycle and the minimum order duration. When both a decision date and a config date are set, the
 * config date acts as a price-rise boundary that caps start and end dates, and risePrice reports
 * when a start falls beyond it. The preview methods build a request from an OrderProductItem, post
 * it asynchronously and hand the reply to the caller's Handler.
 */
package com.tellazo.personal.misc;

import android.os.Handler;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.cart.ReqShoppingAddProduct;
import com.tellazo.personal.entity.json.cart.ReqShoppingUpdateProduct;
import com.tellazo.personal.entity.json.cart.ResShoppingCartAddPreview;
import com.tellazo.personal.entity.json.cart.ResShoppingCartUpdatePreview;
import com.tellazo.personal.entity.json.misc.ResGetSystemParam;
import com.tellazo.personal.net.BasicPostAsyncHttp;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.util.Utils;
import com.brasarel.utils.DLog;
import com.brasarel.utils.TimeHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ProductHelper {
    final static String logTag = ProductHelper.class.getSimpleName();
	public static int ORDER_START_DATE_PLUS_3_DAYS = 1;
	
	public static int ORDER_START_DATE_PLUS_4_DAYS = 2;
	
	/**
	 * Shared mutable static read by startDatePlusDays; it holds ORDER_START_DATE_PLUS_3_DAYS until
	 * a caller sets another type.
	 */
	public static int startDatePlusDaysType = ORDER_START_DATE_PLUS_3_DAYS;
	
	public static int getStartDatePlusDaysType() {
		return startDatePlusDaysType;
	}
	public static void setStartDatePlusDaysType(int startDatePlusDaysType) {
		ProductHelper.startDatePlusDaysType = startDatePlusDaysType;
	}
	
	/**
	 * Returns 4 only for ORDER_START_DATE_PLUS_4_DAYS; the 3-days type and any other value give
	 * the default of 3.
	 */
	public static int startDatePlusDays() {
		int plusDays = 3;
		
		if(ORDER_START_DATE_PLUS_3_DAYS == startDatePlusDaysType) {
			
		}
		else if(ORDER_START_DATE_PLUS_4_DAYS == startDatePlusDaysType) {
			plusDays = 4;
		}
		
		return plusDays;
	}
	

	public static String getDefaultStartDateString(OrderProductItem orderProductItem) {
		return TimeHelper.dateToString(getDefaultStartDate(orderProductItem));
	}
	
	public static Date getDefaultStartDate(OrderProductItem orderProductItem) {
		// The lead time comes from the product type; for example, yoghourt with getYoghourtTime()
		// of 2 gives midnight today plus two days.
		int daysPlus = orderProductItem.isMilkType() ? ResGetSystemParam.getInstance().getMilkTime()
                : ResGetSystemParam.getInstance().getYoghourtTime();

		Date date;

		Calendar calendar = Utils.getCurrentDate();
		// Hour, minute and second are cleared so that results compare as whole days.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);

		calendar.add(Calendar.DATE, daysPlus);
		date = calendar.getTime();

		//need compare date with risePriceStartDate
		Date donateDate = ProductHelper.getMaxStartDateAccordingPriceRise();
		// The price-rise cap wins when it is earlier. For example, a lead time reaching five days
		// ahead with a config date three days ahead gives the config date.
		if (donateDate != null && date.after(donateDate)) {
			return donateDate;
		} else {
			return date;
		}
	}

	/**
	 * The latest end the maximum order duration allows, counted from midnight today.
	 */
	public static Date getDurationEndDate () {
		Calendar calendar = Utils.getCurrentDate();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);

		calendar.add(Calendar.DATE, ResGetSystemParam.getInstance().getMaxOrderDuration());
		return calendar.getTime();
	}
	/**
	 * The latest end the order life cycle allows. getMaxEndDate and getMinEndDate take the earlier
	 * of this and getDurationEndDate; for example, limits of 90 and 60 days give today plus 60.
	 */
	public static Date getOrderendDate () {
		Calendar calendar = Utils.getCurrentDate();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);

		calendar.add(Calendar.DATE,ResGetSystemParam.getInstance().getOrderLifeCycle());
		return calendar.getTime();
	}
	/**
	 * The earlier of the two end limits, further capped by the config date while today is still
	 * before the decision date.
	 */
	public static Date getMaxEndDate () {
		//max order time duration
		Date minDate = getDurationEndDate();
		Date orderendDate = getOrderendDate();
		if (minDate.after(orderendDate)) {
			minDate = orderendDate;
		}

		//terminal date
		Date donateDate = ProductHelper.getMaxStartDateAccordingPriceRise();
		if (donateDate != null && minDate.after(donateDate)) {
			minDate = donateDate;
		}
		return minDate;
	}

	public static Date getMinEndDate () {
		Date minDate = getDurationEndDate();
		Date orderendDate = getOrderendDate();
		if (minDate.after(orderendDate)) {
			minDate = orderendDate;
		}
		return minDate;
	}

	/**
	 * Works like getMinEndDate but caps at the config date when the given start is on or before
	 * it, so an order begun before the rise cannot run past it; a start after the config date
	 * leaves the cap off. Never returns null, because getDurationEndDate always gives a date.
	 */
	public static Date getMinEndDateAccordingPriceRise (Date date) {
		Date minDate = getDurationEndDate();
		Date orderendDate = getOrderendDate();
		if (minDate.after(orderendDate)) {
			minDate = orderendDate;
		}

		//terminal date
		Date donateDate = ProductHelper.getMaxEndDateAccordingPriceRise(date);
		if (donateDate != null && minDate.after(donateDate)) {
			minDate = donateDate;
		}
		return minDate;
	}

	/**
	 * Returns the config date only when both parameters are set and today is before the decision
	 * date; otherwise it returns null, meaning no cap.
	 */
	public static Date getMaxStartDateAccordingPriceRise() {
		Date donateDate = null;

		if (ResGetSystemParam.getInstance().getDecisionDate() != null  && ResGetSystemParam.getInstance().getConfigDate() != null) {
			Calendar calendar = Utils.getCurrentDate();
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			Date currentDate = calendar.getTime();
			Date desicionDate = TimeHelper.stringToDate(ResGetSystemParam.getInstance().getDecisionDate());
			if (currentDate.before(desicionDate)) {
				donateDate = TimeHelper.stringToDate(ResGetSystemParam.getInstance().getConfigDate());
			}
		}

		return donateDate;
	}

	/**
	 * Unlike getMaxStartDateAccordingPriceRise, this ignores today and the decision date and
	 * compares only the given start with the config date. date must not be null when both
	 * parameters are set.
	 */
	public static Date getMaxEndDateAccordingPriceRise(Date date) {
		Date donateDate = null;
		// 起始日期不晚于涨价日期时，结束日期最多到涨价日期
		if (ResGetSystemParam.getInstance().getDecisionDate() != null  && ResGetSystemParam.getInstance().getConfigDate() != null) {
			if (date.compareTo(TimeHelper.stringToDate(ResGetSystemParam.getInstance().getConfigDate())) <= 0) {
				donateDate = TimeHelper.stringToDate(ResGetSystemParam.getInstance().getConfigDate());

			}
		}
		return donateDate;
	}


	/**
	 * 用于判断是否在提价期间，且开始日期晚于提价日期
	 */
	public static boolean risePrice(Date startDate) {
		boolean riseprice = false;
		
		if (ResGetSystemParam.getInstance().getDecisionDate() != null  && ResGetSystemParam.getInstance().getConfigDate() != null) {
			Calendar calendar = Utils.getCurrentDate();
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			Date currentDate = calendar.getTime();
			Date desicionDate = TimeHelper.stringToDate(ResGetSystemParam.getInstance().getDecisionDate());
			Date configDate = TimeHelper.stringToDate(ResGetSystemParam.getInstance().getConfigDate());
			DLog.d(logTag, "desicionDate = " + desicionDate);
			DLog.d(logTag, "configDate = " + configDate);
			DLog.d(logTag, "currentDate = " + currentDate);
			DLog.d(logTag, "startDate = " + startDate);
			//表示在涨价期间
			if ((startDate.after(configDate)) && (currentDate.compareTo(desicionDate) >= 0) && currentDate.before(configDate)) {
				riseprice = true;
				DLog.d(logTag, "risePrice true");
			} else {
				DLog.d(logTag, "risePrice false");
			}
		}
		
		return riseprice;
	}

	/**
	 * Defaults the end to the last day of the month after the start's month, capped by
	 * getMinEndDateAccordingPriceRise.
	 */
	public static String getDefaultEndDate(String startDate) {
		Calendar instance = new GregorianCalendar();
		instance.setTime(TimeHelper.stringToDate(startDate));
		instance.add(Calendar.MONTH, 2);
		// Day 0 rolls back to the last day of the previous month. So for a start in month M,
		// adding two months and then this gives the last day of month M+1.
		instance.set(Calendar.DAY_OF_MONTH, 0);
		Date defaultDate = instance.getTime();
		Date donateDate = ProductHelper.getMinEndDateAccordingPriceRise(TimeHelper.stringToDate(startDate));
		if (defaultDate.after(donateDate)) {
			defaultDate = donateDate;
		}
		System.out.println(defaultDate + "~~~~~~~~" + donateDate);
		return TimeHelper.dateToString(defaultDate);
	}
	
	public static String getAvailableEndDate(String startDate) {
		Calendar instance = new GregorianCalendar();
		instance.setTime(TimeHelper.stringToDate(startDate));
		// One is subtracted because the start day itself counts; for example, a minimum duration
		// of 7 ends six days after the start, seven days in all.
		instance.add(Calendar.DAY_OF_MONTH, ResGetSystemParam.getInstance().getMinOrderDuration() - 1);
		Date availableEndDate = instance.getTime();
		Date donateDate = getMinEndDateAccordingPriceRise(TimeHelper.stringToDate(startDate));
		
		if(availableEndDate.after(donateDate)) {
			availableEndDate = donateDate;
		}
		
		return TimeHelper.dateToString(availableEndDate);
	}
	

	/**
	 * Asks the server what the product would be in the cart with its mode and dates
	 * (shoppingCartAddPreview); the reply goes to the handler as message what.
	 */
	public static void previewCartAddRequest(OrderProductItem detail, boolean silent, Handler handler, int what) {
		ReqShoppingAddProduct request = new ReqShoppingAddProduct();
		request.setProductId(detail.getProductId());
		request.setUnitpurchasequantity(detail.getUnitQuantity());
		// A missing delivery mode is sent as a null ship module rather than stopping the request.
		request.setShipModule(detail.getDeliveryMode() != null ? detail.getDeliveryMode().getModeId() : null);
		request.setStartDay(detail.getStartDate());
		request.setEndDay(detail.getEndDate());
		postPreview(request, "shoppingCartAddPreview", ResShoppingCartAddPreview.class, silent, handler, what);
	}

	/**
	 * The same for a cart item being changed (shoppingCartUpdatePreview).
	 */
	public static void previewCartUpdateRequest(OrderProductItem detail, boolean silent, Handler handler, int what) {
		ReqShoppingUpdateProduct request = new ReqShoppingUpdateProduct();
		request.setItemId(detail.getItemId());
		request.setUnitpurchasequantity(detail.getUnitQuantity());
		request.setShipModule(detail.getDeliveryMode() != null ? detail.getDeliveryMode().getModeId() : null);
		request.setStartDay(detail.getStartDate());
		request.setEndDay(detail.getEndDate());
		postPreview(request, "shoppingCartUpdatePreview", ResShoppingCartUpdatePreview.class, silent, handler, what);
	}

	/**
	 * Runs the request with no progress dialog, and silent suppresses the library's direct error
	 * messages. A null parsed response sends no message, so the handler receives what only for
	 * successful parses.
	 */
	private static void postPreview(final BasicRequest request, final String api, final Class<? extends BasicResponse> type,
			final boolean silent, final Handler handler, final int what) {
		new BasicPostAsyncHttp(MyApplication.app(), new BasicPostAsyncHttp.IPostHttpHandler() {
			public BasicRequest getMyRequestBody() {
				return request;
			}

			public String getMyAPI() {
				return api;
			}

			public BasicResponse parseMyResponse(String jsonString) {
				return BasicResponse.toObject(jsonString, type);
			}

			public void processMyResponse(BasicResponse theObjToProcess) {
				if (theObjToProcess != null) {
					// The parsed response travels as msg.obj, as an instance of the class passed
					// in type.
					handler.obtainMessage(what, theObjToProcess).sendToTarget();
				}
			}
		}) {
			protected boolean isShowProgress() {
				return false;
			}

			protected boolean isShowErrorMessageDirectly() {
				return !silent;
			}
		}.run();
	}
}
