/*
 * Static helpers that show a login-required ContentAndTitleDialog over a FragmentActivity. The
 * dialog's onCancelClick handler records a ZhugeSDK "进入手机验证登录" event, whose "来源" attribute depends
 * on which activity is hosting, and then opens LoginSmsActivity. onConfirmClick does nothing.
 * showLoginPopup2 also forwards a caller-supplied "from" tag to the login screen and uses it to
 * label events from SettingsActivity.
 */
package com.tellazo.personal.popup;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.LoginSmsActivity;
import com.tellazo.personal.activity.ProductDetailActivity;
import com.tellazo.personal.activity.SettingsActivity;
import com.tellazo.personal.activity.ShopCartActivity;
import com.tellazo.personal.utils.LogUtils;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONObject;

public class DialogPopupHelper
{
    public static void showLoginPopup(final FragmentActivity activity){
        ContentAndTitleDialog dialogPopup = ContentAndTitleDialog.newInstance("提示", activity.getResources().getString(R.string.need_login), activity.getResources().getString(R.string.cancel_login),
                activity.getResources().getString(R.string.confirm_login));
        dialogPopup.setDialogListener(new ContentAndTitleDialog.DialogListener()
        {
            @Override
            public void onConfirmClick()
            {

            }

            @Override
            public void onCancelClick()
            {
                // JSON and tracking failures are caught and logged, so starting the login screen
                // always follows. Activities other than the two listed open login with no event
                // tracked.
                try
                {
                    JSONObject jsonObject = new JSONObject();
                    if (activity instanceof ShopCartActivity)
                    {
                        jsonObject.put("来源", "去结算");
                        ZhugeSDK.getInstance().track(MyApplication.app(), "进入手机验证登录", jsonObject);
                    }
                    else if (activity instanceof ProductDetailActivity)
                    {
                        jsonObject.put("来源", "立即购买");
                        ZhugeSDK.getInstance().track(MyApplication.app(), "进入手机验证登录", jsonObject);
                    }
                }
                catch (Exception e)
                {
                    LogUtils.e(e);
                }
                Intent jumpToLogin = new Intent(activity, LoginSmsActivity.class);
                activity.startActivity(jumpToLogin);
            }
        });
        // The dialog is shown under the tag "needLogin".
        if(!dialogPopup.isAdded())
            dialogPopup.show(activity.getSupportFragmentManager(), "needLogin");
    }

    /**
     * When called from SettingsActivity, from must not be null because equals is called on it.
     * Only "settingsPerson" and "settingsPwd" produce an event there; other values skip tracking
     * but still reach the login screen.
     */
    public static void showLoginPopup2(final FragmentActivity activity, final String from)
    {
        ContentAndTitleDialog dialogPopup = ContentAndTitleDialog.newInstance("提示", activity.getResources().getString(R.string.need_login), activity.getResources().getString(R.string.cancel_login),
                activity.getResources().getString(R.string.confirm_login));
        dialogPopup.setDialogListener(new ContentAndTitleDialog.DialogListener()
        {
            @Override
            public void onConfirmClick()
            {

            }

            @Override
            public void onCancelClick()
            {
                try
                {
                    JSONObject jsonObject = new JSONObject();
                    if (activity instanceof ShopCartActivity)
                    {
                        jsonObject.put("来源", "去结算");
                        ZhugeSDK.getInstance().track(MyApplication.app(), "进入手机验证登录", jsonObject);
                    }
                    else if (activity instanceof ProductDetailActivity)
                    {
                        jsonObject.put("来源", "立即购买");
                        ZhugeSDK.getInstance().track(MyApplication.app(), "进入手机验证登录", jsonObject);
                    }
                    else if(activity instanceof SettingsActivity){
                        if(from.equals("settingsPerson")){
                            jsonObject.put("来源", "个人信息");
                            ZhugeSDK.getInstance().track(MyApplication.app(), "进入手机验证登录", jsonObject);
                        }else if(from.equals("settingsPwd")){
                            jsonObject.put("来源", "修改密码");
                            ZhugeSDK.getInstance().track(MyApplication.app(), "进入手机验证登录", jsonObject);
                        }
                    }
                }
                catch (Exception e)
                {
                    LogUtils.e(e);
                }
                Intent jumpToLogin = new Intent(activity, LoginSmsActivity.class);
                // LoginSmsActivity receives the caller's tag as the "from" extra.
                jumpToLogin.putExtra("from", from);
                activity.startActivity(jumpToLogin);
            }
        });
        dialogPopup.show(activity.getSupportFragmentManager(), "needLogin");
    }
}
