/*
 * Turns a TextView into a countdown resend button: while ticking it cannot be clicked and shows
 * the seconds left followed by a fixed suffix, and on finish it shows the plain label and accepts
 * clicks again.
 */
package com.tellazo.personal.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TimeCountOneBtnUtils extends CountDownTimer {

	private Context mContext;
	private TextView tvResend;

	public TimeCountOneBtnUtils(Context context, long millisInFuture, long countDownInterval, TextView tvResend) {
		super(millisInFuture, countDownInterval);
		mContext = context;
		this.tvResend = tvResend;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		tvResend.setClickable(false);
		String mil = "" + millisUntilFinished/ 1000 + "";
		SpannableString spannableString = new SpannableString(mil + "s后重新获取");
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
		// The suffix is six characters long and starts with s, so length minus 5 ends the red span
		// right after the s: "59s后重新获取" has length 8, and red covers 0 to 3, which is "59s".
		spannableString.setSpan(colorSpan, 0, spannableString.length() - 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tvResend.setText(spannableString);
	}

	@Override
	public void onFinish() {
		tvResend.setClickable(true);
		tvResend.setText("重新获取");
	}
}
