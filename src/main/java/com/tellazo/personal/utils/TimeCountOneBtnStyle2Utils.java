/*
 * Runs a countdown on a resend button's label. Each tick disables the button and shows the whole
 * seconds left in brackets, and finishing restores the plain label and enables clicks again.
 */
package com.tellazo.personal.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TimeCountOneBtnStyle2Utils extends CountDownTimer {

	private Context mContext;
	private TextView tvResend;

	public TimeCountOneBtnStyle2Utils(Context context, long millisInFuture, long countDownInterval, TextView tvResend) {
		super(millisInFuture, countDownInterval);
		mContext = context;
		this.tvResend = tvResend;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		tvResend.setClickable(false);
		// Integer division truncates, so 59,999 ms shows as 59.
		String mil = "" + millisUntilFinished/ 1000 + "";
		SpannableString spannableString = new SpannableString("重新获取(" + mil + "s)");
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#666666"));
		// Index 4 is the opening bracket, so a tail such as "(59s)" turns grey while the first
		// four characters keep the view's colour.
		spannableString.setSpan(colorSpan, 4, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tvResend.setText(spannableString);
	}

	@Override
	public void onFinish() {
		tvResend.setClickable(true);
		tvResend.setText("重新获取");
	}
}
