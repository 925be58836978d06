/*
 * Shows the user's shipping addresses for the current city and facility, and lets the user pick,
 * edit, add or delete one. initData builds a fresh list and adapter, then requests the addresses.
 * upDateData orders the reply through getAvailableData, so in-range entries come first, followed
 * by a separator row and the out-of-range ones. Editing and adding both open
 * RetailCreateAddressActivity with request 1003; a 1004 result reloads the list through initData,
 * as do a successful delete and a retry from the error page. Choosing an address posts it on RxBus
 * and closes the screen.
 */
package com.tellazo.personal.retail.activity;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.DeleteRetailAddress;
import com.tellazo.personal.model.HttpReqBody.retail.GetShipAddresses;
import com.tellazo.personal.model.entity.retailAddress.AddressListBean;
import com.tellazo.personal.model.entity.retailAddress.RetailAddrInfo;
import com.tellazo.personal.popup.DialogPopup;
import com.tellazo.personal.retail.base.RetailBaseActivity;
import com.tellazo.personal.retail.netUtils.ProgressSubscriber;
import com.tellazo.personal.retail.netUtils.SubscriberOnNextListener;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MyAddressAdapter;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.RxBus;
import com.tellazo.personal.view.pagestatemanager.MyPageListener;
import com.tellazo.personal.view.pagestatemanager.MyPageManager;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 随心购修改或新增用户收货地址 Activity
 */
