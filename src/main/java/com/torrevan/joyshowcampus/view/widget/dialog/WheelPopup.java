/*
 * Shows a bottom-anchored wheel picker over an Activity. show fills the WheelView with the given
 * strings, preselects the value stored by setSelection and keeps a label in step with the wheel.
 * Confirm passes the wheel's selected index to onConfirm. A tap on the wheel layout, or any other
 * dismissal, reports onCancel, and cancelReported limits that to one report per show. The window's
 * attribute alpha is 0.6 while the picker is open and back to 1 after dismissal, so show must run
 * before dismiss.
 */
package com.torrevan.joyshowcampus.view.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.widget.WheelView;

import java.util.List;

/**
 * PopupMenu
 */
public class WheelPopup {

    /**
     * Replaced on each show, and dismiss acts on the latest popup.
     */
    private PopupWindow popup = null;
    private Context context = null;
    TextView label; // 选择
    /**
     * An empty value means no preselection. Set it with setSelection before show.
     */
    private String selectedValue = "";
    /**
     * Set once onCancel has been reported for the current popup.
     */
    private boolean cancelReported = false;

    /**
     * 关闭Popup
     *
     */
    public void dismiss() {
        // Closing the popup runs its dismiss listener, which also restores alpha to 1f.
        popup.dismiss();
        setWindowAlpha(1f);
    }

    /**
     *
     * @param alpha
     */
    public void setWindowAlpha(final float alpha) {
        // context must be an Activity and is set by show, so that must run before this
        // method or dismiss.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        // Sets the attribute alpha of the whole Activity window, for example 0.6f while the picker
        // is open. There is no window-type check or dim flag here.
        lp.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * 设置
     * @param selectedValue
     */
    public void setSelection(String selectedValue) {
        // Kept across shows. show sets the wheel to the first entry equal to this value. A value
        // of "0" shows the unlimited text instead of the formatted label.
        this.selectedValue = selectedValue;
    }


    public interface WheelCallback {
        void onConfirm(Object... selectedItem);

        void onCancel(Object... selectedItem);
    }
    /**
     * Each call resets the cancel flag and builds a fresh popup. context is cast to Activity for
     * its window and decor view.
     */
    public void show(Context context, String title, List<String> selectedList, WheelCallback callback) {
        this.context = context;
        cancelReported = false;

        View view = LayoutInflater.from(context).inflate(R.layout.module_popup_wheel_picker, null);

        TextView tvTitle = view.findViewById(R.id.tv_wheel_title);
        label = view.findViewById(R.id.tv_wheel_label);
        tvTitle.setText(title);
        RelativeLayout rlWheelView = view.findViewById(R.id.rl_wheel_view);
        rlWheelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onCancel is reported here, so the dismiss listener does not report it again.
                cancelReported = true;
                callback.onCancel();
                dismiss();
            }
        });

        final WheelView wheelView = view.findViewById(R.id.wheel_picker_view);
        wheelView.setOffset(2);
        wheelView.setItems(selectedList);
        // break keeps only the first match. With no match, the wheel keeps its initial position
        // and the label keeps its layout text.
        if (!selectedValue.equals("")) {
            for (int i = 0; i < selectedList.size(); i++) {
                if (selectedValue.equals(selectedList.get(i))) {
                    wheelView.setSeletion(i);
                    if (selectedValue.equals("0")) {
                        label.setText(R.string.common_wheel_picker_unlimited);
                    } else {
                        label.setText(context.getString(R.string.common_wheel_picker_label, selectedList.get(i)));
                    }
                    break;
                }
            }
        }
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String selectedS) {
                // A wheel index of 2 shows the unlimited text. Any other index formats the picked
                // string into the label resource.
                if (selectedIndex == 2) {
                    label.setText(R.string.common_wheel_picker_unlimited);
                } else {
                    label.setText(WheelPopup.this.context.getString(R.string.common_wheel_picker_label, selectedS));
                }
            }
        });

        RelativeLayout rlConfirm = view.findViewById(R.id.rl_confirm);
        // Confirm only reports the index; the popup stays open until dismiss is called.
        rlConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击确定之后返回选择的下标
                callback.onConfirm(wheelView.getSeletedIndex());
            }
        });

        popup = new PopupWindow(context);
        popup.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        popup.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setContentView(view);
        popup.setAnimationStyle(R.style.PopupShowAnimation);
        popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal other than the layout tap reports onCancel once. That includes an
                // outside touch and a dismiss call made after onConfirm. onCancel always receives
                // no arguments.
                if (!cancelReported) {
                    cancelReported = true;
                    callback.onCancel();
                }
                setWindowAlpha(1f);
            }
        });
        // Dimming is applied after showing, and the dismiss listener brings it back to 1f.
        setWindowAlpha(0.6f);
    }
}
