// Stand-in for the Aliyun player UI module's ViewAction: a part of the player view that can be
// shown, hidden (for a reason) and reset.
package com.aliyun.vodplayerview.view.interfaces;

import com.aliyun.vodplayerview.widget.AliyunScreenMode;

public interface ViewAction {

    /** Why a part is hidden: Normal (e.g. after a while), or End (playback ended). */
    enum HideType {
        Normal, End
    }

    void reset();

    void show();

    void hide(HideType hideType);

    void setScreenModeStatus(AliyunScreenMode mode);
}
