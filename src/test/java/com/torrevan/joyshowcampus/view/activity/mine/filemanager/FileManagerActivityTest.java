package com.torrevan.joyshowcampus.view.activity.mine.filemanager;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;
import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.bean.user.roleinfo.UserRoleBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The file manager: its video tabs (class recordings, uploads) and its documents tab.
 */
@RunWith(RobolectricTestRunner.class)
public class FileManagerActivityTest {
    private static final String WARE = "AppV2/AppCoursewareManage/";
    private static final String SPACE = "\"spaceUsage\":{\"totalSpace\":\"2048\",\"usedSpace\":\"1024\",\"remainSpace\":\"1024\"},"
            + "\"storagePurchaseInfo\":{\"space\":\"5\",\"boughtEndDay\":\"2099-01-01\"}";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun().reply(WARE + "getVideoListAndSpaceUsage", "{\"result\":0,\"data\":{" + SPACE + ","
                + "\"uploadedVideos\":[{\"fileAID\":\"f1\",\"title\":\"上传的课件\",\"fileSize\":\"1024\"}],"
                + "\"recordedVideos\":[{\"courseVideoGUID\":\"v1\",\"title\":\"数学课录像\",\"courseName\":\"数学\",\"classGUID\":\"c1\",\"forever\":\"1\"}]}}")
                .reply(WARE + "getDocumentListAndSpaceUsage", "{\"result\":0,\"data\":{" + SPACE + ","
                + "\"documents\":[{\"fileAID\":\"d1\",\"title\":\"教案.doc\",\"extension\":\"doc\",\"fileSize\":\"512\"}]}}");
        AppRun.login("13800000004");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void recordingsOfTheChosenCourseAndDocumentsAreListed() {
        UserInfoCache.setUserRoleInfo(new Gson().fromJson("{\"teacher\":[{\"classGUID\":\"c1\",\"className\":\"一班\","
                + "\"schoolName\":\"一中\",\"courseNames\":[\"数学\"]}]}", UserRoleBean.DataBean.class));
        FileManagerActivity manager = AppRun.start(FileManagerActivity.class, new Intent());
        run.sent(WARE + "getDocumentListAndSpaceUsage");
        assertTrue(run.sent(WARE + "getVideoListAndSpaceUsage").containsKey("teacherGUID"));
        String texts = AppRun.texts(manager);
        assertTrue(texts.contains("数学课录像"));
        assertTrue(texts.contains("教案.doc"));
        assertTrue(texts.contains("容量升级"));
    }

    @Test
    public void theUploadTabListsUploadedVideos() {
        Intent intent = new Intent().putExtra("ENTER_TYPE", "MYUPLOAD_VIDEO");
        FileManagerActivity manager = AppRun.start(FileManagerActivity.class, intent);
        run.sent(WARE + "getVideoListAndSpaceUsage");
        assertTrue(AppRun.texts(manager).contains("上传的课件"));
    }
}
