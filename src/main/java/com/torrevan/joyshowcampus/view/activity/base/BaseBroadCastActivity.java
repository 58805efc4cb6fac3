/*
 * Adds broadcast handling on top of BaseActivity. onCreate registers a receiver for three app
 * actions and subscribes this activity to the shared NetReceiver, and onDestroy undoes both. Each
 * action is routed to a protected hook for order state, wxBind state or role refresh. Each hook
 * only logs by default, so subclasses override the ones they need.
 */
package com.torrevan.joyshowcampus.view.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.torrevan.library.helper.Logger;
import com.ralviria.media.widget.util.NetReceiver;

/**
 * 需要关注网络状态变化时使用的Activity
 */
public abstract class BaseBroadCastActivity extends BaseActivity implements NetReceiver.NetStateListener {

    /**
     * Guards both directions so register and unregister each take effect once per pairing;
     * unregistering a receiver that is not registered would make unregisterReceiver throw.
     */
    private boolean receiverRegistered = false;
    private NetReceiver netReceiver = NetReceiver.getInstance();

    /**
     * 广播接收
     */
    private void registerActionReceivers() {
        if (receiverRegistered) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MY_ORDER_ACTION");
        intentFilter.addAction("MY_WXBIND_ACTION");
        intentFilter.addAction("REFRESH_ROLE_INFO_ACTION");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from this receiver. It is
        // registered on context, the same object unregisterActionReceivers later unregisters from.
        ContextCompat.registerReceiver(context, actionReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        netReceiver.addListener(this);
        netReceiver.register(context);
        receiverRegistered = true;
    }

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // 接收订单消息
            if ("MY_ORDER_ACTION".equals(action)) {
                // A missing extra reads as false, so an order intent without orderState passes
                // false to onOrderStateChanged; the wxBind branch behaves the same way.
                boolean normalState = intent.getBooleanExtra("orderState", false);
                onOrderStateChanged(normalState);
            }

            // 接收微信绑定消息
            else if ("MY_WXBIND_ACTION".equals(action)) {
                boolean normalState = intent.getBooleanExtra("wxBindState", false);
                onWxBindStateChanged(normalState);
            }

            // 接收刷新身份信息消息
            else if ("REFRESH_ROLE_INFO_ACTION".equals(action)) {
                onRoleInfoRefreshed();
            }
        }

    };

    protected void onOrderStateChanged(boolean paySuccess) {
        Logger.log(simpleName, "onOrderStateChanged:" + paySuccess);
    }

    protected void onWxBindStateChanged(boolean bindSuccess) {
        Logger.log(simpleName, "onWxBindStateChanged:" + bindSuccess);
    }

    protected void onRoleInfoRefreshed() {
        Logger.log(simpleName, "onRefreshedRoleInfo");
    }


    public void unregisterActionReceivers() {
        if (!receiverRegistered) {
            return;
        }
        context.unregisterReceiver(actionReceiver);
        netReceiver.removeListener(this);
        netReceiver.unregister(context);
        receiverRegistered = false;
    }

    @Override
    public void onNetChanged(NetReceiver.NetType netType, boolean isChanged) {
        Logger.log(simpleName, "onNetStateChanged:" + netType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration follows super.onCreate because it uses context, which BaseActivity assigns
        // there.
        registerActionReceivers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterActionReceivers();
    }
}
