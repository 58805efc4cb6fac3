/*
 * Turns a confirmed delete into a Message whose obj is the chosen homework item and whose what
 * code is 1, and sends it to the list adapter's handler.
 */
package com.torrevan.joyshowcampus.adapter.myclass.homework;

import android.content.DialogInterface;
import android.os.Message;

/**
 * 自定义确认删除点击事件监听器
 */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener deleteListener;

    ConfirmDeleteListener(DeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Message msg = Message.obtain();
        msg.obj = deleteListener.item;
        // Code 1 lets the handler tell this message apart from the check-answer message that
        // HomeworkListAdapter sends with code 2.
        msg.what = 1;
        deleteListener.adapter.messageHandler.sendMessage(msg);
    }
}
