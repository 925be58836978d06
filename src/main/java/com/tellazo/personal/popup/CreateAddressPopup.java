/*
 * Collects a new shipping address in a bottom dialog, checks it and submits it through
 * AddressApi.createShipAddress. The user picks city, county and street through
 * AddressSelectPopupForUpdate, then types name, mobile and detail text. If the chosen street id is
 * the "SystemMatch" marker, the popup first fetches the city's geo tree into the counties and
 * streets lists. On confirm it geocodes the typed address with the AMap GeocodeSearch and
 * reverse-geocodes the resulting point. It then matches the returned county and town codes against
 * those lists before saving. All steps write into one shared AddrInfo, and every loading call
 * casts the host to ProductDetailActivity, so the popup must be shown from that activity.
 */
package com.tellazo.personal.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.ProductDetailActivity;
import com.tellazo.personal.api.AddressApi;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.AddrInfo;
import com.tellazo.personal.model.entity.Address.AddressSelectedInfo;
import com.tellazo.personal.model.entity.AddressBySupplierPartyId;
import com.tellazo.personal.model.entity.AddressSelectorInfo;
import com.tellazo.personal.model.entity.CreateAddressResponse;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.OnClickListener;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * A dialog fragment built on BasePopup. mNewAddress carries the address between the selector
 * callbacks, the street chooser, geocoding and the save request.
 */
