/*
 * Drives the main screen's drag layout with simulated finger drags under Robolectric and checks
 * where the front child ends up and which listener calls arrive. The test inflates the main layout
 * into a bare activity and records open and close callbacks into a list. It then drags with
 * dragging off, drags again after setIsdrag(true), and finally closes and settles. The public
 * static drag and settle helpers feed the touch sequence and then run the slide animation by
 * idling the clock and redrawing.
 */
package com.torrevan.joyshowcampus.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.library.helper.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The side role drawer of the main screen opens when the front page is dragged right and closes
 * again, telling its listener; while dragging is off, a drag does nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DragLayoutTest {
    /**
     * The listener appends "open" and "close" in the order they arrive; onDragging adds nothing,
     * so only end states appear here.
     */
    private final List<String> states = new ArrayList<>();
    private DragLayout drawer;

    @Test
    public void dragRightOpensAndCloseCloses() {
        AppContext.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_main);
        drawer = activity.findViewById(R.id.dragLayout);
        drawer.setOnDragStateChandedListener(new DragLayout.DragStateListener() {
            public void onOpen() {
                states.add("open");
            }

            public void onDragging(float percent) {
            }

            public void onClose() {
                states.add("close");
            }
        });
        // Lets a first round of idling and drawing run before any touch, so the front page starts
        // from its resting position.
        settle(drawer);
        // Child 1 is used as the front page; its left edge measures how far the drawer is open.
        View front = drawer.getChildAt(1);

        // Dragging is not enabled yet, so a 350-pixel drag to the right must leave the front page
        // at 0.
        drag(drawer, 50, 400);
        assertEquals(0, front.getLeft());

        drawer.setIsdrag(true);
        drag(drawer, 50, 400);
        assertTrue(drawer.isOpen());
        // The open position is 73.5% of the layout width, truncated to int; for example, a width
        // of 720 gives 529.2, which becomes 529.
        assertEquals((int) (drawer.getWidth() * 0.735f), front.getLeft());

        drawer.close();
        settle(drawer);
        assertFalse(drawer.isOpen());
        assertEquals(0, front.getLeft());
        // Only the last callback has to be close, and open only has to appear somewhere, so
        // repeated callbacks during the drag do not fail the test.
        assertEquals("close", states.get(states.size() - 1));
        assertTrue(states.contains("open"));
    }

    /** Drags a finger across the drawer from fromX to toX and lets it settle. */
    public static void drag(DragLayout drawer, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // A down at fromX, five moves in equal steps 10 ms apart, then an up at 60 ms; for 50 to
        // 400 the moves land on 120, 190, 260, 330 and 400.
        touch(drawer, MotionEvent.ACTION_DOWN, t, fromX);
        for (int i = 1; i <= 5; i++) {
            touch(drawer, MotionEvent.ACTION_MOVE, t + i * 10, fromX + (toX - fromX) * i / 5);
        }
        touch(drawer, MotionEvent.ACTION_UP, t + 60, toX);
        settle(drawer);
    }

    private static void touch(DragLayout drawer, int action, long time, float x) {
        // y is held at 300 so that all movement is horizontal; the same time serves as down time
        // and event time, with no meta state.
        MotionEvent event = MotionEvent.obtain(time, time, action, x, 300, 0);
        drawer.dispatchTouchEvent(event);
        // The event comes from the MotionEvent pool, so it goes back to the pool once dispatched.
        event.recycle();
    }

    /** Lets the slide animation run, drawing as the screen would. */
    public static void settle(DragLayout drawer) {
        // Twenty rounds of 100 ms give the slide up to two seconds of simulated time; the 720x1280
        // bitmap serves only as a drawing target.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            AppRun.idle(100);
            drawer.getRootView().draw(new Canvas(bitmap));
        }
    }
}
