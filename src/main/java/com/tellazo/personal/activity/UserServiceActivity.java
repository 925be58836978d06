/*
 * Shows the customer service screen, with two rows that each record an analytics event before
 * acting. The hotline row opens PhoneNumPopup as a dialog fragment, and the feedback row starts
 * ProblemFeedbackActivity.
 */
package com.tellazo.personal.activity;

import android.view.View;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.popup.PhoneNumPopup;
import com.zhuge.analysis.stat.ZhugeSDK;

/**
 * 客户服务: the hotline (PhoneNumPopup) and the feedback form (ProblemFeedbackActivity).
 */
public class UserServiceActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_service);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        // These lookups need the layout that initView sets to be in place already, or findViewById
        // returns null and this line throws.
        findViewById(R.id.fl_user_service_hotline).setOnClickListener(this);
        findViewById(R.id.fl_user_service_feedback).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch records its event first and then opens its target, and a click from any
        // other view does nothing.
        if (v.getId() == R.id.fl_user_service_hotline) {
            ZhugeSDK.getInstance().track(MyApplication.app(), "拨打客服热线");
            PhoneNumPopup.newInstance().show(getSupportFragmentManager(), "");
        } else if (v.getId() == R.id.fl_user_service_feedback) {
            ZhugeSDK.getInstance().track(MyApplication.app(), "意见反馈");
            startActivity(ProblemFeedbackActivity.class);
        }
    }
}
