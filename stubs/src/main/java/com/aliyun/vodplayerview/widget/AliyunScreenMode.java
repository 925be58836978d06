// Stand-in for the Aliyun player UI module's AliyunScreenMode. The stand-in player stays inline,
// and no caller sets a mode.
package com.aliyun.vodplayerview.widget;

/**
 * Declares no constants, so no mode can be passed; the SDK's enum has the small and full screen
 * modes.
 */
public enum AliyunScreenMode {
}
