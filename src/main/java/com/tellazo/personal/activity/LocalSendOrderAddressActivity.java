/*
 * Screen with a back button and an address list. initView creates the subscription container
 * before initListener subscribes to back-button clicks. Clicks are throttled so only the first
 * within each second finishes the activity, and onDestroy clears the subscription.
 */
package com.tellazo.personal.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.tellazo.personal.R;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class LocalSendOrderAddressActivity extends BaseActivity {
    private ImageButton imageButtonBack;
    private RecyclerView recyclerView;
    private CompositeSubscription mCompositeSubscription;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_local_send_order_address);
        // Created here because initListener adds to it; if it were missing, that subscription
        // would fail with a null reference.
        mCompositeSubscription = new CompositeSubscription();
        imageButtonBack = (ImageButton) findViewById(R.id.btn_back);
        recyclerView = (RecyclerView) findViewById(R.id.rclview_modify_address_adress_list);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        super.initListener();
        // throttleFirst lets one tap through and ignores further taps for one second, so a double
        // tap calls finish only once.
        mCompositeSubscription.add(RxView.clicks(imageButtonBack).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing unsubscribes the click stream so it stops holding the view and activity after
        // destruction.
        mCompositeSubscription.clear();
    }

    @Override
    public void back(View v) {
        finish();
    }
}
