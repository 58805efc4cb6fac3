package com.torrevan.joyshowcampus.view.activity.mine.publishcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The publish forms' checks: a course needs a cover, and grades need a chosen subject first.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishFormsTest {
    private AppRun run;
    private PublishCenterActivity center;

    @Before
    public void setUp() throws Exception {
        run = new AppRun().reply("AppV2/AppCourseSellManage/getGradeList", "{\"result\":0,\"data\":{\"1\":\"一年级\"}}");
        AppRun.login("13800000004");
        center = AppRun.start(PublishCenterActivity.class, new Intent());
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void anOnlineCourseWithoutCoverIsNotSent() {
        center.findViewById(R.id.btn_publish).performClick();
        AppRun.idle(100);
        assertEquals("封面不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGradeRowsOfFineTalkAndExamAskForTheSubjectFirst() {
        center.findViewById(R.id.rb_mysubscribe).performClick();
        center.findViewById(R.id.view_choose_product_grade).performClick();
        assertTrue(AppRun.texts(center).contains("请先选择年级"));
        center.findViewById(R.id.rb_mypublish).performClick();
        center.findViewById(R.id.layout_course_grade).performClick();
        assertTrue(AppRun.texts(center).contains("请先选择年级"));
    }
}
