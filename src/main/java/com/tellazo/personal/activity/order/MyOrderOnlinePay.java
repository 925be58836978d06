/*
 * Shows the online payment screen for one order and starts an Alipay or WeChat payment for the
 * amount due. onCreate takes the order from the launching intent, either a ProductOrder under
 * "order" or a JSONOrder under "operateOrder". It shows the amount and a rounded score, then runs
 * an OrderDetailLoader for the order id. The static currentOrder is shared: fillOrderFromDetail
 * rebuilds it from a detail response, and markExpiredOrder reads its status and product end dates,
 * greying out Alipay when an end date lies more than 60 days ahead. The pay button acts only when
 * orderStatusCode equals ORDER_CREATED.
 */
package com.tellazo.personal.activity.order;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.shoppingcart.ShoppingCartActivity;
import com.tellazo.personal.alipay.AliPayment;
import com.tellazo.personal.entity.customer.Recipient;
import com.tellazo.personal.entity.json.order.ResFindOrderList;
import com.tellazo.personal.entity.json.order.ResGetOrderDetail;
import com.tellazo.personal.entity.order.DeliveryMode;
import com.tellazo.personal.entity.order.OrderModifyResult;
import com.tellazo.personal.entity.order.ProductOrder;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.receiver.ReceiverAction;
import com.tellazo.personal.util.ChangePrice;
import com.tellazo.personal.util.Utils.CommonUtils;
import com.tellazo.personal.util.WechatPayment;
import com.tellazo.personal.util.ui.view.ScoreAmountView;
import com.brasarel.utils.UIUtil;
import com.brasarel.utils.ui.activity.TitleActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import unnamed.OrderDetailLoader;
import unnamed.PayHandler;
import unnamed.OnlinePayResultReceiver;

