package com.torrevan.joyshowcampus.engine.pushmsg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import com.igexin.sdk.GTIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/**
 * A pushed message, handed to the app's push service as the push SDK does, shows its
 * notification.
 */
@RunWith(RobolectricTestRunner.class)
public class GTReceiveMsgServiceTest {

    @Test
    public void aPushedMessageShowsItsNotification() {
        Application app = RuntimeEnvironment.getApplication();
        byte[] payload = ("{\"notifyCode\":\"100009\",\"notifyTitle\":\"运动会\","
                + "\"notifyContent\":\"周五下午在操场举行\"}").getBytes(StandardCharsets.UTF_8);
        Robolectric.buildService(GTReceiveMsgService.class,
                GTIntentService.messageIntent(app, GTReceiveMsgService.class, "t1", "m1", payload))
                .create().startCommand(0, 1);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("运动会", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("周五下午在操场举行", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
