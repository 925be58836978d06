/*
 * Right-side filter panel for the product list, with radio groups for milk type, package and
 * volume. Each checked button is mapped by its label text to a filter code held in one of three
 * string fields. Confirming wraps those codes in a ProductSearchChangedEvent, dispatches it on the
 * RxBus, resets the selection and dismisses. Package options are split across three groups and
 * volume options across two. Each handler therefore clears the sibling groups to keep one choice
 * per filter, detaching the listener while it clears.
 */
package com.tellazo.personal.popup;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.model.Event.ProductSearchChangedEvent;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.RxBus;

import rx.subscriptions.CompositeSubscription;

/**
 * 个人产品筛选
 */

public class ProductSelectorPopup extends BasePopupRight implements RadioGroup.OnCheckedChangeListener {

    private TextView tvDistributionCity;
    private RadioGroup rgMilktype, rgPackage1, rgPackage2, rgPackage3, rgWeight1, rgWeight2;
    private RadioButton rbMilktype, rbPackage, rbWeight;
    private TextView tvReset, tvConfirm;
    private CompositeSubscription mCompositeSubscription;
    private RxBus mRxBus;

    /**
     * These are the filter codes sent on confirm; an empty string means no restriction for that
     * filter.
     */
    private String milkType = "";
    private String packages = "";
    private String weight = "";
    /**
     * A fresh event is built on every confirm.
     */
    ProductSearchChangedEvent productSearchChangedEvent;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, so the root's layout attributes from the XML are
        // not applied.
        View productSelectorView = inflater.inflate(R.layout.popup_product_search_selector, null);
        tvDistributionCity = (TextView) productSelectorView.findViewById(R.id.tv_distribution_city);
        rgMilktype = (RadioGroup) productSelectorView.findViewById(R.id.rg_milktype);
        rgPackage1 = (RadioGroup) productSelectorView.findViewById(R.id.rg_package1);
        rgPackage2 = (RadioGroup) productSelectorView.findViewById(R.id.rg_package2);
        rgPackage3 = (RadioGroup) productSelectorView.findViewById(R.id.rg_package3);
        rgWeight1 = (RadioGroup) productSelectorView.findViewById(R.id.rg_weight1);
        rgWeight2 = (RadioGroup) productSelectorView.findViewById(R.id.rg_weight2);


        rbMilktype = (RadioButton) productSelectorView.findViewById(R.id.rb_milktype);
        rbPackage = (RadioButton) productSelectorView.findViewById(R.id.rb_package);
        rbWeight = (RadioButton) productSelectorView.findViewById(R.id.rb_weight);

        tvReset = (TextView) productSelectorView.findViewById(R.id.tv_reset);
        tvConfirm = (TextView) productSelectorView.findViewById(R.id.tv_confirm);

