// Stand-in for the Aliyun player UI module's ITheme: a view that takes the player's theme.
package com.aliyun.vodplayerview.theme;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;

public interface ITheme {

    void setTheme(AliyunVodPlayerView.Theme theme);
}
