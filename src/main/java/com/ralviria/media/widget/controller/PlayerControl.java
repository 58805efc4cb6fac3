/*
 * Declares the calls a controller view makes on a player: transport (start, pause, stop, seekTo),
 * position, duration and buffer queries, full-screen and screen switching, speed, mute, volume,
 * gesture seeking, sharing and release. The small controller reads playback state through these
 * getters and sends every user action back through them.
 */
package com.ralviria.media.widget.controller;

public interface PlayerControl {

    void scrollBy(float x, float y);

    void toggleControls();

    void stop();

    void start();

    void pause();

    public int getDuration();

    public int getCurrentPosition();

    /**
     * Positions go in as a long, while getDuration and getCurrentPosition return int. The small
     * controller passes seek-bar progress here, which is in the same units as getDuration.
     */
    public void seekTo(long pos);

    public boolean isPlaying();

    public int getBufferPercentage();

    public void enterFullScreen(int orientation);

    boolean isFullScreen();

    void share();

    public void stopPlayback();

    /**
     * 调节播放速度
     */
    public void setSpeedLevel(int level);

    /**
     * 是否是直播
     */
    public boolean isLive();

    /**
     * 设置静音
     */
    public void setMuted(boolean mute);

    /**
     * 切换静音标志
     */
    public void toggleMute();

    /**
     * 左右滑动
     */
    void gestureSeek(float curX, float scrollX, float width);

    /**
     * 获取当前速度
     */
    float getSpeed();

    /**
     * 播放进度
     */
    void previewSeek(long time);

    /**
     * 切换屏幕
     */
    void switchScreen();

    int getScreenMode();

    /**
     * 设置音量
     */
    void setVolume(float gain);

    /**
     * 释放销毁
     */
    void release();

}
