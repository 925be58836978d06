/*
 * Shows an employee verification screen that either collects name, employee number, phone and
 * employer group for submission, or displays the details already on file. initData loads the group
 * list and then, based on the launch extra, shows the empty form or fetches the saved record. A
 * successful submit switches to the info panel and fetches that record again. The shared
 * updateGroupCustomer object receives the group id from getCroup and the typed fields from
 * updateGroupCustomer(), so a group must be picked, or filled in automatically when exactly one
 * exists, before submission passes validation. Each request's subscription is registered with the
 * base class through addSubscription.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.UserStoreApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.EmpInfo;
import com.tellazo.personal.model.entity.GroupInfo;
import com.tellazo.personal.model.entity.GroupMoney;
import com.tellazo.personal.model.entity.ShowList;
import com.tellazo.personal.model.entity.UpdateGroupCustomer;
import com.tellazo.personal.model.entity.home.ItemPages;
import com.tellazo.personal.popup.GroupSelectPopupV2;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.ActionClick;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;

/**
 * 提交添加个人信息页
 */
public class SettingsEmployeeActivity extends BaseActivity {
    private LinearLayout mLlSubmit;
    private LinearLayout mLlInfo;
    private RecyclerView mRecycleViewInfo;
    private RecyclerView mRecycleViewMoney;
    private EditText mEtEmpName;
    private EditText mEtEmpNo;
    private EditText mEtEmpPhone;
    private Button mBtnEmpSubmit;
    private ImageView mImgViewBottom;
    private ImageView mImgView;
    private TextView mTvGroupName;
    /**
     * Request body shared across calls: getCroup writes the group id into it and
     * updateGroupCustomer() writes the three text fields just before validating, so a group chosen
     * earlier is still present when the form is submitted.
     */
    private UpdateGroupCustomer updateGroupCustomer = new UpdateGroupCustomer();

    @Override
    protected void initView() {
        // The layout must be set before these lookups, and every later method dereferences the
        // fields assigned here, so they are usable only after initView has run.
        setContentView(R.layout.activity_settings_employee);
        mLlSubmit = (LinearLayout) findViewById(R.id.ll_submit);
        mLlInfo = (LinearLayout) findViewById(R.id.ll_info);
        mRecycleViewInfo = (RecyclerView) findViewById(R.id.recycle_view_info);
        mEtEmpName = (EditText) findViewById(R.id.et_emp_name);
        mEtEmpNo = (EditText) findViewById(R.id.et_emp_no);
        mEtEmpPhone = (EditText) findViewById(R.id.et_emp_phone);
        mBtnEmpSubmit = (Button) findViewById(R.id.btn_emp_submit);
        mImgView = (ImageView) findViewById(R.id.img_view);
        mTvGroupName = (TextView) findViewById(R.id.tv_group_name);
        mImgViewBottom = (ImageView) findViewById(R.id.img_view_bottom);
        mRecycleViewMoney = (RecyclerView) findViewById(R.id.recycle_view_money);
    }

    @Override
    protected void initData() {

        // Glide loads the bottom banner asynchronously; it does not depend on either request
        // below.
        Glide.with(this).load("http://wx.shop.example/Employeediscount.png").into(mImgViewBottom);
        //请求所有企业
        getCroup(false);
        // An extra of "N" means no application exists yet, so the blank form is shown; any other
        // value, including null, takes the fetch path.
        if ("N".equals(getSimpleExtraString())) {
            //没有申请记录 ,需要提交信息
            mLlSubmit.setVisibility(View.VISIBLE);
            mLlInfo.setVisibility(View.GONE);
        } else {
            //之前提交过，需要获取提交过的信息进行填充
            getEmployeeInfo();
        }
    }


    /**
     * 获取员工信息（已经提交过申请)
     */
    private void getEmployeeInfo() {
        // Fetches the stored application using the global credential fields; applySchedulers sets
        // the threads the callbacks below run on.
        Subscription subscription = GlobalRetrofit.create(UserStoreApi.class)
                .getGroupCustomer(GlobalHttpConfig.PID
                        , GlobalHttpConfig.UID
                        , GlobalHttpConfig.TID
                        , GlobalHttpConfig.PIN)
                .compose(RetailAppUtil.<DataResult<EmpInfo>>applySchedulers())
                .subscribe(new Subscriber<DataResult<EmpInfo>>() {
                    @Override
                    public void onStart() {
                        // Uses the full-screen loading view, not the popup loader used by the
                        // submit request.
                        showLoading();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        LogUtils.e(e);
                        showError(e);
                        // Retrying reruns all of initData, which reloads the groups and rechecks
                        // the launch extra rather than repeating only this request.
                        findViewById(R.id.error_view).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initData();
                            }
                        });
                    }

