/*
 * Collects a dietitian's registration details, checks the contact phone by SMS code, lets the user
 * pick ID-card and bank-card photos, and submits everything as one multipart request. When a
 * DietitianStatus is passed in, it is a resubmission: the form is pre-filled and the saved card
 * images are downloaded to local files so they can be sent again. initView binds the views that
 * initData and initListener then use. The photo path fields and city/county fields are written by
 * Glide callbacks, picker results and the address popup, and read later by compressAndUpload. That
 * method validates the form on the UI thread and shrinks oversized photos on a worker thread. Back
 * on the UI thread it adds the photo parts and calls upload, which opens the status screen on
 * success.
 */
package com.tellazo.personal.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.LoginRegisterHttp;
import com.tellazo.personal.api.UserStoreApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.SendSms;
import com.tellazo.personal.model.entity.Address.AddressSelectedInfo;
import com.tellazo.personal.model.entity.DietitianStatus;
import com.tellazo.personal.popup.AddressSelectorNoStreetPopup;
import com.tellazo.personal.popup.InputCodeDialogPopup;
import com.tellazo.personal.popup.RegionSelectorPopup;
import com.tellazo.personal.retail.view.MyTitleLayout;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.PictureUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

//营养师注册(再次提交父路径)、
public class DietitianRegisterActivity extends BaseActivity {
    private MyTitleLayout mMyTitleLayout;
    private EditText etName;  //姓名
    private EditText etPhone; //手机号
    /**
     * Filled only after SMS verification succeeds; submission reads the phone from here, not from
     * etPhone, so an unverified number can never be sent.
     */
    private TextView tvPhone; //只显示验证过的手机号
    /**
     * Its click handler is replaced at runtime: it starts as "send code", becomes "change number"
     * after verification, and then switches back to "send code".
     */
    private TextView btnGetCode;
    /**
     * Holds one of the two options from showListDialog, or a value restored from the passed
     * status; its text decides whether trade and vocation are shown and required.
     */
    private TextView tvIsValid; //是否在职
    private LinearLayout llTrade;
    private EditText etTrade; //行业
    private LinearLayout llVocation;
    private EditText etVocation;//职业
    /**
     * Display text only, city and county separated by a tab; the names and ids actually submitted
     * live in the city, cityId, county and countyId fields.
     */
    private TextView tvCityCounty;//地区
    private EditText etVillage; //乡镇
    private EditText etDetailAddress;
    private TextView tvCompanyRegion;
    private EditText etIdCardNo;
    private ImageView imageIdCard1;
    private ImageView imageIdCard2;
    private EditText etBankIdNo;
    private EditText etOpenBank;
    private ImageView imageBankCard1;
    private ImageView imageBankCard2;
    private Button btnSubmit;
    /**
     * Null on a first registration; when non-null, it supplies the status and dietitianId sent
     * with the form and the data used to pre-fill it.
     */
    private DietitianStatus dietitianStatus;
    private EditText mEtMilkManBlock; //所属街道
    private EditText mEtMilkManName;  //所属奶站