        return productSelectorView;
    }



    @Override
    protected void initData() {
        mCompositeSubscription = new CompositeSubscription();
        rgMilktype.setOnCheckedChangeListener(this);
        rgPackage1.setOnCheckedChangeListener(this);
        rgPackage2.setOnCheckedChangeListener(this);
        rgPackage3.setOnCheckedChangeListener(this);
        rgWeight1.setOnCheckedChangeListener(this);
        rgWeight2.setOnCheckedChangeListener(this);
        mRxBus = RxBus.EventBus();
        // The current delivery zone name is read from a global value once, when the data is set
        // up.
        tvDistributionCity.setText(GlobalConstants.CURR_ZONE_CN_NAME);
    }

    @Override
    protected void initListener() {
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                milkType = "";
                packages = "";
                weight = "";
                // Checking these buttons can fire onCheckedChanged, which rewrites the code fields
                // from the button labels. The explicit clears below keep the secondary groups
                // unchecked without triggering a callback.
                rbMilktype.setChecked(true);
                rbPackage.setChecked(true);
                rbWeight.setChecked(true);
                // The listener is removed before clearCheck and restored afterwards. clearCheck
                // reports a change with id -1, and onCheckedChanged would then look up a button
                // for that id and find none.
                rgPackage2.setOnCheckedChangeListener(null);
                rgPackage2.clearCheck();
                rgPackage2.setOnCheckedChangeListener(ProductSelectorPopup.this);
                rgPackage3.setOnCheckedChangeListener(null);
                rgPackage3.clearCheck();
                rgPackage3.setOnCheckedChangeListener(ProductSelectorPopup.this);
                rgWeight2.setOnCheckedChangeListener(null);
                rgWeight2.clearCheck();
                rgWeight2.setOnCheckedChangeListener(ProductSelectorPopup.this);
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event carries the codes as they stand at this moment. The fields are reset
                // right after, so the next opening starts with no filters.
                productSearchChangedEvent = new ProductSearchChangedEvent();
                productSearchChangedEvent.milkType = milkType;
                productSearchChangedEvent.packages = packages;
                productSearchChangedEvent.weight = weight;
                mRxBus.dispatchEvent(productSearchChangedEvent);

                milkType = "";
                packages = "";
                weight = "";
                rbMilktype.setChecked(true);
                rbPackage.setChecked(true);
                rbWeight.setChecked(true);
                dismiss();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (radioGroup.getId()) {
            case R.id.rg_milktype:
                // This relies on i being a real button id. Every sibling clear in this class runs
                // with the listener detached, so this method never receives -1 from those clears.
                RadioButton radioButton = (RadioButton) radioGroup.findViewById(i);
                String text = radioButton.getText().toString();
                switch (text) {
                    case "不限":
                        milkType = "";
                        break;
                    case "牛奶":
                        milkType = "milk";
                        break;
                    case "酸奶":
                        milkType = "yoghourt";
                        break;
                }
                break;
            case R.id.rg_package1:
                // The three package groups act as one choice, so picking in group one clears
                // groups two and three.
                rgPackage2.setOnCheckedChangeListener(null);
                rgPackage2.clearCheck();
                rgPackage2.setOnCheckedChangeListener(ProductSelectorPopup.this);

                rgPackage3.setOnCheckedChangeListener(null);
                rgPackage3.clearCheck();
                rgPackage3.setOnCheckedChangeListener(ProductSelectorPopup.this);

                RadioButton radioButton1 = (RadioButton) radioGroup.findViewById(i);
                String text1 = radioButton1.getText().toString();
                switch (text1) {
                    case "不限":
                        packages = "";
                        break;
                    case "袋装":
                        packages = "bag";
                        break;
                    case "组装":
                        packages = "group";
                        break;
                }
                break;
            case R.id.rg_package2:
                // Picking in group two clears groups one and three.
                rgPackage1.setOnCheckedChangeListener(null);
                rgPackage1.clearCheck();
                rgPackage1.setOnCheckedChangeListener(ProductSelectorPopup.this);

                rgPackage3.setOnCheckedChangeListener(null);
                rgPackage3.clearCheck();
                rgPackage3.setOnCheckedChangeListener(ProductSelectorPopup.this);

                RadioButton radioButton2 = (RadioButton) radioGroup.findViewById(i);
                String text2 = radioButton2.getText().toString();
                switch (text2) {
                    case "盒装":
                        packages = "box";
                        break;
                    case "杯装":
                        packages = "cup";
                        break;
                    case "瓶装":
                        packages = "bottle";
                        break;
                }
                break;
            case R.id.rg_package3:
                // Group three holds only the can option; picking it clears groups one and two.
                rgPackage1.setOnCheckedChangeListener(null);
                rgPackage1.clearCheck();
                rgPackage1.setOnCheckedChangeListener(ProductSelectorPopup.this);

                rgPackage2.setOnCheckedChangeListener(null);
                rgPackage2.clearCheck();
                rgPackage2.setOnCheckedChangeListener(ProductSelectorPopup.this);

                RadioButton radioButton3 = (RadioButton) radioGroup.findViewById(i);
                String text3 = radioButton3.getText().toString();
                switch (text3) {
                    case "罐装":
                        packages = "can";
                        break;
                }
                break;
            case R.id.rg_weight1:
                // The two volume groups act as one choice, so picking here clears group two.
                rgWeight2.setOnCheckedChangeListener(null);
                rgWeight2.clearCheck();
                rgWeight2.setOnCheckedChangeListener(ProductSelectorPopup.this);

                RadioButton radioButton4 = (RadioButton) radioGroup.findViewById(i);
                String text4 = radioButton4.getText().toString();
                switch (text4) {
                    case "不限":
                        weight = "";
                        break;
                    // Each volume label maps to a range code; for example, 300-499ML becomes
                    // "300to499".
                    case "小于299ML":
                        weight = "0to299";
                        break;
                    case "300-499ML":
                        weight = "300to499";
                        break;
                }
                break;
            case R.id.rg_weight2:
                // Picking in group two clears group one, and its only mapped label sets the
                // open-ended "500to" code.
                rgWeight1.setOnCheckedChangeListener(null);
                rgWeight1.clearCheck();
                rgWeight1.setOnCheckedChangeListener(ProductSelectorPopup.this);

                RadioButton radioButton5 = (RadioButton) radioGroup.findViewById(i);
                String text5 = radioButton5.getText().toString();
                switch (text5) {
                    case "大于500ML":
                        weight = "500to";
                        break;
                }
                break;
        }

    }

    @Override
    protected void customizePopupView(Window thisWindow) {
        thisWindow.setBackgroundDrawable(new ColorDrawable(0));
        // The window fills the whole screen; the panel's own layout decides where its content
        // sits.
        thisWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        thisWindow.setGravity(Gravity.BOTTOM);
    }
}
