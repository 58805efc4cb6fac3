/*
 * Shows a push notification as a dialog whose message and buttons depend on the notifyCode and
 * notifyContent extras. onCreate creates the builder first. configureDialog then fills in the
 * button labels and listeners for the code, and only after that are they handed to the builder.
 * Dismissing the dialog in any way finishes the activity. The back key is consumed by the
 * activity.
 */
package com.torrevan.joyshowcampus.view.activity.common.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.torrevan.joyshowcampus.engine.AppHelper;
import com.torrevan.joyshowcampus.engine.pushmsg.GTReceiveMsgService;
import com.torrevan.joyshowcampus.view.activity.user.rolemanage.ApplyRoleActivity;
import com.torrevan.library.dialog.AlertDialogHelper;

public class ShowNotificationDialogActivity extends Activity {

    private String notifyCode;
    private String notifyContent;
    /**
     * These four fields stay null unless configureDialog sets them for the incoming code.
     */
    private String positiveText;
    private String negativeText;

    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private AlertDialogHelper.AlertDialogBuilder dialogBuilder;

    /**
     * Compares with constant.equals(notifyType), so a null or unknown code matches no branch and
     * leaves all button fields null.
     */
    private void configureDialog(String notifyType) {
        // For the offline code the dialog cannot be cancelled; one button restarts to login, the
        // other logs out and clears.
        if (GTReceiveMsgService.CODE_OFFLINE.equals(notifyType)) {
            dialogBuilder.setCancelable(false);
            positiveText = "重新登录";
            negativeText = "退出";
            positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppHelper.restartToLogin();
                }
            };

            negativeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppHelper.logoutAndClear();
                }
            };
        } else if (GTReceiveMsgService.CODE_REVIEW_A.equals(notifyType)) {
            // Review codes A and C offer a retry that opens ApplyRoleActivity; their second button
            // gets a label but no listener.
            positiveText = "重新申请";
            negativeText = "知道啦";
            positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(ShowNotificationDialogActivity.this, ApplyRoleActivity.class));
                }
            };
        } else if (GTReceiveMsgService.CODE_REVIEW_B.equals(notifyType)) {
            // Codes B, D, class, school, homework and custom get only an acknowledge label, with
            // no listener.
            positiveText = "知道啦";
        } else if (GTReceiveMsgService.CODE_CLASS.equals(notifyType)) {
            positiveText = "知道啦";
        } else if (GTReceiveMsgService.CODE_SCHOOL.equals(notifyType)) {
            positiveText = "知道啦";
        } else if (GTReceiveMsgService.CODE_IGNORED.equals(notifyType)) {
            //此类型不设置按钮
        } else if (GTReceiveMsgService.CODE_HOMEWORK.equals(notifyType)) {
            positiveText = "知道啦";
        } else if (GTReceiveMsgService.CODE_REVIEW_C.equals(notifyType)) {
            positiveText = "重新申请";
            negativeText = "知道啦";
            positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(ShowNotificationDialogActivity.this, ApplyRoleActivity.class));
                }
            };
        } else if (GTReceiveMsgService.CODE_REVIEW_D.equals(notifyType)) {
            positiveText = "知道啦";
        } else if (GTReceiveMsgService.CODE_CUSTOM.equals(notifyType)) {
            positiveText = "知道啦";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle data = intent.getExtras();
        // The launching intent must carry an extras bundle with both keys.
        notifyCode = data.getString("notifyCode");
        notifyContent = data.getString("notifyContent");

        dialogBuilder = new AlertDialogHelper.AlertDialogBuilder(this);
        // Must run before the setPositiveButton and setNegativeButton calls below, because they
        // read the fields it fills.
        configureDialog(notifyCode);
        dialogBuilder.setMessage(notifyContent);
        dialogBuilder.setPositiveButton(positiveText, positiveListener);
        dialogBuilder.setNegativeButton(negativeText, negativeListener);
        // Ties the activity's life to the dialog: whichever way it closes, the activity finishes.
        dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialogBuilder.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key here; all other keys go to the default
            // handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
