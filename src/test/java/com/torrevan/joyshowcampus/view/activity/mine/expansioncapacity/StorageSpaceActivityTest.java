package com.torrevan.joyshowcampus.view.activity.mine.expansioncapacity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Storage: the teacher's usage and purchase, and the way to a capacity upgrade.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageSpaceActivityTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun().reply("AppV2/AppMineTeacher/getStorageSpaceUsage", "{\"result\":0,\"data\":{\"spaceUsage\":"
                + "{\"totalSpace\":\"2147483648\",\"usedSpace\":\"536870912\",\"remainSpace\":\"1610612736\"},"
                + "\"storagePurchaseInfo\":{\"boughtStartDay\":\"2026-01-01\",\"boughtEndDay\":\"2099-12-31\",\"space\":\"5\"}}}");
        AppRun.login("13800000034");
        CurRoleInfoBean role = new CurRoleInfoBean();
        role.setRoleType("2");
        role.setUserGUID("t1");
        UserInfoCache.setCurRoleInfo(role);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void anUnexpiredPurchaseIsUpgraded() {
        StorageSpaceActivity screen = AppRun.start(StorageSpaceActivity.class, new Intent());
        assertEquals("t1", run.sent("AppV2/AppMineTeacher/getStorageSpaceUsage").get("teacherGUID"));
        AppRun.idle(300);
        String texts = AppRun.texts(screen);
        assertTrue(texts, texts.contains("到期时间：2099-12-31") && texts.contains("容量升级"));
        screen.findViewById(R.id.btn_warn).performClick();
        Intent choose = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SpaceProductChooseActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals(2, choose.getIntExtra("orderStatus", 0));
    }
}
