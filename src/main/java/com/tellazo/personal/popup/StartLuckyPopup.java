/*
 * Shows a lucky-draw invitation image for an order. Tapping the image sends a draw request, and
 * the popup replaces itself with a result popup. newInstance stores the order id and image URL,
 * and initData reads them back and creates the subscription set. initListener adds throttled click
 * streams for the image and the close button to that set, so initData must run before
 * initListener. The draw request runs on an IO thread and reports on the main thread, where it
 * shows and hides the host's loading popup and opens LuckResultSuccessPopup or
 * LuckResultFailPopup. onDestroy clears the set, which unsubscribes the click streams and any
 * request still pending.
 */
package com.tellazo.personal.popup;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.api.ApiService;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.StartLuckyDarwing;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.view.RxView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class StartLuckyPopup extends BasePopup
{
	private ImageView mImgView, mImgClose;

	private CompositeSubscription mCompositeSubscription;

	/**
	 * Order id read back from the arguments and sent with every draw request.
	 */
	private String orderId;

	private DialogListener mDialogListener;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle state)
	{
		View view = inflater.inflate(R.layout.popup_start_lucky, container);
		mImgView = (ImageView) view.findViewById(R.id.img_view);
		mImgClose = (ImageView) view.findViewById(R.id.img_close);
		return view;
	}

	public static StartLuckyPopup newInstance(String orderId, String imgUrl)
	{
		StartLuckyPopup startLuckyPopup = new StartLuckyPopup();
		Bundle additionData = new Bundle();
		// The order id is stored under the "title" key, and initData reads it back from that same
		// key.
		additionData.putString("title", orderId);
		additionData.putString("imgUrl", imgUrl);
		startLuckyPopup.setArguments(additionData);
		return startLuckyPopup;
	}

	@Override
	protected void initData()
	{
		mCompositeSubscription = new CompositeSubscription();
		Bundle titles = getArguments();
		orderId = titles.getString("title");
		final String imgUrl = titles.getString("imgUrl");
		if (!TextUtils.isEmpty(imgUrl))
		{
			// Turns the stored path into a full URL with AppLocalUtils.getFullImgUrl and loads it
			// through the application context; an empty URL leaves the view blank.
			Glide.with(MyApplication.app())
					.load(AppLocalUtils.getFullImgUrl(imgUrl))
					.into(mImgView);
		}
	}

	@Override
	protected void initListener()
	{
		// throttleFirst drops repeat taps within one second, so a double tap sends a single draw
		// request.
		mCompositeSubscription.add(RxView.clicks(mImgView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>()
		{
			@Override
			public void call(Void aVoid)
			{
				StartLuckyDarwing startLuckyDarwing = new StartLuckyDarwing();
				startLuckyDarwing.setDrawType("discountCoupon");
				startLuckyDarwing.setOrderId(orderId);
				startLuckyDarwing.setUserLoginId(GlobalHttpConfig.UID);
				startLuckyDarwing.setEquipmentNo(AppLocalUtils.getDeviceId(getContext()));
				// The request joins the same set as the click streams, so onDestroy cancels it
				// too.
				mCompositeSubscription.add(GlobalRetrofit.create(ApiService.class)
						.startLuckyDarwing(GlobalHttpConfig.PID, GlobalHttpConfig.UID,
								GlobalHttpConfig.TID, GlobalHttpConfig.PIN, startLuckyDarwing)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Subscriber<DataResult<Map<String, String>>>()
						{
							// Runs on the subscribing thread, here the click callback, before the
							// request starts; this cast and the ones below need the host activity
							// to be a BaseActivity.
							@Override
							public void onStart()
							{
								((BaseActivity) getActivity()).showLoadingPopup();
							}

							@Override
							public void onCompleted()
							{
								((BaseActivity) getActivity()).dismissLoadingPopup();
							}

							// On an error this popup is not dismissed, so the image can be tapped
							// again; a failure popup with no image and a fixed message opens on
							// top.
							@Override
							public void onError(Throwable e)
							{
								((BaseActivity) getActivity()).dismissLoadingPopup();
								LogUtils.e(e);
								LuckResultFailPopup luckResult2PopupFail = LuckResultFailPopup.newInstance(null,
										"发生未知异常，请重试");
								luckResult2PopupFail.show(getActivity().getSupportFragmentManager(), null);
							}

							@Override
							public void onNext(DataResult<Map<String, String>> result)
							{
								// Only message code "000" counts as a win; that branch reads
								// imgUrl and msgDesc from the result map without a null check.
								switch (result.msgCode)
								{
									case "000"://抽奖成功
										// This popup closes before the result popup is shown.
										dismiss();
										LuckResultSuccessPopup luckResultSuccessPopup =
												LuckResultSuccessPopup.newInstance
														(result.result.get("imgUrl"), result.result.get("msgDesc"));
										luckResultSuccessPopup.show(getActivity().getSupportFragmentManager(), null);
										break;
									// Every other code is a failure; result may be null here, so
									// the image URL falls back to null and the server's msgText
									// becomes the message.
									default:
										dismiss();
										LuckResultFailPopup luckResult2PopupFail = LuckResultFailPopup.newInstance(
												result.result == null ? null : result.result.get("imgUrl"),
												result.msgText);
										luckResult2PopupFail.show(getActivity().getSupportFragmentManager(), null);
										break;
								}

							}
						})
				);
			}
		}));
		mCompositeSubscription.add(RxView.clicks(mImgClose).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>()
		{
			@Override
			public void call(Void aVoid)
			{
				dismiss();
			}
		}));
	}

	@Override
	protected void customizePopupView(Window thisWindow)
	{
		thisWindow.setBackgroundDrawable(new ColorDrawable(0));
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Width is 80% of the screen, and height keeps a 497:686 width-to-height ratio; a 1080 px
		// screen gives 864 wide and 864*686/497 = 1192 tall.
		int width = (int) (displayMetrics.widthPixels * 0.8);
		int height = width * 686 / 497;
		thisWindow.setLayout(width, height);
		thisWindow.setGravity(Gravity.CENTER);
	}

	public void setDialogListener(DialogListener dialogListener)
	{
		mDialogListener = dialogListener;
	}

	public interface DialogListener
	{
		void onConfirmClick();

		void onCancelClick();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Clearing unsubscribes every stream in the set, so a response that arrives after
		// destruction no longer runs the callbacks that call getActivity().
		mCompositeSubscription.clear();
	}
}
