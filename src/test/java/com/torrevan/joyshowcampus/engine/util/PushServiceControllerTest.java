/*
 * Drives PushServiceController and GTReceiveMsgService through one cycle: push is turned on, the
 * service receives a client id twice, and push is turned off. The backend reply for cacheClientId
 * is registered up front, and the test reads what AppRun's server received and the stored
 * preference.
 */
package com.torrevan.joyshowcampus.engine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.engine.pushmsg.GTReceiveMsgService;
import com.torrevan.library.helper.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push: turned on with the app's receiving service registered, the device's client id sent to
 * the backend once and kept, and turned off again (as logout does).
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceControllerTest {
    private AppRun run;

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void pushOnRegistersTheServiceSendsTheClientIdOnceAndTurnsOff() throws Exception {
        // A success reply for the client-id upload is registered before anything can send it.
        run = new AppRun().reply("AppV2/AppGlobal/cacheClientId", "{\"result\":0,\"info\":\"ok\"}");
        Application app = RuntimeEnvironment.getApplication();

        PushServiceController.startPushService();
        assertTrue(PushManager.getInstance().pushOn);
        // startPushService both turns push on and names GTReceiveMsgService as the service that
        // receives the SDK's intents.
        assertEquals(GTReceiveMsgService.class, PushManager.getInstance().intentService);

        // Creating the service with the SDK's client-id intent and starting it delivers "cid-7" as
        // the SDK would.
        Robolectric.buildService(GTReceiveMsgService.class,
                GTIntentService.clientIdIntent(app, GTReceiveMsgService.class, "cid-7")).create().startCommand(0, 1);
        assertEquals("cid-7", run.sent("AppV2/AppGlobal/cacheClientId").get("clientId"));
        // The id is stored only after the upload, so the check polls instead of reading the
        // preference once.
        assertTrue(AppRun.until(() -> "cid-7".equals(PreferenceHelper.getInstance().get("spGtClientId", ""))));

        // The same id delivered again, with a new start id, finds it already stored, so no second
        // upload is made; the idle gives any stray request time to arrive before counting.
        Robolectric.buildService(GTReceiveMsgService.class,
                GTIntentService.clientIdIntent(app, GTReceiveMsgService.class, "cid-7")).create().startCommand(0, 2);
        AppRun.idle(300);
        assertEquals(1, run.count("AppV2/AppGlobal/cacheClientId"));

        PushServiceController.stopPushService();
        assertFalse(PushManager.getInstance().pushOn);
    }
}
