/*
 * Shows a countdown in a separate TextView next to a resend control. The countdown view shows the
 * whole seconds left while the control cannot be clicked, then disappears when time runs out, and
 * the control becomes clickable again.
 */
package com.tellazo.personal.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

public class TimeCountUtils extends CountDownTimer {

	private Context mContext;
	private TextView tvCountDown;
	private TextView tvResend;

	public TimeCountUtils(Context context, long millisInFuture, long countDownInterval, TextView tvCountDown, TextView tvResend) {
		super(millisInFuture, countDownInterval);
		mContext = context;
		this.tvResend = tvResend;
		this.tvCountDown = tvCountDown;
		// Shown as soon as the timer is built, before start() is called and before the first tick.
		this.tvCountDown.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		tvCountDown.setVisibility(View.VISIBLE);
		tvResend.setClickable(false);
		String mil = "" + millisUntilFinished/ 1000 + "";
		tvCountDown.setText(mil + "s");
	}

	@Override
	public void onFinish() {
		tvCountDown.setVisibility(View.GONE);
		tvResend.setClickable(true);
	}
}
