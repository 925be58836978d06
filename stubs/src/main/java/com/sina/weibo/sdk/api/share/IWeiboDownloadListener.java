// Stand-in for the Weibo SDK v3's IWeiboDownloadListener (com.sina.weibo.sdk.api.share): told when
// the user is offered the Weibo client to install and declines.
package com.sina.weibo.sdk.api.share;

public interface IWeiboDownloadListener {
    void onCancel();
}
