/*
 * The constructor makes this view its own surface listener and wires each platform player callback
 * to set mCurrentState and pass this view, as the IMediaPlayer, to the app's listener. A surface
 * made from the texture goes to the player unless the player is released. Once prepared with
 * autoPlay on, playback starts at once.
 */
package com.ksyun.media.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Stand-in for the video player SDK's player view (KSYun KSYTextureView). It hands on to the
 * platform's android.media.MediaPlayer, drawing on this TextureView. mCurrentState follows the
 * player: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed,
 * 7 stopped, 8 released.
 */
public class KSYTextureView extends TextureView implements IMediaPlayer, TextureView.SurfaceTextureListener {

    protected int mCurrentState = 0;

    private MediaPlayer player = new MediaPlayer();
    private Surface surface;
    private boolean autoPlay = true;
    private float speed = 1.0f;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnBufferingUpdateListener bufferingUpdateListener;

    public KSYTextureView(Context context) {
        this(context, null, 0);
    }

    public KSYTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KSYTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
        bindListeners();
    }

    private void bindListeners() {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mCurrentState = 2;
                if (preparedListener != null) {
                    preparedListener.onPrepared(KSYTextureView.this);
                }
                if (autoPlay) {
                    start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mCurrentState = 5;
                if (completionListener != null) {
                    completionListener.onCompletion(KSYTextureView.this);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mCurrentState = -1;
                return errorListener != null && errorListener.onError(KSYTextureView.this, what, extra);
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return infoListener != null && infoListener.onInfo(KSYTextureView.this, what, extra);
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (bufferingUpdateListener != null) {
                    bufferingUpdateListener.onBufferingUpdate(KSYTextureView.this, percent);
                }
            }
        });
    }

    /** The SDK version. */
    public String getVersion() {
        // A fixed text in this stub, not a version number of the player SDK as KSYun gives it.
        return "android.media.MediaPlayer";
    }

    /** The player the listeners are told about. */
    public IMediaPlayer getMediaPlayer() {
        return this;
    }

    /** Sets the path or URL to play; a source the platform player refuses is an IOException. */
    public void setDataSource(String path) throws IOException {
        try {
            player.setDataSource(path);
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
    }

    public void prepareAsync() {
        mCurrentState = 1;
        player.prepareAsync();
    }

    /** Whether playback starts by itself once prepared. */
    public void shouldAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** The buffer's longest play time, in seconds: the platform player sizes its own buffer. */
    public void setBufferTimeMax(float seconds) {
    }

    /** Prepare and read timeouts, in seconds: the platform player keeps its own. */
    public void setTimeout(int prepareTimeout, int readTimeout) {
    }

    public void start() {
        player.start();
        mCurrentState = 3;
    }

    public void pause() {
        player.pause();
        mCurrentState = 4;
    }

    public void stop() {
        player.stop();
        mCurrentState = 7;
    }

    public void reset() {
        player.reset();
        mCurrentState = 0;
    }

    public void release() {
        player.release();
        mCurrentState = 8;
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    public boolean isPlaying() {
        return mCurrentState != 8 && player.isPlaying();
    }

    public long getCurrentPosition() {
        return mCurrentState >= 2 && mCurrentState <= 5 ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mCurrentState >= 2 && mCurrentState <= 5 ? player.getDuration() : 0;
    }

    public void seekTo(long position) {
        player.seekTo((int) position);
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    /** Mutes (1) or unmutes (0) the sound. */
    public void setPlayerMute(int mute) {
        player.setVolume(mute == 1 ? 0f : 1f, mute == 1 ? 0f : 1f);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (mCurrentState >= 2 && mCurrentState <= 5) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    public float getSpeed() {
        return speed;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingUpdateListener = listener;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mCurrentState != 8) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mCurrentState != 8) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
