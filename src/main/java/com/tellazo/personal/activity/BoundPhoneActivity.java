/*
 * Shows the phone number from LocalStoreUtil, masked, every time the screen resumes. Its button
 * opens UpdateBoundPhoneNumActivity and closes this screen. Nothing is loaded in initData, since
 * onResume runs after onCreate and also covers the first display.
 */
package com.tellazo.personal.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.utils.LocalStoreUtil;

/**
 * 已绑定手机: shows the bound phone (masked) and leads to UpdateBoundPhoneNumActivity to change it.
 */
public class BoundPhoneActivity extends BaseActivity {

    private TextView tvBoundPhone;
    private Button btnChange;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_bound_phone);
        tvBoundPhone = (TextView) findViewById(R.id.tv_bound_phone_num);
        btnChange = (Button) findViewById(R.id.btn_change_bound_phone);
    }

    @Override
    protected void initData() {
    }

    /** Read again on return: the phone may just have been changed. */
    @Override
    protected void onResume() {
        super.onResume();
        String phone = LocalStoreUtil.getBindPhone();
        tvBoundPhone.setText(mask(phone));
    }

    /** 13812345678 -> 138****5678; shorter numbers are shown as they are. */
    static String mask(String phone) {
        // null becomes an empty string; anything under 11 characters is returned unmasked, so a
        // 10-digit input shows in full.
        if (phone == null || phone.length() < 11) {
            return phone == null ? "" : phone;
        }
        // Keeps the first 3 and last 4 characters; a 12-character input also becomes 3 + **** + 4,
        // dropping its 5 middle characters.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    @Override
    protected void initListener() {
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(UpdateBoundPhoneNumActivity.class);
                // Closing here means leaving the change screen returns to the screen below, not to
                // this one.
                finish();
            }
        });
    }
}
