/*
 * Fixes the order subclasses rely on: views are found in initView before initData reads fragment
 * arguments into them and initListener subscribes to their clicks. Click subscriptions go into the
 * shared mCompositeSubscription so they end with the view, and showResultMsg lets any popup report
 * a DataResult through its activity.
 */
package com.tellazo.personal.popup;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.model.DataResult;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the popups: a DialogFragment without a title whose content comes from initView. Once the
 * view exists, initData and then initListener run; customizePopupView gets the window each time
 * the popup starts (size, gravity, background). clearResOnDestroyView runs when the view goes.
 */
public abstract class BasePopup extends DialogFragment {
    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before the dialog is built, which is when the no-title style has to be
        // set to take effect.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is shown embedded rather than as a dialog; then
        // there is no window to customize.
        if (getDialog() != null) {
            customizePopupView(getDialog().getWindow());
        }
    }

    @Override
    public void onDestroyView() {
        // Runs before super, so subscriptions end while the views they refer to still exist.
        clearResOnDestroyView();
        super.onDestroyView();
    }

    protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle state);

    protected void initData() {
    }

    protected void initListener() {
    }

    protected void customizePopupView(Window thisWindow) {
    }

    /**
     * Same handling as BaseActivity.showResultMsg, on the hosting activity.
     */
    public void showResultMsg(DataResult result) {
        // getActivity is null once the popup is detached; the message is then dropped.
        if (getActivity() != null) {
            BaseActivity.showResultMsg(getActivity(), result);
        }
    }

    /**
     * Drops the popup's pending subscriptions.
     */
    protected void clearResOnDestroyView() {
        // clear unsubscribes everything held but leaves the container open, so if the view is
        // created again initListener can add to it; unsubscribe would make later additions end at
        // once.
        mCompositeSubscription.clear();
    }
}
