package com.torrevan.joyshowcampus.model;

import android.app.Application;
import android.os.Looper;

import com.torrevan.backend.BackendStandIn;
import com.torrevan.joyshowcampus.bean.mine.setting.update.AppVersionBean;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.request.mine.setting.AppVersionRequest;
import com.torrevan.library.http.callback.FileDownloadCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
 * Replies of the backend stand-in reach the request's Logger: success, failure reply, transport
 * error; uploads name their parts as NetworkRequest does; downloads write their file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkRequestTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private BackendStandIn standIn;
    private final List<Object[]> replies = new ArrayList<>();
    private final Logger logger = new Logger() {
        public void logWarning(String url, String message, Object... args) {
            replies.add(new Object[]{"logWarning", url, message, args});
        }

        public void logInfo(String url, String message, Object... args) {
            replies.add(new Object[]{"logInfo", url, message, args});
        }

        public void logRequestError(String url, Request request, Exception e, Object... args) {
            replies.add(new Object[]{"logRequestError", url, e, args});
        }
    };

    /** Sends through NetworkRequest's own get2 and uploadImages, with extras. */
    static class Sender extends NetworkRequest {
        Sender(Logger logger) {
            super(null, logger);
        }
    }

    @Before
    public void start() throws Exception {
        standIn = BackendStandIn.startForApp(data.getRoot());
    }

    @After
    public void stop() {
        standIn.stop();
    }

    private Object[] reply() throws InterruptedException {
        for (int i = 0; i < 500 && replies.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, replies.size());
        return replies.get(0);
    }

    private void serve(String path, String content) throws Exception {
        File file = new File(data.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void successReachesLogWarningWithDataAndExtras() throws Exception {
        serve("AppV2/version.json", "{\"result\":0,\"info\":\"ok\",\"data\":{\"versionCode\":\"7\"}}");
        RequestParams params = new RequestParams();
        params.put("appType", "1");
        new Sender(logger).get2(standIn.url() + "AppV2/version", params, AppVersionBean.class, "page", 2);
        Object[] reply = reply();
        assertEquals("logWarning", reply[0]);
        assertEquals(standIn.url() + "AppV2/version", reply[1]);
        Object[] args = (Object[]) reply[3];
        assertEquals("7", ((AppVersionBean.DataBean) args[0]).getVersionCode());
        assertEquals(Arrays.asList("page", 2), Arrays.asList(args[1], args[2]));
        assertEquals("{appType=1}", standIn.requests().get(0).fields.toString());
    }

    @Test
    public void failureReplyReachesLogInfo() throws Exception {
        new AppVersionRequest(null, logger).getAppVersion(new RequestParams(), standIn.url() + "AppV2/missing");
        Object[] reply = reply();
        assertEquals("logInfo", reply[0]);
        assertEquals("no data for /AppV2/missing", reply[2]);
    }

    @Test
    public void refusedConnectionReachesLogRequestError() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        new AppVersionRequest(null, logger).getAppVersion(new RequestParams(), "http://127.0.0.1:" + port + "/x");
        Object[] reply = reply();
        assertEquals("logRequestError", reply[0]);
        assertNull(((Object[]) reply[3])[0]);
    }

    @Test
    public void uploadNamesItsParts() throws Exception {
        File a = data.newFile("a.jpg");
        File b = data.newFile("b.jpg");
        RequestParams params = new RequestParams();
        params.put("classGUID", "c1");
        new Sender(logger).uploadImages(standIn.url() + "up", params, Arrays.asList(a.getPath(), b.getPath()), AppVersionBean.class);
        reply();
        BackendStandIn.Recorded got = standIn.requests().get(0);
        assertEquals("{classGUID=c1}", got.fields.toString());
        assertEquals(Arrays.asList("0.jpg", "1.jpg"), got.fileParts);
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
        assertArrayEquals(new Object[]{new File(dir, "doc.pdf")}, reply());
        assertEquals("PDF body", new String(Files.readAllBytes(new File(dir, "doc.pdf").toPath()), StandardCharsets.UTF_8));
    }
}
