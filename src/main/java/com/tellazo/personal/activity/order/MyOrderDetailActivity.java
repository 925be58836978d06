/*
 * Shows one order's details and lets the user pause, cancel or change its products, or pay for it.
 * onCreate requests the order by the "orderId" extra, and applyOrderDetail turns the reply into a
 * ProductOrder. updateActionButtons then decides from the order status and product states which
 * buttons and panels are live. A change starts in onActionButtonClick, which saves productIndex
 * and changeType and opens a screen for a result. onActivityResult compares the returned product
 * with the matching orderRecord entry, stamps or clears that entry's change time and writes the
 * product into productOrder; order, productOrder and orderRecord are all indexed by the same
 * productIndex.
 */
package com.tellazo.personal.activity.order;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.category.CategoryActivity;
import com.tellazo.personal.activity.order.cancel.OrderCancelCalendarActivity;
import com.tellazo.personal.activity.order.pause.OrderPauseCalendarActivity;
import com.tellazo.personal.adapter.ChangeOrderProductExpandableListAdapter;
import com.tellazo.personal.adapter.MyOrderDetailExpandableListAdapter;
import com.tellazo.personal.adapter.MyOrderDetailActionButtonState;
import com.tellazo.personal.adapter.MyOrderDetailActionListener;
import com.tellazo.personal.entity.customer.Recipient;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.order.ResGetOrderDetail;
import com.tellazo.personal.entity.json.order.ResGetOrderHistory;
import com.tellazo.personal.entity.json.order.ResOrderExtend;
import com.tellazo.personal.entity.order.DeliveryMode;
import com.tellazo.personal.entity.order.Order;
import com.tellazo.personal.entity.order.OrderHistory;
import com.tellazo.personal.entity.order.OrderHistoryItem;
import com.tellazo.personal.entity.order.ProductOrder;
import com.tellazo.personal.entity.order.ProductOrderRecord;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.entity.product.OrderProductRecordItem;
import com.tellazo.personal.net.BasicPostAsyncHttp;
import com.tellazo.personal.net.PostAsyncHttp;
import com.tellazo.personal.receiver.ReceiverAction;
import com.tellazo.personal.util.WechatPayment;
import com.tellazo.personal.util.ui.view.OrderItemView;
import com.tellazo.personal.util.ui.view.IHistoryDetailClickListener;
import com.brasarel.utils.DLog;
import com.brasarel.utils.UIUtil;
import com.brasarel.utils.ui.activity.TitleActivity;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.OrderDetailHandler;
import unnamed.CancelClickListener;
import unnamed.PauseClickListener;
import unnamed.ChangeClickListener;
import unnamed.OrderDetailTask;
import unnamed.OrderRefreshTask;
import unnamed.OrderHistoryHttp;
import unnamed.OrderExtendCallback;
import unnamed.OrderDetailRequest;
import unnamed.GroupExpandListener;
import unnamed.ChildClickListener;
import unnamed.PaymentResultReceiver;
import unnamed.ExtendClickListener;
import unnamed.ChangeDetailClickListener;
import unnamed.DetailClickListener;
import unnamed.MyOrderDetailConfirmDialogListener;
import unnamed.WechatPayClickListener;
import unnamed.CashPayClickListener;
import unnamed.ActionOneClickListener;