    @Override
    protected void initView() {
        // The layout must be set before any findViewById call, or every lookup below returns null.
        setContentView(R.layout.activity_my_dietian);
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.my_title_layout);
        // The title comes from the launching intent's simple extra; with no extra, the layout's
        // own title is kept.
        if (!TextUtils.isEmpty(getSimpleExtraString())) {
            mMyTitleLayout.setTitle(getSimpleExtraString());
        }
        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        btnGetCode = (TextView) findViewById(R.id.btn_get_code);
        tvIsValid = (TextView) findViewById(R.id.tv_is_valid);
        llTrade = (LinearLayout) findViewById(R.id.ll_trade);
        etTrade = (EditText) findViewById(R.id.et_trade);
        llVocation = (LinearLayout) findViewById(R.id.ll_vocation);
        etVocation = (EditText) findViewById(R.id.et_vocation);
        tvCityCounty = (TextView) findViewById(R.id.tv_city_county);
        etVillage = (EditText) findViewById(R.id.et_village);
        etDetailAddress = (EditText) findViewById(R.id.et_detail_address);
        tvCompanyRegion = (TextView) findViewById(R.id.tv_company_region);
        etIdCardNo = (EditText) findViewById(R.id.et_id_card_no);
        imageIdCard1 = (ImageView) findViewById(R.id.image_id_card1);
        imageIdCard2 = (ImageView) findViewById(R.id.image_id_card2);
        etBankIdNo = (EditText) findViewById(R.id.et_bank_id_no);
        etOpenBank = (EditText) findViewById(R.id.et_open_bank);
        imageBankCard1 = (ImageView) findViewById(R.id.image_bank_card1);
        imageBankCard2 = (ImageView) findViewById(R.id.image_bank_card2);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        mEtMilkManBlock = (EditText) findViewById(R.id.et_milk_man_block);
        mEtMilkManName = (EditText) findViewById(R.id.et_milk_man_name);
    }

    @Override
    protected void initData() {
        // A missing serializable means a first registration, and every field starts empty.
        dietitianStatus = (DietitianStatus) getCommonSerializable();
        if (dietitianStatus != null) { //不是初次注册，将数据显示在界面上
            etName.setText(dietitianStatus.getDietitianName());
            etPhone.setText(dietitianStatus.getPhone());
            tvIsValid.setText(dietitianStatus.getIsValid());
            etVillage.setText(dietitianStatus.getVillage());
            etTrade.setText(dietitianStatus.getTrade());
            // The address values are copied into fields as well as shown, because
            // compressAndUpload builds the form from these fields rather than from tvCityCounty.
            city = dietitianStatus.getCity();
            cityId = dietitianStatus.getCityId();
            county = dietitianStatus.getCounty();
            countyId = dietitianStatus.getCountyId();
            // Uses the same city-tab-county format that the address popup writes, so the display
            // looks the same whichever source set it.
            tvCityCounty.setText(dietitianStatus.getCity() + "\t" + dietitianStatus.getCounty());
            etVocation.setText(dietitianStatus.getVocation());
            etDetailAddress.setText(dietitianStatus.getAddress());
            tvCompanyRegion.setText(dietitianStatus.getRegion());
            etIdCardNo.setText(dietitianStatus.getIdCardDetail().getIdCard());
            etBankIdNo.setText(dietitianStatus.getBankCardDetail().getBankCard());
            etOpenBank.setText(dietitianStatus.getBankCardDetail().getBank());
            mEtMilkManBlock.setText(dietitianStatus.getBlock());
            mEtMilkManName.setText(dietitianStatus.getMilkName());
            // Same rule as the list dialog: for the unemployed option (无业), trade and vocation are
            // hidden and cleared, so stale values are sent as empty strings.
            if ("无业".equals(tvIsValid.getText().toString().trim())) {
                llTrade.setVisibility(View.GONE);
                llVocation.setVisibility(View.GONE);
                etTrade.setText("");
                etVocation.setText("");
            } else {
                llTrade.setVisibility(View.VISIBLE);
                llVocation.setVisibility(View.VISIBLE);
            }
            // downloadOnly fetches each saved image into a local file, shows it, and stores its
            // path so a resubmission can upload it without re-picking. The callbacks are
            // asynchronous, so a path field stays null until its download finishes. For example,
            // tapping submit before uriId1 is set makes the worker report incomplete ID photos.
            Glide.with(getApplicationContext())
                    .load(dietitianStatus.getBankCardDetail().getBankCardImgOne())
                    .downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                            Uri uri = Uri.fromFile(resource);
                            imageBankCard1.setImageURI(uri);
                            uriBank1 = resource.getAbsolutePath();
                            LogUtils.e(uriBank1);
                        }
                    });
            Glide.with(getApplicationContext())
                    .load(dietitianStatus.getBankCardDetail().getBankCardImgTwo())
                    .downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                            Uri uri = Uri.fromFile(resource);
                            imageBankCard2.setImageURI(uri);
                            uriBank2 = resource.getAbsolutePath();
                            LogUtils.e(uriBank2);
                        }
                    });

            Glide.with(getApplicationContext())
                    .load(dietitianStatus.getIdCardDetail().getIdCardImgOne())
                    .downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                            Uri uri = Uri.fromFile(resource);
                            imageIdCard1.setImageURI(uri);
                            uriId1 = resource.getAbsolutePath();
                            LogUtils.e(uriId1);
                        }
                    });
            Glide.with(getApplicationContext())
                    .load(dietitianStatus.getIdCardDetail().getIdCardImgTwo())
                    .downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                            Uri uri = Uri.fromFile(resource);
                            imageIdCard2.setImageURI(uri);
                            uriId2 = resource.getAbsolutePath();
                            LogUtils.e(uriId2);
                        }
                    });
        }
    }

    /**
     * The four request codes only need to be distinct, so onActivityResult can tell which image
     * slot a picker result belongs to.
     */
    public final int ID1_REQUEST_CODE = 0x520;
    public final int ID2_REQUEST_CODE = 0x666;
    public final int BANK1_REQUEST_CODE = 0x888;
    public final int BANK2_REQUEST_CODE = 0x999;

    /**
     * resultCode is not read. A slot's image and path change only when the returned intent carries
     * at least one selected path; otherwise the earlier choice stays in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == BANK1_REQUEST_CODE) {
            if (data != null) {
                // The picker is started with a photo count of 1, so only the first path is used.
                ArrayList<String> photos =
                        data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                if (photos != null && photos.size() > 0) {
                    Glide.with(getApplicationContext())
                            .load(photos.get(0))
                            .into(imageBankCard1);
                    uriBank1 = photos.get(0);
                }
            }
        }
        if (requestCode == BANK2_REQUEST_CODE) {
            if (data != null) {
                ArrayList<String> photos =
                        data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                if (photos != null && photos.size() > 0) {
                    Glide.with(getApplicationContext())
                            .load(photos.get(0))
                            .into(imageBankCard2);
                    uriBank2 = photos.get(0);
                }
            }
        }
        if (requestCode == ID1_REQUEST_CODE) {
            if (data != null) {
                ArrayList<String> photos =
                        data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                if (photos != null && photos.size() > 0) {
                    Glide.with(getApplicationContext())
                            .load(photos.get(0))
                            .into(imageIdCard1);
                    uriId1 = photos.get(0);
                }
            }
        }
        if (requestCode == ID2_REQUEST_CODE) {
            if (data != null) {
                ArrayList<String> photos =
                        data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                if (photos != null && photos.size() > 0) {
                    Glide.with(getApplicationContext())
                            .load(photos.get(0))
                            .into(imageIdCard2);
                    uriId2 = photos.get(0);
                }
            }
        }
    }

    /**
     * Offers the two employment options; picking one sets tvIsValid and shows or hides the trade
     * and vocation rows.
     */
    private void showListDialog() {
        final String[] items = {"在职", "无业"};
        AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
        listDialog.setTitle(null);
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tvIsValid.setText(items[which]);
                // Clearing the hidden fields matters because compressAndUpload always sends trade
                // and vocation; switching to unemployed after typing would otherwise submit the
                // old text.
                if ("无业".equals(tvIsValid.getText().toString().trim())) {
                    llTrade.setVisibility(View.GONE);
                    llVocation.setVisibility(View.GONE);
                    etTrade.setText("");
                    etVocation.setText("");
                } else {
                    llTrade.setVisibility(View.VISIBLE);
                    llVocation.setVisibility(View.VISIBLE);
                }
            }
        });
        listDialog.show();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // throttleFirst drops repeat clicks within one second, so a double tap cannot open two
        // popups or dialogs.
        addSubscription(
                RxView.clicks(tvCompanyRegion).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showRegionPopup();
                    }
                })
        );
        addSubscription(
                RxView.clicks(tvIsValid).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showListDialog();
                    }
                })
        );
        addSubscription(
                RxView.clicks(tvCityCounty).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The address popup is created once and reused on later clicks; its
                        // listener is set again on every open.
                        if (null == addressSelectorNoStreetPopup) {
                            addressSelectorNoStreetPopup = new AddressSelectorNoStreetPopup();
                        }
                        addressSelectorNoStreetPopup.setOnNoStreetAddressSelectListener(new AddressSelectorNoStreetPopup.OnNoStreetAddressSelectListener() {
                            @Override
                            public void onSelect(AddressSelectedInfo addressSelectorInfo) {
                                // Both the names and the codes are stored, because the form sends
                                // city, cityId, county and countyId as separate parts.
                                city = addressSelectorInfo.getCity();
                                cityId = addressSelectorInfo.getCityCode();
                                county = addressSelectorInfo.getCounty();
                                countyId = addressSelectorInfo.getCountyCode();
                                tvCityCounty.setText(addressSelectorInfo.getCity() + "\t" + addressSelectorInfo.getCounty());
                            }
                        });
                        // Passes the two fixed labels under the keys currCity and currCounty; the
                        // current selection is not passed in.
                        Bundle data = new Bundle();
                        data.putString("currCity", "市");
                        data.putString("currCounty", "区");
                        addressSelectorNoStreetPopup.setArguments(data);
                        addressSelectorNoStreetPopup.show(getSupportFragmentManager(), "addressSelectorPopup");
                    }
                }));
        // A plain listener is used here because getCode's success path replaces it with
        // setOnClickListener, which an Rx subscription would not follow.
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        imageBankCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each slot opens the picker for one photo, with the camera offered and preview
                // off; the slot's request code routes the result back to the right ImageView and
                // path field.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setPreviewEnabled(false)
                        .start(DietitianRegisterActivity.this, BANK1_REQUEST_CODE);
            }
        });
        imageBankCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setPreviewEnabled(false)
                        .start(DietitianRegisterActivity.this, BANK2_REQUEST_CODE);
            }
        });
        imageIdCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setPreviewEnabled(false)
                        .start(DietitianRegisterActivity.this, ID1_REQUEST_CODE);
            }
        });
        imageIdCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setPreviewEnabled(false)
                        .start(DietitianRegisterActivity.this, ID2_REQUEST_CODE);
            }
        });
        // Submit is throttled to one click every two seconds, which limits duplicate uploads from
        // rapid taps.
        addSubscription(RxView.clicks(btnSubmit).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                compressAndUpload();
            }
        }));
    }


    /**
     * Validates the typed number, asks the server to send an SMS of type DIETITIAN, and on success
     * opens the code-entry dialog whose confirmation marks the number as verified.
     */
    private void getCode() {
        // An invalid number returns before any request, so no loading popup is shown.
        if (AppLocalUtils.isInvalidPhoneNum(etPhone.getText().toString().trim())) {
            showToast("请输入有效的手机号码");
            return;
        }
        addSubscription(GlobalRetrofit.create(LoginRegisterHttp.class)
                .sendSms(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, new SendSms("DIETITIAN", etPhone.getText().toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<Object>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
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
                    public void onNext(DataResult<Object> result) {
                        dismissLoadingPopup();
                        // "000" is the only code treated as success; any other code is shown to
                        // the user through showResultMsg.
                        if ("000".equals(result.msgCode)) {
                            InputCodeDialogPopup inputCodeDialogPopup = new InputCodeDialogPopup();
                            // Not cancelable, so the only way out of the dialog is through its own
                            // buttons.
                            inputCodeDialogPopup.setCancelable(false);
                            inputCodeDialogPopup.setDialogListener(new InputCodeDialogPopup.DialogListener() {
                                @Override
                                public void onConfirmClick(String string) {
                                    // The string passed back by the dialog is displayed as the
                                    // verified number, and the edit box is hidden and cleared.
                                    showMsg("您的联系电话验证成功！");
                                    tvPhone.setVisibility(View.VISIBLE);
                                    tvPhone.setText(string);
                                    etPhone.setVisibility(View.GONE);
                                    etPhone.setText("");
                                    btnGetCode.setText("修改手机号");
                                    // After verification, the same button switches to changing the
                                    // number: it clears tvPhone and shows the editor again.
                                    // Submission then fails the phone check until the new number
                                    // is verified.
                                    btnGetCode.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            tvPhone.setText("");
                                            tvPhone.setVisibility(View.GONE);
                                            etPhone.setVisibility(View.VISIBLE);
                                            showInput(etPhone);
                                            btnGetCode.setText("校验手机号");
                                            // Puts back the original send-code action, so the
                                            // verify and change cycle can repeat any number of
                                            // times.
                                            btnGetCode.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    getCode();
                                                }
                                            });
                                        }
                                    });
                                }
                            });
                            // The trimmed phone number is passed as the fragment tag of the
                            // dialog.
                            inputCodeDialogPopup.show(getSupportFragmentManager(), etPhone.getText().toString().trim());
                        } else {
                            showResultMsg(result);
                        }
                    }
                }));
    }

    /**
     * Opens the region picker and copies the chosen string into tvCompanyRegion, which is sent as
     * the region part.
     */
    private void showRegionPopup() {
        RegionSelectorPopup regionSelectorPopup = new RegionSelectorPopup();
        regionSelectorPopup.show(getSupportFragmentManager(), null);
        // The listener is attached just after show; a selection can only come from later user
        // input, so it is in place in time.
        regionSelectorPopup.setOnRegionSelectListener(new RegionSelectorPopup.OnRegionSelectListener() {
            @Override
            public void onSelect(String string) {
                tvCompanyRegion.setText(string);
            }
        });
    }

    /**
     * Lazily created and reused by the city/county click handler.
     */
    private AddressSelectorNoStreetPopup addressSelectorNoStreetPopup;

    /**
     * Reads and validates the form, builds the text parts, and then uses a worker thread to shrink
     * photos over 2 MB. It hands the files back to the UI thread, which adds them as parts and
     * calls upload. Each failure path shows a toast and returns; the ones after showLoadingPopup
     * also dismiss the loading popup.
     */
    private void compressAndUpload() {
        final String dietitianName = etName.getText().toString().trim();
        final String phone = tvPhone.getText().toString().trim();
        String isValid = tvIsValid.getText().toString().trim();
        String trade = etTrade.getText().toString().trim();
        String vocation = etVocation.getText().toString().trim();
        String village = etVillage.getText().toString().trim();
        String address = etDetailAddress.getText().toString().trim();
        String region = tvCompanyRegion.getText().toString().trim();
        String idCard = etIdCardNo.getText().toString().trim();
        String bankCard = etBankIdNo.getText().toString().trim();
        String bank = etOpenBank.getText().toString().trim();
        // A first submission is sent with status N and an empty dietitianId; a resubmission sends
        // the values from the passed status.
        final String status;
        if (null == dietitianStatus) {
            status = "N"; //初次提交为N
        } else {
            status = dietitianStatus.getStatus();
        }
        final String dietitianId;
        if (null == dietitianStatus) {
            dietitianId = "";
        } else {
            dietitianId = dietitianStatus.getDietitianId();
        }

        // Checks run in this order, and the first failure stops submission: name, verified phone,
        // employment status, then trade and vocation only when employed, address, and ID number.
        // Village, region, city and bank fields are not checked.
        if (TextUtils.isEmpty(dietitianName)) {
            showToast("请填写姓名");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast("请验证手机号");
            return;
        }
        if (TextUtils.isEmpty(isValid)) {
            showToast("请填写在职情况");
            return;
        } else {
            if ("在职".equals(isValid)) {
                if (TextUtils.isEmpty(trade)) {
                    showToast("请填写行业");
                    return;
                }
                if (TextUtils.isEmpty(vocation)) {
                    showToast("请填写职业");
                    return;
                }
            }
        }
        if (TextUtils.isEmpty(address)) {
            showToast("请填写详细地址");
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            showToast("请填写身份证号");
            return;
        }
        // The builder is final because the UI-thread runnable adds the photo parts to this same
        // instance before upload builds it.
        final MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("dietitianName", dietitianName)
                .addFormDataPart("phone", phone)
                .addFormDataPart("isValid", isValid)
                .addFormDataPart("trade", trade)
                .addFormDataPart("vocation", vocation)
                .addFormDataPart("city", city == null ? "" : city)
                .addFormDataPart("cityId", cityId == null ? "" : cityId)
                .addFormDataPart("county", county == null ? "" : county)
                .addFormDataPart("countyId", countyId == null ? "" : countyId)
                .addFormDataPart("village", village)
                .addFormDataPart("address", address)
                .addFormDataPart("region", region)
                .addFormDataPart("idCard", idCard)
                .addFormDataPart("bankCard", bankCard)
                .addFormDataPart("bank", bank)
                .addFormDataPart("status", status)
                .addFormDataPart("dietitianId", dietitianId)
                .addFormDataPart("block", mEtMilkManBlock.getText().toString().trim())
                .addFormDataPart("milkName", mEtMilkManName.getText().toString().trim());
        LogUtils.e("uriBank1" + uriBank1);
        LogUtils.e("uriBank2" + uriBank2);
        LogUtils.e("uriId1" + uriId1);
        LogUtils.e("uriId2" + uriId2);
        // Shown before the thread starts; it is dismissed on the incomplete-photo paths or by
        // upload's subscriber.
        showLoadingPopup();
        // The body runs on a separate thread so compression stays off the UI thread. Results
        // are posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                File fileBank1 = null;
                File fileBank2 = null;
                // Bank photos are optional, but only as a pair: if either path is empty, neither
                // bank file is sent and submission still goes on.
                if (!TextUtils.isEmpty(uriBank1) && !TextUtils.isEmpty(uriBank2)) {
                    fileBank1 = new File(uriBank1);
                    fileBank2 = new File(uriBank2);
                    // Size is measured in whole kilobytes, and 2048 KB or more triggers
                    // compression. For example, a 3,145,728-byte file gives 3072, so it is
                    // recompressed at quality 95 into a new file, and the loop repeats on the
                    // result until it drops below 2048.
                    while (fileBank1.length() / 1024 >= 2 * 1024) {
                        LogUtils.e("fileBank1大小：" + fileBank1.length() / 1024);
                        LogUtils.e("fileBank1大于2m");
                        // Each pass writes to a new name built from the files-directory path, the
                        // current time and a random UUID, so it never overwrites the file being
                        // read.
                        String targetPath1 = MyApplication.app().getFilesDir().getAbsolutePath() + System.currentTimeMillis() + UUID.randomUUID().toString() + ".jpg";
                        targetPath1 = PictureUtil.compressImage(fileBank1.getAbsolutePath(), targetPath1, 95);
                        fileBank1 = new File(targetPath1);
                    }
                    while (fileBank2.length() / 1024 >= 2 * 1024) {
                        LogUtils.e("fileBank2大小：" + fileBank2.length() / 1024);
                        LogUtils.e("fileBank2大于2m");
                        String targetPath2 = MyApplication.app().getFilesDir().getAbsolutePath() + System.currentTimeMillis() + UUID.randomUUID().toString() + ".jpg";
                        targetPath2 = PictureUtil.compressImage(fileBank2.getAbsolutePath(), targetPath2, 95);
                        fileBank2 = new File(targetPath2);
                    }
                }
                File fileCard1 = null;
                File fileCard2 = null;
                // ID photos are required as a pair; if either path is empty, the worker reports
                // the error and stops without uploading.
                if (!TextUtils.isEmpty(uriId1) && !TextUtils.isEmpty(uriId2)) {
                    fileCard1 = new File(uriId1);
                    fileCard2 = new File(uriId2);
                    while (fileCard1.length() / 1024 >= 2 * 1024) {
                        LogUtils.e("fileCard1大小：" + fileCard1.length() / 1024);
                        LogUtils.e("fileCard1大于2m");
                        String targetPath3 = MyApplication.app().getFilesDir().getAbsolutePath() + System.currentTimeMillis() + UUID.randomUUID().toString() + ".jpg";
                        targetPath3 = PictureUtil.compressImage(fileCard1.getAbsolutePath(), targetPath3, 95);
                        fileCard1 = new File(targetPath3);
                    }
                    while (fileCard2.length() / 1024 >= 2 * 1024) {
                        String targetPath4 = MyApplication.app().getFilesDir().getAbsolutePath() + System.currentTimeMillis() + UUID.randomUUID().toString() + ".jpg";
                        targetPath4 = PictureUtil.compressImage(fileCard2.getAbsolutePath(), targetPath4, 95);
                        fileCard2 = new File(targetPath4);
                    }
                } else {
                    // Toasts and the loading popup must be handled on the UI thread, so the error
                    // is posted there before the worker returns.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("身份证照片未填写完整");
                            dismissLoadingPopup();
                        }
                    });
                    return;
                }

                // Copies into effectively final locals so the UI-thread runnable can capture the
                // files picked in the loops.
                File finalFileBank1 = fileBank1;
                File finalFileBank2 = fileBank2;
                File finalFileCard1 = fileCard1;
                File finalFileCard2 = fileCard2;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != finalFileBank1 && null != finalFileBank2) {
                            // Each file is streamed as its own part with the multipart/form-data
                            // media type and keeps its file name.
                            RequestBody imageBody1 = RequestBody.create(MediaType.parse("multipart/form-data"), finalFileBank1);
                            RequestBody imageBody2 = RequestBody.create(MediaType.parse("multipart/form-data"), finalFileBank2);
                            builder.addFormDataPart("bankCardFile", finalFileBank1.getName(), imageBody1);
                            // Both bank images go under the same part name, bankCardFile, so the
                            // server receives them as two parts with one name.
                            builder.addFormDataPart("bankCardFile", finalFileBank2.getName(), imageBody2);
                        }
                        // ID files are added last, and upload is called only on this branch, so a
                        // request is never sent without both ID images.
                        if (null != finalFileCard1 && null != finalFileCard2) {
                            RequestBody imageBody3 = RequestBody.create(MediaType.parse("multipart/form-data"), finalFileCard1);
                            RequestBody imageBody4 = RequestBody.create(MediaType.parse("multipart/form-data"), finalFileCard2);
                            builder.addFormDataPart("idCardFile", finalFileCard1.getName(), imageBody3);
                            builder.addFormDataPart("idCardFile", finalFileCard2.getName(), imageBody4);
                            upload(builder);
                        } else {
                            showToast("身份证照片未填写完整");
                            dismissLoadingPopup();
                            return;
                        }

                    }
                });
            }
        }).start();
    }

    /**
     * Sends the finished parts to registerDietitianInfo. On code "000" it opens
     * DietitianStatusActivity with the returned status and finishes this screen; any other code
     * shows the server message and keeps the form for editing.
     */
    private void upload(MultipartBody.Builder builder) {
        // build() fixes the form parts, and the list of parts is what the API method accepts.
        List<MultipartBody.Part> parts = builder.build().parts();
        GlobalRetrofit.create(UserStoreApi.class)
                .registerDietitianInfo(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<DietitianStatus>>() {
                    @Override
                    public void onStart() {
                        // The loading popup may already be showing from compressAndUpload; every
                        // path through onCompleted, onError and onNext dismisses it.
                        showLoadingPopup();
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoadingPopup();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingPopup();
                        showError(e);
                        LogUtils.e(e);
                    }

                    @Override
                    public void onNext(DataResult<DietitianStatus> result) {
                        dismissLoadingPopup();
                        switch (result.msgCode) {
                            case "000":
                                DietitianStatus dietitianStatus = result.result;
                                // finish removes the form, so pressing back from the status screen
                                // does not return to a submitted form.
                                startActivity(DietitianStatusActivity.class, dietitianStatus);
                                finish();
                                break;
                            default:
                                showResultMsg(result);
                                break;
                        }
                    }
                });
    }

    /**
     * Local file paths of the four chosen images. They are set by the picker results or the Glide
     * downloads, and read by the worker in compressAndUpload; null or empty means no image for
     * that slot.
     */
    private String uriBank1;
    private String uriBank2;
    private String uriId1;
    private String uriId2;
    /**
     * Selected city and county names and codes. They come from the passed status or the address
     * popup and are sent as separate form parts.
     */
    private String city;
    private String cityId;
    private String county;
    private String countyId;

    @Override
    public void back(View view) {
        // Hides the soft keyboard first, so it does not stay open over the previous screen after
        // this one closes.
        hideInput();
        super.back(view);
    }
}