public class CreateAddressPopup extends BasePopup {
    private TextView mTxtviewModifyAddressPopupAddressSelector;
    private LinearLayout mLlStreet;
    private TextView mTvStreet;
    private EditText mEditModifyAddressMobile;
    private EditText mEditModifyAddressName;
    private EditText mEditModifyAddressDetail;
    private CheckBox mCheckboxModifyAddressSetDefault;
    private Button mBtnModifyAddressConfirm;
    /**
     * Created fresh in initData and filled step by step. Validation that returns early keeps the
     * fields it has already written, such as toName.
     */
    private AddrInfo mNewAddress;
    private AddressSelectPopupForUpdate mAddressSelectorPopup;
    private AddressApi mAddressApi;
    private ImageView imgClose;
    /**
     * The street list handed back by the address selector when it reports the "SystemMatch" street
     * id; only matchStreetInCounty reads it.
     */
    List<AddressSelectorInfo> streetInCounty;
    /**
     * Flattened "SALES_TERRITORY" children of every county in the cached city tree, filled by
     * cacheAddress and searched by matchStreet. It stays null until the getGeoById request
     * succeeds.
     */
    private ArrayList<AddressBySupplierPartyId> streets;
    /**
     * "COUNTY" children of the cached city tree, searched by matchCounty; null until cacheAddress
     * runs.
     */
    private List<AddressBySupplierPartyId> counties;
    /**
     * Holds the save and geo-tree requests so onDestroy can unsubscribe them together.
     */
    private CompositeSubscription mCompositeSubscription;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window animation can only be set once a dialog exists, so the null check skips it
        // otherwise.
        if (getDialog() != null) {
            getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        }
        // Inflates into the container and binds each input and button that the listeners and
        // validation read later.
        View oneBtnPopupView = inflater.inflate(R.layout.popup_create_address, container);
        mEditModifyAddressName = (EditText) oneBtnPopupView.findViewById(R.id.edit_modify_address_name);
        mEditModifyAddressMobile = (EditText) oneBtnPopupView.findViewById(R.id.edit_modify_address_mobile);
        mTxtviewModifyAddressPopupAddressSelector = (TextView) oneBtnPopupView.findViewById(R.id.txtview_modify_address_popup_address_selector);
        mLlStreet = (LinearLayout) oneBtnPopupView.findViewById(R.id.ll_street);
        mTvStreet = (TextView) oneBtnPopupView.findViewById(R.id.tv_street);
        mEditModifyAddressDetail = (EditText) oneBtnPopupView.findViewById(R.id.edit_modify_address_detail);
        mCheckboxModifyAddressSetDefault = (CheckBox) oneBtnPopupView.findViewById(R.id.checkbox_modify_address_set_default);
        mBtnModifyAddressConfirm = (Button) oneBtnPopupView.findViewById(R.id.btn_modify_address_confirm);
        imgClose = (ImageView) oneBtnPopupView.findViewById(R.id.img_view_close);
        return oneBtnPopupView;
    }

    /**
     * Takes no arguments; all state comes from initData and the selector callbacks.
     */
    public static CreateAddressPopup newInstance() {
        CreateAddressPopup oneBtnPopup = new CreateAddressPopup();
        return oneBtnPopup;
    }

    @Override
    protected void initData() {
        // Uses the dev Retrofit instance for both createShipAddress and getGeoById.
        mAddressApi = GlobalRetrofit.getRetrofitDev().create(AddressApi.class);
        mNewAddress = new AddrInfo();
        mCompositeSubscription = new CompositeSubscription();
    }

    /**
     * Runs on the confirm button. It checks the fields in a fixed order: name has no spaces or
     * special characters, name is valid, mobile is non-empty, detail has no special characters,
     * detail is non-empty. The first failure shows a toast and stops. Only the name and detail
     * pass through the special-character check, and each stored value is trimmed.
     */
    private void builUpdateAddressInfoReqBody() {
        if (AppLocalUtils.isConSpeCharacters(mEditModifyAddressName.getText().toString())) {
            GeneralUtils.showToast("收货人中不允许包含空格及特殊字符");
            return;
        }
        if (!AppLocalUtils.isValidUserName(mEditModifyAddressName.getText().toString())) {
            GeneralUtils.showToast("收货人不能为空");
            return;
        }
        mNewAddress.toName = mEditModifyAddressName.getText().toString().trim();
        if (TextUtils.isEmpty(mEditModifyAddressMobile.getText().toString())) {
            GeneralUtils.showToast("请输入正确的手机号");
            return;
        }
        mNewAddress.mobile = mEditModifyAddressMobile.getText().toString().trim();
        if (AppLocalUtils.isConSpeCharacters(mEditModifyAddressDetail.getText().toString())) {
            GeneralUtils.showToast("详细地址中不允许包含空格及特殊字符哦");
            return;
        }
        if (TextUtils.isEmpty(mEditModifyAddressDetail.getText().toString())) {
            GeneralUtils.showToast("详细地址不可以为空哦:)");
            return;
        }
        mNewAddress.address = mEditModifyAddressDetail.getText().toString().trim();
        // The API receives "Y" or "N" rather than a boolean.
        mNewAddress.isDefault = mCheckboxModifyAddressSetDefault.isChecked() ? "Y" : "N";
        // Only the automatic-match street needs geocoding. Any concrete street id picked by the
        // user is saved directly.
        if ("SystemMatch".equals(mNewAddress.streetId)) {
            // Geocode the entered address, then reverse-geocode the point to find its street
            GeocodeSearch geocodeSearch = new GeocodeSearch(getContext().getApplicationContext());
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                  @Override
                  public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                      ((ProductDetailActivity)getActivity()).dismissLoadingPopup();
                      String streetSearchedCode = "";
                      String countySearchedCode = "";
                      if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                          streetSearchedCode = regeocodeResult.getRegeocodeAddress().getTowncode();
                          countySearchedCode = regeocodeResult.getRegeocodeAddress().getAdCode();
                          if (TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getTowncode()) || TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getAdCode())) {
                              searchFail();
                          } else {
                              // A match means the AMap code contains the cached geoCode. For
                              // example, a town code "110105001000" matches a cached street whose
                              // geoCode is "110105001".
                              AddressBySupplierPartyId streetMatcher = matchStreet(streetSearchedCode);
                              AddressBySupplierPartyId countyMatcher = matchCounty(countySearchedCode);
                              if (streetMatcher == null) {
                                  searchFail();
                              } else if (countyMatcher != null) {
                                  marchSuccess(countyMatcher, streetMatcher);
                              } else {
                                  searchFail();
                              }
                          }
                      } else {
                          searchFail();
                      }
                  }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                    ((ProductDetailActivity)getActivity()).dismissLoadingPopup();
                    if (rCode == 1000) {
                        if (geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
                            GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                            LatLonPoint latLonPoint = geocodeAddress.getLatLonPoint();
                            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                            query.setPoint(latLonPoint);
                            // Reuses the same GeocodeSearch, so its listener also receives the
                            // reverse result in onRegeocodeSearched.
                            geocodeSearch.getFromLocationAsyn(query);
                        } else {
                            searchFail();
                        }
                    } else {
                        searchFail();
                    }
                }
            });
            // The search is limited to the selected city, so mNewAddress.city must already be set
            // by the address selector.
            GeocodeQuery query = new GeocodeQuery(mNewAddress.address, mNewAddress.city);
            ((ProductDetailActivity)getActivity()).showLoadingPopup();
            geocodeSearch.getFromLocationNameAsyn(query);
        } else {
            createAddressInfo();
        }
    }

    @Override
    protected void initListener() {
        // Tapping the street row opens the street chooser for the current county.
        mLlStreet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showChooseStreet();
            }
        });
        mBtnModifyAddressConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                builUpdateAddressInfoReqBody();
            }
        });
        // Tapping the address text reopens the city, county and street selector.
        mTxtviewModifyAddressPopupAddressSelector.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickAddressSelector();
            }
        });

        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected void customizePopupView(Window window) {
        // The transparent background lets the layout's own shape show. The dialog fills the width
        // and 80% of the screen height, anchored to the bottom. For example, a 1920-pixel tall
        // screen gives a 1536-pixel dialog.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (metric.heightPixels * 0.8));
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Without a countyId nothing opens. The "manual choice" buttons in searchFail and marchFail
     * therefore have no effect until a county is selected.
     */
    private void showChooseStreet() {
        if (!TextUtils.isEmpty(mNewAddress.countyId)) {
            final ChooseStreetPopup chooseStreetPopup = ChooseStreetPopup.newInstance(mNewAddress.countyId);
            chooseStreetPopup.setClickListener(new ChooseStreetPopup.ClickListener() {
                @Override
                public void onClick(AddressSelectorInfo addressSelectorInfo) {
                    // A null selection leaves the address unchanged. A real one replaces the
                    // street and its id, refreshes the underlined summary and shows the street
                    // row.
                    if (addressSelectorInfo != null) {
                        mNewAddress.street = addressSelectorInfo.geoName;
                        mNewAddress.streetId = addressSelectorInfo.geoId;
                        mTxtviewModifyAddressPopupAddressSelector.setText(Html.fromHtml("<u>" + mNewAddress.city + "\t" + mNewAddress.county + "\t" + mNewAddress.street + "</u>"));
                        mLlStreet.setVisibility(View.VISIBLE);
                        mTvStreet.setText(mNewAddress.street == null ? "" : mNewAddress.street);
                    }
                }
            });
            chooseStreetPopup.show(getFragmentManager(), "");
        }
    }

    /**
     * Rebuilds both lookup lists from the city tree returned by getGeoById. Only "COUNTY" nodes
     * are kept as counties, and only their "SALES_TERRITORY" children are kept as streets. Other
     * node types, and streets under non-county nodes, are ignored.
     */
    private void cacheAddress(AddressBySupplierPartyId result) {
        counties = new ArrayList<>();
        streets = new ArrayList<>();
        counties.clear();
        streets.clear();
        // result.childList and each county's childList are iterated directly, so a null list would
        // throw here.
        for (AddressBySupplierPartyId address: result.childList) {
            if ("COUNTY".equals(address.geoTypeId)) {
                counties.add(address);
                for (AddressBySupplierPartyId address2: address.childList) {
                    if ("SALES_TERRITORY".equals(address2.geoTypeId)) {
                        streets.add(address2);
                    }
                }
            }
        }
    }

    /**
     * Sends mNewAddress with the global request identifiers. The request runs on the IO scheduler
     * and is observed on the main thread so the callbacks can touch views.
     */
    private void createAddressInfo() {
        mCompositeSubscription.add(
                mAddressApi
                        .createShipAddress(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, mNewAddress)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<DataResult<CreateAddressResponse>>() {
                            // onStart runs before the request is made, so the loading popup covers
                            // the whole call. onCompleted and onError each remove it.
                            @Override
                            public void onStart() {
                                ((ProductDetailActivity) getActivity()).showLoadingPopup();
                            }

                            @Override
                            public void onCompleted() {
                                ((ProductDetailActivity) getActivity()).dismissLoadingPopup();
                            }


                            @Override
                            public void onError(Throwable e) {
                                // A network or parse failure shows a generic error dialog and logs
                                // it; the popup stays open so the user can retry.
                                ShowInfoDialog.showError();
                                ((ProductDetailActivity) getActivity()).dismissLoadingPopup();
                                LogUtils.e(e);
                            }

                            @Override
                            public void onNext(DataResult<CreateAddressResponse> result) {
                                // "000" is the success code checked here and in the geo-tree
                                // request. Any other code shows the server's message with the code
                                // in parentheses.
                                switch (result.msgCode) {
                                    case "000":
                                        try {
                                            // Analytics payload for the saved address. Name,
                                            // mobile and detail are passed through
                                            // AppLocalUtils.encyptPwd first, and a failure here is
                                            // only logged so the save still completes.
                                            JSONObject obj = new JSONObject();
                                            obj.put("收货人", AppLocalUtils.encyptPwd(mNewAddress.toName));
                                            obj.put("手机号码", AppLocalUtils.encyptPwd(mNewAddress.mobile));
                                            obj.put("详情地址", AppLocalUtils.encyptPwd(mNewAddress.address));
                                            obj.put("是否设为默认地址", mNewAddress.isDefault);
                                            ZhugeSDK.getInstance().track(MyApplication.app(), "保存收货信息", obj);
                                        } catch (Exception e) {
                                            LogUtils.e(e);
                                        }
                                        GeneralUtils.showToast("成功创建地址");
                                        ((ProductDetailActivity) getActivity()).refreshMyAdd();
                                        dismiss();
                                        break;
                                    default:
                                        ShowInfoDialog.newInstance(result.msgText + "\n(" + result.msgCode + ")", "确定").show(getFragmentManager(), "");
                                        break;
                                }
                            }
                        }));
    }

    /**
     * Shown whenever automatic matching cannot produce both a county and a street. Its button
     * leads to the manual street chooser.
     */
    private void searchFail() {
        ShowInfoDialog showInfoDialog = ShowInfoDialog.newInstance("当前地址系统暂时识别不到街道信息，请手动完善省市区信息","手动选择");
        showInfoDialog.setAfterReadInfoListener(new ShowInfoDialog.InfoDialogListener() {
            @Override
            public void afterReadInfo() {
                showChooseStreet();
            }
        });
        showInfoDialog.show(getFragmentManager(), "");
    }

    /**
     * Linear search over the cached streets, returning the first entry whose non-empty geoCode is
     * a substring of the given code. Any exception, including streets not yet cached, yields null,
     * and the caller treats that as a failed search.
     */
    private AddressBySupplierPartyId matchStreet(String streetCode) {
        try {
            for (AddressBySupplierPartyId address : streets) {
                if (!TextUtils.isEmpty(address.geoCode)) {
                    if (streetCode.contains(address.geoCode)) {
                        return address;
                    }
                }
            }
        } catch (Exception e) {}
        return null;
    }

    private void matchStreetInCounty(AddressBySupplierPartyId streetMarcher) {
        for (AddressSelectorInfo street: streetInCounty) {
            if (streetMarcher.geoName.equals(street.geoName)) {
                marchSuccess(null, streetMarcher);
            } else {
                marchFail(streetMarcher.geoName,"");
            }
        }
    }

    /**
     * Asks the user to confirm the detected county and street, shown in brackets with an empty
     * county name when county is null. Only the onCancelClick path writes the match into
     * mNewAddress and saves. The onConfirmClick path just closes the dialog, leaving the address
     * unsaved and the popup open.
     */
    private void marchSuccess(final AddressBySupplierPartyId county, final AddressBySupplierPartyId street) {
        final DialogPopup dialog = DialogPopup.newInstance("为了确保牛奶能新鲜送达，地址需要选择对应街道，已为您自动识别地址为【"+(county == null ? "" : county.geoName) + street.geoName + "】，是否修改？", "取消","修改");
        dialog.setDialogListener(new DialogPopup.DialogListener() {
            @Override
            public void onConfirmClick() {
                dialog.dismiss();
            }

            @Override
            public void onCancelClick() {
                mNewAddress.county = county.geoName;
                mNewAddress.countyId = county.geoId;
                mNewAddress.street = street.geoName;
                mNewAddress.streetId = street.geoId;
                createAddressInfo();
            }
        });
        dialog.show(getFragmentManager(), "");
    }

    /**
     * The message puts the detected county text before the street name inside brackets. Its button
     * opens the manual street chooser.
     */
    private void marchFail(String streetSearched, String countySearched) {
        ShowInfoDialog showInfoDialog = ShowInfoDialog.newInstance("系统自动识别的街道信息【" + countySearched + streetSearched + "】与当前区域可选街道不一致，请手动完善省市区信息","手动选择");
        showInfoDialog.setAfterReadInfoListener(new ShowInfoDialog.InfoDialogListener() {
            @Override
            public void afterReadInfo() {
                showChooseStreet();
            }
        });
        showInfoDialog.show(getFragmentManager(), "");
    }

    /**
     * Same substring rule as matchStreet, applied to the cached counties and the AMap
     * administrative code.
     */
    private AddressBySupplierPartyId matchCounty(String countyCode) {
        try {
            for (AddressBySupplierPartyId address : counties) {
                if (!TextUtils.isEmpty(address.geoCode)) {
                    if (countyCode.contains(address.geoCode)) {
                        return address;
                    }
                }
            }
        } catch (Exception e) {}
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes any pending save or geo-tree request so its callbacks cannot reach the
        // destroyed views or activity.
        mCompositeSubscription.clear();
    }
    /**
     * Reuses one selector instance across taps, replacing its arguments each time. "from" is 2,
     * and the three current-value entries are the plain city, county and street labels. The street
     * row is hidden until a concrete street is chosen again.
     */
    private void onClickAddressSelector() {
        if (mAddressSelectorPopup == null) {
            mAddressSelectorPopup = new AddressSelectPopupForUpdate();
        }
        Bundle addition = new Bundle();
        addition.putInt("from", 2);
        addition.putString("currCity", "市");
        addition.putString("currCounty", "区");
        addition.putString("currStreet", "街道");
        mAddressSelectorPopup.setArguments(addition);
        mAddressSelectorPopup.show(getFragmentManager(), "addressSelector");
        mLlStreet.setVisibility(View.GONE);
        mAddressSelectorPopup.setAddressSelectListener(new AddressSelectPopupForUpdate.AddressSelectListener() {
            @Override
            public void OnAddressSelected(AddressSelectedInfo addressSelectorInfo, final List<AddressSelectorInfo> streets) {
                // Copies the selection into the shared address. Choosing a new city or county here
                // is what later lets showChooseStreet and the geocoding step work.
                mNewAddress.city = addressSelectorInfo.getCity();
                mNewAddress.county = addressSelectorInfo.getCounty();
                mNewAddress.cityId = addressSelectorInfo.getCityCode();
                mNewAddress.countyId = addressSelectorInfo.getCountyCode();
                mNewAddress.streetId = addressSelectorInfo.getStreetCode();

                // For the automatic-match marker the street name is blanked and the city's geo
                // tree is fetched, so the codes that geocoding returns later can be matched.
                // Errors are ignored, which leaves the lists unset and sends matching to
                // searchFail.
                if ("SystemMatch".equals(mNewAddress.streetId)) {
                    mNewAddress.street = "";
                    streetInCounty = streets;
                    mCompositeSubscription.add(mAddressApi.getGeoById(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, mNewAddress.cityId, "N")
                            .compose(RetailAppUtil.applySchedulers())
                            .subscribe(new Subscriber<DataResult<AddressBySupplierPartyId>>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(DataResult<AddressBySupplierPartyId> result) {
                                    if ("000".equals(result.msgCode)) {
                                        cacheAddress(result.result);
                                    }
                                }
                            })
                    );
                } else {
                    mNewAddress.street = addressSelectorInfo.getStreet();
                }
                // The summary always shows city, county and street separated by tabs and
                // underlined. With the automatic-match marker the street part is empty.
                mTxtviewModifyAddressPopupAddressSelector.setText(Html.fromHtml("<u>" +
                        mNewAddress.city + "\t" + mNewAddress.county + "\t" + mNewAddress.street +
                        "</u>"));
            }
        });
    }
}
