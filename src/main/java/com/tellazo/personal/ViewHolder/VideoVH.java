/*
 * Holds the Aliyun video player view of one home-service video row, found once at creation and
 * exposed through a getter and a setter.
 */
package com.tellazo.personal.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.tellazo.personal.R;

/**
 * 上门服务 -- 视频播放
 */

public class VideoVH extends RecyclerView.ViewHolder {

    private AliyunVodPlayerView videoView;

    public VideoVH(View itemView) {
        super(itemView);
        videoView = (AliyunVodPlayerView) itemView.findViewById(R.id.video_view);
    }

    public AliyunVodPlayerView getVideoView() {
        return videoView;
    }

    /**
     * Replaces only the stored reference returned by getVideoView; the player inside the item
     * layout is not swapped or removed.
     */
    public void setVideoView(AliyunVodPlayerView videoView) {
        this.videoView = videoView;
    }
}
