/*
 * Shows a centered message dialog with a title, a body text and one button, all read from the
 * arguments bundle that the two factory methods fill. initView finds the three text views, and
 * initData copies the bundle strings into them and creates the subscription set. initListener then
 * adds the button's click stream to that set, so initData must run before initListener. A button
 * press notifies the optional listener and closes the dialog.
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
import rx.subscriptions.CompositeSubscription;

public class ShowInfoDialogV2 extends BasePopup
{
	private View showInfoPopupView;

	private TextView txtviewShowInfo, txtviewKnowInfo,tvTitle;

	private CompositeSubscription mCompositeSubscription;

	private InfoDialogListener mInfoDialogListener;

	/**
	 * Puts the three texts under the keys that initData reads back; the caller chooses all of
	 * them.
	 */
	public static ShowInfoDialogV2 newInstance(String info,String btnTitle,String title)
	{
		ShowInfoDialogV2 showInfoPopup = new ShowInfoDialogV2();
		Bundle additionData = new Bundle();
		additionData.putString("info", info);
		additionData.putString("btnTitle",btnTitle);
		additionData.putString("title",title);
		showInfoPopup.setArguments(additionData);
		return showInfoPopup;
	}

	/**
	 * Fills the same three keys with fixed text, so a caller can show a generic busy-system error
	 * without supplying any strings.
	 */
	public static ShowInfoDialogV2 showError()
	{
		ShowInfoDialogV2 showInfoPopup = new ShowInfoDialogV2();
		Bundle additionData = new Bundle();
		additionData.putString("info", "系统繁忙，请稍后再试！");
		additionData.putString("btnTitle","确定");
		additionData.putString("title","提示");
		showInfoPopup.setArguments(additionData);
		return showInfoPopup;
	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle state)
	{
		showInfoPopupView = inflater.inflate(R.layout.popup_info_indication_v2, container);
		txtviewShowInfo = (TextView)showInfoPopupView.findViewById(R.id.txtview_popup_info);
		txtviewKnowInfo = (TextView)showInfoPopupView.findViewById(R.id.txtview_popup_know_info_btn);
		tvTitle = (TextView)showInfoPopupView.findViewById(R.id.tv_title);
		return showInfoPopupView;
	}

	@Override
	protected void initData()
	{
		Bundle additionData = getArguments();
		// getString with a default falls back when the key is missing or mapped to null, so a null
		// title or button text from newInstance still shows the fixed text; the info line has no
		// default.
		tvTitle.setText(additionData.getString("title", "提示"));
		txtviewShowInfo.setText(additionData.getString("info"));
		txtviewKnowInfo.setText(additionData.getString("btnTitle", "确定"));
		mCompositeSubscription = new CompositeSubscription();
	}

	@Override
	protected void initListener()
	{
		// throttleFirst passes only the first click in each one-second window, so a quick double
		// tap calls afterReadInfo and dismiss only once.
		mCompositeSubscription.add(RxView.clicks(txtviewKnowInfo).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>()
		{
			@Override
			public void call(Void aVoid)
			{
				if (null != mInfoDialogListener)
				{
					mInfoDialogListener.afterReadInfo();
				}
				// Runs whether or not a listener was set, so the button always closes the dialog.
				dismiss();
			}
		}));
	}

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
		// A fully transparent window background means only the inflated layout is drawn, without
		// the default dialog frame.
		thisWindow.setBackgroundDrawable(new ColorDrawable(0));
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Width is 70% of the screen width, truncated to int (a 1080 px screen gives 756); height
		// follows the content.
		thisWindow.setLayout((int)(displayMetrics.widthPixels * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
		thisWindow.setGravity(Gravity.CENTER);
	}
}
