/*
 * Builds an alert dialog through AlertDialogHelper's builder twice, once for each button. Each
 * round checks that the dialog shows the title and message, and that the tapped button runs its
 * own listener and closes the dialog. Robolectric's latest-alert-dialog shadow supplies the dialog
 * instance. After the click the main looper is idled, so a dismissal posted to it runs before
 * isShowing is checked. Clicks are collected across both rounds and compared in order at the end.
 */
package com.torrevan.library.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The alert dialog shows its title and message, and each button calls its own listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlertDialogHelperTest {

    @Test
    public void buttonsCallTheirListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        // Each round uses a new builder and dialog to test one button; positive runs first, which
        // fixes the expected order "ok, cancel".
        for (final int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(activity);
            builder.setTitle("重命名");
            builder.setMessage("确定删除？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clicks.add("ok");
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clicks.add("cancel");
                }
            });
            builder.show();

            // The latest alert dialog is the one this round's builder has just shown.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("确定删除？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // The message is read from the android.R.id.message view and the title from the
            // dialog's shadow.
            assertEquals("重命名", shadowOf(dialog).getTitle().toString());
            dialog.getButton(button).performClick();
            // A dismissal posted to the main looper runs only when the looper is idled, so the
            // looper is idled before isShowing is checked.
            shadowOf(activity.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
        assertEquals("[ok, cancel]", clicks.toString());
    }
}
