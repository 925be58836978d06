/*
 * Edits a single shipping address and sends it to the server, either as a new one or as an update
 * of one handed in. initData picks the mode: a non-null record from getCommonSerializable fills
 * the form and sets isUpdate, otherwise an empty RetailAddrInfo is used. Tapping the address field
 * opens RetailSearchWithMapActivity with request 1001, and its result replaces addrInfo. The three
 * tag views set addrType, and the confirm button copies every text field into addrInfo, checks
 * them and calls createAddress. On a "000" reply the screen returns the server's new record under
 * "newAddress" with result code 1004 and finishes.
 */
package com.tellazo.personal.retail.activity;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.DeleteRetailAddress;
import com.tellazo.personal.model.entity.retailAddress.RetailAddrInfo;
import com.tellazo.personal.model.entity.retailAddress.RetailCreateAddressRes;
import com.tellazo.personal.retail.base.RetailBaseActivity;
import com.tellazo.personal.retail.geoUtil.AreaUtils;
import com.tellazo.personal.retail.netUtils.ProgressSubscriber;
import com.tellazo.personal.retail.netUtils.SubscriberOnNextListener;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.RxBus;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONObject;

import rx.Observable;

/**
 * 随心购 创建收货地址 Activity
 */
public class RetailCreateAddressActivity extends RetailBaseActivity implements View.OnClickListener {
    private EditText mRetailActivityCreateAddressEtContacts;
    private EditText mRetailActivityCreateAddressEtMobile;
    private TextView mRetailActivityCreateAddressEtAddress;
    private EditText mRetailActivityCreateAddressEtDoorplate;
    private Button mBtnAddressConfirm;
    private TextView mTvTagHome;
    private TextView mTvTagCompany;
    private TextView mTvTagSchool;
    /**
     * Record being built and sent. After initData it is never null, which matters because onClick
     * and onActivityResult read and write it without checks.
     */
    private RetailAddrInfo addrInfo;
    /**
     * True only when initData received an existing record. It selects updateAddress over
     * createAddress and makes a successful save broadcast DeleteRetailAddress.
     */
    private boolean isUpdate;

    @Override
    protected void initView() {
        setContentView(R.layout.retail_activity_create_address);
        mRetailActivityCreateAddressEtContacts = (EditText) findViewById(R.id.retail_activity_create_address_et_contacts);
        mRetailActivityCreateAddressEtMobile = (EditText) findViewById(R.id.retail_activity_create_address_et_mobile);
        mRetailActivityCreateAddressEtAddress = (TextView) findViewById(R.id.retail_activity_create_address_et_address);
        mRetailActivityCreateAddressEtDoorplate = (EditText) findViewById(R.id.retail_activity_create_address_et_doorplate);
        // Lets the house-number field wrap over several lines, with text anchored at the top
        // instead of scrolling sideways.
        mRetailActivityCreateAddressEtDoorplate.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mRetailActivityCreateAddressEtDoorplate.setGravity(Gravity.TOP);
        mRetailActivityCreateAddressEtDoorplate.setSingleLine(false);
        mRetailActivityCreateAddressEtDoorplate.setHorizontallyScrolling(false);
        mTvTagHome = (TextView) findViewById(R.id.tv_tag_home);
        mTvTagCompany = (TextView) findViewById(R.id.tv_tag_company);
        mTvTagSchool = (TextView) findViewById(R.id.tv_tag_school);
        mBtnAddressConfirm = (Button) findViewById(R.id.btn_address_confirm);
    }