public class RetailMyAddressActivity extends RetailBaseActivity implements View.OnClickListener
        , MyAddressAdapter.OnChildClickListener {

    private NestedScrollView scrollView_body;
    private Button mBtnNewAddress;
    private RecyclerView myAddressRclViewAvailable;
    /**
     * contactMechId of the record passed in by the caller. It is handed to the adapter through
     * setConMethodId and stays null when nothing was passed.
     */
    private String selectedId;
    /**
     * Backing list shared with the adapter. It is refilled in place and followed by
     * notifyDataSetChanged, and it is replaced only together with the adapter in initData.
     */
    private ArrayList<RetailAddrInfo> datas;
    private MyAddressAdapter addressAdapter;
    private MyPageManager mPageManager;

    @Override
    protected void initView() {
        setContentView(R.layout.retail_activity_my_address);
        myAddressRclViewAvailable =
                (RecyclerView) findViewById(R.id.retail_activity_my_address_rcl_view_available);
        mBtnNewAddress = (Button) findViewById(R.id.btn_new_address);
        // The page manager wraps the list so it can swap in the empty-address layout or the error
        // layout. A retry shows the content again and reruns the whole load.
        mPageManager = MyPageManager.init(myAddressRclViewAvailable, new MyPageListener() {
            @Override
            protected void onReallyRetry() {
                mPageManager.showContent();
                initData();
            }

            @Override
            public int generateEmptyLayoutId() {
                return R.layout.pager_empty_address;
            }

            @Override
            public int generateRetryLayoutId() {
                return R.layout.pager_error;
            }
        });
    }

    @Override
    protected void initData() {
        // 是否传递了被选中的address 更新用户收货地址列表
        RetailAddrInfo selected = (RetailAddrInfo) getCommonSerializable();
        if (selected != null) {
            selectedId = selected.getContactMechId();
        }
        // Each call of initData builds a new list and adapter, so the old listeners are dropped
        // along with them. This includes the reloads after a delete, a returned save or a retry.
        datas = new ArrayList<>();
        addressAdapter = new MyAddressAdapter(this, datas);
        addressAdapter.setConMethodId(selectedId);
        addressAdapter.setChildClickListener(this);
        addressAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // The position is read against datas when the dialog is confirmed, not when it
                // opens. Returning true consumes the long press whether or not a dialog was shown.
                if (!TextUtils.isEmpty(datas.get(position).getContactMechId())) {  // 没有ID的条目 不显示删除对话框
                    DialogPopup dialogPopup = DialogPopup.newInstance("确定删除该地址？", "确定", "取消");
                    dialogPopup.setDialogListener(new DialogPopup.DialogListener() {
                        @Override
                        public void onConfirmClick() {
                            deleteAddress(datas.get(position));
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
                    dialogPopup.show(getSupportFragmentManager(), "");
                }
                return true;
            }
        });
        myAddressRclViewAvailable.setLayoutManager(new LinearLayoutManager(this));
        myAddressRclViewAvailable.hasFixedSize();
        myAddressRclViewAvailable.setAdapter(addressAdapter);
        // The request is keyed by the city code, facility ID and login ID from RetailAppUtil. A
        // failure switches the page to the retry layout.
        GetShipAddresses getShipAddresses = new GetShipAddresses();
        getShipAddresses.setCityCode(RetailAppUtil.getCityCode());
        getShipAddresses.setFacilityId(RetailAppUtil.getFacility().getFacilityId());
        getShipAddresses.setUserLoginId(RetailAppUtil.getUid());
        addSubscription(
                getApiSever().getAddress(getShipAddresses).compose(RetailAppUtil.applySchedulers())
                        .subscribe(new ProgressSubscriber<>(this, false,
                                new SubscriberOnNextListener<DataResult<ArrayList<RetailAddrInfo>>>() {
                                    @Override
                                    public void onNext(DataResult<ArrayList<RetailAddrInfo>> result) {
                                        upDateData(result);
                                    }

                                    @Override
                                    public void onError(String code, String message) {
                                        mPageManager.showError();
                                    }

                                }))
        );
    }

    private void upDateData(DataResult<ArrayList<RetailAddrInfo>> result) {
        // "000" replaces the list and "115" shows the empty-address page. Any other code keeps the
        // content view and shows the server message.
        switch (result.msgCode) {
            case "000":
                mPageManager.showContent();
                datas.clear();
                datas.addAll(getAvailableData(result.result));
                addressAdapter.notifyDataSetChanged();
                break;
            case "115":
                mPageManager.showEmpty();
                break;
            default:
                mPageManager.showContent();
                showResultMsg(result);
                break;
        }
    }

    /**
     * Keeps the server order inside each group. Entries whose inRange is exactly "Y" come first;
     * then, only if some are out of range, one new RetailAddrInfo is added as a separator,
     * followed by those entries. For [A:Y, B:N, C:Y] the result is [A, C, separator, B], and when
     * every entry is "Y" no separator is added. A null or any other inRange value counts as out of
     * range.
     */
    private ArrayList<RetailAddrInfo> getAvailableData(ArrayList<RetailAddrInfo> ds) {
        ArrayList<RetailAddrInfo> available = new ArrayList<>();
        ArrayList<RetailAddrInfo> unAvailable = new ArrayList<>();
        for (RetailAddrInfo address : ds) {
            if ("Y".equals(address.getInRange())) {
                available.add(address);
            } else unAvailable.add(address);
        }
        if (unAvailable.size() > 0) {
            RetailAddrInfo head = new RetailAddrInfo();
            available.add(head);
            available.addAll(unAvailable);
        }
        return available;
    }

    /**
     * Same handling for an AddressListBean reply, but entries are taken in server order without
     * the range split. The default branch leaves the page state as it is.
     */
    private void upDateData2(DataResult<AddressListBean> result) {
        switch (result.msgCode) {
            case "000":
                mPageManager.showContent();
                datas.clear();
                datas.addAll(result.result.getAddrInfo());
                addressAdapter.notifyDataSetChanged();
                break;
            case "115":
                mPageManager.showEmpty();
                break;
            default:
                showResultMsg(result);
                break;
        }
    }

    private void deleteAddress(final RetailAddrInfo addrInfo) {
        addSubscription(getApiSever().deleteAddress(addrInfo)
                .compose(RetailAppUtil.applySchedulers())
                .subscribe(new ProgressSubscriber<>(this, true,
                        new SubscriberOnNextListener<DataResult<AddressListBean>>() {
                            @Override
                            public void onNext(DataResult<AddressListBean> result) {
                                // "115" and "000" are both handled as success. The list is
                                // reloaded through initData, which shows the empty page if the
                                // server then answers "115". The deleted contactMechId is also
                                // broadcast as DeleteRetailAddress for other RxBus subscribers.
                                switch (result.msgCode) {
                                    case "115":
                                    case "000":
                                        initData();
                                        RxBus.EventBus().dispatchEvent(new DeleteRetailAddress(addrInfo.getContactMechId()));
                                        break;
                                    default:
                                        showResultMsg(result);
                                        break;
                                }
                            }

                            @Override
                            public void onError(String code, String message) {
                                showResultError();
                            }
                        }))
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_new_address:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("来源", "提交订单页");
                    ZhugeSDK.getInstance().track(MyApplication.app(), "随心购新增收货地址", jsonObject);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                // Request code 1003 is shared with onUpdateAddress, so onActivityResult reloads
                // the list after either a new or an edited address.
                startActivityForResult(RetailCreateAddressActivity.class, 1003);
                break;
            default:
                break;
        }
    }

    @Override
    public void next(View view) {

    }

    @Override
    protected void initListener() {
        super.initListener();
        mBtnNewAddress.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RetailCreateAddressActivity returns 1004 with an intent only after a successful save.
        // Any other result leaves the current list untouched.
        if (requestCode == 1003 && resultCode == 1004) {
            if (data != null) {
                initData();
            }
        }
    }

    @Override
    public void onUpdateAddress(RetailAddrInfo item, int position) {
        ZhugeSDK.getInstance().track(MyApplication.app(), "随心购修改收货地址");
        Intent i = new Intent(this, RetailCreateAddressActivity.class);
        // The item is passed under commonExtraKey to the edit screen. That screen switches to
        // update mode only when its getCommonSerializable returns a record.
        i.putExtra("commonExtraKey", item);
        startActivityForResult(i, 1003);
    }

    @Override
    public void onChooseAddress(RetailAddrInfo item, int position) {
        // The chosen record itself is posted as the RxBus event rather than returned through
        // setResult, and then the screen closes.
        RxBus.EventBus().dispatchEvent(item);
        finish();
    }
}
