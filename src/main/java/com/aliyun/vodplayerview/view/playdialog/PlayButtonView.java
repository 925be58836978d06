/*
 * Play/pause overlay button for the video player view. Every constructor inflates the layout and
 * routes taps to one listener, and updatePlayState swaps the icon to match the control view's play
 * state. Visibility depends on a remembered hide reason: after a hide with End, show keeps the
 * view gone until reset clears that reason. hideDelay hides the button two seconds later unless
 * the player state passed in was Paused.
 */
package com.aliyun.vodplayerview.view.playdialog;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.theme.ITheme;
import com.aliyun.vodplayerview.view.control.ControlView;
import com.aliyun.vodplayerview.view.interfaces.ViewAction;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.aliyun.vodplayerview.widget.R;

public class PlayButtonView extends FrameLayout implements ViewAction, ITheme {

    private ImageButton btnPlay;
    /**
     * Reason given to the last hide; null means the view has not been hidden since creation or
     * since reset.
     */
    private HideType mHideType = null;
    private OnClickListener listener;

    public PlayButtonView(@NonNull Context context) {
        super(context);
        init();
    }

    public PlayButtonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayButtonView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.alivc_dialog_play, this, true);
        btnPlay = (ImageButton) findViewById(R.id.play_view);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlayBtnClick();
                }
            }
        });
    }

    /**
     * Paused and Idle show the play icon and Playing shows pause; any other state leaves the
     * current icon as it is.
     */
    public void updatePlayState(ControlView.PlayState mPlayState) {
        if (mPlayState == ControlView.PlayState.Paused || mPlayState == ControlView.PlayState.Idle) {
            btnPlay.setImageResource(R.drawable.play);
        } else if (mPlayState == ControlView.PlayState.Playing) {
            btnPlay.setImageResource(R.drawable.pause);
        }
    }

    @Override
    public void reset() {
        mHideType = null;
    }

    @Override
    public void show() {
        // Once End is stored, show keeps the view GONE, so only reset can bring the button back.
        if (mHideType == HideType.End) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    /**
     * The state is captured at call time and not read again after the 2000 ms delay, so a player
     * paused during the wait is still hidden. Each call posts a new runnable, and earlier ones are
     * not removed.
     */
    public void hideDelay(final IAliyunVodPlayer.PlayerState mPlayState) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mPlayState != IAliyunVodPlayer.PlayerState.Paused) {
                    hide(HideType.Normal);
                }
            }
        };

        postDelayed(runnable, 2000);
    }

    @Override
    public void hide(HideType hideType) {
        // End cannot be overwritten: after hide(End), a later hide(Normal) still hides the view
        // but keeps End as the reason.
        if (mHideType != HideType.End) {
            mHideType = hideType;
        }
        setVisibility(GONE);
    }

    /**
     * Screen mode and theme changes do not affect this button.
     */
    @Override
    public void setScreenModeStatus(AliyunScreenMode mode) {

    }

    @Override
    public void setTheme(AliyunVodPlayerView.Theme theme) {
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onPlayBtnClick();
    }
}
