/*
 * Shows the refund-failed screen and connects its back button and six item rows, each to its own
 * click listener built with this activity. onCreate inflates the layout first, then looks up each
 * view and attaches its listener. onStart and onResume do nothing beyond the platform calls. The
 * static getFailReason accessor lets helper classes read the private failReason field through an
 * activity reference they are given.
 */
package com.tellazo.personal.activity.payoff;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tellazo.personal.R;

import unnamed.RefundBackClickListener;
import unnamed.RefundFirstItemClickListener;
import unnamed.RefundSecondItemClickListener;
import unnamed.RefundThirdItemClickListener;
import unnamed.RefundFourthItemClickListener;
import unnamed.RefundFifthItemClickListener;
import unnamed.RefundSixthItemClickListener;

public class RefundFailedActivity extends Activity {
    /**
     * Simple class name, kept as a tag string.
     */
    private static final String className = RefundFailedActivity.class.getSimpleName();

    /**
     * Handler message codes for the what field. SettingsActivity numbers its own logout message 3,
     * so each handler must compare against the constants of its own activity.
     */
    public static final int MSG_LOGOUT_OK = 1;
    public static final int MSG_PUSH_MESSAGE_GET_UNREAD_NUMBER_OK = 2;

    private ImageView backButton;
    private RelativeLayout firstItemLayout, secondItemLayout, thirdItemLayout, fourthItemLayout, fifthItemLayout, sixthItemLayout;

    private String failReason;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refundfailed);

        // These lookups must follow setContentView. Before it, findViewById finds nothing, and the
        // setOnClickListener call on the result would throw.
        backButton = (ImageView) findViewById(R.id.ib_orderstatus_back);
        backButton.setOnClickListener(new RefundBackClickListener(this));

        // Each row gets a listener of its own class rather than one shared listener that switches
        // on the view id.
        firstItemLayout = (RelativeLayout) findViewById(R.id.rl_refund_first_item);
        firstItemLayout.setOnClickListener(new RefundFirstItemClickListener(this));

        secondItemLayout = (RelativeLayout) findViewById(R.id.rl_refund_second_item);
        secondItemLayout.setOnClickListener(new RefundSecondItemClickListener(this));

        thirdItemLayout = (RelativeLayout) findViewById(R.id.rl_refund_third_item);
        thirdItemLayout.setOnClickListener(new RefundThirdItemClickListener(this));

        fourthItemLayout = (RelativeLayout) findViewById(R.id.rl_refund_fourth_item);
        fourthItemLayout.setOnClickListener(new RefundFourthItemClickListener(this));

        fifthItemLayout = (RelativeLayout) findViewById(R.id.rl_refund_fifth_item);
        fifthItemLayout.setOnClickListener(new RefundFifthItemClickListener(this));

        sixthItemLayout = (RelativeLayout) findViewById(R.id.rl_refund_sixth_item);
        sixthItemLayout.setOnClickListener(new RefundSixthItemClickListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Static accessor that takes the activity explicitly, the same pattern the settings screens
     * use to expose private fields. It returns whatever failReason holds at the time of the call,
     * or null if nothing has assigned it.
     */
    public static String getFailReason(RefundFailedActivity activity) {
        return activity.failReason;
    }
}
