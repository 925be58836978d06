/*
 * Runs one screen in two states, the address list and an inline edit form, switched by showForm,
 * hideForm and Back. Every server change (save, delete, set default) ends by refreshing the list:
 * either from the addresses the response carries, or by calling loadAddresses again. The form
 * works on editing, a separate AddrInfo filled by showForm and by the region popup. save copies
 * the typed fields into it, then creates or updates depending on whether it has a contactMechId.
 * The adapter reads the shared addresses list, which only showList refills.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.api.AddressApi;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.BuySelectAddressEvent;
import com.tellazo.personal.model.Event.LocationAddressChangeEvent;
import com.tellazo.personal.model.Event.UpdateSelectedAdressEvent;
import com.tellazo.personal.model.entity.AddrInfo;
import com.tellazo.personal.model.entity.AddrInfos;
import com.tellazo.personal.model.entity.AddressSelectorInfo;
import com.tellazo.personal.model.entity.Address.AddressSelectedInfo;
import com.tellazo.personal.model.entity.CreateAddressResponse;
import com.tellazo.personal.model.entity.NewAddressInfos;
import com.tellazo.personal.model.entity.UpdateAddressRes;
import com.tellazo.personal.popup.AddressSelectPopupForUpdate;
import com.tellazo.personal.popup.DialogPopup;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.RxBus;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 收货地址: lists the user's addresses and creates, edits, deletes them or makes one the default.
 * Opened with selectAdd=true (by the order confirmation screens, with supplierId, contactMechId,
 * cityCode, functionType and isSupplier) a tap on an address chooses it: BuySelectAddressEvent on
 * the RxBus, and the screen closes. Editing the address the caller shows sends
 * UpdateSelectedAdressEvent(old contactMechId). The detailed address can be picked on the map
 * (EditAddressLocationActivity, answering LocationAddressChangeEvent).
 */
public class MyAddressActivity extends BaseActivity {

    private RecyclerView rclAddress;
    private TextView tvEmpty;
    private Button btnNewAddress;
    private LinearLayout llEdit;
    private EditText etToName;
    private EditText etMobile;
    private TextView tvRegion;
    private EditText etDetail;
    private TextView tvLocate;
    private CheckBox checkboxDefault;
    private Button btnSave;

    private AddressApi addressApi;
    /**
     * The adapter holds this same list. showList clears and refills it in place, so the adapter's
     * reference never goes stale.
     */
    private final List<AddrInfo> addresses = new ArrayList<>();
    private CommonAdapter<AddrInfo> adapter;

    private String supplierId;
    /**
     * contactMechId of the address the caller currently shows. It drives the check mark, and
     * decides whether a deletion must be reported to the caller.
     */
    private String selectedId;
    private String cityCode;
    /**
     * Also decides which list endpoint loadAddresses calls and whether a row tap chooses an
     * address.
     */
    private boolean selectAdd;
    private String functionType;
    private String isSupplier;

