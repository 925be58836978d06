// Stand-in for the Weibo SDK's WeiboMessage (com.sina.weibo.sdk.api): a one-object message (v3).
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public BaseMediaObject mediaObject;
}
