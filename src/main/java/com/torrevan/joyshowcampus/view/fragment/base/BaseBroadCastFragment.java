/*
 * Base fragment that, for the whole span from onCreate to onDestroy, listens for three app-local
 * broadcast actions and for network changes, and turns each into an overridable hook. Registration
 * happens in onCreate after BaseFragment has set the context field, and the same context is used
 * to unregister in onDestroy. The registered flag pairs the two calls so that neither side runs
 * twice. The default hooks only log.
 */
package com.torrevan.joyshowcampus.view.fragment.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.torrevan.library.helper.Logger;
import com.ralviria.media.widget.util.NetReceiver;

public abstract class BaseBroadCastFragment extends BaseFragment implements NetReceiver.NetStateListener {
  /**
   * True only between a successful registerReceivers and the matching unregisterReceivers; guards
   * against double registration or unregistering a receiver that was never added.
   */
  boolean registered = false;
  private NetReceiver netReceiver = NetReceiver.getInstance();

  private void registerReceivers() {
    if (registered) return;
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("MY_ORDER_ACTION");
    intentFilter.addAction("SWITCH_ROLE_SUCCESS_ACTION");
    intentFilter.addAction("REFRESH_ROLE_INFO_ACTION");
    // RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions to this receiver.
    ContextCompat.registerReceiver(context, actionReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

    // Adds this fragment as a listener to the shared NetReceiver instance, and removes it again on
    // unregister.
    netReceiver.addListener(this);
    netReceiver.register(context);

    registered = true;
  }

  protected void onOrderStateChanged(boolean isOrdered) {
    Logger.log(this.simpleName, "onOrderStateChanged:" + isOrdered);
  }

  protected void onRefreshedRoleInfo() {
    Logger.log(this.simpleName, "onRefreshedRoleInfo");
  }

  protected void onSwitchRoleChangedSuccess() {
    Logger.log(this.simpleName, "onSwitchRoleChangedSuccess");
  }

  /**
   * Public, so a subclass may tear down early; the later call from onDestroy then returns at the
   * flag check.
   */
  public void unregisterReceivers() {
    if (!registered) return;
    context.unregisterReceiver(actionReceiver);
    netReceiver.removeListener(this);
    netReceiver.unregister(context);
    registered = false;
  }

  private BroadcastReceiver actionReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();

      if ("MY_ORDER_ACTION".equals(action)) {
        // A missing "orderState" extra counts as not ordered.
        boolean isOrdered = intent.getBooleanExtra("orderState", false);
        onOrderStateChanged(isOrdered);
      } else if ("SWITCH_ROLE_SUCCESS_ACTION".equals(action)) {
        onSwitchRoleChangedSuccess();
      } else if ("REFRESH_ROLE_INFO_ACTION".equals(action)) {
        onRefreshedRoleInfo();
      }

    }
  };

  @Override
  public void onNetChanged(NetReceiver.NetType type, boolean isConnected) {
    Logger.log(this.simpleName, "onNetStateChanged:" + type);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must follow super.onCreate, which assigns context; before that context is null.
    registerReceivers();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Runs after BaseFragment.onDestroy has already removed this fragment from the activity's
    // fragment list.
    unregisterReceivers();
  }

}
