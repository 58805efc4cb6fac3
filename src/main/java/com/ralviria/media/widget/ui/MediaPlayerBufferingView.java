/*
 * Wraps an inflated buffering layout as an overlay. The constructor chain inflates the layout into
 * this view and then looks up the percentage label, so setBufferingProgress works once
 * construction ends. Callers toggle it with show and hide.
 */
package com.ralviria.media.widget.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralviria.mediaPlayer.widget.R;

public class MediaPlayerBufferingView extends RelativeLayout {

    private TextView bufferingText;

    public MediaPlayerBufferingView(Context context) {
        this(context, null);
    }

    public MediaPlayerBufferingView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MediaPlayerBufferingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.blue_media_player_buffering_view, this);
        initViews();
    }

    private void initViews() {
        bufferingText = findViewById(R.id.tv_buffering);
    }


    public void hide() {
        this.setVisibility(GONE);
    }

    public void show() {
        if (this.getVisibility() != VISIBLE) {
            this.setVisibility(VISIBLE);
        }
    }

    /**
     * Only 0 to 100 inclusive is shown, so 42 becomes "42%"; a value such as 101 or -1 is ignored
     * and the previous text stays.
     */
    public void setBufferingProgress(int progress) {
        if (progress >= 0 && progress <= 100) {
            bufferingText.setText(progress + "%");
        }
    }

}
