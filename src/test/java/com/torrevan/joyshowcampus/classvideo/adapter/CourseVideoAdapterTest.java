/*
 * Checks that the class-video day list renders each row's time range, tag text and watch-state
 * text from a server schedule. The test queues JSON replies for the schedule and advertisement
 * endpoints on an AppRun, logs in, and starts the main screen through MyClassFragmentTest.startAs.
 * It then looks up the advertisement request, checks the saturday radio, and reads rows back
 * through the list adapter's getView. The run field is set by the test and stopped by tearDown.
 */
package com.torrevan.joyshowcampus.classvideo.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.MainActivity;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The class video day list (used by the class video tab): each row's time, tag and watch state.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseVideoAdapterTest {
    /**
     * Created in the test and stopped in tearDown once it ends.
     */
    private AppRun run;

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * Builds one schedule entry as JSON text, adding ":00" seconds to each hour-minute: day D with
     * from "08:00" gives startTime "D 08:00:00". The playable value goes into both
     * playableClassroom and playablePodium, and isOpenCourse is always "1". Values are joined
     * without escaping, so arguments must hold no quote or backslash.
     */
    private static String row(String day, String from, String to, String course, String subject, String playable) {
        return "{\"startTime\":\"" + day + " " + from + ":00\",\"endTime\":\"" + day + " " + to + ":00\",\"courseName\":\""
                + course + "\",\"subjectName\":\"" + subject + "\",\"isOpenCourse\":\"1\",\"cloudUserName\":\"王\","
                + "\"playableClassroom\":\"" + playable + "\",\"playablePodium\":\"" + playable + "\"}";
    }

    @Test
    public void yesterdaysRowsShowTheirTagAndWhetherTheyMayBeWatched() throws Exception {
        // Yesterday as yyyy-MM-dd, from the current clock minus 86400000 ms (24 hours), formatted
        // in the default time zone.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        // The three rows differ in playable value ("3", "0", "1") and in course and subject names,
        // and each should map to a distinct tag and state text.
        run = new AppRun()
                .reply("AppV2/AppHomeCPStudent/getClassCourseWithShareable", "{\"result\":0,\"data\":["
                        + row(yesterday, "07:00", "07:30", "到校", "非教学课", "3") + ","
                        + row(yesterday, "08:00", "08:45", "语文", "基础课", "0") + ","
                        + row(yesterday, "09:00", "09:45", "数学", "其他", "1") + "]}")
                .reply("AppV2/AppHomeCPStudent/advertisementCameraPlayWithClassInfo", "{\"result\":0,\"data\":[]}");
        AppRun.login("13800000030");
        // Clears the static role type that an earlier test may have left on MainActivity before
        // the main screen starts.
        MainActivity.pendingRoleType = null;
        MainActivity main = MyClassFragmentTest.startAs(run, "3", "");
        run.sent("AppV2/AppHomeCPStudent/advertisementCameraPlayWithClassInfo");
        ((RadioButton) main.findViewById(R.id.saturday_radio)).setChecked(true);
        AppRun.idle(300);
        ListView list = main.findViewById(R.id.course_list);
        // Row 0 (playable "3", 非教学课) must read 到校 and 体验观看. Row 1 ("0", 基础课) must read 公开 and
        // 观看全部. Row 2 ("1", 其他) must read 课间 and 尚未开放.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("07:00 - 07:30|到校|体验观看", texts(list, 0));
        assertEquals("08:00 - 08:45|公开|观看全部", texts(list, 1));
        assertEquals("09:00 - 09:45|课间|尚未开放", texts(list, 2));
    }

    /**
     * Builds a fresh row view by passing a null convertView to getView, so no recycled view is
     * reused. It joins the time, tag and state texts with "|".
     */
    private static String texts(ListView list, int position) {
        android.view.View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_course_time)).getText() + "|"
                + ((TextView) row.findViewById(R.id.tv_iscanlook)).getText() + "|"
                + ((TextView) row.findViewById(R.id.tv_state_praisenumber)).getText();
    }
}