public class MyOrderOnlinePay extends TitleActivity implements OnClickListener {
	/**
	 * Holds ShoppingCartActivity's simple name; onCreate uses it as the screen title in debug
	 * mode.
	 */
	private static final String tag = ShoppingCartActivity.class.getSimpleName();
	public static String getTag() {
		return tag;
	}
	

	
	private RelativeLayout alipayRow;
	private RelativeLayout wechatRow;
	private RelativeLayout secondaryRow;
	private ImageView alipayCheckIcon;
	private ImageView wechatCheckIcon;
	private View tertiaryRow;
	private View selectedPayPanel;
	private View noteView;
	ScoreAmountView scoreView;
	private Button payButton;
	private BigDecimal amountToPay;// 应付订单金额
	/**
	 * The amount due rounded half up to a whole number, as text; for example 12.50 gives "13" and
	 * 12.49 gives "12".
	 */
	private String scoreText;
	/**
	 * Codes held in selectedPayMethod; markExpiredOrder writes the literal 2, which matches
	 * optionWechat.
	 */
	private final int optionAlipay = 1;
	private final int optionWechat = 2;
	private int selectedPayMethod = optionAlipay;
	/**
	 * Handed out through the static getHandler accessor.
	 */
	private Handler handler = new PayHandler(this);
	private BroadcastReceiver paymentResultReceiver = new OnlinePayResultReceiver(this);
	/**
	 * Guards registration so that onResume registers the receiver once and onDestroy unregisters
	 * it only if it was registered.
	 */
	private boolean receiverRegistered = false;
	public static final int MSG_GET_ORDER_DETAIL_OK = 0;
	private String orderId;
	OrderModifyResult modifyResult = null;
	private TextView expiredHint;
	/**
	 * Set only in markExpiredOrder, so that method must run before the pay button is pressed,
	 * since onClick calls equals on this value.
	 */
	private String orderStatusCode;
	/**
	 * Static, so it is shared by every instance of the screen; onCreate sets it from the intent
	 * and fillOrderFromDetail replaces it.
	 */
	private static ProductOrder currentOrder = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_pay_option);

        if (isDebugMode()) {
            setTitle(tag);
        } else {
            setTitle(R.string.pay_online);
        }
	
		// getExtras is used without a null check, so the launching intent must carry extras.
		Bundle orderBundle = getIntent().getExtras();
		currentOrder = (ProductOrder)orderBundle.get("order");
		if (currentOrder != null) {
			this.orderId = currentOrder.getOrderId();
			amountToPay = currentOrder.getNeedToPayAmount();
		} else {
			// Fallback when no ProductOrder was passed; the "operateOrder" extra must then be
			// present, or op is null.
			ResFindOrderList.JSONOrder op = getIntent().getParcelableExtra("operateOrder");
			orderId = op.getOrderId();
			amountToPay = op.getNeedToPayAmount();
		}
		scoreText = String.valueOf(amountToPay.setScale(0, RoundingMode.HALF_UP).intValue());

		alipayRow = (RelativeLayout)findViewById(R.id.rowAlipay);
		wechatRow = (RelativeLayout)findViewById(R.id.rowWechat);
		secondaryRow = (RelativeLayout)findViewById(R.id.rowSecondary);
		alipayCheckIcon =(ImageView)findViewById(R.id.alipayIndicator);
		wechatCheckIcon =(ImageView)findViewById(R.id.wechatpayIndicator);
		tertiaryRow = findViewById(R.id.rowTertiary);
		selectedPayPanel = findViewById(R.id.panelSelectedPay);
		noteView = findViewById(R.id.payNoteView);
		scoreView = (ScoreAmountView)findViewById(R.id.scoreAmount);
		payButton = (Button)findViewById(R.id.payButton);
		expiredHint=(TextView)findViewById(R.id.expiredHint);
		
		alipayRow.setOnClickListener(MyOrderOnlinePay.this);
		wechatRow.setOnClickListener(MyOrderOnlinePay.this);
		secondaryRow.setOnClickListener(MyOrderOnlinePay.this);
		payButton.setOnClickListener(MyOrderOnlinePay.this);
		// The amount is cut to two places with DOWN, not rounded: 12.349 is shown as "12.34".
		scoreView.setAmount(String.valueOf(amountToPay.setScale(2, RoundingMode.DOWN)));
		scoreView.setScore(scoreText);
		
		String id = orderId;
		// The loader receives this activity in both constructor slots, together with the order id
		// resolved above.
		OrderDetailLoader loader = new OrderDetailLoader(MyOrderOnlinePay.this,MyOrderOnlinePay.this,id);
		loader.run();
	}
	
	 /**
	  * Applies the over-60-days rule to every product of currentOrder, which must be non-null. For
	  * each product that matches, it greys out and disables the Alipay row and selects WeChat. It
	  * also shows the WeChat row and the expired hint, and hides the secondary row, the
	  * selected-pay panel and the tertiary row. The check icons are not refreshed here.
	  */
	 public  static void markExpiredOrder(MyOrderOnlinePay myOrderOnlinePay) {
			Date dat = new Date();
			myOrderOnlinePay.orderStatusCode=currentOrder.getOrderStatusCode();
			System.out.println(myOrderOnlinePay.orderStatusCode + "*************");
			// Today is formatted as yyyy-MM-dd, so abc compares calendar days and ignores the time
			// of day.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			for (OrderProductItem item:currentOrder.getProducts()) {
				// Example: an end date 61 days after today gives 61 > 60, while exactly 60 days
				// does not match. When several products match, the same changes are simply applied
				// again.
				if (myOrderOnlinePay.abc(simpleDateFormat.format(dat),item.getEndDate())>60) {
					myOrderOnlinePay.alipayRow.setBackgroundColor(Color.parseColor("#E2E2E2"));
					myOrderOnlinePay.selectedPayMethod=2;
					myOrderOnlinePay.wechatRow.setVisibility(View.VISIBLE);
					myOrderOnlinePay.secondaryRow.setVisibility(View.GONE);
					myOrderOnlinePay.selectedPayPanel.setVisibility(View.GONE);
					myOrderOnlinePay.tertiaryRow.setVisibility(View.GONE);
					myOrderOnlinePay.alipayRow.setEnabled(false);
					myOrderOnlinePay.expiredHint.setVisibility(View.VISIBLE);
					
					
				}
			};
		}
	 
	 /**
	  * Parses both strings as yyyy-MM-dd and returns endTime minus startTime in whole days. The
	  * result is negative when the end is earlier, and 0 when either string fails to parse.
	  */
	 public double abc(String startTime, String endTime) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date sdate = null;
			Date edate = null;
			System.out.print("开始时间:");
			System.out.println("\n结束时间:");
			try {
				sdate = simpleDateFormat.parse(startTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			try {
				edate = simpleDateFormat.parse(endTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (sdate == null || edate == null) {
				return 0;
			}
			// 转换为标准时间
			GregorianCalendar startc = new GregorianCalendar();
			GregorianCalendar endc = new GregorianCalendar();
			startc.setTime(sdate);
			endc.setTime(edate);
			// The calendars use the default time zone, so a daylight-saving change between the
			// dates shifts the difference by an hour. Example: 10 days across a spring-forward
			// change is 239 hours, which truncates to 9.
			long millionSeconds = endc.getTimeInMillis() - startc.getTimeInMillis();// 得到的是毫秒数
			// 1000*60*60*24 is 86,400,000, which fits in an int. The long division truncates
			// before the value is widened, so days always holds a whole number.
			double days = millionSeconds / (1000 * 60 * 60 * 24);
			System.out.println("\n相差" + days + "天");
			return millionSeconds / (1000 * 60 * 60 * 24);
		}
	

	@Override
	public void onClick(View v) {
		// rowAlipay and rowSecondary both select Alipay but swap which of the secondary and WeChat
		// rows is visible, so tapping them toggles between the two layouts. rowWechat changes only
		// the selection.
		switch (v.getId()) {
			case R.id.rowAlipay:
				selectedPayMethod = optionAlipay;
				secondaryRow.setVisibility(View.VISIBLE);
				wechatRow.setVisibility(View.GONE);
				refreshPayModeIcons();
				break;

			case R.id.rowSecondary:
				selectedPayMethod = optionAlipay;
				secondaryRow.setVisibility(View.GONE);
				wechatRow.setVisibility(View.VISIBLE);
				refreshPayModeIcons();
				break;

			case R.id.rowWechat:
				selectedPayMethod = optionWechat;
				refreshPayModeIcons();
				break;
	

			case R.id.payButton:
				// Any status other than ORDER_CREATED shows the "cannot be paid" dialog instead of
				// starting a payment.
				if (orderStatusCode.equals("ORDER_CREATED")) {
					// Repeated taps that CommonUtils.isFastDoubleClick treats as too quick are
					// dropped without feedback.
					if(!CommonUtils.isFastDoubleClick()) {
				System.out.println(orderStatusCode+"~~~~~!!!!!!!!!");
				// Any method other than WeChat, including the default, goes to Alipay. Both
				// payment objects get the order id and the amount formatted by
				// ChangePrice.bdmTo2Str.
				if (selectedPayMethod == optionWechat) {
					WechatPayment wechatPayment = new WechatPayment(MyOrderOnlinePay.this, orderId, ChangePrice.bdmTo2Str(amountToPay));
					wechatPayment.gotoWechatPay();
				} else {
					AliPayment alipayment = new AliPayment(MyOrderOnlinePay.this, orderId, ChangePrice.bdmTo2Str(amountToPay));
				    alipayment.pay();
				
			    }
					} 
				break;
			
				} else {
					UIUtil.showAlertDialog(MyOrderOnlinePay.this, "该订单已被支付或其他原因不能被支付", getString( R.string.dialog_ok_btn_string), false);
				}
				break;
		}
	}

	/**
	 * Sets the selected indicator on the chosen row and the unchecked image on the other; a value
	 * other than the two codes leaves both icons unchanged.
	 */
	private void refreshPayModeIcons() {
		if (selectedPayMethod == optionAlipay) {
			alipayCheckIcon.setImageResource(R.drawable.currentselect_showing24x24);
			wechatCheckIcon.setImageResource(R.drawable.unchecked);
		} else if (selectedPayMethod == optionWechat) {
			alipayCheckIcon.setImageResource(R.drawable.unchecked);
			wechatCheckIcon.setImageResource(R.drawable.currentselect_showing24x24);
		}
	}
	
	/**
	 * Static entry point for code that holds an instance of this screen and needs its icons
	 * refreshed.
	 */
	public static void refreshPayModeIcons(MyOrderOnlinePay holder) {
		holder.refreshPayModeIcons();
	}

	public static Handler getHandler(MyOrderOnlinePay holder) {
		return holder.handler;
	}


	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ReceiverAction.PAYMENT_RESULT_SUCCESS);
		// Registered once, at the first resume, and only for PAYMENT_RESULT_SUCCESS broadcasts; it
		// stays while the payment app is in front, and onDestroy unregisters it.
		if (!receiverRegistered) {
			registerReceiver(paymentResultReceiver, filter);
			receiverRegistered = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flag keeps unregisterReceiver from being called for a receiver that was never
		// registered, which Android rejects with an IllegalArgumentException.
		if (receiverRegistered) {
			unregisterReceiver(paymentResultReceiver);
		}
	}
	
	/**
	 * 拆分具体商品的列表
	 * @param detailResponse
	 */
	public static void fillOrderFromDetail (ResGetOrderDetail detailResponse) {
		// A null response leaves currentOrder as it was. Otherwise a new ProductOrder replaces it,
		// discarding the order read from the intent.
		if (detailResponse != null) {
			String lastUpdatedStamp = String.valueOf(detailResponse.getLastUpdatedStamp());
			currentOrder = new ProductOrder();
			currentOrder.setOrderId(detailResponse.getOrderId());
			currentOrder.setOrderPrice(detailResponse.getTotalPrice());
			currentOrder.setGrandTotal(detailResponse.getGrandTotal());
			currentOrder.setOrderStatusCode(detailResponse.getOrderStatus());
			currentOrder.setOrderTime(detailResponse.getCreateTime());
			currentOrder.setPayMode(detailResponse.getPayMode());
			currentOrder.setOfflineNotSinglePOSPay(detailResponse.getOfflineNotSinglePOSPay());
			currentOrder.setLastUpdatedStamp(lastUpdatedStamp);
			
			Recipient recv = new Recipient(detailResponse.getReceiverName(), detailResponse.getReceiverAddr(), detailResponse.getReceiverPhone());
			recv.setAddressId(detailResponse.getAddressId());
			recv.setPartyId(detailResponse.getPartyId());
			recv.setFullAddress(detailResponse.getReceiverAddr());
			recv.setCity(detailResponse.getCity());
			recv.setProvince(detailResponse.getStateProvinceGeoId());
			recv.setArea(detailResponse.getCountyGeoId());
			currentOrder.setRecipient(recv);
			currentOrder.setNeedMilkBox(detailResponse.isNeedMilkBox());

			//订单项目
			List<OrderProductItem> productList = new ArrayList<OrderProductItem>();
			List<ResGetOrderDetail.JSONOrderProduct> responseProducts = detailResponse.getProducts();
			// getProducts must not return null. Each response product becomes one
			// OrderProductItem, in the same order.
			for (ResGetOrderDetail.JSONOrderProduct rop : responseProducts) {
				OrderProductItem item = new OrderProductItem();
				item.setOrderId(rop.getOrderId());
                item.setStartDate(rop.getActualStarttime());
                item.setEndDate(rop.getActualEndtime());
                // A delivery mode such as "A-B" keeps the full code and uses the part after the
                // first dash, "B", as its second value; "A-B-C" also gives "B". A mode with no
                // dash, or whose only dash is at index 0, uses the whole string for both.
                if (rop.getDeliveryMode().indexOf("-") > 0) {
                    String[] s = rop.getDeliveryMode().split("-");
                    item.setDeliveryMode(new DeliveryMode(rop.getDeliveryMode(), s[1]));
                } else {
                    item.setDeliveryMode(new DeliveryMode(rop.getDeliveryMode(), rop.getDeliveryMode()));
                }
				item.setQuantity(rop.getQuantity());
                item.setUnitQuantity(rop.getUnitpurchasequantity());
                item.setOrderItemSeqId(rop.getOrderItemSeqId());
				item.setOrderItemTypeId(rop.getOrderItemTypeId());
				item.setPicURI(rop.getPicURI());
				item.setTotalPrice(rop.getItemTotalPrice());
                item.setProductType(rop.getProductType());
				item.setPrice(rop.getUnitPrice());
				item.setProductId(rop.getProductId());
				item.setProductName(rop.getProductName());
				item.setPausedays(rop.getPausedays());
				item.setDisabledays(rop.getDisabledays());
				item.setDelaydays(rop.getDelaydays());
				item.setEditable(rop.getEditable());
				item.setUneditableReason(rop.getUneditableReason());

				productList.add(item);
			}
			currentOrder.setProducts(productList);
		}
	}
}