public class MyOrderDetailActivity extends TitleActivity implements
		MyOrderDetailActionListener,
		IHistoryDetailClickListener {
	/**
	 * Also shown as the screen title in debug mode instead of the localised title.
	 */
	private static final String TAG = MyOrderDetailActivity.class
			.getSimpleName();
	public static final String EXTRA_PRODUCT = "product";
	/**
	 * Inside onActionButtonClick the parameter of the same name shadows this constant, so that
	 * method never reads it.
	 */
	public static final int action = 0;
	/**
	 * Holds the action code (4 to 7) of the last change screen opened by onActionButtonClick, and
	 * onActivityResult switches on it to pick which field to compare. At 0, or any other value, no
	 * record is stamped.
	 */
	private int changeType = 0; // 当前正在进行的更改类型
	private PopupWindow popupWindow = null;
	private OrderProductItem selectedProduct;
	/**
	 * Stays -1 until an action button is pressed. After that it indexes the product lists of
	 * order, productOrder and orderRecord alike, so those lists must keep the same order and
	 * length.
	 */
	private int productIndex = -1;// 当前操作的产品位置
	private Class<?> pendingActivity = null;

	private int screenHeight;
	/**
	 * Static, so every instance of this screen shares it; while it is true, onHistoryClickListener
	 * posts the history message at once instead of starting a request.
	 */
	private static boolean requesting = false;

	public static boolean isRequesting() {
		return requesting;
	}

	private ProductOrder order;
	private ProductOrder productOrder; // 用于更改的订单
	private ProductOrderRecord orderRecord; // 用于记录更改信息

	private MyOrderDetailFragment detailFragment; // 已经显示的界面
	private MyOrderDetailPauseFragment pauseFragment;
	private MyOrderDetailUpdateFragment updateFragment;
	private MyOrderDetailCancelFragment cancelFragment;
	private OrderHistory orderHistory; // 订单历史

	private TextView statusText;
	private Button btnDetail;
	private Button btnExtend;
	private Button btnPauseDelivery;
	private Button btnChangeProduct;
	private Button btnChangeTime;
	private Button btnChangeMode;

	private ExpandableListView productList;
	private ChangeOrderProductExpandableListAdapter productAdapter;

	private LinearLayout pauseLayout;
	private LinearLayout pendingLayout;
	private LinearLayout actionLayout;
	private LinearLayout paymentLayout;

	private RelativeLayout bottomLayout;
	private RelativeLayout extendLayout;
	private RelativeLayout footerLayout;

	private Button btnPayWechat;
	private Button btnPayCash;

	private String orderId;
	/**
	 * Set through markHistoryLoaded; once true, history clicks reuse orderHistory and make no new
	 * request.
	 */
	private boolean historyLoaded = false;

	/**
	 * Created when the object is constructed, so it is ready before onCreate; its messages use the
	 * MSG_ codes below as their what values.
	 */
	private Handler handler = new OrderDetailHandler(this);

	public static final int MSG_GET_ORDER_HISTORY_DETAIL_OK = 1;
	public static final int MSG_ORDER_EXTEND_OK = 2;
	public static final int MSG_GET_ORDER_DETAIL_OK = 3;
	public static final int MSG_OFFLINE_OPERATE_NOTIFY_OK = 4;
	public static final int MSG_ORDER_CANCEL_OK = 5;

	/**
	 * onActivityResult only handles code 3 (REQEUST_CODE_CHANGE_PRODUCT), which all four change
	 * screens share; the pause and cancel calendars use 1 and 2.
	 */
	public static final int REQEUST_CODE_PAUSE_CALENDAR = 0x01; // 暂停配送的请求
	public static final int REQEUST_CODE_CANCEL_CALENDAR = 0x02; // 取消配送的请求
	public static final int REQEUST_CODE_CHANGE_PRODUCT = 0x03; // 更换产品的请求
	public static final int REQEUST_CODE_CHANGE_OTHERS = 0x04; // 更换其他的请求

	public static String getTag() {
		return TAG;
	}

	/**
	 * These static accessors hand out and replace private fields of the given activity, so code
	 * outside this class can read and set its fragments, views and order copies.
	 */
	public static MyOrderDetailFragment getDetailFragment(
			MyOrderDetailActivity activity) {
		return activity.detailFragment;
	}

	public static void setPauseFragment(MyOrderDetailActivity activity,
			MyOrderDetailPauseFragment fragment) {
		activity.pauseFragment = fragment;
	}

	public static MyOrderDetailPauseFragment getPauseFragment(
			MyOrderDetailActivity activity) {
		return activity.pauseFragment;
	}

	public static void setUpdateFragment(MyOrderDetailActivity activity,
			MyOrderDetailUpdateFragment fragment) {
		activity.updateFragment = fragment;
	}

	public static MyOrderDetailUpdateFragment getUpdateFragment(
			MyOrderDetailActivity activity) {
		return activity.updateFragment;
	}

	public static void setCancelFragment(MyOrderDetailActivity activity,
			MyOrderDetailCancelFragment fragment) {
		activity.cancelFragment = fragment;
	}

	public static MyOrderDetailCancelFragment getCancelFragment(
			MyOrderDetailActivity activity) {
		return activity.cancelFragment;
	}

	public static TextView getStatusText(MyOrderDetailActivity activity) {
		return activity.statusText;
	}

	public static void setProductList(MyOrderDetailActivity activity,
			ExpandableListView listView) {
		activity.productList = listView;
	}

	public static LinearLayout getActionLayout(MyOrderDetailActivity activity) {
		return activity.actionLayout;
	}

	public static void setFooterLayout(MyOrderDetailActivity activity,
			RelativeLayout layout) {
		activity.footerLayout = layout;
	}

	public static RelativeLayout getFooterLayout(MyOrderDetailActivity activity) {
		return activity.footerLayout;
	}

	public static void setPopupWindow(MyOrderDetailActivity activity,
			PopupWindow window) {
		activity.popupWindow = window;
	}

	public static PopupWindow getPopupWindow(MyOrderDetailActivity activity) {
		return activity.popupWindow;
	}

	public static ProductOrder getOrder(MyOrderDetailActivity activity) {
		return activity.order;
	}

	public static void setProductOrder(MyOrderDetailActivity activity,
			ProductOrder order) {
		activity.productOrder = order;
	}

	public static ProductOrder getProductOrder(MyOrderDetailActivity activity) {
		return activity.productOrder;
	}

	public static ProductOrderRecord getOrderRecord(
			MyOrderDetailActivity activity) {
		return activity.orderRecord;
	}

	public static OrderHistory getOrderHistory(MyOrderDetailActivity activity) {
		return activity.orderHistory;
	}

	public static void setProductIndex(MyOrderDetailActivity activity,
			int index) {
		activity.productIndex = index;
	}

	public static int getScreenHeight(MyOrderDetailActivity activity) {
		return activity.screenHeight;
	}

	public static void clearProductAdapter(MyOrderDetailActivity activity) {
		activity.productAdapter = null;
	}

	/**
	 * Binds the views, then keeps the bottom bar hidden until updateActionButtons shows it. Next
	 * it requests the order named by the "orderId" extra and registers for payment-success
	 * broadcasts. The receiver registered here is unregistered in onDestroy, so the two calls pair
	 * up for each instance.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_my_order_detail);
		if (isDebugMode()) {
			setTitle(TAG);
		} else {
			setTitle(getText(R.string.network_order_details));
		}

		bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom_button);
		actionLayout = (LinearLayout) findViewById(R.id.ll_action);
		extendLayout = (RelativeLayout) findViewById(R.id.rl_extend);
		pauseLayout = (LinearLayout) findViewById(R.id.ll_pause);
		pendingLayout = (LinearLayout) findViewById(R.id.ll_pending);
		paymentLayout = (LinearLayout) findViewById(R.id.ll_payment);

		btnDetail = (Button) findViewById(R.id.btn_detail);
		btnExtend = (Button) findViewById(R.id.btn_extend);
		btnChangeTime = (Button) findViewById(R.id.btn_change_time);
		btnChangeMode = (Button) findViewById(R.id.btn_change_mode);
		btnPauseDelivery = (Button) findViewById(R.id.btn_pause_delivery);
		btnChangeProduct = (Button) findViewById(R.id.btn_change_product);
		btnPayWechat = (Button) findViewById(R.id.btn_pay_wechat);
		btnPayCash = (Button) findViewById(R.id.btn_pay_cash);
		statusText = (TextView) findViewById(R.id.tv_status_text);
		// Height in pixels from Display.getHeight, read once here and exposed through
		// getScreenHeight.
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		bottomLayout.setVisibility(View.GONE);
		extendLayout.setOnClickListener(new ExtendClickListener(this));
		btnExtend.setOnClickListener(new ChangeDetailClickListener(this));
		btnDetail.setOnClickListener(new DetailClickListener(this));
		// Null if the starting intent carries no "orderId" extra; it is passed to the request
		// unchanged.
		orderId = getIntent().getStringExtra("orderId");
		new OrderDetailRequest(this, this, orderId).run();
		IntentFilter intentFilter = new IntentFilter(
				ReceiverAction.PAYMENT_RESULT_SUCCESS);
		// Registered in onCreate rather than onStart, so payment results are received for the
		// whole life of the activity, even while it is in the background.
		registerReceiver(paymentReceiver, intentFilter);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Although declared here, this field is set during construction, so it is not null when
	 * onCreate registers it.
	 */
	private BroadcastReceiver paymentReceiver = new PaymentResultReceiver(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the shared WechatPayment paying flag whenever this screen is destroyed.
		WechatPayment.setPaying(false);
		unregisterReceiver(paymentReceiver);
	}

	/**
	 * Reads the edited copy, productOrder. The result is false only when a recipient exists and
	 * its party id is null, empty or the literal text "null"; with no recipient at all it returns
	 * true.
	 */
	public static boolean hasRecipientPartyId(MyOrderDetailActivity activity) {
		Recipient r = activity.productOrder.getRecipient();
		if (r != null) {
			String partyId = r.getPartyId();
			if (partyId == null || partyId.equals("")
					|| partyId.equals("null")) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True only when a record exists and it reports a change; it is false before createOrderRecord
	 * has run.
	 */
	public static boolean isOrderChanged(MyOrderDetailActivity activity) {
		if (activity.orderRecord != null && activity.orderRecord.isChanged()) {
			return true;
		}
		return false;
	}

	/**
	 * Does nothing when the layout has no detail_fragment_container. The first fragment is added
	 * with commitAllowingStateLoss, which does not throw if the activity state was already saved.
	 * Later fragments replace it with a plain commit, which does throw in that case.
	 */
	@Override
	public void setFragment(Fragment fragment) {
		if (findViewById(R.id.detail_fragment_container) != null) {
			Log.i(TAG, "Portrait");

			FragmentManager fm = getSupportFragmentManager();
			Fragment mContent = fm
					.findFragmentById(R.id.detail_fragment_container);
			if (mContent == null) {
				fm.beginTransaction()
						.add(R.id.detail_fragment_container, fragment)
						.commitAllowingStateLoss();
			} else {
				fm.beginTransaction()
						.replace(R.id.detail_fragment_container, fragment)
						.commit();
			}
		}
	}

	/**
	 * Applies the product returned by a change screen. The returned value is compared with the
	 * original kept in orderRecord: if it differs, the matching change time is set to now; if it
	 * is the same, that time is cleared. In both cases the returned product replaces the one in
	 * productOrder and the update fragment is refreshed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 3 is REQEUST_CODE_CHANGE_PRODUCT. Results from the pause and cancel calendars (codes 1
		// and 2) fall through untouched.
		if (requestCode == 3) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Bundle b = data.getBundleExtra("orderdetail");
					if (b != null) {
						boolean isChange = false;
						selectedProduct = b.getParcelable("productdetail");
						// One timestamp is taken per result, formatted as yyyy/MM/dd HH:mm:ss, so
						// any stamp set below uses that moment.
						Date date = new Date();
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy/MM/dd HH:mm:ss");
						DLog.i(TAG, TAG + "#this  is  onActivityResult orderRecord"
								+ orderRecord);
						// With no record, isChange stays false and the returned product is
						// dropped.
						if (orderRecord != null) {
							switch (changeType) {
							case 4: // 更换产品
								// The comparison is with the record's copy of the original
								// product, not with productOrder, so changing a product back to
								// its first id clears its stamp instead of leaving an old one.
								if (!selectedProduct.getProductId().equals(
										orderRecord.getProducts()
												.get(productIndex).getProduct()
												.getProductId())) {
									orderRecord.getProducts()
											.get(productIndex)
											.setChangeProductTime(
													sdf.format(date));
								} else { // 如果和以前一样，还是要把产品的更改状态清空
									orderRecord.getProducts().get(productIndex)
											.setChangeProductTime(null);
								}
								isChange = true;
								break;
							case 5: // 更换配送方式
								if (!selectedProduct
										.getDeliveryMode()
										.getModeId()
										.equals(orderRecord.getProducts()
												.get(productIndex).getProduct()
												.getDeliveryMode().getModeId())) {
									orderRecord.getProducts()
											.get(productIndex)
											.setChangeDeliverModeTime(
													sdf.format(date));
								} else { // 如果和之前一样，要把产品的更改状态清空
									orderRecord.getProducts().get(productIndex)
											.setChangeDeliverModeTime(null);
								}

								isChange = true;
								break;
							case 6: // 更换配送时间
								if (!selectedProduct.getStartDate().equals(
										orderRecord.getProducts()
												.get(productIndex).getProduct()
												.getStartDate())) {
									orderRecord.getProducts()
											.get(productIndex)
											.setChangeDeliverDateTime(
													sdf.format(date));
								} else { // 如果和原来一样，清空状态
									orderRecord.getProducts().get(productIndex)
											.setChangeDeliverDateTime(null);
								}
								isChange = true;
								break;
							case 7:
								// 更改delivery 产品的数目
								if (selectedProduct.getUnitQuantity() != orderRecord
										.getProducts().get(productIndex)
										.getProduct().getUnitQuantity()) {
									orderRecord.getProducts()
											.get(productIndex)
											.setChangeQuantityTime(
													sdf.format(date));
								} else {
									orderRecord.getProducts().get(productIndex)
											.setChangeQuantityTime(null);
								}
								isChange = true;

								break;
							}
						}
						// isChange is true for any of codes 4 to 7, even when the value matched
						// the original, so productOrder always takes the returned copy.
						if (isChange) { // 如果有改变过
							productOrder.getProducts().set(productIndex,
									selectedProduct);
							updateFragment.resetChangedData(productOrder
									.getProducts());
						}
					}
				}
			}
		}

	}

	/**
	 * Ignores a null order. If history was already loaded, or the shared requesting flag is set,
	 * it posts MSG_GET_ORDER_HISTORY_DETAIL_OK straight to the handler; otherwise it starts an
	 * OrderHistoryHttp request for the clicked order.
	 */
	@Override
	public void onHistoryClickListener(Order order, View v) {
		DLog.i(TAG, "onHistoryClickListener:" + order);
		if (order != null) {
			if (historyLoaded) {
				Message msg = handler.obtainMessage();
				msg.what = MSG_GET_ORDER_HISTORY_DETAIL_OK;
				handler.sendMessage(msg);
			} else {
				PostAsyncHttp http = new OrderHistoryHttp(this, this, order);
				if (requesting) {
					Message msg = handler.obtainMessage();
					msg.what = MSG_GET_ORDER_HISTORY_DETAIL_OK;
					handler.sendMessage(msg);
				} else {
					http.run();
				}
			}
		}
	}

	/**
	 * The all flag is passed unchanged to the dialog's positive-button listener.
	 */
	public static void showConfirmDialog(MyOrderDetailActivity activity,
			boolean all) {
		UIUtil.showAlertDialogPositive(activity,
				activity.getString(R.string.wd_personal_dialog_netoperate),
				activity.getString(R.string.wd_personal_dialog_updateofflinetip),
				true,
				activity.getString(R.string.wd_personal_dialog_btnsure),
				new MyOrderDetailConfirmDialogListener(activity, all));

	}

	/**
	 * True only when the order's value is exactly "Y".
	 */
	public static boolean isOfflineNotSinglePOSPay(MyOrderDetailActivity activity) {
		String offlineNotSinglePOSPay = activity.order
				.getOfflineNotSinglePOSPay();
		return offlineNotSinglePOSPay.equals("Y");
	}

	/**
	 * Shows the bottom bar and then wires the buttons by status. For ORDER_CREATED,
	 * ORDER_COMPLETEDOFF, ORDER_PROCESSING or ORDER_CANCELLED it hides every panel, then shows the
	 * payment panel only for CREATED or COMPLETEDOFF orders whose pay mode is not EXT_COD. For any
	 * other status, each button gets its listener when its rule holds and is restyled as disabled
	 * when it does not.
	 */
	public static void updateActionButtons(MyOrderDetailActivity activity) {
		activity.bottomLayout.setVisibility(View.VISIBLE);
		String orderStatus = activity.order.getOrderStatusCode();

		if (!orderStatus.equals("ORDER_CREATED")
				&& !orderStatus.equals("ORDER_COMPLETEDOFF")
				&& !orderStatus.equals("ORDER_PROCESSING")
				&& !orderStatus.equals("ORDER_CANCELLED")) {
			// 处理暂停状态
			List<OrderProductItem> products = activity.order.getProducts();
			boolean hasAvailable = false;
			// Pause is allowed only for ORDER_APPROVED orders. For example, with products A
			// (available) and B (not available, no open pause), hasAvailable becomes true; if A
			// also had an unfinished pause day, the second loop would turn it false.
			if (activity.order.getOrderStatusCode() != null
					&& activity.order.getOrderStatusCode().equals(
							"ORDER_APPROVED")) {
				for (OrderProductItem product : products) {
					if (OrderProductItem.isAvalableAction(product)) {
						hasAvailable = true;
					}
				}
				if (hasAvailable) { // 至少有一个是正常状态
					// The loop does not stop early; a single product with an unfinished pause day
					// is enough to block pause for the whole order.
					boolean allNotCompletePause = true;
					for (OrderProductItem product : products) { // 只要有一个已经暂停未完成就不能再执行这个请求
						if (OrderProductItem.hasNotCompletePauseDay(product)) {
							allNotCompletePause = false;
						}
					}
					if (allNotCompletePause) { // 没有一个产品有未完成暂停
						hasAvailable = true;
					} else {
						hasAvailable = false;
					}
				}
			}
			if (!hasAvailable) { // 没有可暂停的产品
				activity.styleDisabledButton(activity.btnPauseDelivery);
			} else {
				activity.btnPauseDelivery
						.setOnClickListener(new ActionOneClickListener(activity));
			}

			// Cancel is decided at order level: enabled for ORDER_APPROVED or ORDER_COMPLETED,
			// whatever the products' states.
			boolean hasCancelAction = false;
			// 处理取消订单的情况，这种都是订单级别的
			hasCancelAction = activity.order.getOrderStatusCode() != null
					&& (activity.order.getOrderStatusCode().equals(
							"ORDER_APPROVED") || activity.order
							.getOrderStatusCode().equals(
									"ORDER_COMPLETED")) ? true
					: false;

			if (!hasCancelAction) {
				activity.styleDisabledButton(activity.btnChangeMode);
			} else {
				activity.btnChangeMode
						.setOnClickListener(new CancelClickListener(activity));
			}

			// 处理更改的情况
			hasAvailable = false;
			// The change buttons need an ORDER_APPROVED order with at least one available product;
			// open pauses do not matter here.
			List<OrderProductItem> products2 = activity.order.getProducts();
			if (activity.order.getOrderStatusCode() != null
					&& activity.order.getOrderStatusCode().equals(
							"ORDER_APPROVED")) {
				for (OrderProductItem product : products2) {
					if (OrderProductItem.isAvalableAction(product)) {
						hasAvailable = true;
					}
				}
			}
			if (!hasAvailable) { // 如果已经全数不可用
				activity.styleDisabledButton(activity.btnChangeTime);
				activity.styleDisabledButton(activity.btnChangeProduct);
			} else {
				activity.btnChangeProduct
						.setOnClickListener(new PauseClickListener(activity));
				activity.btnChangeTime
						.setOnClickListener(new ChangeClickListener(activity));
			}
		} else {
			/*
			 * 在这里屏蔽header panel
			 */
			activity.actionLayout.setVisibility(View.GONE);
			// Everything is hidden first, so the payment panel below is the only one that can come
			// back for these statuses.
			activity.extendLayout.setVisibility(View.GONE);
			activity.pauseLayout.setVisibility(View.GONE);
			activity.pendingLayout.setVisibility(View.GONE);
			activity.paymentLayout.setVisibility(View.GONE);
			if (activity.order.getOrderStatusCode().equals(
					"ORDER_CREATED")
					|| activity.order.getOrderStatusCode().equals(
							"ORDER_COMPLETEDOFF")) {
				// 如果是货到付款的情况，就不显示
				if (!(activity.order.getPayMode().equals("EXT_COD"))) {
					activity.paymentLayout.setVisibility(View.VISIBLE);
					activity.btnPayWechat
							.setOnClickListener(new WechatPayClickListener(
									activity));
					activity.btnPayCash
							.setOnClickListener(new CashPayClickListener(
									activity));
				}
			}

		}
	}

	// 按模式切换各个操作面板的显示
	public static void switchActionPanel(MyOrderDetailActivity activity,
			int mode) {
		// Mode 0 shows the pause and pending panels and hides the rest. Mode 1 shows only the
		// action panel, mode 2 shows the action panel, detail button and extend panel, and mode 3
		// matches mode 1. Modes 1 and 3 leave pendingLayout as it was, and any other mode changes
		// nothing.
		switch (mode) {
		case 0:
			activity.pauseLayout.setVisibility(View.VISIBLE);
			activity.pendingLayout.setVisibility(View.VISIBLE);
			activity.btnDetail.setVisibility(View.GONE);
			activity.actionLayout.setVisibility(View.GONE);
			activity.extendLayout.setVisibility(View.GONE);
			break;
		case 1:
			activity.pauseLayout.setVisibility(View.GONE);
			activity.btnDetail.setVisibility(View.GONE);
			activity.extendLayout.setVisibility(View.GONE);
			activity.actionLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			activity.pauseLayout.setVisibility(View.GONE);
			activity.pendingLayout.setVisibility(View.GONE);
			activity.actionLayout.setVisibility(View.VISIBLE);
			activity.btnDetail.setVisibility(View.VISIBLE);
			activity.extendLayout.setVisibility(View.VISIBLE);
			break;
		case 3:
			activity.pauseLayout.setVisibility(View.GONE);
			activity.actionLayout.setVisibility(View.VISIBLE);
			activity.btnDetail.setVisibility(View.GONE);
			activity.extendLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new detail fragment from the current order each call, so it reflects the latest
	 * applyOrderDetail or applyOrderExtend result.
	 */
	public static void showDetailFragment(MyOrderDetailActivity activity) {
		activity.detailFragment = MyOrderDetailFragment
				.newInstance(activity.order);
		activity.setFragment(activity.detailFragment);
	}

	/**
	 * Changes only the background and text colour; it neither calls setEnabled nor removes a click
	 * listener set earlier.
	 */
	private void styleDisabledButton(Button button) { // 作废按钮
		button.setBackgroundResource(R.drawable.maincolor_disable_button);
		button.setTextColor(getResources().getColor(R.color.versionTextView));
	}

	public static void broadcastUnpaidOrderCount(MyOrderDetailActivity context) {
		OrderDetailTask task = new OrderDetailTask(context, context);
		task.run();
	}

	public static void sendUnpaidOrderCountBroadcast(
			MyOrderDetailActivity activity) {
		// Sends an implicit broadcast with no extras; the receivers of GET_UNPAID_ORDER_COUNT
		// decide what to do with it.
		Intent intent = new Intent();
		intent.setAction(ReceiverAction.GET_UNPAID_ORDER_COUNT);
		activity.sendBroadcast(intent);
	}

	public static void refreshOrderDetail(MyOrderDetailActivity activity,
			boolean average) {
		OrderRefreshTask task = new OrderRefreshTask(activity, activity,
				average);
		task.run();
	}

	public static void markHistoryLoaded(MyOrderDetailActivity activity) {
		activity.historyLoaded = true;
	}

	/**
	 * Creates orderHistory from the current order on first use and keeps it afterwards. Each call
	 * replaces its entries with the date, detail and operator of every item in the reply, in the
	 * reply's order.
	 */
	public static void applyOrderHistory(MyOrderDetailActivity activity,
			ResGetOrderHistory resbody) {
		if (activity.orderHistory == null) {
			activity.orderHistory = new OrderHistory(activity.order);
		}
		List<OrderHistoryItem> items = new ArrayList<>();
		for (ResGetOrderHistory.JSONHistoryItem item : resbody.getItems()) {
			OrderHistoryItem oitem = new OrderHistoryItem();
			oitem.setDate(item.getDate());
			oitem.setDetail(item.getDetail());
			oitem.setOperator(item.getOperator());
			items.add(oitem);
		}
		activity.orderHistory.setHistories(items);

	}

	/**
	 * A null order sends nothing; otherwise the callback gets both this activity and the order.
	 */
	public static void requestOrderExtend(MyOrderDetailActivity activity,
			ProductOrder order) {
		if (order != null) {
			BasicPostAsyncHttp http = new BasicPostAsyncHttp(activity,
					new OrderExtendCallback(activity, order));
			http.run();
		}
	}

	/**
	 * A null response empties the product list. Otherwise the reply overwrites score, price and
	 * order id and rebuilds the product list; a null item list leaves the products empty, not
	 * unchanged.
	 */
	public static void applyOrderExtend(MyOrderDetailActivity activity,
			BasicResponse res) {
		if (res == null) {
			activity.order.getProducts().clear();
		} else {
			ResOrderExtend resbody = (ResOrderExtend) res;
			activity.order.setScore(String.valueOf(resbody.getPoint()));
			activity.order.setOrderPrice(resbody.getTotalPrice());
			// The renewal is a new order: its id comes with the answer.
			activity.order.setOrderId(resbody.getOrderId());
			List<OrderProductItem> items = new ArrayList<>();
			List<ResOrderExtend.JSONOrderItem> jitems = resbody.getItems();
			if (jitems != null) {
				for (ResOrderExtend.JSONOrderItem item : jitems) {
					OrderProductItem oitem = new OrderProductItem();
					oitem.setDelaydays(item.getDelaydays());
					// The mode id is the second hyphen-separated part of the ship module text:
					// "X-Y" gives "Y", and "X-Y-Z" also gives "Y". The full text is kept as the
					// first argument.
					oitem.setDeliveryMode(new DeliveryMode(item.getShipModule(),
							item.getShipModule().split("-")[1]));
					oitem.setDisabledays(item.getDisabledays());
					oitem.setEndDate(item.getActualEndtime());
					oitem.setPausedays(item.getPausedays());
					oitem.setPicURI(item.getPicURI());
					oitem.setPrice(item.getProductPrice());
					oitem.setConfigPrice(item.getConfigPrice());
					oitem.setTotalPrice(item.getItemTotalPrice());
					oitem.setProductId(item.getProductId());
					oitem.setProductName(item.getProductName());
					oitem.setProductType(item.getProductType());
					oitem.setQuantity(item.getQuantity());
					oitem.setStartDate(item.getActualStarttime());
					oitem.setUnitQuantity(item.getUnitpurchasequantity());
					oitem.setVolume(item.getVolume());
					items.add(oitem);
				}
			}
			activity.order.setProducts(items);
		}

	}

	/**
	 * Replaces orderHistory with three entries built from one fixed timestamp string; detail and
	 * operator carry the suffixes 0, 1 and 2.
	 */
	public static void fillDummyHistory(MyOrderDetailActivity activity,
			Order order) {
		activity.orderHistory = new OrderHistory(order);
		List<OrderHistoryItem> items = new ArrayList<OrderHistoryItem>();
		for (int i = 0; i < 3; i++) {
			items.add(new OrderHistoryItem("2014-04-09 14:30:00", "订单已取消"
					+ i, "Operator" + i));
		}
		activity.orderHistory.setHistories(items);
	}

	/**
	 * Returns true, meaning the action is blocked, when the product's editable flag is exactly
	 * "N", and shows its uneditable reason first. Any other value lets the action go on.
	 */
	public boolean checkVoucherProduct(OrderProductItem item) {
		boolean disabled = false;
		if (item.getEditable().equals("N")) {
			UIUtil.showMessage(this, item.getUneditableReason());
			disabled = true;
		}
		return disabled;
	}

	/**
	 * Action 3 opens the pause calendar and 1 the cancel calendar, both with the product and the
	 * whole order as extras. Action 4 opens the category screen in change-product mode, and 5, 6
	 * and 7 open the delivery-mode, delivery-time and quantity screens. Each path first returns
	 * early if checkVoucherProduct blocks the product.
	 */
	@Override
	public void onActionButtonClick(int position, int action) {
		productIndex = position;
		Class<?> tarCalendarActivity = null;
		int requestCode = 0x00;
		// The voucher check uses the server copy in order, but the change screens are sent the
		// productOrder copy, so an edit starts from any earlier unsaved change.
		OrderProductItem chosenProduct = order.getProducts().get(position);
		if (3 == action) { // 暂停配送
			if (checkVoucherProduct(chosenProduct)) {
				return;
			}

			tarCalendarActivity = OrderPauseCalendarActivity.class;
			requestCode = REQEUST_CODE_PAUSE_CALENDAR;

		} else if (action == 1) { // 取消配送（取消订单）
			if (checkVoucherProduct(chosenProduct)) {
				return;
			}
			tarCalendarActivity = OrderCancelCalendarActivity.class;
			requestCode = REQEUST_CODE_CANCEL_CALENDAR;
		} else if (action == 4) { // 更换产品
			if (checkVoucherProduct(chosenProduct)) {
				return;
			}
			changeType = 4;
			Intent intent = new Intent(this, CategoryActivity.class);
			/* 将当前的产品传值 */
			intent.putExtra("productdetail",
					(Parcelable) productOrder.getProducts().get(position));
			intent.putExtra("category_change_product_mode", true); // 更换产品模式

			startActivityForResult(intent, REQEUST_CODE_CHANGE_PRODUCT);
			return;
		} else if (action == 5 || action == 7 || action == 6) { // 更换配送方式，更换配送时间，更换产品量
			if (checkVoucherProduct(chosenProduct)) {
				return;
			}
			Class<?> detailClass = null;
			Bundle b = new Bundle();

			switch (action) {
			case 5:
				changeType = 5;
				detailClass = OrderChangeProductDeliveryModeDetailActivity.class;
				// The inner "action" extra uses its own numbering: outer code 5 sends 4, 6 sends 5
				// and 7 sends 3.
				b.putInt("action", 4);
				break;
			case 6:
				changeType = 6;
				detailClass = OrderChangeProductDeliveryTimeDetailActivity.class;
				b.putInt("action", 5);
				break;
			case 7:
				changeType = 7;
				detailClass = OrderChangeProductQuantityDetailActivity.class;
				b.putInt("action", 3);
				break;
			}
			b.putParcelable("productdetail", productOrder.getProducts()
					.get(position));
			// product_index lets the detail screen know which list entry it edits; on return, this
			// activity still relies on its own productIndex.
			b.putInt("product_index", position);
			Intent intent = new Intent(this, detailClass);
			intent.putExtra("orderdetail", b);
			startActivityForResult(intent, REQEUST_CODE_CHANGE_PRODUCT);
			return;
		}

		// Only the pause and cancel paths reach this point, because the change paths have already
		// returned.
		if (tarCalendarActivity != null) {
			Intent intent = new Intent(this, tarCalendarActivity);
			intent.putExtra(EXTRA_PRODUCT,
					(Parcelable) order.getProducts().get(position));
			intent.putExtra("orderdetail", order);
			startActivityForResult(intent, requestCode);
			// Starts the slide transition right after the launch, for the calendar screens only.
			UIUtil.slide2NextScreen(this);

		} else {
			// Reached for any action code other than 1, 3, 4, 5, 6 or 7.
			UIUtil.showAlertDialog(this, "which Activity to go", null);
		}

	}

	@Override
	public MyOrderDetailActionButtonState updateActionButton(
			int position, int action) {
		// Returns null for every position and action.
		return null;

	}

	/**
	 * Wraps each product of order in a record item in the same index order, so productIndex points
	 * to the same product in order and orderRecord. When order or its product list is null, the
	 * record is built with no items.
	 */
	public static void createOrderRecord(
			MyOrderDetailActivity activity) {
		activity.orderRecord = new ProductOrderRecord(activity.order);
		if(activity.order!=null&&activity.order.getProducts()!=null){
			List<OrderProductRecordItem> lists = new ArrayList<>();
			for (int i = 0; i < activity.order.getProducts().size(); i++) {
				OrderProductItem product = activity.order.getProducts().get(i);
				OrderProductRecordItem p = new OrderProductRecordItem(product);
				lists.add(p);
			}
			activity.orderRecord.getProducts().addAll(lists);
		}
	}


	/**
	 * Builds a fresh ProductOrder from the reply, replacing any earlier one. A null reply leaves
	 * the current order untouched.
	 */
	public static void applyOrderDetail(
			MyOrderDetailActivity activity, ResGetOrderDetail resbody) {
		if(resbody!=null){
			long lastupdatedstamp = resbody.getLastUpdatedStamp();
			activity.order=new ProductOrder();
			activity.order.setOrderId(resbody.getOrderId());
			activity.order.setOrderPrice(resbody.getTotalPrice());
			activity.order.setGrandTotal(resbody.getGrandTotal());
			activity.order.setPayedAmount(resbody.getPayedAmount());
			activity.order.setNeedToPayAmount(resbody.getNeedToPayAmount());

			// The first pay entry's amount is converted from fen to yuan. A missing or empty pay
			// list, or an amount that is not an integer, throws; the error is logged and payMoney
			// stays unset.
			try {
				activity.order.setPayMoney(changeF2Y(resbody.getPayInfo().get(0).getPayMoney()));
			} catch (Exception e) {
				e.printStackTrace();
			}

			activity.order.setOrderStatusCode(resbody.getOrderStatus());
			activity.order.setOrderTime(resbody.getCreateTime());
			activity.order.setPayMode(resbody.getPayMode());
			activity.order.setOfflineNotSinglePOSPay(resbody.getOfflineNotSinglePOSPay());
			// The update stamp is kept as the decimal text of the long, for example 1700 becomes
			// "1700".
			activity.order.setLastUpdatedStamp(String.valueOf(lastupdatedstamp));
			Recipient recipient = new Recipient(resbody.getReceiverName(),
					resbody.getReceiverAddr(), resbody.getReceiverPhone());
			recipient.setAddressId(resbody.getAddressId());
			recipient.setPartyId(resbody.getPartyId());
			recipient.setFullAddress(resbody.getReceiverAddr());
			recipient.setCity(resbody.getCity());
			recipient.setProvince(resbody.getStateProvinceGeoId());
			recipient.setArea(resbody.getCountyGeoId());
			activity.order.setRecipient(recipient);
			activity.order.setNeedMilkBox(resbody.isNeedMilkBox());
			List<OrderProductItem> items = new ArrayList<OrderProductItem>();
			for (ResGetOrderDetail.JSONOrderProduct product : resbody
					.getProducts()) {
				OrderProductItem productItem = new OrderProductItem();
				productItem.setOrderId(product.getOrderId());
				productItem.setStartDate(product.getActualStarttime());
				productItem.setEndDate(product.getActualEndtime());
				String deliveryModeString = product.getDeliveryMode();
				// Only a hyphen after the first character counts. "A-B" gives id "B"; "AB" or "-B"
				// uses the whole text as both name and id.
				if (deliveryModeString.indexOf("-") > 0) {
					String[] modeIdAndName = product.getDeliveryMode().split(
							"-");
					String modeId = modeIdAndName[1];
					DeliveryMode mode = new DeliveryMode(
							product.getDeliveryMode(), modeId);
					productItem.setDeliveryMode(mode);
				} else {
					DeliveryMode mode = new DeliveryMode(
							product.getDeliveryMode(),
							product.getDeliveryMode());
					productItem.setDeliveryMode(mode);
				}
				productItem.setQuantity(product.getQuantity());
				productItem.setUnitQuantity(product.getUnitpurchasequantity());
				productItem
						.setOrderItemSeqId(product.getOrderItemSeqId());
				productItem
						.setOrderItemTypeId(product.getOrderItemTypeId());
				productItem.setPicURI(product.getPicURI());
				productItem.setTotalPrice(product.getItemTotalPrice());
				productItem.setProductType(product.getProductType());
				productItem.setPrice(product.getUnitPrice());
				productItem.setProductId(product.getProductId());
				productItem.setProductName(product.getProductName());
				productItem.setPausedays(product.getPausedays());
				productItem.setDisabledays(product.getDisabledays());
				productItem.setDelaydays(product.getDelaydays());
				productItem.setEditable(product.getEditable());
				productItem.setUneditableReason(product.getUneditableReason());
				items.add(productItem);
			}
			activity.order.setProducts(items);
		}
	}

	public static Handler getHandler(MyOrderDetailActivity activity) {
		return activity.handler;
	}

	/**
	 * Builds the change adapter from the current orderRecord and productOrder, so both must be set
	 * before this runs. Every group is then expanded and the group arrow hidden.
	 */
	public static void setupProductList(MyOrderDetailActivity activity) {
		activity.productAdapter = new ChangeOrderProductExpandableListAdapter(
				activity, activity.orderRecord, activity.productOrder);
		activity.productList.setAdapter(activity.productAdapter);
		activity.productList.setOnGroupExpandListener(new GroupExpandListener(
				activity));
		activity.productList.setOnChildClickListener(new ChildClickListener(
				activity));

		// The count is read once before the loop, so expanding groups inside the loop does not
		// change how many indexes are visited.
		int count = activity.productList.getCount();
		for (int i = 0; i < count; i++) {
			activity.productList.expandGroup(i);
		}
		activity.productList.setGroupIndicator(null);
		activity.productAdapter.notifyDataSetChanged();
	}

	/**
	 * Only productOrder's recipient changes. Every record whose product's editable flag is exactly
	 * "Y" gets one shared change-address timestamp, and records with any other flag keep theirs.
	 */
	public void changeAddress(Recipient recipient) {
		this.productOrder.setRecipient(recipient); // 修改产品的地址即可
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		if (orderRecord != null && orderRecord.getProducts() != null) {
			for (OrderProductRecordItem record : orderRecord.getProducts()) { // 遍历产品列表然后
																				// 更新时间
				if (record.getProduct().getEditable().equals("Y")) {
					record.setChangeAddressTime(sdf.format(date));
				}
			}
		}
	}

	/**
	 * Back finishes the activity, and the key event is still passed to the superclass afterwards.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Converts an integer amount in fen to yuan. The text must be all digits with an optional
	 * leading minus, or an Exception is thrown. For example, "1234" gives 12.34, "5" gives 0.05
	 * and "-100" gives -1.
	 */
	static public BigDecimal changeF2Y(String amount) throws Exception {
		if(!amount.matches("\\-?[0-9]+")){
			throw new Exception("金额格式有误");
		}
		// Digits that do not fit in a long make Long.valueOf throw a NumberFormatException.
		BigDecimal bigAmount = BigDecimal.valueOf(Long.valueOf(amount));
		BigDecimal big100 = new BigDecimal(100);
		// Division by 100 always ends, so the exact BigDecimal.divide never throws here; the scale
		// grows as needed, from 0 for 1200/100 to 2 for 1234/100.
		return bigAmount.divide(big100);
	}
}
