/*
 * Shows the pay_waiting screen and wires its back button and six option rows, each to its own
 * listener object built with this activity, so all click behaviour lives in those listener
 * classes. The only state it exposes is orderInfo, through the static getOrderInfo.
 */
package com.tellazo.personal.activity.payoff;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tellazo.personal.R;

import unnamed.PayWaitingBackListener;
import unnamed.PayWaitingOption1Listener;
import unnamed.PayWaitingOption2Listener;
import unnamed.PayWaitingOption3Listener;
import unnamed.PayWaitingOption4Listener;
import unnamed.PayWaitingOption5Listener;
import unnamed.PayWaitingOption6Listener;

public class PayWaitingActivity extends Activity {
    private static final String TAG = PayWaitingActivity.class.getSimpleName();
    public static final int MSG_LOGOUT_OK = 1;
    public static final int MSG_PUSH_MESSAGE_GET_UNREAD_NUMBER_OK = 2;
    private ImageView ivBack;
    private RelativeLayout rlOption1, rlOption2, rlOption3, rlOption4, rlOption5, rlOption6;
    private String orderInfo;

    /**
     * Views are looked up after setContentView, and each listener receives the activity rather
     * than the view it serves.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_waiting);

        ivBack = (ImageView) findViewById(R.id.back_button);
        ivBack.setOnClickListener(new PayWaitingBackListener(this));

        rlOption1 = (RelativeLayout) findViewById(R.id.option1);
        rlOption1.setOnClickListener(new PayWaitingOption1Listener(this));
        rlOption2 = (RelativeLayout) findViewById(R.id.option2);
        rlOption2.setOnClickListener(new PayWaitingOption2Listener(this));
        rlOption3 = (RelativeLayout) findViewById(R.id.option3);
        rlOption3.setOnClickListener(new PayWaitingOption3Listener(this));
        rlOption4 = (RelativeLayout) findViewById(R.id.option4);
        rlOption4.setOnClickListener(new PayWaitingOption4Listener(this));
        rlOption5 = (RelativeLayout) findViewById(R.id.option5);
        rlOption5.setOnClickListener(new PayWaitingOption5Listener(this));
        rlOption6 = (RelativeLayout) findViewById(R.id.option6);
        rlOption6.setOnClickListener(new PayWaitingOption6Listener(this));
    }

    public void onStart() {
        super.onStart();
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Static accessor that returns the private orderInfo field to code holding the activity.
     */
    public static String getOrderInfo(PayWaitingActivity activity) {
        return activity.orderInfo;
    }
}
