/*
 * Receives the result WeChat sends back after a payment and turns it into feedback in the app.
 * Both onCreate and onNewIntent pass the incoming intent to the WeChat API, which calls back
 * onResp on this handler. A payment response with code 0 dispatches a PaySuccessEvent on the
 * RxBus; other codes show a toast. The activity finishes after every response, whatever its type.
 */
package com.tellazo.personal.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.model.Event.PaySuccessEvent;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.RxBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    public static String WECHAT_APPID = "YOUR_WECHAT_APP_ID";
    private RxBus mRxBus;

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRxBus = RxBus.EventBus();
        // The API must be built before handleIntent so the SDK can route the intent's payload back
        // to onReq or onResp here.
        api = WXAPIFactory.createWXAPI(this,WECHAT_APPID);
        api.handleIntent(getIntent(), this);

        initView();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest result when the existing activity is
        // reused instead of recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
    @Override
    public void onReq(BaseReq baseReq) {

    }



    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.i(baseResp.errCode+":"+baseResp.errStr);

        // 5: payment response
        if (baseResp.getType() == 5){

            // Codes 0, -1 and -2 each get a branch; any other code gets the same failure toast as
            // -1.
            switch (baseResp.errCode){

                case 0:
                    //支付成功
                    mRxBus.dispatchEvent(new PaySuccessEvent("WeChatPay"));
                    break;

                case -1:
                    GeneralUtils.showToast("支付失败");
                    break;

                case -2:
                    GeneralUtils.showToast("取消支付");
                    break;

                default:
                    GeneralUtils.showToast("支付失败");
            }
            // Finishing straight away means this screen shows nothing of its own, since initView
            // sets up no views.
            finish();
        }else {
            finish();
        }

    }
}
