/*
 * Entry screen for the dietitian feature. initView inflates the layout and replaces the title with
 * the activity's string extra when one was passed. It also shows a clickable link built from the
 * stored ItemPages data. initListener wires two tiles: one opens DietitianRegisterActivity with
 * the same string extra, and the other opens DietitianListActivity.
 */
package com.tellazo.personal.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.home.ItemPages;
import com.tellazo.personal.retail.view.MyTitleLayout;
import com.tellazo.personal.utils.ActionClick;
import com.tellazo.personal.utils.LocalStoreUtil;

public class DietitianActivity extends BaseActivity {

    private FrameLayout mFlRegisterOnline;
    private FrameLayout mFlRegisterRecord;
    private MyTitleLayout mMyTitleLayout;
    private TextView mTvAboutDietitian;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_deititian);
        mFlRegisterOnline = (FrameLayout) findViewById(R.id.fl_register_online);
        mFlRegisterRecord = (FrameLayout) findViewById(R.id.fl_register_record);
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.my_title_layout);
        mTvAboutDietitian = (TextView) findViewById(R.id.tv_about_dietitian);
        // The title is only replaced when a non-empty extra was passed, so otherwise the layout's
        // own title stays.
        if (!TextUtils.isEmpty(getSimpleExtraString())) {
            mMyTitleLayout.setTitle(getSimpleExtraString());
        }
        final ItemPages itemPages = LocalStoreUtil.getDietitianUrl();
        // When no ItemPages is stored, the link view keeps the visibility the layout gives it and
        // gets no click handler.
        if (itemPages != null) {
            mTvAboutDietitian.setVisibility(View.VISIBLE);
            // The action text is wrapped in book-title brackets, e.g. "Terms" becomes 《Terms》.
            mTvAboutDietitian.setText("《" + itemPages.getActionText() + "》");
            mTvAboutDietitian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is handed to ActionClick together with the stored item and a fixed
                    // title string.
                    ActionClick.click(DietitianActivity.this, itemPages, "我的光明健康顾问");
                }
            });
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mFlRegisterOnline.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Forwards the same string extra this screen was started with.
                        startActivityWithStringExtra(DietitianRegisterActivity.class, getSimpleExtraString());
                    }
                }
        );
        mFlRegisterRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(DietitianListActivity.class);
                    }
                }
        );
    }
}
