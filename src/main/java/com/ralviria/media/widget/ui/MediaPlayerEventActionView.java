/*
 * Shows one of three end-of-playback panels over the player and routes their button taps to a
 * single ActionListener. The constructors inflate the layout and wire the click handlers once.
 * After that, updateState picks a panel by event code, fills its text and makes the whole view
 * visible, while hide removes it. Each recognized code sets the other two panels to GONE, so only
 * one panel shows at a time.
 */
package com.ralviria.media.widget.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralviria.mediaPlayer.widget.R;

public class MediaPlayerEventActionView extends RelativeLayout {

    /**
     * Read at click time, not captured when the handlers are attached, so setCallback can be
     * called before or after construction and can be replaced or cleared; taps with no listener do
     * nothing.
     */
    private ActionListener listener;

    private RelativeLayout completeLayout;
    //直播是 : 直播已结束 | 录播是 : 重新播放
    private TextView finishLayout;
    private ImageView replayButton;

    private LinearLayout errorLayout;
    private TextView errorReplayButton;

    private RelativeLayout networkLayout;
    private TextView networkText;
    private TextView networkButton;

    public MediaPlayerEventActionView(Context context) {
        this(context, null);
    }

    public MediaPlayerEventActionView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MediaPlayerEventActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.blue_media_player_event_action_view, this);
        initViews();
    }

    private void initViews() {
        completeLayout = findViewById(R.id.complete_layout);
        finishLayout = findViewById(R.id.finish_layout);
        replayButton = findViewById(R.id.complete_replay_btn);

        errorLayout = findViewById(R.id.error_layout);
        errorReplayButton = findViewById(R.id.video_error_replay_btn);

        networkLayout = findViewById(R.id.network_notify);
        networkText = findViewById(R.id.tv_network);
        networkButton = findViewById(R.id.tv_network_btn);
        networkButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNetworkRetry();
                }
            }
        });

        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReplay();
                }
            }
        });


        errorReplayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onErrorReplay();
                }
            }
        });

    }

    /**
     * Private, so the view only becomes visible through updateState, after a panel has been
     * chosen.
     */
    private void show() {
        if (!this.isShowing()) {
            setVisibility(VISIBLE);
        }
    }

    public void hide() {
        if (this.isShowing()) {
            setVisibility(GONE);
        }
    }

    public boolean isShowing() {
        return this.getVisibility() == VISIBLE;
    }

    /**
     * Code 1 shows the completion panel, 2 the error panel and 3 the network panel. Any other code
     * leaves the panels as they were but still makes the view visible. value1 and value2 mean
     * different things for each code, and code 2 ignores both.
     */
    public void updateState(int eventCode, String value1, String value2) {
        switch (eventCode) {
            case 1:// 播放结束
                completeLayout.setVisibility(VISIBLE);
                errorLayout.setVisibility(GONE);
                networkLayout.setVisibility(GONE);
                // A value1 of "live" shows the fixed live text and hides the replay button. Any
                // other value, including null, shows the replay text with the button.
                if ("live".equals(value1)) {
                    finishLayout.setText("直播已结束");
                    replayButton.setVisibility(GONE);
                } else {
                    finishLayout.setText("重新播放");
                    replayButton.setVisibility(VISIBLE);
                }
                break;
            case 2:// 失败结束
                errorLayout.setVisibility(VISIBLE);
                completeLayout.setVisibility(GONE);
                networkLayout.setVisibility(GONE);
                break;
            case 3:// 网络错误
                networkLayout.setVisibility(VISIBLE);
                errorLayout.setVisibility(GONE);
                completeLayout.setVisibility(GONE);
                // Both labels come straight from the caller, so whoever raises code 3 decides the
                // message and the button text.
                networkText.setText(value1);
                networkButton.setText(value2);
                break;

        }
        show();
    }

    public void setCallback(ActionListener listener) {
        this.listener = listener;
    }

    public interface ActionListener {
        void onReplay();

        void onErrorReplay();

        void onNetworkRetry();
    }

}