    /** The address in the form: a new one, or a copy of the one being edited. */
    private AddrInfo editing;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_address);
        rclAddress = (RecyclerView) findViewById(R.id.rcl_my_address);
        tvEmpty = (TextView) findViewById(R.id.tv_my_address_empty);
        btnNewAddress = (Button) findViewById(R.id.btn_new_address);
        llEdit = (LinearLayout) findViewById(R.id.ll_address_edit);
        etToName = (EditText) findViewById(R.id.et_address_to_name);
        etMobile = (EditText) findViewById(R.id.et_address_mobile);
        tvRegion = (TextView) findViewById(R.id.tv_address_region);
        etDetail = (EditText) findViewById(R.id.et_address_detail);
        tvLocate = (TextView) findViewById(R.id.tv_address_locate);
        checkboxDefault = (CheckBox) findViewById(R.id.checkbox_address_default);
        btnSave = (Button) findViewById(R.id.btn_address_save);
        rclAddress.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        supplierId = intent.getStringExtra("supplierId");
        selectedId = intent.getStringExtra("contactMechId");
        cityCode = intent.getStringExtra("cityCode");
        selectAdd = intent.getBooleanExtra("selectAdd", false);
        functionType = intent.getStringExtra("functionType");
        isSupplier = intent.getStringExtra("isSupplier");
        // Falls back to the saved zone code when the caller passes none. cityCode then feeds both
        // list requests, the region popup and setDefault.
        if (TextUtils.isEmpty(cityCode)) {
            cityCode = GlobalConstants.ZONE_CODE;
        }
        addressApi = GlobalRetrofit.create(AddressApi.class);
        adapter = new CommonAdapter<AddrInfo>(this, R.layout.item_my_address, addresses) {
            @Override
            protected void convert(ViewHolder holder, final AddrInfo addrInfo, int position) {
                holder.setText(R.id.tv_address_name, addrInfo.toName);
                holder.setText(R.id.tv_address_phone, addrInfo.mobile);
                holder.setText(R.id.tv_address_detail, fullAddress(addrInfo));
                // The flag counts as set for either "1" or "Y". save itself always writes "1" or
                // "0".
                boolean isDefault = "1".equals(addrInfo.isDefault) || "Y".equals(addrInfo.isDefault);
                holder.getView(R.id.tv_address_default).setVisibility(isDefault ? View.VISIBLE : View.GONE);
                holder.getView(R.id.tv_address_set_default).setVisibility(isDefault ? View.GONE : View.VISIBLE);
                // INVISIBLE keeps the mark's space in the row, so selected and unselected rows
                // line up.
                holder.getView(R.id.img_address_selected).setVisibility(
                        selectAdd && addrInfo.contactMechId != null && addrInfo.contactMechId.equals(selectedId)
                                ? View.VISIBLE : View.INVISIBLE);
                holder.setOnClickListener(R.id.tv_address_edit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showForm(addrInfo);
                    }
                });
                holder.setOnClickListener(R.id.tv_address_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDelete(addrInfo);
                    }
                });
                holder.setOnClickListener(R.id.tv_address_set_default, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setDefault(addrInfo);
                    }
                });
                // The whole row is clickable, but a tap only chooses in select mode and does
                // nothing otherwise.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectAdd) {
                            choose(addrInfo);
                        }
                    }
                });
            }
        };
        rclAddress.setAdapter(adapter);
        // The adapter must be attached before loadAddresses, because showList notifies it.
        loadAddresses();
    }

    @Override
    protected void initListener() {
        btnNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhugeSDK.getInstance().track(MyApplication.app(), "新增收货地址");
                // Null opens an empty form. save then finds no contactMechId and creates a new
                // address.
                showForm(null);
            }
        });
        tvRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseRegion();
            }
        });
        tvLocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked address comes back as a LocationAddressChangeEvent on the bus,
                // handled below.
                startActivity(EditAddressLocationActivity.class);
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDoubleClick()) {
                    save();
                }
            }
        });
        // The map picker answers on the bus with the address the user tapped.
        addSubscription(RxBus.EventBus().EventDispatcher().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Other event types are ignored. Events that arrive while the form is hidden are
                // dropped, so a late map answer cannot fill a closed form.
                if (o instanceof LocationAddressChangeEvent && llEdit.getVisibility() == View.VISIBLE) {
                    etDetail.setText(((LocationAddressChangeEvent) o).address);
                }
            }
        }));
    }

    /**
     * Joins city, county, street and detail without separators, skipping empty parts. For example,
     * city "A", no county, street "B" and detail "C" give "ABC". The province is not included.
     */
    private static String fullAddress(AddrInfo a) {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{a.city, a.county, a.street, a.address}) {
            if (!TextUtils.isEmpty(part)) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    private void loadAddresses() {
        // Chosen for an order: only the addresses the supplier (or the courier) can serve.
        rx.Observable<DataResult<ArrayList<AddrInfo>>> request = selectAdd
                ? addressApi.getShipAddressListByCityCode(GlobalHttpConfig.PID, GlobalHttpConfig.UID,
                GlobalHttpConfig.TID, GlobalHttpConfig.PIN, cityCode, TextUtils.isEmpty(supplierId) ? "-" : supplierId,
                functionType, isSupplier)
                : addressApi.getShipAddressList(GlobalHttpConfig.PID, GlobalHttpConfig.UID,
                GlobalHttpConfig.TID, GlobalHttpConfig.PIN, cityCode);
        // Both list requests share this subscriber. The loading popup shows on start and is
        // dismissed on completion or error.
        addSubscription(request.compose(RetailAppUtil.<DataResult<ArrayList<AddrInfo>>>applySchedulers())
                .subscribe(new Subscriber<DataResult<ArrayList<AddrInfo>>>() {
                    @Override
                    public void onStart() {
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
                    public void onNext(DataResult<ArrayList<AddrInfo>> result) {
                        // A "115" code is shown as an empty list, not as an error. Any other
                        // non-success code shows the server message and keeps the current rows.
                        if ("000".equals(result.msgCode)) {
                            showList(result.result);
                        } else if ("115".equals(result.msgCode)) {
                            showList(null);
                        } else {
                            showResultMsg(result);
                        }
                    }
                }));
    }

    /**
     * Null is allowed and shows the empty state. tvEmpty follows the refilled size, so zero rows
     * make it visible.
     */
    private void showList(List<AddrInfo> list) {
        addresses.clear();
        if (list != null) {
            addresses.addAll(list);
        }
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends both the id and the whole address, then closes. Nothing is saved on the server.
     */
    private void choose(AddrInfo addrInfo) {
        BuySelectAddressEvent event = new BuySelectAddressEvent();
        event.setContactMechId(addrInfo.contactMechId);
        event.setAddrInfo(addrInfo);
        RxBus.EventBus().dispatchEvent(event);
        finish();
    }

    /** Opens the form, empty for a new address or filled with a copy of the one to edit. */
    private void showForm(AddrInfo addrInfo) {
        // editing is always a new object, and the fields are copied into it. Typing or picking a
        // region therefore leaves the list row unchanged, and an abandoned edit changes nothing.
        editing = new AddrInfo();
        if (addrInfo != null) {
            editing.contactMechId = addrInfo.contactMechId;
            editing.toName = addrInfo.toName;
            editing.mobile = addrInfo.mobile;
            editing.province = addrInfo.province;
            editing.provinceId = addrInfo.provinceId;
            editing.city = addrInfo.city;
            editing.cityId = addrInfo.cityId;
            editing.county = addrInfo.county;
            editing.countyId = addrInfo.countyId;
            editing.street = addrInfo.street;
            editing.streetId = addrInfo.streetId;
            editing.address = addrInfo.address;
            editing.isDefault = addrInfo.isDefault;
            editing.addrType = addrInfo.addrType;
            editing.needCase = addrInfo.needCase;
        }
        // Owner and supplier ids are set for new and edited addresses alike, taken from the
        // current session and the intent; a null supplierId becomes an empty string.
        editing.userLoginId = GlobalHttpConfig.UID;
        editing.partyId = RetailAppUtil.getPartyId();
        editing.supplierPartyId = supplierId == null ? "" : supplierId;
        etToName.setText(editing.toName);
        etMobile.setText(editing.mobile);
        etDetail.setText(editing.address);
        tvRegion.setText(regionText());
        // Uses the same "1" or "Y" rule as the list rows.
        checkboxDefault.setChecked("1".equals(editing.isDefault) || "Y".equals(editing.isDefault));
        llEdit.setVisibility(View.VISIBLE);
        rclAddress.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.GONE);
        btnNewAddress.setVisibility(View.GONE);
    }

    /**
     * Empty when no city is chosen. Otherwise it is the city and county joined by a space, e.g. "A
     * B", or "A " when the county is null.
     */
    private String regionText() {
        if (TextUtils.isEmpty(editing.city)) {
            return "";
        }
        return editing.city + " " + (editing.county == null ? "" : editing.county);
    }

    private void hideForm() {
        // Clearing editing turns a late region-popup answer into a no-op, because the popup
        // listener checks for null.
        editing = null;
        hideInput();
        llEdit.setVisibility(View.GONE);
        rclAddress.setVisibility(View.VISIBLE);
        btnNewAddress.setVisibility(View.VISIBLE);
        tvEmpty.setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void chooseRegion() {
        AddressSelectPopupForUpdate popup = new AddressSelectPopupForUpdate();
        Bundle bundle = new Bundle();
        bundle.putString("supplierId", supplierId);
        // When the form has no city or county yet, fixed labels are passed as the current names.
        bundle.putString("currCity", TextUtils.isEmpty(editing.city) ? "市" : editing.city);
        bundle.putString("currCounty", TextUtils.isEmpty(editing.county) ? "区" : editing.county);
        // The popup starts from the address's own city id when it has one, else from the screen's
        // cityCode.
        bundle.putString("cityCode", TextUtils.isEmpty(editing.cityId) ? cityCode : editing.cityId);
        bundle.putInt("from", AddressSelectPopupForUpdate.FROM_SXD);
        popup.setArguments(bundle);
        popup.setAddressSelectListener(new AddressSelectPopupForUpdate.AddressSelectListener() {
            @Override
            public void OnAddressSelected(AddressSelectedInfo info, List<AddressSelectorInfo> dataList) {
                // The form may have been closed while the popup was open.
                if (editing == null) {
                    return;
                }
                editing.city = info.getCity();
                editing.cityId = info.getCityCode();
                editing.county = info.getCounty();
                editing.countyId = info.getCountyCode();
                // The server matches the street from the detailed address ("SystemMatch").
                editing.street = info.getStreet();
                editing.streetId = info.getStreetCode();
                // isGeoVendor is kept on editing and sent with the saved address.
                editing.isGeoVendor = info.getIsGeoVendor();
                tvRegion.setText(regionText());
            }
        });
        popup.show(getSupportFragmentManager(), "region");
    }

    private void save() {
        String toName = etToName.getText().toString().trim();
        String mobile = etMobile.getText().toString().trim();
        String detail = etDetail.getText().toString().trim();
        // The checks run in order and stop at the first failure, so only one toast shows. The
        // region needs both cityId and countyId, but not a street.
        if (TextUtils.isEmpty(toName)) {
            showToast("请输入收货人姓名");
        } else if (AppLocalUtils.isInvalidPhoneNum(mobile)) {
            showToast("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(editing.cityId) || TextUtils.isEmpty(editing.countyId)) {
            showToast("请选择所在地区");
        } else if (TextUtils.isEmpty(detail)) {
            showToast("请输入详细地址");
        } else {
            editing.toName = toName;
            editing.mobile = mobile;
            editing.address = detail;
            // Always written as "1" or "0", whatever form the server used.
            editing.isDefault = checkboxDefault.isChecked() ? "1" : "0";
            // An address copied by showForm keeps its contactMechId, so edits update; only a form
            // opened with null creates.
            if (TextUtils.isEmpty(editing.contactMechId)) {
                create(editing);
            } else {
                update(editing);
            }
        }
    }

    private void create(AddrInfo addrInfo) {
        // The null id means no UpdateSelectedAdressEvent is sent for a new address.
        addSubscription(addressApi.createShipAddress(GlobalHttpConfig.PID, GlobalHttpConfig.UID,
                GlobalHttpConfig.TID, GlobalHttpConfig.PIN, addrInfo)
                .compose(RetailAppUtil.<DataResult<CreateAddressResponse>>applySchedulers())
                .subscribe(new SaveSubscriber<CreateAddressResponse>(null)));
    }

    private void update(AddrInfo addrInfo) {
        addSubscription(addressApi.updateShipAddress(GlobalHttpConfig.PID, GlobalHttpConfig.UID,
                GlobalHttpConfig.TID, GlobalHttpConfig.PIN, addrInfo)
                .compose(RetailAppUtil.<DataResult<UpdateAddressRes>>applySchedulers())
                .subscribe(new SaveSubscriber<UpdateAddressRes>(addrInfo.contactMechId)));
    }

    /** Closes the form and reloads the list after a save; an edit tells the order screens. */
    private class SaveSubscriber<T> extends Subscriber<DataResult<T>> {
        /**
         * Null for a create. For an update it is the edited address's id, and it is sent in
         * UpdateSelectedAdressEvent after every successful update, whether or not that address is
         * the caller's selection.
         */
        private final String editedId;

        SaveSubscriber(String editedId) {
            this.editedId = editedId;
        }

        @Override
        public void onStart() {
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
        public void onNext(DataResult<T> result) {
            if ("000".equals(result.msgCode)) {
                showToast("保存成功");
                if (editedId != null) {
                    RxBus.EventBus().dispatchEvent(new UpdateSelectedAdressEvent(editedId));
                }
                // The form closes before the reload, so the list and its empty state become
                // visible again.
                hideForm();
                loadAddresses();
            } else {
                showResultMsg(result);
            }
        }
    }

    private void confirmDelete(final AddrInfo addrInfo) {
        // Deletion happens only from the confirm button. Cancel does nothing.
        DialogPopup dialogPopup = DialogPopup.newInstance("确定删除该地址？", "确定", "取消");
        dialogPopup.setDialogListener(new DialogPopup.DialogListener() {
            @Override
            public void onConfirmClick() {
                delete(addrInfo);
            }

            @Override
            public void onCancelClick() {
            }
        });
        dialogPopup.show(getSupportFragmentManager(), "");
    }

    private void delete(final AddrInfo addrInfo) {
        addSubscription(addressApi.deleteShipAddress(GlobalHttpConfig.PID, GlobalHttpConfig.UID,
                GlobalHttpConfig.TID, GlobalHttpConfig.PIN, addrInfo)
                .compose(RetailAppUtil.<DataResult<AddrInfos>>applySchedulers())
                .subscribe(new Subscriber<DataResult<AddrInfos>>() {
                    @Override
                    public void onStart() {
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
                    public void onNext(DataResult<AddrInfos> result) {
                        if ("000".equals(result.msgCode)) {
                            // The caller is told only when the deleted address is the one it
                            // shows.
                            if (addrInfo.contactMechId != null && addrInfo.contactMechId.equals(selectedId)) {
                                RxBus.EventBus().dispatchEvent(new UpdateSelectedAdressEvent(selectedId));
                            }
                            // Uses the list the response carries when there is one, otherwise
                            // reloads. setDefault handles its response the same way.
                            if (result.result != null && result.result.addrInfo != null) {
                                showList(result.result.addrInfo);
                            } else {
                                loadAddresses();
                            }
                        } else {
                            showResultMsg(result);
                        }
                    }
                }));
    }

    private void setDefault(AddrInfo addrInfo) {
        // An address without its own city id uses the screen's cityCode.
        String city = TextUtils.isEmpty(addrInfo.cityId) ? cityCode : addrInfo.cityId;
        addSubscription(addressApi.setAddress2Default(GlobalHttpConfig.PID, GlobalHttpConfig.UID,
                GlobalHttpConfig.TID, GlobalHttpConfig.PIN, addrInfo.contactMechId, city)
                .compose(RetailAppUtil.<DataResult<NewAddressInfos>>applySchedulers())
                .subscribe(new Subscriber<DataResult<NewAddressInfos>>() {
                    @Override
                    public void onStart() {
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
                    public void onNext(DataResult<NewAddressInfos> result) {
                        if ("000".equals(result.msgCode)) {
                            if (result.result != null && result.result.getAddressInfo() != null) {
                                showList(result.result.getAddressInfo());
                            } else {
                                loadAddresses();
                            }
                        } else {
                            showResultMsg(result);
                        }
                    }
                }));
    }

    /** Back closes the form first, then the screen. */
    @Override
    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Closing the form discards editing without saving anything.
        if (llEdit.getVisibility() == View.VISIBLE) {
            hideForm();
        } else {
            super.onBackPressed();
        }
    }
}
