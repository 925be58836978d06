/*
 * Both public methods run the same login. The saved name and password are read from the "userInfo"
 * preferences and decrypted with Utils.decrypt, and the password is also passed through
 * AppLocalUtils.encyptPwd. A ReqLogin is then posted to the "login" API with isShowProgress and
 * isShowErrorMessageDirectly returning false. A ResponseAccount answer stores the user profile and
 * sets SystemConfig's logged flag.
 */
package com.tellazo.personal.util;

import android.content.Context;

import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.RequestAccount;
import com.tellazo.personal.entity.json.ResponseAccount;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.net.BasicPostAsyncHttp;
import com.tellazo.personal.service.SystemConfig;

/**
 * Logs in again (v1 "login") with the credentials saved at the last login ("userInfo"):
 * at start when auto-login is on, and when the server ended the session.
 */
public class OverTimeAutoLogin {

    public void firstAutoLogin(Context context) {
        login(context);
    }

    public void overtimeLogin(Context context) {
        login(context);
    }

    private void login(final Context context) {
        SharepreferenceUtils userInfo = new SharepreferenceUtils(context, "userInfo");
        String userName = userInfo.getString("userName");
        String userPwd = userInfo.getString("userPwd");
        // If either value is missing the method returns quietly: no request is made and nothing is
        // called back.
        if (userName == null || userPwd == null) {
            return;
        }
        final RequestAccount.ReqLogin request = new RequestAccount.ReqLogin(Utils.decrypt(userName),
                AppLocalUtils.encyptPwd(Utils.decrypt(userPwd)));
        new BasicPostAsyncHttp(context, new BasicPostAsyncHttp.IPostHttpHandler() {
            @Override
            public BasicRequest getMyRequestBody() {
                return request;
            }

            @Override
            public String getMyAPI() {
                return "login";
            }

            @Override
            public BasicResponse parseMyResponse(String jsonString) {
                // Parsing into ResponseAccount is what lets processMyResponse reach the user.
                return BasicResponse.toObject(jsonString, ResponseAccount.class);
            }

            @Override
            public void processMyResponse(BasicResponse theObjToProcess) {
                // Any other answer object is ignored, and the logged flag stays as it was.
                if (theObjToProcess instanceof ResponseAccount) {
                    ResponseAccount.setUserProfile(((ResponseAccount) theObjToProcess).getUser());
                    SystemConfig.setLogged(true);
                }
            }
        }) {
            @Override
            protected boolean isShowProgress() {
                return false;
            }

            @Override
            protected boolean isShowErrorMessageDirectly() {
                return false;
            }
        }.run();
    }
}
