/*
 * Provides a slide-in panel for picking one of three screen modes, reported to an
 * OnSwitchScreenListener as 1, 2 or 3. The constructors inflate nothing. reinflate must run before
 * setScreenMode or show, since it inflates the layout and wires the radio group and click
 * handlers. Tapping a mode button or the panel background hides the panel with an animation. The
 * userChecked flag links setScreenMode to onCheckedChanged.
 */
package com.ralviria.media.widget.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ralviria.mediaPlayer.widget.R;

public class MediaPlayerSettingsView extends RelativeLayout implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup screenModeGroup;
    private RadioButton teacherButton;
    private RadioButton pptButton;
    private RadioButton teacherAndPptButton;

    private OnSwitchScreenListener switchListener;
    /**
     * Set by setScreenMode and cleared after the next reported change, so a programmatic selection
     * arrives with fromUser true and a tap with false. If the target button is already checked, no
     * change event fires and the flag stays true until the next change. The early return for a
     * missing listener also leaves it set.
     */
    private boolean userChecked;

    public MediaPlayerSettingsView(Context context) {
        this(context, null);
    }

    public MediaPlayerSettingsView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MediaPlayerSettingsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_settings, this);
        screenModeGroup = findViewById(R.id.rg_screen_mode);
        screenModeGroup.setOnCheckedChangeListener(this);
        teacherButton = findViewById(R.id.rb_screen_mode_teacher);
        pptButton = findViewById(R.id.rb_screen_mode_ppt);
        teacherAndPptButton = findViewById(R.id.rb_screen_mode_teacher_and_ppt);

        teacherButton.setOnClickListener(this);
        pptButton.setOnClickListener(this);
        teacherAndPptButton.setOnClickListener(this);

        setOnClickListener(this);
    }

    public void hide() {
        if (this.isShowing()) {
            Animation hideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_right_hide);
            this.startAnimation(hideAnim);
            setVisibility(INVISIBLE);
        }

    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Modes outside 1 to 3 check nothing but still set userChecked, which then carries over to the
     * next change.
     */
    public void setScreenMode(int mode) {
        userChecked = true;
        switch (mode) {
            case 1:
                teacherButton.setChecked(true);
                break;
            case 2:
                pptButton.setChecked(true);
                break;
            case 3:
                teacherAndPptButton.setChecked(true);
                break;
        }
    }

    /**
     * Removing all children first lets repeated calls rebuild the panel without stacking a second
     * copy of the layout.
     */
    public void reinflate() {
        removeAllViews();
        initViews();
    }

    public void show() {
        if (!isShowing()) {
            Animation showAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_right_show);
            this.startAnimation(showAnim);
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (switchListener == null) {
            return;
        }
        if (checkedId == R.id.rb_screen_mode_teacher) {
            switchListener.onScreenModeSelected(1, userChecked);
        } else if (checkedId == R.id.rb_screen_mode_ppt) {
            switchListener.onScreenModeSelected(2, userChecked);
        } else if (checkedId == R.id.rb_screen_mode_teacher_and_ppt) {
            switchListener.onScreenModeSelected(3, userChecked);
        }
        userChecked = false;
    }

    @Override
    public void onClick(View v) {
        // Shared by all three mode buttons and the panel itself, so any of those taps closes the
        // panel; for a mode button the check change is reported first.
        this.hide();
    }

    public void setOnSwitchScreenListener(OnSwitchScreenListener listener) {
        switchListener = listener;
    }

    public interface OnSwitchScreenListener {
        void onScreenModeSelected(int newMode, boolean fromUser);
    }

}
