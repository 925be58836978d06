/*
 * Shows a centered sign-in result dialog for a MemberSign passed as a serializable argument: the
 * points just gained, the running total, the streak length and a tip. newInstance stores the data,
 * initView finds the four text views, and initData formats each value with spans.
 * clearResOnDestroyView drops the view references. Every newInstance call returns one shared
 * static instance, so a later call replaces the arguments of an earlier one. No click handling is
 * registered, because initListener is empty.
 */
package com.tellazo.personal.popup;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.MemberSign;

public class SignPopup extends BasePopup {



    private TextView mTvGrownCoin, mTvGrownAdded, mTvSignDays, mTvSignNote;

    /**
     * Created on the first newInstance call and returned by every later call.
     */
    private static SignPopup dialogPopup;

    public static SignPopup newInstance(MemberSign memberSign) {
        if (dialogPopup == null) {
            dialogPopup = new SignPopup();
        }
        Bundle additionData = new Bundle();
        additionData.putSerializable("data", memberSign);
        // setArguments replaces the bundle on the shared instance, so only the most recent
        // MemberSign is shown.
        dialogPopup.setArguments(additionData);
        return dialogPopup;
    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View popupDialogView = inflater.inflate(R.layout.popup_sign_dialog, container);
        mTvGrownCoin = (TextView) popupDialogView.findViewById(R.id.tv_grown_coin);
        mTvGrownAdded = (TextView) popupDialogView.findViewById(R.id.tv_grown_added);
        mTvSignDays = (TextView) popupDialogView.findViewById(R.id.tv_sign_days);
        mTvSignNote = (TextView) popupDialogView.findViewById(R.id.tv_sign_note);
        return popupDialogView;
    }

    @Override
    protected void customizePopupView(Window thisWindow) {
        thisWindow.setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        thisWindow.setLayout((int)(displayMetrics.widthPixels * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
        thisWindow.setGravity(Gravity.CENTER);
    }

    @Override
    protected void initData() {
        // Expects the "data" argument to be present; a missing or null MemberSign fails at the
        // first getter call.
        MemberSign memberSign = (MemberSign) getArguments().getSerializable("data");
        SpannableString spannableStringGrown = new SpannableString("+" + memberSign.getGrown());
        StyleSpan styleSpan_B = new StyleSpan(Typeface.BOLD);
        // The span starts at index 1, so the leading plus sign stays plain and only the number is
        // bold; a gain of 5 gives "+5" with only "5" bold.
        spannableStringGrown.setSpan(styleSpan_B, 1, spannableStringGrown.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvGrownCoin.setText(spannableStringGrown);
        SpannableString spannableString = new SpannableString("您当前累计成长值：" + memberSign.getGrowns());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
        // The fixed prefix is nine characters long, so index 9 is the first character of the total
        // and only the number turns red.
        spannableString.setSpan(colorSpan, 9, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvGrownAdded.setText(spannableString);
        SpannableString spannableString2 = new SpannableString("您已连续签到天数 " + memberSign.getSerialSign());
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#004EA5"));
        // This prefix is eight characters plus a trailing space, so index 8 starts at the space
        // and the colored run covers the space and the day count.
        spannableString2.setSpan(colorSpan2, 8, spannableString2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvSignDays.setText(spannableString2);
        mTvSignNote.setText(memberSign.getTip());

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void clearResOnDestroyView() {
        // Runs the base cleanup first, then clears the view fields so the shared static instance
        // no longer holds the destroyed view tree.
        super.clearResOnDestroyView();
        mTvGrownCoin = null;
        mTvGrownAdded = null;
        mTvSignDays = null;
        mTvSignNote = null;
    }

    public interface DialogListener {
        void onConfirmClick();
        void onCancelClick();
    }


}
