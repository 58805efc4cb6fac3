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

    private final List<String> calls = new ArrayList<>();

    private PullToRefreshListView newListView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView view = new PullToRefreshListView(activity);
        activity.setContentView(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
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

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void pullDownPastTheHeaderRefreshesFromTheStart() {
        PullToRefreshListView view = newListView();
        touch(view, MotionEvent.ACTION_DOWN, 50);
        touch(view, MotionEvent.ACTION_MOVE, 250);
        touch(view, MotionEvent.ACTION_MOVE, 450);
        touch(view, MotionEvent.ACTION_UP, 450);
        assertEquals("[down]", calls.toString());
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, view.getCurrentMode());

        // Refreshing again waits for onRefreshComplete.
        view.setRefreshing();
        view.onRefreshComplete();
        view.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
        view.setRefreshing();
        assertEquals("[down, up]", calls.toString());
    }

    @Test
    public void shortPullDoesNotRefresh() {
        PullToRefreshListView view = newListView();
        touch(view, MotionEvent.ACTION_DOWN, 50);
        touch(view, MotionEvent.ACTION_MOVE, 70);
        touch(view, MotionEvent.ACTION_MOVE, 90);
        touch(view, MotionEvent.ACTION_UP, 90);
        assertEquals("[]", calls.toString());
    }
}
