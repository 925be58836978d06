/*
 * Shows a QR code that switches between a member code and a wallet code, each fetched as a string
 * over Retrofit and drawn with CodeUtils. codeType records the active mode, and the pay-mode icon
 * flips it. The wallet path first checks the passed-in MySXD to see whether the wallet is opened,
 * and otherwise offers activation through a dialog. In wallet mode, a 15-second CountDownTimer is
 * started after each successful wallet-code fetch and fetches a new code when it finishes;
 * switching to member mode, a failed fetch or destroying the activity cancels it. An RxBus event
 * marks the wallet as opened so later switches skip the dialog.
 */
package com.tellazo.personal.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.MilkCardApi;
import com.tellazo.personal.api.UserStoreApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.WalletActivateEvent;
import com.tellazo.personal.model.entity.MilkCard.MilkCardInfo;
import com.tellazo.personal.model.entity.MySXD;
import com.tellazo.personal.popup.DialogPopup;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LocalStoreUtil;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.RxBus;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.functions.Action1;

public class MemBerCodeActivity extends BaseActivity {

    private final int MEMBER_CODE = 1;//会员码
    private final int WALLATE_CODE = 2;//钱包码
    /**
     * Read by the timer's onFinish and by the toggle listener; getMemBerCode and getWalletCode set
     * it before their requests, so it reflects the last mode requested rather than the last code
     * loaded.
     */
    private int codeType = MEMBER_CODE;//默认显示会员码

    private TextView tvTitleTop;//二维码上的标题文字
    private ImageView imgCode;
    private TextView tvTitleBottom;//二维码下的标题文字
    private ImageView imgPayMode;//切换显示二维码的支付方式
    private TextView tvModeHint;//底部文字的提示

    private MySXD sxdData;//通过上一个页面传过来的数据

    /**
     * Created in initData and set to null in onDestroy; every use checks it for null first.
     */
    private CountDownTimer timer;//倒计时结束后刷新钱包码

    @Override
    protected void initView() {
        setContentView(R.layout.activity_member_code);
        tvTitleTop = (TextView) findViewById(R.id.tv_title_top);
        imgCode = (ImageView) findViewById(R.id.img_code);
        tvTitleBottom = (TextView) findViewById(R.id.tv_title_bottom);
        imgPayMode = (ImageView) findViewById(R.id.img_pay_mode);
        tvModeHint = (TextView) findViewById(R.id.tv_mode_hint);
    }

    @Override
    protected void initData() {
        // The guard keeps a repeated initData call from replacing a timer that may still be
        // counting down.
        if (timer == null){
            // Runs 15000 ms in total with 1000 ms ticks; onTick only logs, so the only effect is a
            // single refresh at the end of each run.
            timer = new CountDownTimer(15000,1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    LogUtils.e("onTick"+millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    LogUtils.e("onFinish");
                    // The refresh happens only while still in wallet mode, so a finish after
                    // switching back to member mode does nothing.
                    if (codeType == WALLATE_CODE){
                        getWalletCode();
                    }
                }
            };
        }
        // Must be a non-null MySXD, because both display paths dereference it without checks.
        sxdData = (MySXD) getCommonSerializable();
        // With the initial codeType, this takes the member-code branch.
        if (codeType==WALLATE_CODE){
            beforeGetWalletCode();
        }else{
            getMemBerCode();
        }
    }

    /**
     * 获取钱包码之前的一些操作
     */
    private void beforeGetWalletCode() {
        // Only the exact string "Y" counts as opened; a null wallet also leads to the activation
        // dialog.
        if (sxdData.getWallet()!=null&&"Y".equals(sxdData.getWallet().getIsOpenCard())){
            getWalletCode();
        }else {
            final DialogPopup dialogPopup = DialogPopup.newInstance("您还未开通钱包功能，是否前往开通","取消","开通");
            dialogPopup.setDialogListener(new DialogPopup.DialogListener() {
                @Override
                public void onConfirmClick() {
                    dialogPopup.dismiss();
                }

                @Override
                public void onCancelClick() {
                    startActivityWithStringExtra(WalletActivateActivity.class,sxdData.getUserLoginId());
                }
            });
            // Until the user acts, codeType and the shown code stay unchanged, because this path
            // does not set the mode.
            dialogPopup.show(getSupportFragmentManager(),null);
        }
    }

