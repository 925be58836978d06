/*
 * TextView that, when its Context implements CallCenterHelper, formats the helper's raw string
 * with a call string and a refresh string and makes each of those two substrings clickable. Each
 * substring gets a CallCenterClickableSpan built with this view and the code 1 or 2, and the
 * static getters expose the helper and both strings to those spans. With any other Context it
 * stays a plain TextView.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.CallCenterClickableSpan;

public class CallCenterView extends TextView {
	private CallCenterHelper helper = null;

	public static CallCenterHelper getHelper(CallCenterView setlistener) {
		return setlistener.helper;
	}

	private String callString;
	private String refreshString;
	private String formattedText;
	private int callStart;
	private int refreshStart;

	public static String getCallString(CallCenterView callCenterView) {
		return callCenterView.callString;
	}

	public static String getRefreshString(CallCenterView callCenterView) {
		return callCenterView.refreshString;
	}

	public CallCenterView(Context context) {
		this(context, null);

	}

	public CallCenterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public CallCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		if (context instanceof CallCenterHelper) {
			this.helper = (CallCenterHelper) context;
		}

		if (helper != null) {
			callString = helper.getCallString();
			refreshString = helper.getRefreshString();

			// getRawString is used as a format pattern that takes callString first and
			// refreshString second.
			formattedText = String.format(helper.getRawString(), callString, refreshString);
			SpannableString ss = new SpannableString(formattedText);

			// indexOf finds the first occurrence, so the span lands on any earlier identical text;
			// if a string is absent, the -1 start makes setSpan throw IndexOutOfBoundsException.
			callStart = formattedText.indexOf(callString);
			refreshStart = formattedText.indexOf(refreshString);

			CallCenterClickableSpan callSpan = new CallCenterClickableSpan(this, 1);
			CallCenterClickableSpan refreshSpan = new CallCenterClickableSpan(this, 2);

			ss.setSpan(callSpan, callStart, callStart + callString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(refreshSpan, refreshStart, refreshStart + refreshString.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			this.setText(ss);
			// Without LinkMovementMethod the clickable spans would not receive taps.
			this.setMovementMethod(LinkMovementMethod.getInstance());

		}
	}

	public interface CallCenterHelper {
		String getRawString();

		String getCallString();

		String getRefreshString();

		void onCallClick(String callString);

		void onRefreshClick(String refreshString);
	}

}