    @Override
    protected void initData() {
        // The tag listeners must be attached before the performClick calls below; otherwise
        // restoring the saved tag would neither set addrType nor restyle the tags.
        mTvTagHome.setOnClickListener(this);
        mTvTagCompany.setOnClickListener(this);
        mTvTagSchool.setOnClickListener(this);
        addrInfo = (RetailAddrInfo) getCommonSerializable();
        if (addrInfo != null) {
            isUpdate = true;
            mRetailActivityCreateAddressEtContacts.setText(addrInfo.getToName());
            mRetailActivityCreateAddressEtAddress.setText(addrInfo.getAddress());
            mRetailActivityCreateAddressEtMobile.setText(addrInfo.getMobile());
            mRetailActivityCreateAddressEtDoorplate.setText(addrInfo.getHouseNumber());
            // The saved type is restored by simulating a tap, so the same onClick branch sets
            // addrType and the highlight. A value other than Company, Home or School leaves every
            // tag unselected while addrType keeps the saved string.
            if (!TextUtils.isEmpty(addrInfo.getAddrType()))
                switch (addrInfo.getAddrType()) {
                    case "Company":
                        mTvTagCompany.performClick();
                        break;
                    case "Home":
                        mTvTagHome.performClick();
                        break;
                    case "School":
                        mTvTagSchool.performClick();
                        break;
                }
        } else {
            // Ensure addrInfo is not null
            addrInfo = new RetailAddrInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mBtnAddressConfirm.setOnClickListener(this);
        mRetailActivityCreateAddressEtAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_address_confirm:
                // All form values are re-read and trimmed on every submit, so a record swapped in
                // by onActivityResult also gets the current contact name, mobile, user ID and
                // party ID here. Trimming makes whitespace-only input count as empty: a name of "
                // " becomes "" and shows the contact prompt.
                addrInfo.setUserLoginId(RetailAppUtil.getUid());
                addrInfo.setAddress(mRetailActivityCreateAddressEtAddress.getText().toString().trim());
                addrInfo.setHouseNumber(mRetailActivityCreateAddressEtDoorplate.getText().toString().trim());
                addrInfo.setToName(mRetailActivityCreateAddressEtContacts.getText().toString().trim());
                addrInfo.setMobile(mRetailActivityCreateAddressEtMobile.getText().toString().trim());
                addrInfo.setPartyId(RetailAppUtil.getPartyId());
                // Fields are checked in the order name, address, mobile, house number, and only
                // the first empty one is reported. Only emptiness is tested, so any non-empty
                // mobile passes.
                if (TextUtils.isEmpty(addrInfo.getToName()))
                    showToast("请输入联系人");
                else if (TextUtils.isEmpty(addrInfo.getAddress()))
                    showToast("请输入地址");
                else if (TextUtils.isEmpty(addrInfo.getMobile()))
                    showToast("请输入正确的手机号");
                else if (TextUtils.isEmpty(addrInfo.getHouseNumber()))
                    showToast("请输入门牌号");
                else createAddress();
                break;
            case R.id.retail_activity_create_address_et_address:
                ZhugeSDK.getInstance().track(MyApplication.app(), "随心购点击定位地址");
                // The delivery-area list is fetched first only when none is cached. The map search
                // opens after the fetch whether it succeeds or fails; a failure is only logged.
                if (RetailAppUtil.getArea() == null || RetailAppUtil.getArea().size() == 0) {
                    AreaUtils.getArea(this, new AreaUtils.CompleteListener() {
                        @Override
                        public void onComplete() {
                            toSearch();
                        }

                        @Override
                        public void onError() {
                            LogUtils.i("获取配送范围失败");
                            toSearch();
                        }
                    });
                } else {
                    toSearch();
                }
                break;
            case R.id.tv_tag_company:
                // Each tag branch stores a type string that must match the cases in initData. It
                // highlights only the tapped tag and resets the other two.
                addrInfo.setAddrType("Company");
                mTvTagHome.setBackgroundResource(R.drawable.shape_address_tag_unselected);
                mTvTagHome.setTextColor(getResources().getColor(R.color.DefaultTxtColor));
                mTvTagCompany.setBackgroundResource(R.drawable.shape_address_tag);
                mTvTagCompany.setTextColor(getResources().getColor(R.color.colorPrimary));
                mTvTagSchool.setBackgroundResource(R.drawable.shape_address_tag_unselected);
                mTvTagSchool.setTextColor(getResources().getColor(R.color.DefaultTxtColor));
                break;
            case R.id.tv_tag_home:
                addrInfo.setAddrType("Home");
                mTvTagHome.setBackgroundResource(R.drawable.shape_address_tag);
                mTvTagHome.setTextColor(getResources().getColor(R.color.colorPrimary));
                mTvTagCompany.setBackgroundResource(R.drawable.shape_address_tag_unselected);
                mTvTagCompany.setTextColor(getResources().getColor(R.color.DefaultTxtColor));
                mTvTagSchool.setBackgroundResource(R.drawable.shape_address_tag_unselected);
                mTvTagSchool.setTextColor(getResources().getColor(R.color.DefaultTxtColor));
                break;
            case R.id.tv_tag_school:
                addrInfo.setAddrType("School");
                mTvTagHome.setBackgroundResource(R.drawable.shape_address_tag_unselected);
                mTvTagHome.setTextColor(getResources().getColor(R.color.DefaultTxtColor));
                mTvTagCompany.setBackgroundResource(R.drawable.shape_address_tag_unselected);
                mTvTagCompany.setTextColor(getResources().getColor(R.color.DefaultTxtColor));
                mTvTagSchool.setBackgroundResource(R.drawable.shape_address_tag);
                mTvTagSchool.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            default:
                break;
        }
    }

