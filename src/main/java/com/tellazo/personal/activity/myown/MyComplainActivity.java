/*
 * Lets the user write either a complaint about an order's products or a suggestion, chosen by the
 * complain_type extra. For products, the list shows the products of the complain_order extra, and
 * dates picked in GeneralCalendarActivity come back through onActivityResult into the product
 * adapter. The commit button runs the checks in onClick and, if all pass, shows a confirmation
 * dialog whose ConfirmDialogListener is given this activity. commitComplain runs a
 * CommitComplainTask, and helpers reach the toast and tag through the static getters.
 */
package com.tellazo.personal.activity.myown;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.ArrayListAdapter;
import com.tellazo.personal.adapter.ComplainCommitProductListAdapter;
import com.tellazo.personal.entity.json.customer.ReqCommitComplain.ComplainProduct;
import com.tellazo.personal.entity.order.ComplainOrder;
import com.tellazo.personal.util.ui.view.RefreshableListView;
import com.brasarel.utils.UIUtil;
import com.brasarel.utils.ui.MaxBytesEditText;
import com.brasarel.utils.ui.activity.TitleActivity;
import com.brasarel.utils.ui.view.CustomToast;

import java.util.ArrayList;

import unnamed.CommitComplainTask;
import unnamed.ComplainHandler;
import unnamed.ComplainItemClickListener;
import unnamed.ConfirmDialogListener;

public class MyComplainActivity extends TitleActivity implements View.OnClickListener {


    public static String getTag() {
        return TAG;
    }

    public static CustomToast getToast(MyComplainActivity mycomplainActivity) {
        return mycomplainActivity.toast;
    }

    private static final String TAG = MyComplainActivity.class.getSimpleName();

    public static final String EXTRA_COMPLAIN_TYPE = "complain_type";
    public static final int COMPLAIN_TYPE_PRODUCT = 0;
    public static final int COMPLAIN_TYPE_SERVICE = 1;
    /**
     * Request code under which date picks come back to onActivityResult.
     */
    public static final int QEQUEST_CODE_START_DATE = 0;

    private static boolean enabled = true;
    public ComplainOrder complainOrder;
    public int complainType = -1;
    public final int COMMIT_COMPLAIN_OK = 0;
    /**
     * 提交投诉建议按钮
     */
    Button commitButton;

    /**
     * 类容编辑框
     */
    public MaxBytesEditText contentEditText;
    RefreshableListView listView;
    public ComplainCommitProductListAdapter productAdapter = null;
    public ArrayListAdapter typeAdapter = null;
    private CustomToast toast = null;
    String selectedDate = null;
    public Handler handler = new ComplainHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycomplain);
        toast = new CustomToast(this);
        // A missing extra falls back to the product type.
        complainType = getIntent().getIntExtra(EXTRA_COMPLAIN_TYPE, COMPLAIN_TYPE_PRODUCT);
        // The product branch below reads products from this order, so product complaints depend on
        // this extra being present.
        complainOrder = (ComplainOrder) getIntent().getParcelableExtra("complain_order");
        if (complainType == COMPLAIN_TYPE_PRODUCT) {
            setTitle(R.string.title_activity_my_complain);
        } else
            setTitle(R.string.title_activity_sugguestion);
        contentEditText = (MaxBytesEditText) findViewById(R.id.complain_content);
        commitButton = (Button) findViewById(R.id.complain_commit);
        listView = (RefreshableListView) findViewById(R.id.listview_frame);
        contentEditText.setMaxByteLength(300);
        // Only one of productAdapter and typeAdapter is created, and only the suggestion list
        // reacts to item clicks.
        if (complainType == COMPLAIN_TYPE_PRODUCT) {
            productAdapter = new ComplainCommitProductListAdapter(MyComplainActivity.this, complainOrder.getProducts());
            listView.setAdapter(productAdapter);
        } else {
            typeAdapter = new ArrayListAdapter(this);
            listView.setAdapter(typeAdapter);
            listView.setOnItemClickListener(new ComplainItemClickListener(this));
        }

        commitButton.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case QEQUEST_CODE_START_DATE:
                if (resultCode == RESULT_OK) {
                    // A null date leaves the product dates unchanged. productAdapter exists only
                    // for the product type.
                    selectedDate = data.getStringExtra(GeneralCalendarActivity.EXTRA_SELECTED_DATE);
                    if (selectedDate != null) {
                        productAdapter.resetProductDate(selectedDate);
                    }
                }
        }
    }

    /**
     * Static entry point for helpers: builds a CommitComplainTask with this activity as both
     * arguments and runs it.
     */
    public static void commitComplain(MyComplainActivity mycomplainActivity) {
        CommitComplainTask commitComplainTask = new CommitComplainTask(mycomplainActivity, mycomplainActivity);
        commitComplainTask.run();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complain_commit:
                // The checks run in order and stop at the first failure, each with its own toast:
                // empty text, fewer than 5 characters after trimming, any '<' or '>', then for
                // products an empty product list, a product without a time, or a product without a
                // factory code. For example, "  abcd " trims to "abcd", which has length 4 and
                // fails the length check.
                boolean isValid = true;
                String input = contentEditText.getText().toString().trim();
                if (input == null || input.equals("")) {
                    toast.setToastText(R.string.error_content_empty);
                    toast.show();
                    isValid = false;
                } else if (input.length() < 5) {
                    toast.setToastText(R.string.error_content_short);
                    toast.show();
                    isValid = false;
                } else if (input.contains("<") || input.contains(">")) {
                    toast.setToastText(R.string.error_content_illegal);
                    toast.show();
                    isValid = false;
                } else if (complainType == COMPLAIN_TYPE_PRODUCT) {
                    ArrayList<ComplainProduct> complainProductList =
                            productAdapter.getComplainProductList();
                    if (complainProductList == null || complainProductList.size() == 0) {
                        toast.setToastText(R.string.error_product_empty);
                        toast.show();
                        isValid = false;
                    } else {
                        for (ComplainProduct complainProduct : complainProductList) {
                            String time = null;
                            int length = 0;
                            // The first four characters of the stored time are dropped, and only
                            // the rest must be non-empty. A null time fails, and a time of exactly
                            // four characters leaves "" and fails too.
                            if (complainProduct.getTime() != null) {
                                length = complainProduct.getTime().length();
                                time = complainProduct.getTime().substring(4, length);
                            }
                            if (time == null || time.equals("")) {
                                toast.setToastText(R.string.error_complain_time_empty);
                                toast.show();
                                isValid = false;
                                break;
                            }
                        }
                        // Factory codes are checked only after every product has a time, so at
                        // most one toast is shown.
                        if (isValid) {
                            for (ComplainProduct complainProduct : complainProductList) {
                                if (complainProduct.getFactoryCode() == null || complainProduct.getFactoryCode().equals("")) {
                                    toast.setToastText(R.string.error_complain_factory_code_empty);
                                    toast.show();
                                    isValid = false;
                                    break;
                                }
                            }
                        }
                    }
                }
                // The dialog text is the commit prompt followed by the quoted complaint or
                // suggestion title, chosen by type.
                if (isValid) {
                    UIUtil.showAlertDialogPositive(this,
                            complainType == COMPLAIN_TYPE_PRODUCT ?
                                    getString(R.string.alert_commit_complain) + "\"" + getString(R.string.complain_title) + "\"" :
                                    getString(R.string.alert_commit_complain) + "\"" + getString(R.string.sugguestion_title) + "\"",
                            getString(R.string.complain_confirm), getString(R.string.confirm), new ConfirmDialogListener(this));
                }
                break;
            default:
                break;
        }

    }


}
