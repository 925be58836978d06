/*
 * Confirmation screen that displays the email address passed in the "EmailAddress" intent extra;
 * both the confirm button and the back action simply leave the screen.
 */
package com.tellazo.personal.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tellazo.personal.R;

public class SendEmailSuccessActivity extends BaseActivity {
    private Button button;
    private TextView textView;
    private String emailAddress;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_send_emai_success);
        button = (Button) findViewById(R.id.btn_confirm);
        textView = (TextView) findViewById(R.id.txtview_email_address);
    }

    @Override
    protected void initData() {
        // A missing extra is shown as empty text rather than null.
        emailAddress = getIntent().getStringExtra("EmailAddress") == null ? "" : getIntent().getStringExtra("EmailAddress");
        textView.setText(emailAddress);
    }

    @Override
    protected void initListener() {
        super.initListener();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void back(View v) {
        onBackPressed();
    }
}
