package com.ralviria.media.widget.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ksyun.media.player.IMediaPlayer;
import com.ralviria.media.widget.controller.PlayerControl;
import com.ralviria.media.widget.controller.VideoMediaPlayerSmallControllerView;
import com.ralviria.media.widget.util.Logger;
import com.ralviria.media.widget.util.ScreenUtil;
import com.ralviria.media.widget.util.WakeLockUtil;
import com.ralviria.mediaPlayer.widget.R;

/**
 * The app's video player: a texture view that plays a URL, with the small controller, title bar,
 * loading, buffering and end/error panels, and the screen-mode panel for a second (companion)
 * picture. It can limit a preview to a number of seconds, stop a live stream at its end time, go
 * full screen in landscape, and tells the host about share taps and errors through
 * PlayerViewCallback. The screen stays on while a video plays.
 */
public class VideoMediaPlayerView extends RelativeLayout implements PlayerControl {

    private static final String TAG = "VideoMediaPlayerView";

    private final MediaPlayerTextureView textureView;
    private final VideoMediaPlayerSmallControllerView controller;
    private final MediaPlayerLoadingView loadingView;
    private final MediaPlayerBufferingView bufferingView;
    private final MediaPlayerEventActionView eventView;
    private final MediaPlayerSettingsView settingsView;
    private final View titleBar;
    private final TextView titleText;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MediaPlayerTextureView companionView;
    private PlayerViewCallback callback;
    private String url;
    private boolean fullScreen;
    private boolean pausedByHost;
    private boolean companionPausedByHost;
    private boolean comeBackFromShare;
    private boolean muted;
    private int screenMode = 1;
    private int limitLength;
    private long liveEndTime;
    private ViewGroup.LayoutParams smallLayoutParams;

    private boolean cameraFlag;
    private int weekIndex;
    private int videoIndex = -1;
    private boolean isAd;
    private long videoId = -1L;

    private final Runnable limitChecker = new Runnable() {
        @Override
        public void run() {
            if (checkLimits()) {
                handler.postDelayed(this, 500);
            }
        }
    };

    public VideoMediaPlayerView(Context context) {
        this(context, null);
    }

