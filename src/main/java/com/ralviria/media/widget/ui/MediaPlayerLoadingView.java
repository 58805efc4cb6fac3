/*
 * Inflates a fixed loading layout with no further wiring and exposes show and hide for it. Unlike
 * the buffering view, hide switches to INVISIBLE, so the view keeps its place in the parent's
 * layout while hidden.
 */
package com.ralviria.media.widget.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ralviria.mediaPlayer.widget.R;

public class MediaPlayerLoadingView extends RelativeLayout {

    public MediaPlayerLoadingView(Context context) {
        this(context, null);
    }

    public MediaPlayerLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MediaPlayerLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.blue_media_player_loading_view, this);
    }

    /**
     * Only a visible view is hidden, so a GONE view stays GONE.
     */
    public void hide() {
        if (this.getVisibility() == VISIBLE) {
            this.setVisibility(INVISIBLE);
        }
    }

    public void show() {
        if (this.getVisibility() != VISIBLE) {
            this.setVisibility(VISIBLE);
        }
    }

}
