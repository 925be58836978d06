/*
 * Lets the user type an address, lists matching places, and checks the picked place with the
 * server before saving it as the current retail address. Each text change runs InputTask on the
 * typed text and the current city, filling the SearchAdapter that initData creates empty. A tap
 * turns the AddressBean at that position into a RetailAddrInfo and passes it to checkAddress. On
 * msgCode "000" the returned Facility, its city code and the address are stored through
 * RetailAppUtil, the activity stack is cleared except for MainActivity, and RetailMainActivity
 * starts.
 */
package com.tellazo.personal.retail.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.MainActivity;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.retail.RetailCheckAddress;
import com.tellazo.personal.model.entity.AddressBean;
import com.tellazo.personal.model.entity.Facility;
import com.tellazo.personal.model.entity.retailAddress.RetailAddrInfo;
import com.tellazo.personal.retail.base.RetailBaseActivity;
import com.tellazo.personal.retail.geoUtil.InputTask;
import com.tellazo.personal.retail.netUtils.ProgressSubscriber;
import com.tellazo.personal.retail.netUtils.SubscriberOnNextListener;
import com.tellazo.personal.retail.recycleViewUtils.adapter.SearchAdapter;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.LogUtils;

import java.util.ArrayList;

public class RetailSeachActivity extends RetailBaseActivity implements TextWatcher, AdapterView.OnItemClickListener {
    private EditText mEtLocationSearch;
    private TextView mTvLocationCancel;
    private SearchAdapter mAdapter;

    private ListView lv;

    @Override
    protected void initView() {
        setContentView(R.layout.retail_activity_search_without_map);
        mEtLocationSearch = (EditText) findViewById(R.id.et_location_search);
        mTvLocationCancel = (TextView) findViewById(R.id.tv_location_cancel);
        lv = (ListView) findViewById(R.id.search_list);
    }

    @Override
    protected void initData() {
        // Starts with an empty list; search results reach the list only through this adapter
        // instance.
        mAdapter = new SearchAdapter(this, new ArrayList<AddressBean>());
        lv.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mEtLocationSearch.addTextChangedListener(this);
        lv.setOnItemClickListener(this);
        mTvLocationCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs a new search on every keystroke, passing the application context, the adapter and
        // the city name from RetailAppUtil.
        InputTask.getInstance(MyApplication.app(), mAdapter).onSearch(s.toString(), RetailAppUtil.getCityName());

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AddressBean address = (AddressBean) mAdapter.getItem(position);
        RetailAddrInfo addrInfo = new RetailAddrInfo();
        addrInfo.setAddress(address.getTitle());
        addrInfo.setCity(address.getCity());
        // Coordinates are stored as strings because checkAddress later joins them into a single
        // text field.
        addrInfo.setLongitude(String.valueOf(address.getLongitude()));
        addrInfo.setLatitude(String.valueOf(address.getLatitude()));
        addrInfo.setCityId(address.getCityCode());
        addrInfo.setAreaCode(address.getAdCode());
        addrInfo.setInvokeType("LBS");
        checkAddress(addrInfo);
    }

    private void checkAddress(final RetailAddrInfo addrInfo) {
        RetailCheckAddress checkAddress = new RetailCheckAddress();
        checkAddress.setCityName(addrInfo.getCity());
        // Longitude comes first: a longitude of 121.5 and a latitude of 31.2 give "121.5,31.2".
        checkAddress.setLgtLat(addrInfo.getLongitude() + "," + addrInfo.getLatitude());
        checkAddress.setCityCode(addrInfo.getCityId());
        checkAddress.setAreaCode(addrInfo.getAreaCode());
        checkAddress.setInvokeType(addrInfo.getInvokeType());
        addSubscription(getApiSever().checkAddress(checkAddress)
                .compose(RetailAppUtil.applySchedulers())
                .subscribe(new ProgressSubscriber<>(this, true, new SubscriberOnNextListener<DataResult<Facility>>() {
                    @Override
                    public void onNext(DataResult<Facility> result) {
                        switch (result.msgCode) {
                            case "000":
                                LogUtils.i(result.result.toString());
                                // A default facility ("Y") only triggers a toast saying delivery
                                // is not yet supported there; the address is still saved and the
                                // flow continues.
                                if ("Y".equals(result.result.getIsDefault())) {
                                    showToast("试运行阶段，该地址现暂不支持配送，敬请期待");
                                }
                                RetailAppUtil.setFacility(result.result);
                                RetailAppUtil.setCityCode(result.result.getCityCode());
                                // The facility id is copied onto the address before it is saved,
                                // so the stored address carries it; addrInfo is final so this
                                // callback can use it.
                                addrInfo.setFacilityId(result.result.getFacilityId());
                                RetailAppUtil.setAddress(addrInfo);
                                MyApplication.app().clearStackWithoutActivity(MainActivity.class);
                                startActivityWithStringExtra(RetailMainActivity.class, "Y");
                                finish();
                                break;
                            default:
                                // Any other code shows the server text and keeps the search open
                                // so another place can be picked.
                                showToast(result.msgText);
                                break;
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        // Request failures show the error message and leave the screen as it is.
                        showToast(message);
                    }
                })));
    }
}
