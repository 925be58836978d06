// Stand-in for the Aliyun player UI module's AliyunVodPlayerView: a video view that plays nothing
// (no renderer). It shows the cover and the module's PlayButtonView, which switches between playing
// and paused. Playing needs a source and a network (NetWorkUtil); the first play of a source is
// when its first frame would start, and the OnFirstFrameStartListener is told then.
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.utils.NetWorkUtil;
import com.aliyun.vodplayerview.view.control.ControlView;
import com.aliyun.vodplayerview.view.playdialog.PlayButtonView;
import com.bumptech.glide.Glide;

public class AliyunVodPlayerView extends FrameLayout {

    /** No caller names a theme. */
    public enum Theme {
    }

    private ImageView cover;
    private PlayButtonView playButton;
    private AliyunLocalSource source;
    private IAliyunVodPlayer.OnFirstFrameStartListener firstFrameListener;
    private ControlView.PlayState state = ControlView.PlayState.Idle;
    private boolean firstFrameStarted;

    public AliyunVodPlayerView(Context context) {
        super(context);
        init();
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(Color.BLACK);
        cover = new ImageView(getContext());
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playButton = new PlayButtonView(getContext());
        playButton.updatePlayState(state);
        playButton.setOnClickListener(new PlayButtonView.OnClickListener() {
            @Override
            public void onPlayBtnClick() {
                if (state == ControlView.PlayState.Playing) {
                    pause();
                } else {
                    start();
                }
            }
        });
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // A tap on the video brings the button back; while playing it hides again after a while.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playButton.show();
                if (state == ControlView.PlayState.Playing) {
                    playButton.hideDelay(IAliyunVodPlayer.PlayerState.Started);
                }
            }
        });
    }

    public void setCoverUri(String uri) {
        Glide.with(getContext()).load(uri).into(cover);
    }

    /** A new video: stopped, with the button shown. */
    public void setLocalSource(AliyunLocalSource source) {
        this.source = source;
        firstFrameStarted = false;
        setState(ControlView.PlayState.Idle);
        playButton.reset();
        playButton.show();
    }

    public void setOnFirstFrameStartListener(IAliyunVodPlayer.OnFirstFrameStartListener listener) {
        firstFrameListener = listener;
    }

    private void start() {
        if (source == null || source.getSource() == null || NetWorkUtil.hasNetWork(getContext()) == 0) {
            return;
        }
        // No video is loaded or decoded. Playing only flips the state and, on the first play,
        // calls the listener at once. The SDK's player view prepares the source and reports the
        // first frame when it is drawn.
        setState(ControlView.PlayState.Playing);
        playButton.hideDelay(IAliyunVodPlayer.PlayerState.Started);
        if (!firstFrameStarted) {
            firstFrameStarted = true;
            if (firstFrameListener != null) {
                firstFrameListener.onFirstFrameStart();
            }
        }
    }

    public void pause() {
        if (state == ControlView.PlayState.Playing) {
            setState(ControlView.PlayState.Paused);
            playButton.show();
        }
    }

    private void setState(ControlView.PlayState state) {
        this.state = state;
        playButton.updatePlayState(state);
    }
}
