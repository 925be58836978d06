package com.tellazo.personal.model.entity.VideoInfo;

/**
 * Play info of one video (homepage/getVideoPlayInfo). No caller reads a field of it yet: it is handed on
 * whole to NetUtils.GetVideoListener.onSuccess.
 */
public class VideoInfo {
}
