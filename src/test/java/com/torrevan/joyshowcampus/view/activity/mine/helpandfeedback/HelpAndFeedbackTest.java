/*
 * Checks the help screen and the suggestion form under Robolectric, with a logged-in user whose
 * current role setUp prepares. The first test taps rows and reads the intents the screen starts.
 * The second test drives one form through an empty submit, a refused request and an accepted one,
 * in that order. Each reply is registered before the tap that sends it, so state carries across
 * the three steps.
 */
package com.torrevan.joyshowcampus.view.activity.mine.helpandfeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.view.fragment.myclass.MyClassFragmentTest;
import com.torrevan.library.dialog.LoadingDialogManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The FAQ pages with the feedback page, and the suggestion form (empty text, refusal, success).
 */
@RunWith(RobolectricTestRunner.class)
public class HelpAndFeedbackTest {
    /**
     * Request path of the suggestion form; the same string both sets the reply and reads back what
     * was sent.
     */
    private static final String SEND = "AppV2/AppFeedback/sendFeedback";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.login("13800000015");
        MyClassFragmentTest.asRole("3", "", "c1");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aQuestionOpensItsPageAndTheFeedbackRowThePostedForm() {
        // Role info is replaced by an empty bean, yet the posted form must still carry the user's
        // openid, so the form data is not taken from role details.
        UserInfoCache.setUserRoleInfo(new com.torrevan.joyshowcampus.bean.user.roleinfo.UserRoleBean.DataBean());
        HelpfulFeedbackActivity screen = AppRun.start(HelpfulFeedbackActivity.class, new Intent());
        screen.findViewById(R.id.help_row_helpful_1).performClick();
        Intent page = AppRun.nextIntent();
        assertEquals(ApiUrls.issue1Url, page.getStringExtra("URL"));
        assertEquals("为什么已经交费了还是看不了视频？", page.getStringExtra("TITLE"));
        screen.findViewById(R.id.help_row_feedback).performClick();
        Intent form = AppRun.nextIntent();
        assertTrue(form.getBooleanExtra("isFeedback", false));
        // The post data is URL-encoded, so the picture field's data URI prefix,
        // data:image/png;base64, appears percent-encoded.
        assertTrue(form.getStringExtra("postData").contains("&openid=u-1&first_pic=data%3Aimage%2Fpng%3Bbase64%2C"));
    }

    @Test
    public void aSuggestionNeedsTextAndIsSent() throws Exception {
        SuggestionFeedbackActivity screen = AppRun.start(SuggestionFeedbackActivity.class, new Intent());
        screen.findViewById(R.id.joincomfirm).performClick();
        // Gives the screen time to show the message before its texts are read.
        AppRun.idle(300);
        assertTrue(AppRun.texts(screen).contains("反馈内容不能为空"));
        // A null here means the empty form sent no request at all.
        assertNull(run.sent(SEND));

        // Result 1 is a refusal; the message shown joins a fixed prefix with the server's info
        // text.
        run.reply(SEND, "{\"result\":1,\"info\":\"稍后再试\"}");
        AppRun.type(screen, R.id.et_content, "视频卡顿");
        screen.findViewById(R.id.joincomfirm).performClick();
        Map<String, String> sent = run.sent(SEND);
        assertEquals("视频卡顿", sent.get("content"));
        // classGUID c1 comes from the role set in setUp, not from anything typed.
        assertEquals("c1", sent.get("classGUID"));
        assertTrue(AppRun.texts(screen).contains("反馈失败了,请稍后再试"));
        // The loading dialog shown while sending must be closed again after a refusal.
        assertFalse(LoadingDialogManager.getInstance().isShowing());

        run.reply(SEND, "{\"result\":0,\"data\":{}}");
        // The typed text stays and is sent again; only the reply differs, and the success text
        // appears once the answer arrives.
        screen.findViewById(R.id.joincomfirm).performClick();
        assertTrue(AppRun.until(() -> AppRun.texts(screen).contains("反馈成功啦")));
    }
}
