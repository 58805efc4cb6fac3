/*
 * Binds homework rows for two layouts and hands row actions to a Handler that the owner supplies.
 * In the manage layout the delete button goes through DeleteClickListener and
 * ConfirmDeleteListener and finally sends a message with code 1. The check-answer button sends
 * code 2 directly, and in both messages obj is the row's item. The video flag shows whenever the
 * item's hasExplain value is anything other than "0".
 */
package com.torrevan.joyshowcampus.adapter.myclass.homework;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.bean.myclass.homework.HomeWorkListBean;

import java.util.List;

public class HomeworkListAdapter extends BaseListAdapter<HomeWorkListBean.DataBean> {

    /**
     * Gets code 1 for a confirmed delete and code 2 for check answers. It is package-visible so
     * that ConfirmDeleteListener can send messages to it.
     */
    Handler messageHandler;

    public HomeworkListAdapter(Handler messageHandler, Context context, List<HomeWorkListBean.DataBean> items, int layoutResId) {
        super(context, items, layoutResId);
        this.messageHandler = messageHandler;
    }

    @Override
    public void convert(ListItemHolder helper, final HomeWorkListBean.DataBean item, View contextView, int position) {
        // Only the teacher's manage layout has delete and check-answer buttons. Only the class
        // list layout of other roles shows the teacher name.
        if (layoutRes == R.layout.listview_homework_item_manage) {
            // A delete is not sent straight away. DeleteClickListener first asks the user to
            // confirm it.
            helper.setOnClickListener(R.id.delete, new DeleteClickListener(this, item));
            helper.setOnClickListener(R.id.check_answers, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = Message.obtain();
                    msg.obj = item;
                    // Unlike delete, check answers sends its message straight away with no
                    // confirmation step.
                    msg.what = 2;
                    messageHandler.sendMessage(msg);
                }
            });
        } else if (layoutRes == R.layout.listview_homework_item) {
            helper.setText(R.id.author, "授课老师：" + item.getCloudUserName());
        }
        helper.setText(R.id.title, item.getTitle());
        helper.setText(R.id.send_time, item.getCreateTime());
        // Only the exact string "0" hides the flag. Any other value, including an empty string,
        // shows it.
        if (item.getHasExplain().equals("0")) {
            helper.hideView(R.id.video_flag);
        } else {
            helper.showView(R.id.video_flag);
        }
    }
}
