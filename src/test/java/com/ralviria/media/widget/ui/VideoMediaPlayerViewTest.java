/*
 * Checks with Robolectric that a VideoMediaPlayerView placed in a visible activity keeps its title
 * text and visible title bar. Given a source it cannot play, it must show the error layout and
 * report through its callback. The bar must also stay uncovered on screen, and touching its 返回
 * word must finish the activity.
 */
package com.ralviria.media.widget.ui;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.ralviria.mediaPlayer.widget.R;
import com.torrevan.joyshowcampus.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The player shows its title, and a source it cannot open shows the error panel and tells the
 * host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoMediaPlayerViewTest {

    @Test
    public void unplayableSourceShowsErrorAndTellsTheHost() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        VideoMediaPlayerView player = new VideoMediaPlayerView(activity);
        activity.setContentView(player);
        // Records the callback calls in order; the assertion below expects exactly error, then
        // share.
        final List<String> calls = new ArrayList<>();
        player.setPlayerViewCallback(new VideoMediaPlayerView.PlayerViewCallback() {
            public void onError2() {
                calls.add("error");
            }

            public void onClose() {
                calls.add("share");
            }
        });
        player.showTitleBar();
        player.setTittle("数学[讲台视频]");
        // A file URL that names no file, so playback fails.
        player.playUrl("file:///nonexistent.mp4");
        player.share();

        assertEquals("数学[讲台视频]", ((TextView) player.findViewById(R.id.media_player_title)).getText().toString());
        assertEquals(View.VISIBLE, player.findViewById(R.id.media_player_title_bar).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.error_layout).getVisibility());
        assertEquals(Arrays.asList("error", "share"), calls);
        // The title bar is drawn over the failure panel, so 返回 shows, and it closes the screen.
        View bar = player.findViewById(R.id.media_player_title_bar);
        // seen lays the window out at 720x1280 first, so the bounds compared below are real ones.
        assertTrue(AppRun.seen(bar));
        // Children after the bar in child order are drawn over it. Each visible one must start at
        // or below the bar's bottom, so none covers it.
        for (int i = player.indexOfChild(bar) + 1; i < player.getChildCount(); i++) {
            View later = player.getChildAt(i);
            assertTrue(later.getVisibility() != View.VISIBLE || later.getTop() >= bar.getBottom());
        }
        // touch sends a down and an up at the centre of the word, so whichever view handles that
        // spot gets the tap.
        AppRun.touch(player, "返回");
        assertTrue(activity.isFinishing());
    }
}