    public VideoMediaPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.blue_media_player_view, this);
        textureView = findViewById(R.id.media_player_texture_view);
        controller = findViewById(R.id.media_player_controller);
        loadingView = findViewById(R.id.media_player_loading);
        bufferingView = findViewById(R.id.media_player_buffering);
        eventView = findViewById(R.id.media_player_event);
        settingsView = findViewById(R.id.media_player_settings);
        settingsView.reinflate();
        titleBar = findViewById(R.id.media_player_title_bar);
        titleText = findViewById(R.id.media_player_title);
        ImageView backButton = findViewById(R.id.media_player_back);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullScreen) {
                    switchToSmallScreen();
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        controller.setPlayerController(this);
        controller.setIsShowShareButton(false);
        controller.setIsShowSwitchScreenButton(false);
        controller.resetState();
        loadingView.hide();
        bufferingView.hide();
        eventView.hide();
        settingsView.setVisibility(INVISIBLE);
        titleBar.setVisibility(GONE);
        bindPlayerListeners();
        eventView.setCallback(new MediaPlayerEventActionView.ActionListener() {
            @Override
            public void onReplay() {
                playUrl(url);
            }

            @Override
            public void onErrorReplay() {
                playUrl(url);
            }

            @Override
            public void onNetworkRetry() {
                playUrl(url);
            }
        });
        settingsView.setOnSwitchScreenListener(new MediaPlayerSettingsView.OnSwitchScreenListener() {
            @Override
            public void onScreenModeSelected(int newMode, boolean fromUser) {
                applyScreenMode(newMode);
            }
        });
    }

    private void bindPlayerListeners() {
        textureView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer player) {
                loadingView.hide();
                textureView.start();
                WakeLockUtil.acquire(getContext());
                controller.setPlayingIcon(true);
                controller.show();
                handler.removeCallbacks(limitChecker);
                handler.post(limitChecker);
            }
        });
        textureView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer player) {
                WakeLockUtil.release();
                controller.setPlayingIcon(false);
                eventView.updateState(1, liveEndTime > 0 ? "live" : null, null);
            }
        });
        textureView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer player, int what, int extra) {
                Logger.d(TAG, "error what=" + what + " extra=" + extra);
                WakeLockUtil.release();
                loadingView.hide();
                bufferingView.hide();
                controller.setPlayingIcon(false);
                eventView.updateState(2, null, null);
                if (callback != null) {
                    callback.onError2();
                }
                return true;
            }
        });
        textureView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer player, int what, int extra) {
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    bufferingView.show();
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    bufferingView.hide();
                }
                return false;
            }
        });
        textureView.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer player, int percent) {
                controller.updateBufferProgress(percent);
            }
        });
    }

    /**
     * Stops a preview at its limit and a live stream at its end time.
     *
     * @return whether to keep checking
     */
    private boolean checkLimits() {
        if (limitLength > 0 && textureView.getCurrentPosition() >= limitLength * 1000L) {
            pause();
            controller.showTip(true, 7);
            return false;
        }
        if (liveEndTime > 0 && System.currentTimeMillis() >= liveEndTime) {
            stopPlayer();
            eventView.updateState(1, "live", null);
            return false;
        }
        return textureView.isActiveState();
    }

    /**
     * Plays the URL from the start; a null or empty URL only shows the error panel.
     */
    public void playUrl(String url) {
        this.url = url;
        eventView.hide();
        if (url == null || url.isEmpty()) {
            eventView.updateState(2, null, null);
            return;
        }
        loadingView.show();
        textureView.setDataSource(url);
    }

    /**
     * Plays the main URL here and the companion URL in the companion view, both pictures shown.
     */
    public void playWithCompanion(String mainUrl, String companionUrl) {
        playUrl(mainUrl);
        if (companionView != null) {
            companionView.setDataSource(companionUrl);
            companionView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer player) {
                    companionView.start();
                }
            });
            settingsView.setScreenMode(3);
            applyScreenMode(3);
        }
    }

    /**
     * Stops what plays and clears the progress, tips and end panels; the limits set stay.
     */
    public void stopPlayer() {
        handler.removeCallbacks(limitChecker);
        WakeLockUtil.release();
        textureView.stop();
        textureView.reset();
        if (companionView != null) {
            companionView.stop();
            companionView.reset();
        }
        loadingView.hide();
        bufferingView.hide();
        eventView.hide();
        controller.setPlayingIcon(false);
        controller.resetState();
    }

    /** Host paused: pauses playback and remembers to resume it. */
    public void onPause() {
        pausedByHost = textureView.isPlaying();
        if (pausedByHost) {
            pause();
        }
        companionPausedByHost = companionView != null && companionView.isPlaying();
        if (companionPausedByHost) {
            companionView.pause();
        }
    }

    /** Host resumed: resumes what onPause paused, also after a share. */
    public void onResume() {
        if (pausedByHost || comeBackFromShare) {
            comeBackFromShare = false;
            pausedByHost = false;
            start();
        }
        if (companionPausedByHost) {
            companionPausedByHost = false;
            if (companionView != null) {
                companionView.start();
            }
        }
    }

    /** Host destroyed: frees the players. */
    public void release2() {
        release();
    }

    public void setTittle(String title) {
        titleText.setText(title);
    }

    /** Shows the title bar with the back button in the small screen too. */
    public void showTitleBar() {
        titleBar.setVisibility(VISIBLE);
    }

    /** Lets the player rotate to landscape by itself when the device turns. */
    public void enableAutoRotation() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    public void setPlayerViewCallback(PlayerViewCallback callback) {
        this.callback = callback;
    }

    public void setShareButton(boolean show) {
        controller.setIsShowShareButton(show);
    }

    public void setIsShowSwitchScreenButton(boolean show) {
        controller.setIsShowSwitchScreenButton(show);
    }

    /**
     * @param view the view that shows the second picture, or null for none
     */
    public void setCompanionMediaPlayerVideoView(MediaPlayerTextureView view) {
        if (companionView != null && view == null) {
            companionView.stop();
            companionView.setVisibility(GONE);
        }
        companionView = view;
    }

    /** Marks that the host returns from sharing, so onResume plays on. */
    public void setComeBackFromShare(boolean comeBack) {
        this.comeBackFromShare = comeBack;
    }

    /**
     * @param seconds how long a preview may play; 0 for no limit
     */
    public void setLimitLength(int seconds) {
        this.limitLength = seconds;
    }

    /**
     * @param endTime when the live stream ends, in milliseconds since the epoch
     */
    public void setLiveEndTime(long endTime) {
        this.liveEndTime = endTime;
    }

    /** Shows or hides the tip of the given kind on the controller. */
    public void showTip(boolean show, int msgType) {
        controller.showTip(show, msgType);
    }

    /** Shows or hides the trial tip for a trial of the given seconds. */
    public void showTrialTip(boolean show, int trialType, int trialDuration) {
        controller.showTrialTip(show, trialType, trialDuration);
    }

    /**
     * Records which list item plays: the camera kind, the week day and the list position.
     */
    public void setPlayingItem(boolean cameraFlag, int weekIndex, int videoIndex) {
        this.cameraFlag = cameraFlag;
        this.weekIndex = weekIndex;
        this.videoIndex = videoIndex;
    }

    /**
     * Records which course or ad plays: the camera kind, the week day, whether it is an ad and its
     * id (-1 for none).
     */
    public void setPlayingCourse(boolean cameraFlag, int weekIndex, boolean isAd, long videoId) {
        this.cameraFlag = cameraFlag;
        this.weekIndex = weekIndex;
        this.isAd = isAd;
        this.videoId = videoId;
    }

    /** @return the camera kind recorded with setPlayingItem or setPlayingCourse */
    public boolean getCameraFlag() {
        return cameraFlag;
    }

    public int getWeekIndex() {
        return weekIndex;
    }

    public int getVideoIndex() {
        return videoIndex;
    }

    public boolean getIsAd() {
        return isAd;
    }

    public long getVideoId() {
        return videoId;
    }

    /** @return whether the player is in the small (not full) screen */
    public boolean isSmallScreen() {
        return !fullScreen;
    }

    /** @return whether a video is playing now */
    public boolean j0() {
        return textureView.isPlaying();
    }

    /** @return whether a video is loaded, playing or paused */
    public boolean isActiveState() {
        return textureView.isActiveState();
    }

    /** @return the seek bar position in whole seconds */
    public int getSeekbarProgress() {
        return controller.getSeekbarProgress();
    }

    /** Leaves full screen for the portrait layout. */
    public void switchToSmallScreen() {
        if (!fullScreen || !(getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) getContext();
        fullScreen = false;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ScreenUtil.clearFullScreen(activity.getWindow(), true);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (smallLayoutParams != null && params != null) {
            params.width = smallLayoutParams.width;
            params.height = smallLayoutParams.height;
            setLayoutParams(params);
        }
    }

    private void applyScreenMode(int mode) {
        screenMode = mode;
        textureView.setVisibility(mode == 2 ? INVISIBLE : VISIBLE);
        if (companionView != null) {
            companionView.setVisibility(mode == 1 ? GONE : VISIBLE);
        }
    }

    @Override
    public void scrollBy(float x, float y) {
        super.scrollBy((int) x, (int) y);
    }

    @Override
    public void toggleControls() {
        if (controller.isShowing()) {
            controller.hide();
        } else {
            controller.show();
        }
    }

    @Override
    public void stop() {
        stopPlayer();
    }

    @Override
    public void start() {
        textureView.start();
        WakeLockUtil.acquire(getContext());
        controller.setPlayingIcon(true);
        handler.removeCallbacks(limitChecker);
        handler.post(limitChecker);
    }

    @Override
    public void pause() {
        textureView.pause();
        WakeLockUtil.release();
        controller.setPlayingIcon(false);
    }

    @Override
    public int getDuration() {
        return (int) textureView.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return (int) textureView.getCurrentPosition();
    }

    @Override
    public void seekTo(long pos) {
        textureView.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        return textureView.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public void enterFullScreen(int orientation) {
        if (fullScreen || !(getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) getContext();
        fullScreen = true;
        ViewGroup.LayoutParams params = getLayoutParams();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ScreenUtil.setFullScreen(activity.getWindow(), true);
        if (params != null) {
            // The parent's own params type stays (a LinearLayout casts to its own); only the size
            // changes, and the small size is kept to go back to.
            smallLayoutParams = new ViewGroup.LayoutParams(params);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
    }

    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public void share() {
        if (callback != null) {
            callback.onClose();
        }
    }

    @Override
    public void stopPlayback() {
        stopPlayer();
    }

    @Override
    public void setSpeedLevel(int level) {
        float[] speeds = {1.0f, 1.25f, 1.5f, 2.0f};
        if (level >= 0 && level < speeds.length) {
            textureView.setSpeed(speeds[level]);
        }
    }

    @Override
    public boolean isLive() {
        return url != null && url.startsWith("rtmp");
    }

    @Override
    public void setMuted(boolean mute) {
        muted = mute;
        textureView.setPlayerMute(mute ? 1 : 0);
    }

    @Override
    public void toggleMute() {
        setMuted(!muted);
    }

    @Override
    public void gestureSeek(float curX, float scrollX, float width) {
        long duration = textureView.getDuration();
        if (duration > 0 && width > 0) {
            long target = textureView.getCurrentPosition() + (long) (scrollX / width * duration / 4);
            seekTo(Math.max(0, Math.min(duration, target)));
        }
    }

    @Override
    public float getSpeed() {
        return textureView.getSpeed();
    }

    @Override
    public void previewSeek(long time) {
        seekTo(time);
    }

    @Override
    public void switchScreen() {
        settingsView.setScreenMode(screenMode);
        settingsView.show();
    }

    @Override
    public int getScreenMode() {
        return screenMode;
    }

    @Override
    public void setVolume(float gain) {
        textureView.setVolume(gain, gain);
    }

    @Override
    public void release() {
        handler.removeCallbacks(limitChecker);
        WakeLockUtil.release();
        textureView.release();
        if (companionView != null) {
            companionView.release();
        }
    }

    /**
     * What the player tells its host.
     */
    public interface PlayerViewCallback {
        /** The player failed; its controls are not usable. */
        void onError2();

        /** The share button was tapped. */
        void onClose();
    }
}
