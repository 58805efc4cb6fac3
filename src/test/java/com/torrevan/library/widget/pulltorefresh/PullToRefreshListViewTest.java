/*
 * Drives a PullToRefreshListView in a bare activity with synthetic vertical drags and checks which
 * refresh callback the listener receives. newListView gives the view an exact 480x800 size, sets
 * Mode.BOTH and records "down" or "up" for each callback. A long pull must report a pull-down
 * refresh and leave the current mode at PULL_FROM_START, while a short pull reports nothing.
 * setRefreshing is then called directly to check that refresh calls follow the current mode.
 */
package com.torrevan.library.widget.pulltorefresh;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A pull down past the header, and setRefreshing, tell the refresh listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshListViewTest {

    /**
     * Filled by the listener that newListView attaches; it starts empty for each test.
     */
    private final List<String> calls = new ArrayList<>();

    private PullToRefreshListView newListView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView view = new PullToRefreshListView(activity);
        activity.setContentView(view);
        // Measures and lays out the view at an exact size before any touch arrives.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        // BOTH allows either direction, so the current mode afterwards shows which direction
        // fired.
        view.setMode(PullToRefreshBase.Mode.BOTH);
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
            }
        });
        return view;
    }

    /** Drags a finger down from y = 50 by the distance, in two moves, and lifts it. */
    private static void pull(View view, float distance) {
        // Four events: down at y = 50, a move halfway, a move to the full distance, and an up at
        // the same spot; a distance of 400 gives 50, 250, 450 and 450.
        float[] ys = {50, 50 + distance / 2, 50 + distance, 50 + distance};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            long now = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(now, now, actions[i], 100, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void pullDownPastTheHeaderRefreshesFromTheStart() {
        PullToRefreshListView view = newListView();
        pull(view, 400);
        assertEquals("[down]", calls.toString());
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, view.getCurrentMode());

        // Refreshing again waits for onRefreshComplete.
        view.setRefreshing();
        view.onRefreshComplete();
        // After onRefreshComplete, switching the current mode to PULL_FROM_END makes the next
        // setRefreshing call onPullUpToRefresh; the call made while still refreshing added
        // nothing.
        view.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
        view.setRefreshing();
        assertEquals("[down, up]", calls.toString());
    }

    @Test
    public void shortPullDoesNotRefresh() {
        PullToRefreshListView view = newListView();
        // A 40-pixel pull is expected to fall short of a refresh, so no callback arrives.
        pull(view, 40);
        assertEquals("[]", calls.toString());
    }
}
