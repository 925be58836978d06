/*
 * Shows one message with a single acknowledge button. newInstance writes "info" and, when given,
 * "btnTitle" into the arguments; initData reads them back with the default label as a fallback,
 * and a click runs the optional listener before closing. showError builds the same popup with
 * fixed texts.
 */
package com.tellazo.personal.popup;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * Popup with a message and one button. The texts are passed through fragment arguments and read
 * back in initData.
 */
public class ShowInfoDialog extends BasePopup
{
	private TextView txtviewShowInfo, txtviewKnowInfo;

	private InfoDialogListener mInfoDialogListener;

	/**
	 * @param btnTitle btnTitle[0] is the button text, "确定" when absent
	 */
	public static ShowInfoDialog newInstance(String info, String... btnTitle)
	{
		ShowInfoDialog showInfoPopup = new ShowInfoDialog();
		Bundle additionData = new Bundle();
		additionData.putString("info", info);
		// Only the first extra title is kept; with none, or a null array, no key is written and
		// initData falls back to the default label.
		if (btnTitle != null && btnTitle.length != 0)
		{
			additionData.putString("btnTitle", btnTitle[0]);
		}
		showInfoPopup.setArguments(additionData);
		return showInfoPopup;
	}

	/**
	 * Same popup with the fixed text for generic failures.
	 */
	public static ShowInfoDialog showError()
	{
		return newInstance("系统繁忙，请稍后再试！", "确定");
	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle state)
	{
		View showInfoPopupView = inflater.inflate(R.layout.popup_info_indication, container);
		txtviewShowInfo = (TextView)showInfoPopupView.findViewById(R.id.txtview_popup_info);
		txtviewKnowInfo = (TextView)showInfoPopupView.findViewById(R.id.txtview_popup_know_info_btn);
		return showInfoPopupView;
	}

	@Override
	protected void initData()
	{
		Bundle additionData = getArguments();
		txtviewShowInfo.setText(additionData.getString("info"));
		// This getString overload returns the default both when the key is missing and when it
		// holds null, so newInstance(info, (String) null) still shows the default label.
		txtviewKnowInfo.setText(additionData.getString("btnTitle", "确定"));
	}

	@Override
	protected void initListener()
	{
		// A double tap runs the listener and dismiss only once.
		mCompositeSubscription.add(RxView.clicks(txtviewKnowInfo).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>()
		{
			@Override
			public void call(Void aVoid)
			{
				if (null != mInfoDialogListener)
				{
					mInfoDialogListener.afterReadInfo();
				}
				// Closes after the listener returns, so afterReadInfo runs while the popup is
				// still showing.
				dismiss();
			}
		}));
	}

	/**
	 * Held only in a field, so it has to be set again on a recreated fragment.
	 */
	public void setAfterReadInfoListener(InfoDialogListener infoListener)
	{
		mInfoDialogListener = infoListener;
	}

	public interface InfoDialogListener
	{
		void afterReadInfo();
	}

	@Override
	protected void customizePopupView(Window thisWindow)
	{
		// ColorDrawable(0) is fully transparent, the same effect as Color.TRANSPARENT in the
		// two-button popups.
		thisWindow.setBackgroundDrawable(new ColorDrawable(0));
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Narrower than the two-button popups: 70% of screen width, so 1080 px gives 756 px.
		thisWindow.setLayout((int)(displayMetrics.widthPixels * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
		thisWindow.setGravity(Gravity.CENTER);
	}
}