                    @Override
                    public void onNext(DataResult<EmpInfo> result) {
                        dismissLoading();
                        // "000" is the success code; only then does the info panel replace the
                        // form, and any other code goes to showResultMsgAndBack.
                        switch (result.msgCode) {
                            case "000":
                                mLlSubmit.setVisibility(View.GONE);
                                mLlInfo.setVisibility(View.VISIBLE);
                                fillViewWithData(result.result);
                                break;
                            default:
                                showResultMsgAndBack(result);
                                break;
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 向View中填充数据
     */
    private void fillViewWithData(EmpInfo result) {
        // Both lists get vertical layouts, but the money list receives an adapter only when the
        // server sent entries; with a null or empty list it stays unbound and its title is not
        // made visible here.
        mRecycleViewInfo.setLayoutManager(new LinearLayoutManager(this));
        mRecycleViewMoney.setLayoutManager(new LinearLayoutManager(this));
        // Each ShowList entry renders as one row of item_settings_emp with its left and right
        // titles.
        CommonAdapter<ShowList> adapter = new CommonAdapter<ShowList>(SettingsEmployeeActivity.this, R.layout.item_settings_emp, result.getShowList()) {
            @Override
            protected void convert(ViewHolder holder, ShowList showList, int position) {
                TextView left = holder.getView(R.id.tv_settings_emp_left_title);
                TextView right = holder.getView(R.id.tv_settings_emp_right_title);
                left.setText(showList.getLeftTitle());
                right.setText(showList.getRightTitle());
            }
        };
        mRecycleViewInfo.setAdapter(adapter);

        if (result.getGroupDateBoList() != null && result.getGroupDateBoList().size() > 0) {
            findViewById(R.id.tv_money_title).setVisibility(View.VISIBLE);
            // The same row layout is reused for per-date amounts, with the date on the left and
            // the amount on the right.
            CommonAdapter<GroupMoney> adapter1 = new CommonAdapter<GroupMoney>(SettingsEmployeeActivity.this, R.layout.item_settings_emp, result.getGroupDateBoList()) {
                @Override
                protected void convert(ViewHolder holder, GroupMoney groupMoney, int position) {
                    TextView left = holder.getView(R.id.tv_settings_emp_left_title);
                    TextView right = holder.getView(R.id.tv_settings_emp_right_title);
                    // Copies the right title's colour and size onto the left title so the date
                    // column looks like the amount column.
                    left.setTextColor(right.getTextColors().getDefaultColor());
                    // COMPLEX_UNIT_PX is required because getTextSize returns pixels; the
                    // one-argument setTextSize treats its value as sp and would scale it a second
                    // time.
                    left.setTextSize(TypedValue.COMPLEX_UNIT_PX, right.getTextSize());
                    left.setText(groupMoney.getGroupAdDate());
                    right.setText(groupMoney.getMoney());
                }
            };
            mRecycleViewMoney.setAdapter(adapter1);
        }
        // Captured as final for the click listener; the image and its click action are set only
        // when the item and its image URL are both non-null.
        final ItemPages pages = result.getImgUserContentBo();
        if (result.getImgUserContentBo() != null && result.getImgUserContentBo().getImgUrl() != null) {
            Glide.with(this).load(AppLocalUtils.getFullImgUrl(result.getImgUserContentBo().getImgUrl())).into(mImgView);
            mImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the page item and a fixed screen label to ActionClick, which decides
                    // what the tap opens.
                    ActionClick.click(SettingsEmployeeActivity.this, pages, "员工认证");
                }
            });
        }
    }

    /**
     * 打开网页
     */
    private void toH5(String actionUrl, String title) {
        // Opens the web container activity with the page address and heading passed as the
        // actionUrl and title extras.
        Intent webBrowserIntent = new Intent(this, WebBrowserContainerActivity.class);
        String url = actionUrl;
        webBrowserIntent.putExtra("actionUrl", url);
        webBrowserIntent.putExtra("title", title);
        webBrowserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(webBrowserIntent);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mBtnEmpSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateGroupCustomer();
            }
        });
        // Each tap fetches the group list again with showDialog true, so the picker is built from
        // a fresh server response every time.
        findViewById(R.id.tv_group_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("点击所属单位");
                getCroup(true);
            }
        });
    }

    /**
     * With showDialog true and at least one group, getCroup opens GroupSelectPopupV2; with false
     * it only fills in a single group. A null or empty list changes nothing in either mode.
     * Example: three groups at startup leave the name and id unset until the user taps the group
     * field.
     */
    private void getCroup(final boolean showDialog) {
        Subscription subscription1 = GlobalRetrofit.create(UserStoreApi.class
        )
                .getGroupInfo(GlobalHttpConfig.PID
                        , GlobalHttpConfig.UID
                        , GlobalHttpConfig.TID
                        , GlobalHttpConfig.PIN)
                .compose(RetailAppUtil.<DataResult<ArrayList<GroupInfo>>>applySchedulers())
                .subscribe(new Subscriber<DataResult<ArrayList<GroupInfo>>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e);
                        // Shows the error view, but unlike getEmployeeInfo attaches no retry click
                        // handler.
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResult<ArrayList<GroupInfo>> stringDataResult) {
                        switch (stringDataResult.msgCode) {
                            case "000":
                                final ArrayList<GroupInfo> groupInfos = stringDataResult.result;
                                if (groupInfos != null && groupInfos.size() >= 1) {
                                    if (showDialog) {
                                        GroupSelectPopupV2 groupSelectPopup = new GroupSelectPopupV2();
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelableArrayList("groupInfos", groupInfos);
                                        // Passes the current group id, which is null until a group
                                        // has been chosen, along with the list.
                                        bundle.putString("groupId", updateGroupCustomer.getGroupId());
                                        groupSelectPopup.setArguments(bundle);
                                        groupSelectPopup.show(getSupportFragmentManager(), "");
                                        // A selection updates both the visible group name and the
                                        // id in the shared request body.
                                        groupSelectPopup.setGroupSelectListener(new GroupSelectPopupV2.GroupSelectListener() {
                                            @Override
                                            public void onGroupSelected(GroupInfo groupInfo) {
                                                mTvGroupName.setText(groupInfo.getGroupName());
                                                updateGroupCustomer.setGroupId(groupInfo.getGroupId());
                                            }
                                        });
                                    } else if (groupInfos.size() == 1) {
                                        mTvGroupName.setText(groupInfos.get(0).getGroupName());
                                        updateGroupCustomer.setGroupId(groupInfos.get(0).getGroupId());
                                    }
                                }
                                break;
                            default:
                                showResultMsg(stringDataResult);
                                break;
                        }
                    }
                });
        addSubscription(subscription1);
    }

    /**
     * 提交用户信息
     */
    private void updateGroupCustomer() {
        // Trimmed values are written into the shared request before any check, so they stay stored
        // even when validation fails.
        updateGroupCustomer.setCustName(mEtEmpName.getText().toString().trim());
        updateGroupCustomer.setCustGroupId(mEtEmpNo.getText().toString().trim());
        updateGroupCustomer.setCustMobile(mEtEmpPhone.getText().toString().trim());
        // Checks stop at the first failure and show a single toast, in this order: name validity,
        // special characters, phone, employee number, then group. Example: a fully typed form with
        // no group chosen reaches the last branch and shows the select-group prompt.
        if (!AppLocalUtils.isValidUserName(updateGroupCustomer.getCustName())) {
            showToast("请输入姓名");
        } else if (AppLocalUtils.isConSpeCharacters(updateGroupCustomer.getCustName())) {
            showToast("姓名中不允许包含空格及特殊字符");
        } else if (TextUtils.isEmpty(updateGroupCustomer.getCustMobile())) {
            showToast("请输入手机号");
        } else if (TextUtils.isEmpty(updateGroupCustomer.getCustGroupId())) {
            showToast("请输入员工编号");
        } else if (TextUtils.isEmpty(updateGroupCustomer.getGroupId())) {
            showToast("请选择所属单位");
        } else {
            Subscription subscription = GlobalRetrofit.create(UserStoreApi.class
            ).updateGroupCustomer(GlobalHttpConfig.PID
                    , GlobalHttpConfig.UID
                    , GlobalHttpConfig.TID
                    , GlobalHttpConfig.PIN
                    , updateGroupCustomer)
                    .compose(RetailAppUtil.<DataResult<String>>applySchedulers())
                    .subscribe(new Subscriber<DataResult<String>>() {
                        @Override
                        public void onStart() {
                            // Submission uses the popup loader, which onCompleted and onError
                            // dismiss.
                            showLoadingPopup();
                        }

                        @Override
                        public void onCompleted() {
                            dismissLoadingPopup();
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoadingPopup();
                            LogUtils.e(e);
                            showError(e);
                        }

                        @Override
                        public void onNext(DataResult<String> stringDataResult) {
                            switch (stringDataResult.msgCode) {
                                case "000":
                                    // On success the form is hidden and getEmployeeInfo fetches
                                    // the newly saved record to fill the info panel.
                                    mLlSubmit.setVisibility(View.GONE);
                                    mLlInfo.setVisibility(View.VISIBLE);
                                    getEmployeeInfo();
                                    break;
                                default:
                                    showResultMsg(stringDataResult);
                                    break;
                            }
                        }
                    });
            addSubscription(subscription);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * These helpers look up the overlay views by id on every call and only toggle their
     * visibility.
     */
    private void showLoading() {
        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
    }

    private void dismissLoading() {
        findViewById(R.id.loading_view).setVisibility(View.GONE);
    }

    private void showError() {
        findViewById(R.id.error_view).setVisibility(View.VISIBLE);
    }

    private void dismissError() {
        findViewById(R.id.error_view).setVisibility(View.GONE);
    }

}
