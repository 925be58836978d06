/*
 * Hosts an ad pager fragment in full-screen mode, built from the ad list in the launching intent,
 * and refreshes it with the application's ad list when an ad-list broadcast arrives. onCreate
 * registers the receiver and enables an orientation listener, and onDestroy unregisters and
 * disables them. Those two steps must stay paired.
 */
package com.tellazo.personal.activity.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.OrientationEventListener;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.MyApplication;
import com.tellazo.personal.entity.product.AdProduct;
import com.tellazo.personal.receiver.ReceiverAction;

import java.util.ArrayList;

import unnamed.AdOrientationEventListener;

/**
 * Full screen advertisement gallery.
 */
public class AdFullScreenActivity extends FragmentActivity {
    private static final String TAG = AdFullScreenActivity.class.getSimpleName();
    private ArrayList<AdProduct> adList = new ArrayList<AdProduct>();

    AdViewPagerFragment adFragment;
    AdListRecevier adListReceiver;
    OrientationEventListener orientationListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_full_screen);

        // The key is the fragment's EXTRA_AD_LIST. getParcelableArrayListExtra returns null when
        // the extra is absent, and that null is passed straight to the fragment.
        adList = this.getIntent().getParcelableArrayListExtra(AdViewPagerFragment.EXTRA_AD_LIST);
        adFragment = AdViewPagerFragment.newInstance(adList, true);
        setFragment(adFragment);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ReceiverAction.AD_LIST_GET_OK);
        adListReceiver = new AdListRecevier(this);
        registerReceiver(adListReceiver, filter);
        // enable() starts orientation callbacks, which run until disable() is called in onDestroy.
        orientationListener = new AdOrientationEventListener(this, this);
        orientationListener.enable();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (adListReceiver != null) {
            unregisterReceiver(adListReceiver);
        }

        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
    }

    public void setFragment(Fragment fragment) {

        // The fragment is attached only when the current layout contains main_container. Otherwise
        // the call does nothing. The fragment is added if the container is empty and replaces the
        // existing fragment if there is one.
        if (findViewById(R.id.main_container) != null) {
            Log.i(TAG, "Portrait");
            FragmentManager manager = getSupportFragmentManager();
            if (manager.findFragmentById(R.id.main_container) == null) {
                manager.beginTransaction().add(R.id.main_container, fragment).commit();
            } else {
                manager.beginTransaction().replace(R.id.main_container, fragment).commit();
            }
        }
    }

    /**
     * As a static nested class it has no implicit outer reference, so it reaches the activity only
     * through the field set in its constructor.
     */
    public static class AdListRecevier extends BroadcastReceiver{

        final AdFullScreenActivity activity;

        public AdListRecevier(AdFullScreenActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ReceiverAction.AD_LIST_GET_OK)) {
                // The new list is read from the application, not from the intent. Nothing happens
                // if the fragment was never created.
                if (activity.adFragment != null) {
                    activity.adFragment.updateViews(MyApplication.getInstance().getAdList());
                }
            }
        }
    }
}
