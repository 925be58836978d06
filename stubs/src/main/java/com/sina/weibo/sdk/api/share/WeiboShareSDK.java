// Stand-in for the Weibo SDK v3's WeiboShareSDK (com.sina.weibo.sdk.api.share). The Weibo client
// is never installed here: checkEnvironment reports it (the download offer is declined, or
// WeiboShareException), nothing is sent, and the only responses handled are those a caller puts
// in an Intent (EXTRA_ERR_CODE, EXTRA_ERR_MSG, EXTRA_TRANSACTION).
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.exception.WeiboShareException;

import java.util.ArrayList;
import java.util.List;

public class WeiboShareSDK {
    public static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
    public static final String EXTRA_ERR_MSG = "_weibo_resp_errstr";
    public static final String EXTRA_TRANSACTION = "_weibo_transaction";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        // The context and app key are ignored in this stub, unlike the Weibo SDK, which builds its
        // share API for the app registered under that key.
        return new NotInstalledApi();
    }

    private static final class NotInstalledApi implements IWeiboShareAPI {
        private final List<IWeiboDownloadListener> downloadListeners = new ArrayList<>();

        @Override
        public boolean registerApp() {
            return false;
        }

        @Override
        public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
            downloadListeners.add(listener);
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 2);
            response.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
            response.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResponse(response);
            return true;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            return false;
        }

        @Override
        public boolean isWeiboAppSupportAPI() {
            return false;
        }

        @Override
        public int getWeiboAppSupportAPI() {
            return -1;
        }

        @Override
        public boolean checkEnvironment(boolean showDownloadDialog) {
            if (!showDownloadDialog) {
                throw new WeiboShareException("微博客户端未安装");
            }
            // There is nothing to download from: the offer counts as declined.
            for (IWeiboDownloadListener listener : new ArrayList<>(downloadListeners)) {
                listener.onCancel();
            }
            return false;
        }

        @Override
        public boolean sendRequest(BaseRequest request) {
            return false;
        }
    }
}
