/*
 * Shared base for screens. It fixes the setup order, tracks Rx requests so they stop with the
 * screen, and shows popups and dialogs only while the fragment state can still change. Each
 * startActivity variant writes an extra under a key that a matching getter reads back on the other
 * side. It also turns server answers and network errors into the same messages on every screen,
 * and offers small view, double-click and keyboard helpers.
 */
package com.tellazo.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.popup.DialogPopupHelper;
import com.tellazo.personal.popup.GeneralLoadingPopup;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.retail.retailUtils.RetailConstant;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.PrefUtil;

import java.io.Serializable;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.adapter.rxjava.HttpException;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the v2 screens. onCreate puts the screen on MyApplication's stack and runs initView, initData and initListener in that order; the
 * requests go into mCompositeSubscription, which is unsubscribed when the screen is destroyed.
 * Server answers are handled by code: "000" success, "800" session not valid (the stored ids are
 * cleared and the login prompt shows), any other code shows msgText.
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Key of the extra written by startActivityWithStringExtra and read by getSimpleExtraString.
     */
    public static final String SIMPLE_EXTRA = "Extra";
    /**
     * Private key of the Bundle extra: both bundle-taking start methods write it and
     * getSingleBundle reads it, so only these helpers use it.
     */
    private static final String BUNDLE_EXTRA = "bundle";
    /**
     * Window of isDoubleClick in milliseconds, compared against differences of
     * System.currentTimeMillis.
     */
    private static final int DOUBLE_CLICK_TIME = 500;

    /**
     * Created in onCreate before initView and unsubscribed once in doThingWhenDestroy; an RxJava
     * CompositeSubscription that is already unsubscribed unsubscribes anything added to it later
     * at once.
     */
    protected CompositeSubscription mCompositeSubscription;
    /**
     * Non-null only between a show that succeeded in showLoadingPopup and the next
     * dismissLoadingPopup.
     */
    private GeneralLoadingPopup loadingPopup;
    /**
     * Time of the previous isDoubleClick call; it starts at 0, so the first call returns false.
     */
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first, so the app's stack already holds the screen while its own setup runs.
        MyApplication.app().addActivity(this);
        // Must exist before the hooks, because any hook that calls addSubscription adds to it.
        mCompositeSubscription = new CompositeSubscription();
        // initView is expected to call setContentView, since initData and initListener look views
        // up after it, as the subclasses here do.
        initView();
        initData();
        initListener();
    }

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Optional hook, empty by default; it runs last, so the views from initView already exist.
     */
    protected void initListener() {
    }

    /**
     * Click handler of the title's back control.
     */
    public void back(View v) {
        finish();
    }

    /**
     * Click handler of the title's right control; screens that have one override it.
     */
    public void next(View v) {
    }

    @Override
    protected void onDestroy() {
        // Subclass cleanup runs before super.onDestroy, while the screen is still fully set up.
        doThingWhenDestroy();
        super.onDestroy();
    }

    /**
     * Runs when the screen is destroyed: pending requests are dropped.
     */
    protected void doThingWhenDestroy() {
        // Overriders must call super, or their requests keep running and their callbacks reach a
        // destroyed screen.
        mCompositeSubscription.unsubscribe();
    }

    public void addSubscription(Subscription subscription) {
        mCompositeSubscription.add(subscription);
    }

    public CompositeSubscription getCompositeSubscription() {
        return mCompositeSubscription;
    }

    /**
     * One loading popup at a time; calls while it shows do nothing.
     */
    public void showLoadingPopup() {
        // The null check makes repeated calls do nothing; the field is set only when show really
        // displayed the popup, so a refused show leaves room for a later try.
        if (loadingPopup == null) {
            GeneralLoadingPopup popup = new GeneralLoadingPopup();
            if (show(popup, "loadingPopup")) {
                loadingPopup = popup;
            }
        }
    }

    /**
     * Safe to call when no loading popup shows.
     */
    public void dismissLoadingPopup() {
        if (loadingPopup != null) {
            // dismissAllowingStateLoss rather than dismiss, so a response that arrives after the
            // state was saved does not throw here.
            loadingPopup.dismissAllowingStateLoss();
            loadingPopup = null;
        }
    }

    /**
     * Timeouts and lost connections get their own text, HTTP errors show their status code, the
     * rest the generic error dialog.
     */
    public void showError(Throwable e) {
        if (e instanceof HttpException) {
            // For an HttpException with status 503, the dialog shows the busy text ending in
            // (503).
            showMsg("系统繁忙，请稍后再试！\n(" + ((HttpException) e).code() + ")");
        } else if (e instanceof SocketTimeoutException) {
            // Timeouts and failed connects or lookups share one text and differ only in the
            // trailing code, -1009 or -1010.
            showMsg("似乎已断开网络连接\n(-1009)");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            showMsg("似乎已断开网络连接\n(-1010)");
        } else {
            // Any other Throwable falls back to the generic error dialog.
            showResultError();
        }
    }

    /**
     * "800": the session ids are cleared and the login prompt shows. Any other code (also "000",
     * which a caller may hand on with its own text) shows msgText.
     */
    public void showResultMsg(DataResult result) {
        showResultMsg(this, result);
    }

    /**
     * The handling of showResultMsg for any activity (fragments use it on their host).
     */
    public static void showResultMsg(FragmentActivity activity, DataResult result) {
        // The constant comes first, so a null msgCode just falls through instead of throwing.
        if ("800".equals(result.msgCode)) {
            // Each id is blanked both in GlobalHttpConfig and in PrefUtil, so neither copy still
            // holds it.
            GlobalHttpConfig.UID = "";
            PrefUtil.setString("userLoginIdLocal", "");
            GlobalHttpConfig.TID = "";
            PrefUtil.setString("tidLocal", "");
            DialogPopupHelper.showLoginPopup(activity);
        } else if (!TextUtils.isEmpty(result.msgText)) {
            GeneralUtils.showToast(result.msgText);
        }
    }

    /**
     * Like showResultMsg, then the screen closes; with "800" it stays under the login prompt.
     */
    public void showResultMsgAndBack(DataResult result) {
        // The message or login prompt starts first, and only then is finishing decided by the
        // code.
        showResultMsg(result);
        if (!"800".equals(result.msgCode)) {
            finish();
        }
    }

    /**
     * The page's own loading view (id loading_view), where the layout has one.
     */
    public void showLoadingView() {
        // Looked up on every call rather than cached, so a layout without loading_view gets null
        // and nothing happens.
        View loadingView = findViewById(R.id.loading_view);
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void dismissLoadingView() {
        View loadingView = findViewById(R.id.loading_view);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void showResultError() {
        // The result of show is ignored, so when the popup is refused the error is dropped.
        show(ShowInfoDialog.showError(), "");
    }

    /**
     * The generic error dialog; its button closes the screen.
     */
    public void showResultErrorAndBack() {
        ShowInfoDialog dialog = ShowInfoDialog.showError();
        dialog.setAfterReadInfoListener(new ShowInfoDialog.InfoDialogListener() {
            @Override
            public void afterReadInfo() {
                finish();
            }
        });
        // A refused dialog would never fire its listener, so the screen closes at once instead.
        if (!show(dialog, "")) {
            finish();
        }
    }

    public void showMsg(String msg) {
        show(ShowInfoDialog.newInstance(msg, "确定"), "");
    }

    public void showToast(String msg) {
        GeneralUtils.showToast(msg);
    }

    /**
     * Shows a popup unless the screen is closing or its state is saved; returns whether it showed.
     */
    private boolean show(DialogFragment popup, String tag) {
        // isStateSaved avoids the IllegalStateException that committing a fragment after
        // onSaveInstanceState throws; isFinishing keeps popups off a closing screen.
        if (isFinishing() || getSupportFragmentManager().isStateSaved()) {
            return false;
        }
        popup.show(getSupportFragmentManager(), tag);
        return true;
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * The extra is read back with getCommonSerializable.
     */
    public void startActivity(Class<?> cls, Serializable extra) {
        startActivity(new Intent(this, cls).putExtra(RetailConstant.COMMON_SERIALIZABLE_EXTRA_NAME, extra));
    }

    /**
     * The bundle is read back with getSingleBundle.
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        startActivity(new Intent(this, cls).putExtra(BUNDLE_EXTRA, bundle));
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    public void startActivityForResult(Class<?> cls, int requestCode, Bundle bundle) {
        startActivityForResult(new Intent(this, cls).putExtra(BUNDLE_EXTRA, bundle), requestCode);
    }

    /**
     * The string is read back with getSimpleExtraString.
     */
    public void startActivityWithStringExtra(Class<?> cls, String extra) {
        startActivity(new Intent(this, cls).putExtra(SIMPLE_EXTRA, extra));
    }

    public Serializable getCommonSerializable() {
        // Null when the screen was started without that extra.
        return getIntent().getSerializableExtra(RetailConstant.COMMON_SERIALIZABLE_EXTRA_NAME);
    }

    public String getSimpleExtraString() {
        return getIntent().getStringExtra(SIMPLE_EXTRA);
    }

    public Bundle getSingleBundle() {
        // Null when the screen was started without a bundle, for example through
        // startActivity(cls).
        return getIntent().getBundleExtra(BUNDLE_EXTRA);
    }

    public TextView findTv(int id) {
        // Unchecked casts: a view of another type throws ClassCastException, and a missing id
        // returns null.
        return (TextView) findViewById(id);
    }

    public Button findBtn(int id) {
        return (Button) findViewById(id);
    }

    public ImageView findIv(int id) {
        return (ImageView) findViewById(id);
    }

    public RecyclerView findRv(int id) {
        return (RecyclerView) findViewById(id);
    }

    /**
     * True when the previous call was less than 500 ms ago.
     */
    public boolean isDoubleClick() {
        // Calls at 1000 and 1400 ms give 400 < 500, so the second is a double click; the time
        // updates either way, so a third call at 1800 is one too.
        long now = System.currentTimeMillis();
        boolean isDouble = now - lastClickTime < DOUBLE_CLICK_TIME;
        lastClickTime = now;
        return isDouble;
    }

    /**
     * Hides the soft keyboard.
     */
    public void hintKeyboard() {
        hideInput();
    }

    public void hideInput() {
        // The window token comes from the focused view; with nothing focused the keyboard is left
        // as it is.
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void showInput(EditText editText) {
        // Focus is requested first because showSoftInput acts on a focused view.
        editText.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
