/*
 * Extends the KSY texture player with a fixed load sequence, a duration override and visibility
 * mirroring. setDataSource resets the player, picks a buffer limit from the path's scheme, sets
 * timeouts and then prepares asynchronously. A load failure is reported through the same error
 * listener registered with the player. setVisibility is also applied to an optional follower view.
 */
package com.ralviria.media.widget.ui;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;

import com.ralviria.media.widget.util.Logger;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYTextureView;

import java.io.IOException;

public class MediaPlayerTextureView extends KSYTextureView {


    private View followView;
    private long duration;

    private IMediaPlayer.OnErrorListener errorListener;

    public MediaPlayerTextureView(Context context) {
        this(context, null, 0);
    }

    public MediaPlayerTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaPlayerTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTextureView(context);
    }

    private void initTextureView(Context context) {
        Logger.log("MediaPlayerTextureView", "ksy player version:" + getVersion());
        if (context instanceof Activity) {
            Logger.log("MediaPlayerTextureView", "initTextureView: setVolumeControlStream");
            ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * These test the inherited mCurrentState against two fixed sets of codes; a state in neither
     * set, such as 5 or 6, makes both methods return false.
     */
    public boolean isActiveState() {
        return mCurrentState == 4 || mCurrentState == 2
                || mCurrentState == 1 || mCurrentState == 3;
    }

    public boolean isIdleState() {
        return mCurrentState == 7 || mCurrentState == 0 ||
                mCurrentState == -1 || mCurrentState == 8;
    }

    @Override
    public long getDuration() {
        // A positive value from setDuration wins; zero, the default, or a negative value falls
        // back to what the player reports.
        return duration > 0 ? duration : super.getDuration();
    }

    @Override
    public void setDataSource(String path) {
        reset();
        if (path != null) {
            // A path starting with "rtmp" gets a 7-second buffer cap and any other non-null path
            // gets 15 seconds; a null path skips this and goes straight to the timeouts.
            if (path.startsWith("rtmp")) {
                // 设置播缓冲区最大播放时长
                this.setBufferTimeMax(7.0f);
            } else {
                this.setBufferTimeMax(15.0f);
            }
        }
        // 设置超时参数
        this.setTimeout(30, 30);

        // 设置启动自动播放
        this.shouldAutoPlay(false);

        try {
            super.setDataSource(path);
        } catch (IOException e) {
            e.printStackTrace();
            // The listener saved by setOnErrorListener gets what 1 and extra 0 here, and
            // prepareAsync is skipped.
            if (errorListener != null) {
                errorListener.onError(getMediaPlayer(), 1, 0);
            }
            return;
        }
        this.prepareAsync();
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFollowVisibilityView(View view) {
        followView = view;
    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener errorListener) {
        super.setOnErrorListener(errorListener);
        this.errorListener = errorListener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // A follower registered with setFollowVisibilityView gets every visibility value this view
        // gets, until it is replaced or set to null.
        if (followView != null) {
            followView.setVisibility(visibility);
        }
    }

}
