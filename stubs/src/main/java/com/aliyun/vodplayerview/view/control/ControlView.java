// Stand-in for the Aliyun player UI module's ControlView. The stand-in player has no control bar;
// only its PlayState, the state shown by the play button, is used.
package com.aliyun.vodplayerview.view.control;

public final class ControlView {

    public enum PlayState {
        Idle, Playing, Paused
    }

    private ControlView() {
    }
}
