package com.torrevan.joyshowcampus.model;

import android.app.Application;
import android.os.Looper;

import com.torrevan.backend.BackendStandIn;
import com.torrevan.joyshowcampus.bean.user.rolemanage.RoleGradeInfoBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.presenter.ad.AdRequest;
import com.torrevan.joyshowcampus.presenter.cloudclass.coursedetails.answerquestion.AnswerQuestionRequest;
import com.torrevan.joyshowcampus.presenter.common.RoleRequest;
import com.torrevan.joyshowcampus.request.mine.setting.AppVersionRequest;
import com.torrevan.library.helper.AppContext;
import com.torrevan.library.http.callback.FileDownloadCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's request classes, pointed at the backend stand-in by the server setting: success,
 * failure reply and transport error reach the Logger; uploads name their parts as NetworkRequest
 * does; downloads write their file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkRequestTest {
    /**
     * Root directory that BackendStandIn serves; files written under it become the replies to
     * matching request paths.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private BackendStandIn standIn;
    /**
     * One entry per callback: the callback's name, the URL, then the message or exception, then
     * the extras passed through from the request.
     */
    private final List<Object[]> replies = new ArrayList<>();
    private final Logger logger = new Logger() {
        public void logWarning(String url, String message, Object... args) {
            replies.add(new Object[]{"logWarning", url, message, args});
        }

        public void logInfo(String url, String message, Object... args) {
            replies.add(new Object[]{"logInfo", url, message, args});
        }

        // The exception, not the request, is recorded, so a test can see what failed.
        public void logRequestError(String url, Request request, Exception e, Object... args) {
            replies.add(new Object[]{"logRequestError", url, e, args});
        }
    };

    @Before
    public void start() throws Exception {
        // AppContext is initialised before any request class is built.
        AppContext.init(RuntimeEnvironment.getApplication());
        standIn = BackendStandIn.startForApp(data.getRoot());
    }

    @After
    public void stop() {
        standIn.stop();
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and running the main looper each time so callbacks
     * posted there are delivered, which caps the wait at about 5 s; then exactly one outcome must
     * have arrived.
     */
    private Object[] reply() throws InterruptedException {
        for (int i = 0; i < 500 && replies.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, replies.size());
        return replies.get(0);
    }

    /**
     * Writes content under the served root, creating parent folders;
     * "AppV2/AppGlobal/getGrade.json" answers a request for /AppV2/AppGlobal/getGrade.
     */
    private void serve(String path, String content) throws Exception {
        File file = new File(data.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void successReachesLogWarningWithDataAndExtras() throws Exception {
        serve("AppV2/AppGlobal/getGrade.json", "{\"result\":0,\"info\":\"ok\",\"data\":[{\"gradeName\":\"一年级\"}]}");
        RequestParams params = new RequestParams();
        params.put("schoolGUID", "s1");
        // "page" and 2 are passed through as extras and come back after the parsed data, as
        // args[1] and args[2].
        new RoleRequest(null, logger).getRoleGradeInfo(params, "page", 2);
        Object[] reply = reply();
        assertEquals(Arrays.asList("logWarning", ApiUrls.gradeUrl, "ok"), Arrays.asList(reply[0], reply[1], reply[2]));
        Object[] args = (Object[]) reply[3];
        assertEquals("一年级", ((List<RoleGradeInfoBean.DataBean>) args[0]).get(0).getGradeName());
        assertEquals(Arrays.asList("page", 2), Arrays.asList(args[1], args[2]));
        // The request log shows the path, the posted parameters and the uploaded file names; a
        // plain request has none.
        assertEquals("/AppV2/AppGlobal/getGrade {schoolGUID=s1} files=[]", standIn.requests().get(0).toString());
    }

    @Test
    public void failureReplyReachesLogInfo() throws Exception {
        // No reply file is served for the ad path, so the failure reply's info becomes the logInfo
        // message.
        new AdRequest(null, logger).getAdPictures();
        assertArrayEquals(new Object[]{"logInfo", ApiUrls.adPictureUrl, "no data for /AppV2/AppGlobal/appAdPictureGet"},
                Arrays.copyOf(reply(), 3));
    }

    @Test
    public void refusedConnectionReachesLogRequestError() throws Exception {
        int port;
        // Binding port 0 obtains a free port; the socket closes before the request, so the
        // connection is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        new AppVersionRequest(null, logger).getAppVersion(new RequestParams(), "http://127.0.0.1:" + port + "/x");
        Object[] reply = reply();
        assertEquals("logRequestError", reply[0]);
        // On the error path the first extra is null.
        assertNull(((Object[]) reply[3])[0]);
    }

    @Test
    public void uploadNamesItsParts() throws Exception {
        File a = data.newFile("a.jpg");
        File b = data.newFile("b.jpg");
        // Files named a.jpg and b.jpg are uploaded as parts named by position, 0.jpg and 1.jpg.
        new AnswerQuestionRequest(null, logger).uploadFiles(Arrays.asList(a.getPath(), b.getPath()));
        reply();
        assertEquals("/AppV2/AppServiceQAManage/uploadQuestionImage {} files=[0.jpg, 1.jpg]",
                standIn.requests().get(0).toString());
    }

    @Test
    public void downloadWritesItsFile() throws Exception {
        serve("files/doc.pdf", "PDF body");
        File dir = data.newFolder("down");
        new AppVersionRequest(null, logger).requestWithCallback(standIn.url() + "files/doc.pdf", null,
                new FileDownloadCallback(dir.getPath(), "doc.pdf") {
                    public void onError(Request request, Exception e) {
                        replies.add(new Object[]{e});
                    }

                    public void onResponse(File response) {
                        replies.add(new Object[]{response});
                    }
                });
        // File equality compares paths, so this checks the file went to the given folder under the
        // given name.
        assertArrayEquals(new Object[]{new File(dir, "doc.pdf")}, reply());
        assertEquals("PDF body", new String(Files.readAllBytes(new File(dir, "doc.pdf").toPath()), StandardCharsets.UTF_8));
    }
}
