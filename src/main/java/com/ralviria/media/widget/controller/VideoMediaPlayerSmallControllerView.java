/*
 * A compact playback bar with a seek bar, current and total time labels, play/pause, full-screen,
 * speed, switch-screen and share buttons, and a tip label. Clicks and seek-bar drags are forwarded
 * to playerController, the PlayerControl held by the base class. Each call to updateProgress reads
 * position and duration from it to move the bar. Seek-bar progress uses the same units as
 * getDuration, and its max is set once, guarded by durationInitialized until resetState clears it.
 * Scroll gestures move the bar through seekByScroll and leave a pendingSeekPosition, which
 * applyPendingSeek turns into a single seekTo.
 */
package com.ralviria.media.widget.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralviria.media.widget.ui.MediaPlayerVideoSeekBar;
import com.ralviria.media.widget.util.Logger;
import com.ralviria.media.widget.util.ScreenUtil;
import com.ralviria.mediaPlayer.widget.R;

public class VideoMediaPlayerSmallControllerView extends MediaPlayerBaseControllerView implements View.OnClickListener {
    /**
     * Cleared by resetState, so the next positive duration seen in updateProgress is applied again
     * as the seek bar's max.
     */
    private boolean durationInitialized;// 是否已设置进度条最大值
    private MediaPlayerVideoSeekBar seekBar;
    private TextView currentTimeText;
    private TextView durationText;
    private TextView shareButton;
    private TextView tipView = null;// 提示文字
    private ImageView playPauseButton;
    private ImageView fullscreenButton;
    private ImageView speedButton;
    private RelativeLayout switchScreenButton;
    private RelativeLayout bottomLayout;
    /**
     * A value of -1 means no seek is pending. Otherwise it holds a seek-bar progress value set by
     * seekByScroll and consumed by applyPendingSeek.
     */
    private int pendingSeekPosition = -1;

    public VideoMediaPlayerSmallControllerView(Context context) {
        this(context, null);
    }

    public VideoMediaPlayerSmallControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VideoMediaPlayerSmallControllerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout must be inflated before findViews, and findViews must run before
        // bindListeners, because the listeners are set on the views it finds.
        layoutInflater.inflate(R.layout.video_blue_media_player_controller_small, this);
        findViews();
        bindListeners();
    }

    public void bindListeners() {
        playPauseButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        speedButton.setOnClickListener(this);
        switchScreenButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Clearing isDragging lets updateProgress move the bar again on its next call.
                isDragging = false;
                int progress = seekBar.getProgress();
                int max = seekBar.getMax();
                if (progress < 0 || progress > max)
                    return;
                // Progress is passed straight as the seek position, so it only means a playback
                // time once updateProgress has set max to the duration.
                playerController.seekTo(progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isDragging = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                long duration = playerController.getDuration();
                // This also fires for programmatic setProgress calls, so the time labels refresh
                // every time updateProgress moves the bar, not just during drags.
                currentTimeText.setText(ScreenUtil.formatTime(progress));
                durationText.setText(ScreenUtil.formatTime(duration));
                if (fromUser) {
                    // show() is called only while isShowing() is true, so a drag refreshes a
                    // visible controller and leaves a hidden one hidden.
                    if (isShowing()) {
                        show();
                    }
                }
            }
        });
        shareButton.setOnClickListener(this);
    }

    public void findViews() {
        this.speedButton = this.findViewById(R.id.img_speed);
        this.switchScreenButton = this.findViewById(R.id.rl_switch_screen);
        this.bottomLayout = this.findViewById(R.id.controller_bottom_layout);
        this.seekBar = this.findViewById(R.id.seekbar_video_progress);
        this.playPauseButton = this.findViewById(R.id.iv_pause_start);
        this.fullscreenButton = this.findViewById(R.id.video_fullscreen_image_view);
        this.currentTimeText = this.findViewById(R.id.video_small_current_time_tv);
        this.durationText = this.findViewById(R.id.video_small_duration_time_tv);
        this.shareButton = this.findViewById(R.id.tv_video_share);
        tipView = findViewById(R.id.tv_buy_Prompt);
    }

    public void resetState() {
        resetSpeed();
        durationInitialized = false;
    }

    /**
     * 重置播放速度状态
     */
    public void resetSpeed() {
        // currentSpeed is set to 0.8 and then changeSpeed is applied to speedButton. The speed it
        // ends on is decided by the base class's changeSpeed.
        currentSpeed = 0.8f;
        changeSpeed(speedButton);
    }

    /**
     * 提示信息
     *
     * @param isTry   是否需要显示提示信息
     * @param msgType 文案类型
     * @return 传入的文案类型
     */
    public int showTip(boolean isTry, int msgType) {

        // Visibility and text are handled separately, so the text below is set even when the label
        // is hidden.
        if (isTry) {
            tipView.setEnabled(true);
            tipView.setClickable(true);
            tipView.setVisibility(View.VISIBLE);// 设为可见
        } else {
            tipView.setVisibility(View.GONE); // 设为不显示
        }
        // 判断文案类型
        String text = "";
        if (msgType == 1) {
            text = "体验观看10秒，完整观看请购买会员服务";
        } else if (msgType == 2) {
            text = "观看直播，请购买会员服务";
        } else if (msgType == 3) {
            text = "今日无课程";
        } else if (msgType == 4) {
            text = "设备配置错误，请联系客服人员处理";
        } else if (msgType == 5) {
            text = "视频不存在，请换一个试试吧";
        } else if (msgType == 6) {
            text = "近七天无课程";
        } else if (msgType == 7) {
            text = "体验观看结束";
        } else if (msgType == 8) {
            text = "体验观看5分钟,完整观看请购买";
        } else if (msgType == 9) {
            text = "体验观看1分钟，完整观看请购买";
        }
        // 设置文字
        tipView.setText(text);
        return msgType;
    }

    public void showTrialTip(boolean isTry, int trialType, int trialDuration) {
        if (isTry) {
            tipView.setEnabled(true);
            tipView.setClickable(true);
            tipView.setVisibility(View.VISIBLE);// 设为可见
        } else {
            tipView.setVisibility(View.GONE);// 设为不显示
        }

        // trialDuration is inserted into the text as seconds. Any trialType other than 1 or 2
        // gives an empty label.
        String text = "";
        if (trialType == 1) {
            text = "体验观看" + trialDuration + "秒，完整观看请购买会员服务";
        } else if (trialType == 2) {
            text = "体验观看" + trialDuration + "秒，完整观看请去云课堂购买老师课程";
        }

        // 设置文字
        tipView.setText(text);
    }

    /**
     * GONE removes both views from layout, so the remaining buttons can take up their space.
     */
    public void setControlsVisible(boolean visible) {
        if (visible) {
            playPauseButton.setVisibility(VISIBLE);
            seekBar.setVisibility(VISIBLE);
        } else {
            playPauseButton.setVisibility(GONE);
            seekBar.setVisibility(GONE);
        }
    }

    public void setPlayingIcon(boolean isPlayer) {
        if (isPlayer) {
            playPauseButton.setImageResource(R.drawable.blue_ksy_pause);
        } else {
            playPauseButton.setImageResource(R.drawable.blue_ksy_play);
        }
    }

    public void updateBufferProgress(int percent) {
        long duration = playerController.getDuration();
        // The multiplication is done in long before dividing. For example, a duration of 200000 at
        // 45 percent gives a secondary progress of 90000, in the same units as progress.
        long seekTimePosition = (duration * percent / 100);
        seekBar.setSecondaryProgress((int) seekTimePosition);
    }

    @Override
    protected void seekByScroll(float movecX, float scrollCX) {
        int max = seekBar.getMax();
        int progress = seekBar.getProgress();
        int seekBarWidth = seekBar.getWidth();//进度条的总长度
        float seekBarChangeDistanceX = (movecX / scrollCX * seekBarWidth) / 4;//每次滑动改变的距离
        float seekProgressWidth = (progress / (float) max * seekBarWidth);//当前进度对应的长度
        progress = (int) ((seekProgressWidth + seekBarChangeDistanceX) / seekBarWidth * max);
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        seekBar.setProgress(progress);
        // Recording the position here keeps updateProgress from overwriting the bar until
        // applyPendingSeek performs the seek.
        pendingSeekPosition = progress;
        Logger.d("devuser", "seekBarWidth=" + seekBarWidth);
        Logger.d("devuser", "seekBarChangeDistanceX=" + seekBarChangeDistanceX);
        Logger.d("devuser", "seekProgressWidth=" + seekProgressWidth);
        Logger.d("devuser", "max=" + max);
        Logger.d("devuser", "progress=" + progress);
    }

    public int getSeekbarProgress() {
        Logger.d("devuser", "getCurrentPosition=" + playerController.getCurrentPosition() / 1000);
        Logger.d("devuser", "getProgress=" + seekBar.getProgress() / 1000);
        // Integer division truncates, so a progress of 26250 returns 26.
        return seekBar.getProgress() / 1000;
    }

    /**
     * 隐藏底部控制栏
     */
    @Override
    public void hideBottomLayout() {
        // INVISIBLE hides the bar but keeps its layout space, unlike the GONE used elsewhere in
        // this class.
        bottomLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void applyPendingSeek() {
        long seekPosition = pendingSeekPosition;
        // The pending value is cleared before the range check. An out-of-range value is therefore
        // dropped rather than retried, and updateProgress resumes either way.
        pendingSeekPosition = -1;
        if (seekPosition >= 0 && seekPosition <= playerController.getDuration()) {
            playerController.seekTo(seekPosition);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == playPauseButton.getId()) {
            Logger.i("TAG", "点击播放");
            //播放的状态
            if (playerController.isPlaying()) {
                playerController.pause();
                showFor(0);
            } else {
                if (!playerController.isPlaying()) {
                    playerController.start();
                    show();
                }
            }
        } else if (id == fullscreenButton.getId()) {
            Logger.i("TAG", "点击全屏");
            playerController.enterFullScreen(0);
        } else if (id == speedButton.getId()) {
            changeSpeed(speedButton);
        } else if (id == switchScreenButton.getId()) {
            // 切换屏幕
            playerController.switchScreen();
        } else if (id == shareButton.getId()) {
            // 分享
            playerController.share();
        }
    }

    @Override
    public void showControls() {
        bottomLayout.setVisibility(View.VISIBLE);
        setVisibility(VISIBLE);
    }

    @Override
    public void updateProgress() {
        // While a gesture seek is pending or the user is dragging, the bar keeps the user's
        // position and is not pulled back to the playing position.
        if (pendingSeekPosition != -1) {
            return;
        }
        if (isDragging) {
            return;
        }
        long currentTime = playerController.getCurrentPosition();
        long duration = playerController.getDuration();
        // Nothing is changed until a positive duration is reported. The max is then set once per
        // resetState cycle, and the duration is cast to int.
        if (duration > 0 && !durationInitialized) {
            seekBar.setMax((int) duration);
            seekBar.setProgress(0);
            durationInitialized = true;
        }
        Logger.d("devuser", "onTimerTicker currentTime=" + currentTime);
        // A current time beyond the duration is ignored, so the bar never jumps past max.
        if (duration > 0 && currentTime <= duration) {
            seekBar.setProgress((int) currentTime);
        }
    }

    /**
     * 是否显示变速按钮
     */
    public void setIsShowChangeSpeedButton(boolean isShow) {
        // GONE, rather than INVISIBLE, lets neighbouring views close the gap left by the hidden
        // button.
        int visibility = isShow ? VISIBLE : GONE;
        speedButton.setVisibility(visibility);
    }

    /**
     * 是否显示分享按钮
     */
    public void setIsShowShareButton(boolean isShow) {
        int visibility = isShow ? VISIBLE : GONE;
        shareButton.setVisibility(visibility);
    }

    /**
     * 是否显示切换屏幕按钮
     */
    public void setIsShowSwitchScreenButton(boolean isShow) {
        int visibility = isShow ? VISIBLE : GONE;
        switchScreenButton.setVisibility(visibility);
    }

    @Override
    public void onControllerAttached(MediaPlayerBaseControllerView backupController) {
        super.onControllerAttached(backupController);
        // changeSpeed runs after the base class's attach handling and is applied to speedButton on
        // every attach.
        changeSpeed(speedButton);
    }
}
