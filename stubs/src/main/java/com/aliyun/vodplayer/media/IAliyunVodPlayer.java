// Stand-in for the Aliyun VOD player SDK's IAliyunVodPlayer: the player states and the
// first-frame listener that the player view uses.
package com.aliyun.vodplayer.media;

public interface IAliyunVodPlayer {

    /**
     * Has only two states; the SDK's enum has more, such as Idle and Stopped.
     */
    enum PlayerState {
        Started, Paused
    }

    interface OnFirstFrameStartListener {
        void onFirstFrameStart();
    }
}
