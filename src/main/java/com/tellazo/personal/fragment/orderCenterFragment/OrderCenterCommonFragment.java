/*
 * Shows one page at a time of the user's orders for the status passed to newInstance, with pull
 * down to reload and pull up to load the next page. Each time the fragment resumes and is visible,
 * lazyLoad builds a new list and adapter and calls initData, which fetches the page at startIndex
 * from OrderCenterHttp and appends it to orderList. Each row's buttons go to helper methods that
 * either start another activity (renew, evaluate, pay, reward) or send a cancel or refund request,
 * and a successful request reloads the list from page 0. orderCenterHttp is only assigned in
 * initData, so the cancel and refund calls rely on at least one load having run.
 */
package com.tellazo.personal.fragment.orderCenterFragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.activity.EvaluateActivity;
import com.tellazo.personal.activity.LoginSmsActivity;
import com.tellazo.personal.activity.OrderRepeatActivity;
import com.tellazo.personal.activity.PayModeActivity;
import com.tellazo.personal.activity.RewardActivity;
import com.tellazo.personal.adapter.orderCenterAdapter.OrderCenterOrderItemInfoAdapterV2;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.OrderCenterHttp;
import com.tellazo.personal.fragment.BaseFragment;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.NoProductEvent;
import com.tellazo.personal.model.HttpReqBody.GetOrderListByUser;
import com.tellazo.personal.model.HttpReqBody.GetPayParam;
import com.tellazo.personal.model.HttpReqBody.OrderImmediateRefund;
import com.tellazo.personal.model.entity.ActivityInfo;
import com.tellazo.personal.model.entity.OrderListInfo;
import com.tellazo.personal.model.entity.OrderSelectedInfo;
import com.tellazo.personal.popup.DialogPopup;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.RxBus;
import com.tellazo.personal.view.pulltorefreshHeaderView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.jakewharton.rxbinding.view.RxView;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class OrderCenterCommonFragment extends BaseFragment {
	/**
	 * Status filter read from the arguments in onCreate and sent with every list request; it stays
	 * null when the fragment has no arguments.
	 */
	private String status;
	private RxBus mRxBus;

	/**
	 * The status goes into the arguments Bundle under "status", the key onCreate reads back, so it
	 * survives the fragment being recreated by the system.
	 */
	public static OrderCenterCommonFragment newInstance(String status) {

		Bundle args = new Bundle();
		args.putString("status",status);
		OrderCenterCommonFragment fragment = new OrderCenterCommonFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private PullToRefreshRecyclerView orderRecyclerView;
	private RecyclerView mRecyclerView;

	/**
	 * Backing list shared with the adapter; lazyLoad replaces it with a new list, so pages
	 * appended by initData belong only to the current adapter.
	 */
	public ArrayList<OrderSelectedInfo> orderList;
	/**
	 * True from onResume until onPause; lazyLoad returns early while it is false, so pull-down
	 * refreshes and post-cancel reloads do nothing while the fragment is paused.
	 */
	private boolean isPrepared;
	private View mView;
	private CommonAdapter<OrderSelectedInfo> adapter;

	private FrameLayout flNoproduct;//无订单界面
	private FrameLayout loading,loadingFail;
	private ImageView reLoad;
	private TextView tvNoproduct,tvNoproductTxt;//去购物

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			status =  getArguments().getString("status");
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Only looks up views here; no data is requested until onResume calls lazyLoad.
		mView = inflater.inflate(R.layout.fragment_home_page_order_center_approved, container, false);
		orderRecyclerView = (PullToRefreshRecyclerView) mView.findViewById(R.id.rv_order_center_approved);
		orderRecyclerView.setHeaderLayout(new pulltorefreshHeaderView(getContext()));
		orderRecyclerView.setHasPullUpFriction(false);
		flNoproduct=(FrameLayout) mView.findViewById(R.id.fl_fragment_order_center_noproduct);
		tvNoproduct=(TextView) mView.findViewById(R.id.iv_fragment_order_center_noproduct);
		tvNoproductTxt=(TextView) mView.findViewById(R.id.tv_noproduct);
		// The pull-to-refresh wrapper holds the real RecyclerView, which is the one given the
		// layout manager and, later, the adapter.
		mRecyclerView = orderRecyclerView.getRefreshableView();
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		//无网络刷新页面
		loadingFail=(FrameLayout) mView.findViewById(R.id.loading_fail);
		reLoad=(ImageView) mView.findViewById(R.id.img_reload);
		//加载进度框
		loading=(FrameLayout) mView.findViewById(R.id.loading);
		return mView;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Setting the flag before lazyLoad lets every return to this fragment reload the list from
		// the first page.
		isPrepared = true;
		lazyLoad();
	}
	@Override
	protected void lazyLoad() {
		// Loads only when prepared and either the isVisible flag is set or the fragment was added
		// with the tag "activity". For example, a fragment tagged "activity" loads on resume even
		// while isVisible is false.
		if (!isPrepared || !(isVisible||"activity".equals(getTag()))) {
			return;
		}
		// Resetting the page index and using a fresh list drops every earlier page, so a pull down
		// never leaves older rows above the reloaded first page.
		startIndex = "0";
		orderList = new ArrayList<>();
		adapter = new CommonAdapter<OrderSelectedInfo>(getContext(), R.layout.item_order_center_created, orderList) {
			@Override
			protected void convert(com.tellazo.personal.retail.recycleViewUtils.ViewHolder vHolder, final OrderSelectedInfo orderInfo, int position) {
				final TextView tvOrderStatusTxt = (TextView) vHolder.getView(R.id.tv_order_status_text);
				final TextView tvSupplierName = (TextView) vHolder.getView(R.id.textview_item_order_center_supplier_name);
				final RecyclerView rvOrderInfo = (RecyclerView) vHolder.getView(R.id.recyclerview_item_order_center_order_info);
				TextView tvRepeat = (TextView) vHolder.getView(R.id.textview_item_order_center_repeat);
				TextView tvEvaluate = (TextView) vHolder.getView(R.id.textview_item_order_center_evaluate);
				TextView tvOrderCancel = (TextView) vHolder.getView(R.id.textview_item_order_center_order_cancel);
				TextView tvOrderPay = (TextView) vHolder.getView(R.id.textview_item_order_center_order_pay);
				TextView tvOrderAmount = (TextView) vHolder.getView(R.id.textview_item_order_center_order_amount);
				TextView tvReward = (TextView) vHolder.getView(R.id.textview_item_order_center_reward);

				//打赏奶工
				if("Y".equals(orderInfo.isMilkmanReward)) {
					if(orderInfo.orderManMilk != null && !TextUtils.isEmpty(orderInfo.orderManMilk.getPartyId())) {
						tvReward.setVisibility(View.VISIBLE);
						tvReward.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(), RewardActivity.class);
								intent.putExtra("milkMan", orderInfo.orderManMilk);
								intent.putExtra("orderId", orderInfo.orderId);
								// address is dereferenced only when the button is clicked, not
								// while the row is bound.
								intent.putExtra("milkmanCityCode", orderInfo.address.cityCode);
								getActivity().startActivity(intent);
							}
						});
					} else {
						tvReward.setVisibility(View.GONE);
					}
				} else {
					tvReward.setVisibility(View.GONE);
				}

				// The inner item list gets a new layout manager and adapter on every bind, built
				// from this order's items and status.
				rvOrderInfo.setLayoutManager(new LinearLayoutManager(getActivity()));
				rvOrderInfo.setItemAnimator(new DefaultItemAnimator());
				tvSupplierName.setText("订单号："+orderInfo.orderId);
				OrderCenterOrderItemInfoAdapterV2 orderCenterOrderItemInfoAdapter = new OrderCenterOrderItemInfoAdapterV2(getActivity(), orderInfo.orderItem, orderInfo.orderStatus, orderInfo);
				rvOrderInfo.setAdapter(orderCenterOrderItemInfoAdapter);

				// When orderItem is null the amount text is not touched. For example, 3 items with
				// a grand total of 59.00 give "共3件商品，订单金额：¥59.00".
				if (orderInfo.orderItem != null) {
					tvOrderAmount.setText("共" + orderInfo.orderItem.size() + "件商品，订单金额：¥" + orderInfo.orderGrandTotal);
				}

				// The server sends the button label in whetherEvaluation, and an empty value hides
				// the button. throttleFirst passes only the first click in each one-second window,
				// so a double tap opens the evaluate page once.
				if(!TextUtils.isEmpty(orderInfo.whetherEvaluation)) {
					tvEvaluate.setText(orderInfo.whetherEvaluation);
					tvEvaluate.setVisibility(View.VISIBLE);
					RxView.clicks(tvEvaluate)
							.throttleFirst(1, TimeUnit.SECONDS)
							.subscribe(new Action1<Void>() {
								@Override
								public void call(Void aVoid) {
									toEvaluate(orderInfo);
								}
							});
				} else {
					tvEvaluate.setVisibility(View.GONE);
				}

				RxView.clicks(tvRepeat)
						.throttleFirst(1, TimeUnit.SECONDS)
						.subscribe(new Action1<Void>() {
							@Override
							public void call(Void aVoid) {
								toRenew(orderInfo);
							}
						});

				// Cancel sends a request only when canBeCanceled is "Y". Any other value shows the
				// server's canBeCancelTxt in a dialog instead.
				RxView.clicks(tvOrderCancel)
						.throttleFirst(1,TimeUnit.SECONDS)
						.subscribe(new Action1<Void>() {
							@Override
							public void call(Void aVoid) {

								if ("Y".equals(orderInfo.canBeCanceled)) {
									orderCancel(orderInfo.orderId);
								} else {
									ShowInfoDialog.newInstance(orderInfo.canBeCancelTxt,"确定").show(getFragmentManager(), "");
								}

							}
						});

				//设置左图
				final Drawable drawableLeft = ResourcesCompat.getDrawable(getActivity().getResources(), R.mipmap.product_shop, null);
				tvSupplierName.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);

				//设置右图
				if (orderInfo.activityInfos != null) {
					for (ActivityInfo info : orderInfo.activityInfos) {
						if (info != null && ("discountCoupon".equals(info.activityType) || "lotto".equals(info.activityType))) {
							// Glide is given the application context, so the request follows the
							// application's lifecycle rather than this fragment's.
							Glide.with(getContext().getApplicationContext()).load(AppLocalUtils.getFullImgUrl(info.orderThreeImg)).into(
									new SimpleTarget<GlideDrawable>() {
										@Override
										public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
											tvSupplierName.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, resource, null);
										}
									});
						}else {
							tvSupplierName.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
						}
					}
				}else {
					tvSupplierName.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
					LogUtils.e("右图空");
				}


				// Visibility depends on isRenew, but the click handler above is attached whether
				// or not the button is shown.
				if ("Y".equals(orderInfo.isRenew)) {
					tvRepeat.setVisibility(View.VISIBLE);
				} else {
					tvRepeat.setVisibility(View.GONE);
				}
				//            订单状态
				switch (orderInfo.orderStatus) {
					// Only an unpaid order shows both pay and cancel, and its pay button leads to
					// payOder.
					case "ORDER_CREATED": //创建（待付款）
						tvOrderStatusTxt.setText("订单待付款");
						tvOrderPay.setVisibility(View.VISIBLE);
						tvOrderPay.setText("立即付款");
						tvOrderCancel.setVisibility(View.VISIBLE);
						RxView.clicks(tvOrderPay)
								.throttleFirst(1,TimeUnit.SECONDS)
								.subscribe(new Action1<Void>() {
									@Override
									public void call(Void aVoid) {
										payOder(orderInfo);
									}
								});

						break;
					case "ORDER_PROCESSING": //处理中（待审核）
						tvOrderStatusTxt.setText("订单待审核");
						tvOrderPay.setVisibility(View.GONE);
						tvOrderCancel.setVisibility(View.GONE);
						break;
					case "ORDER_APPROVED": //已审核
						tvOrderStatusTxt.setText("订单配送中");
						tvOrderPay.setVisibility(View.GONE);
						tvOrderCancel.setVisibility(View.GONE);

						break;
					case "ORDER_COMPLETED": //已完成
						tvOrderStatusTxt.setText("订单已完成");
						tvOrderPay.setVisibility(View.GONE);
						tvOrderCancel.setVisibility(View.GONE);

						break;
					case "ORDER_CANCELLED": //已取消
						tvOrderStatusTxt.setText("订单已取消");
						tvOrderPay.setVisibility(View.GONE);
						tvOrderCancel.setVisibility(View.GONE);

						break;
					// A rejected order reuses the pay button with the label "立即退款" and sends
					// clicks to returnPaid instead of payOder.
					case "ORDER_REJECTED": //已驳回/退款
						tvOrderStatusTxt.setText("订单未通过");
						tvOrderPay.setVisibility(View.VISIBLE);
						tvOrderPay.setText("立即退款");
						tvOrderCancel.setVisibility(View.GONE);
						RxView.clicks(tvOrderPay)
								.throttleFirst(1,TimeUnit.SECONDS)
								.subscribe(new Action1<Void>() {
									@Override
									public void call(Void aVoid) {
										returnPaid(orderInfo);
									}
								});


						break;
				}
			}
		};
		// The new adapter is attached before initData so the first page can be appended to it;
		// initListener then attaches the refresh and button handlers.
		mRecyclerView.setAdapter(adapter);
		initData();
		initListener();
	}


	OrderCenterHttp orderCenterHttp;
	/**
	 * Each call fetches the page at the current startIndex for this status and, on success,
	 * appends it to orderList; it does not clear the list itself.
	 */
	private void initData() {
		// 事件管理
		mRxBus = RxBus.EventBus();
		orderCenterHttp = GlobalRetrofit
				.getRetrofitDev().create(OrderCenterHttp.class);
		final Observable<DataResult<OrderListInfo>> observable = orderCenterHttp.getOrderListByUser(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
				GlobalHttpConfig.PIN, new GetOrderListByUser(GlobalHttpConfig.UID, null, null, status, startIndex));
		// The request runs on the IO scheduler and its callbacks are delivered on the main thread,
		// where they change views.
		addSubscription(observable.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<DataResult<OrderListInfo>>() {
					@Override
					public void onStart() {
						try {
							loading.setVisibility(View.VISIBLE);
						}catch (Exception e){

						}
					}

					@Override
					public void onCompleted() {
						// The refresh animation is ended here and in onError, not in onNext.
						orderRecyclerView.onRefreshComplete();
					}

					@Override
					public void onError(Throwable e) {
						// On a network or parsing failure the loader is hidden and the reload
						// panel shown; the error is then passed to the host, which must be a
						// BaseActivity.
						loading.setVisibility(View.GONE);
						loading.setVisibility(View.GONE);
						loadingFail.setVisibility(View.VISIBLE);//无网络显示
						orderRecyclerView.onRefreshComplete();
						LogUtils.e(e);
						((BaseActivity) getActivity()).showError(e);
					}

					@Override
					public void onNext(DataResult<OrderListInfo> orderListInfoDataResult) {
						loading.setVisibility(View.GONE);
						// "000" is success. A totalCnt of 0 shows the empty panel with "前往购买" and
						// hides the list; otherwise the page's orders are appended. For example, a
						// pull up from startIndex "0" to "1" adds page 1 below page 0.
						switch (orderListInfoDataResult.msgCode) {
							case "000":
								loadingFail.setVisibility(View.GONE);
								if (orderListInfoDataResult.result.totalCnt == 0) {
									flNoproduct.setVisibility(View.VISIBLE);
									tvNoproductTxt.setVisibility(View.VISIBLE);
									tvNoproduct.setText("前往购买");//去购物
									orderRecyclerView.setVisibility(View.GONE);
									isEmpty = true;
								} else {
									flNoproduct.setVisibility(View.GONE);
									orderRecyclerView.setVisibility(View.VISIBLE);
									orderList.addAll(orderListInfoDataResult.result.orderList);
									adapter.notifyDataSetChanged();
									isEmpty = false;
								}
								break;

							// "800" turns the empty panel into a login prompt: the button reads
							// "立即登录" and the hint text is hidden but still takes its space.
							case "800":
								flNoproduct.setVisibility(View.VISIBLE);
								orderRecyclerView.setVisibility(View.GONE);
								tvNoproduct.setText("立即登录");
								tvNoproductTxt.setVisibility(View.INVISIBLE);
								ZhugeSDK.getInstance().track(MyApplication.app(), "订单中心提醒未登录");
								break;

							// Any other code shows the server message with the code in parentheses
							// on a new line, for example "msg\n(500)".
							default:
								ShowInfoDialog.newInstance(orderListInfoDataResult.msgText + "\n(" + orderListInfoDataResult.msgCode + ")","确定")
								.show(getFragmentManager(), "");
								break;
						}
					}
				}));
	}

	private void initListener() {
		// OnRefreshListener2 reports pull down and pull up separately, which map to
		// reload-from-start and next-page.
		orderRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
				doPullDown();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                doPullUp();
			}
		});
		tvNoproduct.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button text set in onNext decides the action. With "前往购买", a NoProductEvent
				// is dispatched and the stack cleared only when the bus has observers. With
				// "立即登录", the login source is recorded before LoginSmsActivity opens.
				if("前往购买".equals(tvNoproduct.getText().toString())){
					if(mRxBus.hasObservers()){
						NoProductEvent noProductEvent=new NoProductEvent();
						mRxBus.dispatchEvent(noProductEvent);
						MyApplication.app().clearStackWithOutMain();
					}
				}else if("立即登录".equals(tvNoproduct.getText().toString())){
					GlobalConstants.LOGIN_FROM = "orderCenter";
					Intent intent = new Intent(getContext(), LoginSmsActivity.class);
					startActivity(intent);
				}

			}
		});
		// Retry calls initData with the unchanged startIndex and keeps the current list, so the
		// retried page is appended after any rows already shown.
		reLoad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadingFail.setVisibility(View.GONE);
				initData();//再次调用http获取网络数据
			}
		});
	}

	/**
	 * Page index kept as a decimal string for the request body. lazyLoad sets it to "0" and
	 * doPullUp increments it.
	 */
	private String startIndex ;

	public void doPullDown() {
		// A pull down goes through the same guard as onResume, so it reloads only while the
		// fragment is prepared and visible.
		lazyLoad();
	}

	public void doPullUp() {
		// Parse, add one, convert back, for example "2" becomes "3". This needs lazyLoad to have
		// run first, because Integer.parseInt throws NumberFormatException on null.
		startIndex = String.valueOf(Integer.parseInt(startIndex) + 1);
		initData();
	}

	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing the flag stops later lazyLoad calls until the next onResume sets it again.
		isPrepared = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * JSONObject.put can throw JSONException. It is caught here so that the renew screen opens
	 * even if tracking fails.
	 */
	public void toRenew(OrderSelectedInfo orderSelectedInfo) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("来源", "订单列表");
			ZhugeSDK.getInstance().track(MyApplication.app(), "点击续订", jsonObject);
		}catch (Exception e){
			e.printStackTrace();
		}

		Intent intent = new Intent(getActivity(), OrderRepeatActivity.class);
		String orderId = orderSelectedInfo.orderId;
		intent.putExtra("orderId", orderId);
		intent.putExtra("address", orderSelectedInfo.address);
		getActivity().startActivity(intent);
	}

	//跳转到评价页面
	public void toEvaluate(OrderSelectedInfo orderSelectedInfo) {
		ZhugeSDK.getInstance().track(MyApplication.app(), "点击订单评价");
		// "NotEvaluation" blocks the evaluate page and shows the server text, or a default message
		// when that text is empty. Otherwise isReAssess is true only for the tag "Y", and address
		// must be non-null for the city code.
		if("NotEvaluation".equals(orderSelectedInfo.whetherEvaluationTag)) {
			GeneralUtils.showToast(TextUtils.isEmpty(orderSelectedInfo.whetherEvaluationText) ? "追评已达当前上限，暂无法操作！" : orderSelectedInfo.whetherEvaluationText);
		}else {
			Intent toEvaluate = new Intent(getActivity(), EvaluateActivity.class);

			String orderId = orderSelectedInfo.orderId;
			String orderCityCode = orderSelectedInfo.address.cityCode;
			toEvaluate.putExtra("isReAssess" ,orderSelectedInfo.whetherEvaluationTag != null && "Y".equals(orderSelectedInfo.whetherEvaluationTag));
			toEvaluate.putExtra("orderId", orderId);
			toEvaluate.putExtra("orderCityCode", orderCityCode);
			getActivity().startActivity(toEvaluate);
		}

	}

	//取消订单
	private void orderCancel(final String orderId) {

		// Uses the service created in initData. On "000" the server message is shown and lazyLoad
		// reloads from page 0; any other code goes to showResultMsg.
		orderCenterHttp.cancelOrder(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, orderId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DataResult<OrderSelectedInfo>>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				LogUtils.e(e);
				((BaseActivity) getActivity()).showError(e);
			}

			@Override
			public void onNext(DataResult<OrderSelectedInfo> orderSelectedInfoDataResult) {
				switch (orderSelectedInfoDataResult.msgCode) {
					case "000":
						GeneralUtils.showToast(orderSelectedInfoDataResult.msgText);
						lazyLoad();
						break;
					default:
						showResultMsg(orderSelectedInfoDataResult);
						break;
				}
			}
		});


	}
	//支付
	private void payOder(OrderSelectedInfo orderSelectedInfo){
		// Built with the application context, which is why FLAG_ACTIVITY_NEW_TASK is added below;
		// Android requires that flag when an activity is started from a non-Activity context.
		Intent gotoPay = new Intent(MyApplication.app(),PayModeActivity.class);
		Bundle bundle = new Bundle();
		GetPayParam getPayParam = new GetPayParam(orderSelectedInfo.orderPaymentAmount,orderSelectedInfo.orderId,null);
		String milkPaidAmount = orderSelectedInfo.milkPaidAmount;
		// A null or empty amount counts as zero. The milk amount is passed on
		// only when it is non-zero.
		double milkPayValue = TextUtils.isEmpty(milkPaidAmount) ? 0 : Double.parseDouble(milkPaidAmount);
		// The payment parameters carry the order's payment amount and id. Milk and wallet amounts
		// are added only when non-zero: "0.00" parses to 0 and is left out, while "12.5" is passed
		// through. Double.parseDouble throws NumberFormatException on text that is not a number.
		if (getPayParam != null) {
			if (milkPayValue != 0) {
				bundle.putString("milkPaidAmount",milkPaidAmount);
			}
			bundle.putSerializable("getPayParam", getPayParam);
			bundle.putString("cityCode",orderSelectedInfo.address.cityCode);

			String walletPaidAmount = orderSelectedInfo.walletPaidAmount;
			// The && short-circuit keeps an empty wallet amount from reaching parseDouble.
			if (!TextUtils.isEmpty(walletPaidAmount) &&Double.parseDouble(walletPaidAmount) != 0) {
				bundle.putString("walletPaidAmount",walletPaidAmount);
			}

			gotoPay.putExtras(bundle);
			gotoPay.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			MyApplication.app().startActivity(gotoPay);
		}
	}
	/**
	 * 立即退款
	 */
	private void returnPaid(OrderSelectedInfo orderSelectedInfo) {
		// A refund goes through only when canBeCanceled is "Y"; otherwise the server's reason is
		// shown. When the order has a discountCoupon or lotto activity, the user must confirm that
		// activity's notice before the request is sent. Without one, the request is sent at once,
		// and both paths send the same body.
		if (!"Y".equals(orderSelectedInfo.canBeCanceled)) {
			ShowInfoDialog.newInstance(orderSelectedInfo.canBeCancelTxt, "确定").show(getFragmentManager(), null);
		} else {
			List<ActivityInfo> activityInfos = orderSelectedInfo.activityInfos;
			if (getSanlianInfo(activityInfos) != null) {
				// getSanlianInfo returns the first matching entry, so both calls here give the
				// same object.
				final DialogPopup dialogPopup = DialogPopup.newInstance(getSanlianInfo(activityInfos).ativityNotice, "继续退订", "取消退订");
				dialogPopup.show(getActivity().getSupportFragmentManager(), "");
				dialogPopup.setDialogListener(new DialogPopup.DialogListener() {
					@Override
					public void onConfirmClick() {
						ZhugeSDK.getInstance().track(MyApplication.app(), "立即退款");
						String orderNumber = orderSelectedInfo.orderId;
						String lastUpdateDate = orderSelectedInfo.lastUpdateDate;
						String orderStatus = orderSelectedInfo.orderStatus;
						reqReturnPaid(new OrderImmediateRefund(orderNumber, GlobalHttpConfig.UID, orderStatus, lastUpdateDate));
					}

					@Override
					public void onCancelClick() {
						dialogPopup.dismiss();
					}
				});
			} else {
				ZhugeSDK.getInstance().track(MyApplication.app(), "立即退款");
				String orderNumber = orderSelectedInfo.orderId;
				String lastUpdateDate = orderSelectedInfo.lastUpdateDate;
				String orderStatus = orderSelectedInfo.orderStatus;
				reqReturnPaid(new OrderImmediateRefund(orderNumber, GlobalHttpConfig.UID, orderStatus, lastUpdateDate));
			}

		}
	}

	private void reqReturnPaid(OrderImmediateRefund requestBody) {

		// The loader is shown only if the fragment is visible. onNext shows the server text, or
		// "退款成功！" when it is empty, whatever the code; the list reloads only on "000".
		addSubscription(orderCenterHttp.orderImmediateRefund(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, requestBody)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<DataResult<Object>>() {
					@Override
					public void onStart() {
						if (isVisible()) {
							loading.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onCompleted() {
						dismissLoadingPopup();
					}

					@Override
					public void onError(Throwable e) {
						loading.setVisibility(View.GONE);
						LogUtils.e(e);
						((BaseActivity) getActivity()).showError(e);
					}

					@Override
					public void onNext(DataResult<Object> result) {
						loading.setVisibility(View.GONE);
						GeneralUtils.showToast(TextUtils.isEmpty(result.msgText) ? "退款成功！" : result.msgText);
						if (result.msgCode.equals("000")) {
							lazyLoad();
						}

					}
				}));
	}
	Boolean isEmpty = false;
	/**
	 * Returns the first entry whose type is discountCoupon or lotto, or null when the list is null
	 * or nothing matches. Unlike the adapter loop, it does not skip null entries.
	 */
	private ActivityInfo getSanlianInfo(List<ActivityInfo> activityInfos) {
		if (activityInfos != null) {
			for (final ActivityInfo info : activityInfos) {
				if ("discountCoupon".equals(info.activityType) || "lotto".equals(info.activityType)) {
					return info;
				}
			}
		}
		return null;
	}
}
