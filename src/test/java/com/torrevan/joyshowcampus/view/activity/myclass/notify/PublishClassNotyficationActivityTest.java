package com.torrevan.joyshowcampus.view.activity.myclass.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * A head teacher publishes a class notice without pictures; an empty title is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishClassNotyficationActivityTest {
    private static final String PUBLISH = "AppV2/AppHomeTeacher/publishClassNotice";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.login("13800000010");
        MyClassFragmentTest.asRole("2", "1", "c1");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aNoticeIsPublishedToTheClass() throws Exception {
        run.reply(PUBLISH, "{\"result\":0,\"data\":{}}");
        PublishClassNotyficationActivity screen = AppRun.start(PublishClassNotyficationActivity.class, new Intent());
        screen.findViewById(R.id.publish).performClick();
        assertTrue(AppRun.texts(screen).contains("请输入标题"));

        ((EditText) screen.findViewById(R.id.title_edit)).setText("家长会");
        ((EditText) screen.findViewById(R.id.notify_details_edit)).setText("周五下午三点");
        screen.findViewById(R.id.publish).performClick();
        Map<String, String> sent = run.sent(PUBLISH);
        AppRun.idle(500);
        assertEquals("[c1]|家长会|周五下午三点|[]", sent.get("classGUIDArray") + "|" + sent.get("title") + "|"
                + sent.get("details") + "|" + sent.get("imageList"));
        assertTrue(AppRun.texts(screen), screen.isFinishing());
    }
}