    /**
     * Request code 1001 is the one onActivityResult accepts, together with result code 1002, to
     * take the picked location.
     */
    private void toSearch() {
        Intent intent = new Intent(this, RetailSearchWithMapActivity.class);
        startActivityForResult(intent, 1001);
    }

    private void createAddress() {
        // isUpdate is fixed in initData, so a record passed in is always saved through
        // updateAddress. This holds even after a map pick replaces addrInfo, because its
        // contactMechId is carried over.
        Observable<DataResult<RetailCreateAddressRes>> method = isUpdate ? getApiSever().updateAddress(addrInfo) :
                getApiSever().createAddress(addrInfo);
        addSubscription(
                method.compose(RetailAppUtil.applySchedulers())
                        .subscribe(new ProgressSubscriber<>(this, true,
                                new SubscriberOnNextListener<DataResult<RetailCreateAddressRes>>() {
                                    @Override
                                    public void onNext(DataResult<RetailCreateAddressRes> result) {
                                        // Only "000" counts as success. Any other code shows the
                                        // server's message and keeps the form open for another
                                        // try.
                                        switch (result.msgCode) {
                                            case "000":
                                                // Analytics run inside try, so a JSON failure is
                                                // only logged and never stops the result from being
                                                // returned. Name, mobile and the address joined with
                                                // the house number pass through
                                                // AppLocalUtils.encyptPwd before tracking; the tag
                                                // name is sent as is.
                                                try {
                                                    JSONObject jsonObject = new JSONObject();
                                                    jsonObject.put("收货人", AppLocalUtils.encyptPwd(addrInfo.getToName()));
                                                    jsonObject.put("手机号码", AppLocalUtils.encyptPwd(addrInfo.getMobile()));
                                                    jsonObject.put("详情地址", AppLocalUtils.encyptPwd(addrInfo.getAddress() + addrInfo.getHouseNumber()));
                                                    jsonObject.put("标签", addrInfo.getAddrTypeName());
                                                    ZhugeSDK.getInstance().track(MyApplication.app(), "随心购保存收货信息", jsonObject);
                                                } catch (Exception e) {
                                                    LogUtils.e(e);
                                                }
                                                // After an update, the old contactMechId is
                                                // broadcast as DeleteRetailAddress for any RxBus
                                                // subscriber still holding the previous version.
                                                if (isUpdate) {
                                                    RxBus.EventBus().dispatchEvent(new DeleteRetailAddress(addrInfo.getContactMechId()));
                                                }
                                                // This local shadows the field. The caller receives
                                                // the server's returned record under "newAddress",
                                                // not the form's addrInfo, together with result code
                                                // 1004.
                                                RetailAddrInfo addrInfo = result.result.getNewAddr();
                                                Intent intent = new Intent();
                                                intent.putExtra("newAddress", addrInfo);
                                                setResult(1004, intent);
                                                finish();
                                                break;
                                            default:
                                                showResultMsg(result);
                                                break;
                                        }
                                    }

                                    @Override
                                    public void onError(String code, String message) {
                                        // On a request failure only showResultError runs, and the
                                        // form stays open with its content.
                                        showResultError();
                                    }
                                })));
    }

    @Override
    public void next(final View view) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a pick from the map screen (1001) that returns 1002 with data is applied. Any other
        // return leaves the form unchanged.
        if (requestCode == 1001 && resultCode == 1002 && data != null) {
            // 显示所选地点地址
            RetailAddrInfo addrInfoResult = (RetailAddrInfo) data.getParcelableExtra("extra");
            // The existing contactMechId is carried onto the picked address, so an update still
            // targets the same record. The selected tag is carried over as well.
            if (!TextUtils.isEmpty(addrInfo.getContactMechId())) {
                addrInfoResult.setContactMechId(addrInfo.getContactMechId());
            }
            if (!TextUtils.isEmpty(addrInfo.getAddrType())) {
                addrInfoResult.setAddrType(addrInfo.getAddrType());
            }
            // The picked record replaces the form's record, and its address and house number
            // overwrite those fields. Name and mobile stay in their fields and are copied back
            // into addrInfo at submit.
            addrInfo = addrInfoResult;
            mRetailActivityCreateAddressEtAddress.setText(addrInfo.getAddress());
            mRetailActivityCreateAddressEtDoorplate.setText(addrInfo.getHouseNumber());
        }
    }
}
