/*
 * Shows the two strings "title" and "content" from the starting intent in a fixed layout. When an
 * extra is missing, its TextView gets null and shows nothing.
 */
package com.tellazo.personal.activity;

import android.widget.TextView;

import com.tellazo.personal.R;

/**
 * A page of plain text (rules, notes): the extras "title" and "content".
 */
public class BaseTextActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_base_text);
    }

    @Override
    protected void initData() {
        TextView title = (TextView) findViewById(R.id.tv_base_text_title);
        TextView content = (TextView) findViewById(R.id.tv_base_text_content);
        title.setText(getIntent().getStringExtra("title"));
        content.setText(getIntent().getStringExtra("content"));
    }
}
