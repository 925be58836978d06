/*
 * Lazily creates one AliyunVodPlayerView shared for the whole process; the view keeps the Context
 * passed on the first call, and later contexts are ignored.
 */
package com.tellazo.personal.view;

import android.content.Context;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;

//做一个单例的播放器
public class HomeTopPlayer {

    private static AliyunVodPlayerView aliyunVodPlayerView = null;

    public static synchronized AliyunVodPlayerView getInstance(Context context) {
        if (aliyunVodPlayerView == null) {
            aliyunVodPlayerView = new AliyunVodPlayerView(context);
        }
        return aliyunVodPlayerView;

    }
}
