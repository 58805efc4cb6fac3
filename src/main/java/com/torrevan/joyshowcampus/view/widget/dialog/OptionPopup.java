package com.torrevan.joyshowcampus.view.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.widget.area.BottomPopup;

/**
 * The "share to" choice shown at the bottom of the screen: WeChat, Moments, QQ, QZone and Weibo,
 * then Cancel. A tap on a choice reports its string resource id and leaves closing to the caller.
 */
public class OptionPopup {

    /** The choices, by the string resource id that names them and is reported. */
    private static final int[] OPTIONS = {R.string.share_wechat, R.string.share_wechat_moments,
            R.string.share_qq, R.string.share_qzone, R.string.share_sina_weibo};

    private PopupWindow popupWindow;

    public void show(Context context, String title, final OptionCallback callback) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(BottomPopup.row(context, title, Color.GRAY));
        for (final int option : OPTIONS) {
            TextView row = BottomPopup.row(context, context.getString(option), Color.BLACK);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onSelected(option);
                }
            });
            content.addView(row);
        }
        TextView cancel = BottomPopup.row(context, context.getString(R.string.widget_cancel), Color.BLACK);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel();
                dismiss();
            }
        });
        content.addView(cancel);
        popupWindow = BottomPopup.show(context, content);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public interface OptionCallback {
        /** @param args the string resource id of the tapped choice */
        void onSelected(Object... args);

        void onCancel(Object... args);
    }
}