    @Override
    protected void initListener() {//切换支付方式监听
        imgPayMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on the current mode; from member mode, the wallet path may stop at the
                // dialog and leave member mode active.
                if (codeType == WALLATE_CODE){
                    getMemBerCode();
                }else {
                    beforeGetWalletCode();
                }
            }
        });
        RxBus mRxBus = RxBus.EventBus();
        // Only WalletActivateEvent is handled; it updates the cached sxdData in place so the next
        // toggle passes the "Y" check in beforeGetWalletCode without a refetch, unless the wallet
        // object is null.
        addSubscription(mRxBus.EventDispatcher().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if(o instanceof WalletActivateEvent){
                    if (sxdData.getWallet()!=null){
                        sxdData.getWallet().setIsOpenCard("Y");
                    }
                }
            }
        }));
    }

    /**
     * 获取会员码
     */
    private void getMemBerCode() {
        // Stops any pending wallet refresh; the labels are set before the request so the mode
        // switch shows at once, even if the fetch later fails.
        if (timer!=null)timer.cancel();
        codeType = MEMBER_CODE;
        imgPayMode.setImageResource(R.mipmap.icon_hym_wallet);
        tvModeHint.setText("- - 使用虚拟钱包码付款 - -");
        tvTitleTop.setText("会员码");
        tvTitleBottom.setText("会员等级："+sxdData.getGrade()+" 成长值："+sxdData.getGrowns());
        // Re-centred because the wallet balance display left-aligns this same view.
        tvTitleBottom.setGravity(Gravity.CENTER);
        // The loading popup wraps the request: it is shown in onStart and hidden in onCompleted or
        // onError.
        addSubscription(GlobalRetrofit.create(UserStoreApi.class)
                .getUserCode(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN,GlobalHttpConfig.UID)
                .compose(RetailAppUtil.<DataResult<String>>applySchedulers())
                .subscribe(new Subscriber<DataResult<String>>() {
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
                        showMsg("获取会员码失败，请稍后再试");
                    }

                    @Override
                    public void onNext(DataResult<String> result) {
                        // Only msgCode "000" renders result.result as a 400×400 QR bitmap, with
                        // the icon_code_ding image passed as its logo; any other code goes to
                        // showResultMsg and the previous image stays.
                        switch (result.msgCode) {
                            case "000" :
                                Bitmap mBitmap = CodeUtils.createImage(result.result, 400, 400, BitmapFactory.decodeResource(getResources(), R.mipmap.icon_code_ding));
                                imgCode.setImageBitmap(mBitmap);
                                break;
                            default:
                                showResultMsg(result);
                                break;
                        }
                    }
                }));
    }

    /**
     * 获取钱包码
     */
    private void getWalletCode() {
        // The mode changes before the request returns, so the toggle treats the screen as wallet
        // mode even while loading or after a failure.
        codeType = WALLATE_CODE;
        imgPayMode.setImageResource(R.mipmap.icon_hym_member);
        tvModeHint.setText("- - 随心订会员 - -");
        tvTitleTop.setText("钱包码");
        //获取钱包码
        Map<String,String> reqMap = new HashMap<>();
        reqMap.put("mobile", LocalStoreUtil.getBindPhone());
        reqMap.put("userLoginId",GlobalHttpConfig.UID);
        addSubscription(GlobalRetrofit.create(MilkCardApi.class)
                .getMilkCardId(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN,reqMap)
                .compose(RetailAppUtil.<DataResult<String>>applySchedulers())
                .subscribe(new Subscriber<DataResult<String>>() {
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
                        showMsg("获取钱包码失败，请稍后再试");
                        // Cancelling here ends the refresh chain; it restarts only after a later
                        // successful fetch.
                        if (timer!=null)timer.cancel();
                    }

                    @Override
                    public void onNext(DataResult<String> result) {
                        switch (result.msgCode) {
                            case "000" :
                                Bitmap mBitmap = CodeUtils.createImage(result.result,
                                        400, 400,
                                        BitmapFactory.decodeResource(getResources(),R.mipmap.icon_code_ding));
                                imgCode.setImageBitmap(mBitmap);
                                // Each success starts a new 15 s countdown whose onFinish calls
                                // this method again, so refreshes chain for as long as wallet mode
                                // lasts and fetches succeed.
                                if (timer!=null)timer.start();
                                break;
                            default:
                                showResultMsg(result);
                                break;
                        }
                    }
                }));
        //查询钱包余额
        addSubscription(GlobalRetrofit.create(MilkCardApi.class).queryWalletInfo(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN,
                reqMap).compose(RetailAppUtil.<DataResult<MilkCardInfo>>applySchedulers()).subscribe(new Subscriber<DataResult<MilkCardInfo>>() {
            // The balance request runs alongside the code request with no loading popup; the
            // bottom text is cleared first and stays blank if this request errors, since errors
            // are ignored.
            @Override
            public void onStart() {
                tvTitleBottom.setText("");
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(DataResult<MilkCardInfo> result) {
                switch (result.msgCode) {
                    case "000" :
                        tvTitleBottom.setText("钱包余额："+result.result.getBalance());
                        // The balance is left-aligned; getMemBerCode centres it again.
                        tvTitleBottom.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                        break;
                    default:
                        showResultMsg(result);
                        break;
                }
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onFinish from calling getWalletCode after the views are gone, and
        // nulling makes the later null checks skip the timer.
        if (timer!=null){
            timer.cancel();
            timer = null;
        }
    }
}
