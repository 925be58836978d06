/*
 * Gives the fragments built on it three shared services. Visibility tracking runs lazyLoad
 * whenever the page becomes the visible one. A CompositeSubscription ties the lifetime of requests
 * to the fragment. A single loading popup is shown and dismissed through the fragment manager, and
 * result messages are passed on with the hosting activity.
 */
package com.tellazo.personal.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.popup.GeneralLoadingPopup;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the v2 fragments. isVisible follows the page's user-visible hint (ViewPager pages):
 * becoming visible calls lazyLoad, leaving calls onInvisible. Subclasses load once their views
 * exist and isVisible is set. Requests go into mCompositeSubscription, dropped on destroy.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Holds the last hint passed to setUserVisibleHint; it stays false in a fragment whose hint is
     * never set.
     */
    protected boolean isVisible;
    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private GeneralLoadingPopup loadingPopup;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back after super stores it, so isVisible follows what the fragment now
        // reports. Every change to visible calls lazyLoad again, not only the first one.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected abstract void lazyLoad();

    protected void onInvisible() {
    }

    /**
     * Click handler of the title's right control; fragments that have one override it.
     */
    public void next(View view) {
    }

    public void addSubscription(Subscription subscription) {
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once a CompositeSubscription is unsubscribed, anything added to it later is unsubscribed
        // at once, so a request added after onDestroy is cancelled immediately.
        mCompositeSubscription.unsubscribe();
    }

    /**
     * One loading popup at a time; not shown while the activity closes or has saved its state.
     */
    public void showLoadingPopup() {
        if (loadingPopup == null && getActivity() != null && !getActivity().isFinishing()
                && !getFragmentManager().isStateSaved()) {
            loadingPopup = new GeneralLoadingPopup();
            loadingPopup.show(getFragmentManager(), "loadingPopup");
        }
    }

    public void dismissLoadingPopup() {
        if (loadingPopup != null) {
            loadingPopup.dismissAllowingStateLoss();
            // Clearing the field lets the next showLoadingPopup create a fresh popup; while the
            // field is set, further show calls do nothing.
            loadingPopup = null;
        }
    }

    /**
     * Same handling as BaseActivity.showResultMsg, on the hosting activity.
     */
    public void showResultMsg(DataResult result) {
        if (getActivity() != null) {
            BaseActivity.showResultMsg(getActivity(), result);
        }
    }
}
