/*
 * Classifies the active connection as none, Wi-Fi or a mobile generation, and passes connectivity
 * broadcasts on to listeners. The single receiver from getInstance is registered on the
 * application context with connectivityFilter. On each broadcast it reclassifies the network and
 * hands the result to every listener, with a flag for the sticky broadcast delivered right after
 * registering. Callers add listeners and register, then remove their listeners before unregister,
 * which does nothing while any listener remains.
 */
package com.ralviria.media.widget.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class NetReceiver extends BroadcastReceiver {
    public static IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    private static NetReceiver instance;

    public enum NetType {
        NET_NO, NET_2G, NET_3G, NET_4G, NET_5G, NET_WIFI, NET_UNKNOWN
    }

    /**
     * Guards against registering twice or unregistering a receiver that is not registered.
     */
    private boolean registered = false;
    /**
     * Iterated in onReceive; addListener keeps nulls and duplicates out of it.
     */
    private List<NetStateListener> listeners = new ArrayList<>();

    private NetReceiver() {

    }

    public static NetType getNetType(Context context) {
        // NET_NO is returned when there is no active network, or when it is neither connected nor
        // connecting.
        NetType netType = NetType.NET_NO;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_MOBILE) {
                // Mobile subtypes map to a generation; any subtype not listed here becomes
                // NET_UNKNOWN.
                switch (networkInfo.getSubtype()) {
                    //5G网络类型
                    case 20:
                        netType = NetType.NET_5G;
                        break;
                    //2G网络类型
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        netType = NetType.NET_2G;
                        break;
                    //3G网络类型
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        netType = NetType.NET_3G;
                        break;
                    //4G网络类型
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netType = NetType.NET_4G;
                        break;
                    default:
                        netType = NetType.NET_UNKNOWN;
                        break;
                }
            } else if (nType == ConnectivityManager.TYPE_WIFI) {
                // wifi网络类型
                netType = NetType.NET_WIFI;
            } else {
                // Any transport other than mobile or Wi-Fi, such as Ethernet, is reported as
                // NET_UNKNOWN.
                netType = NetType.NET_UNKNOWN;
            }
        }
        return netType;
    }

    public static NetReceiver getInstance() {
        if (instance == null) {
            instance = new NetReceiver();
        }
        return instance;
    }

    public void addListener(NetStateListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    /**
     * Registers on the application context rather than the caller's context; a second call is
     * ignored until unregister succeeds.
     */
    public void register(Context context) {
        if (registered) {
            return;
        }
        context.getApplicationContext().registerReceiver(this, connectivityFilter);
        registered = true;
    }

    public void removeListener(NetStateListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    public void unregister(Context context) {
        if (!registered) {
            return;
        }
        // Stays registered while any listener is attached, so one listener's owner cannot cut off
        // the others.
        if (listeners.size() > 0) {
            return;
        }
        context.getApplicationContext().unregisterReceiver(this);
        registered = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getNetType runs once per listener, each time reading the network state fresh;
        // isInitialStickyBroadcast is true for the broadcast the system replays at registration.
        for (NetStateListener l : listeners) {
            l.onNetChanged(getNetType(context), isInitialStickyBroadcast());
        }
    }

    public interface NetStateListener {

        /**
         * @param state             网络状态
         * @param initialStickyCast 是否是注册广播接收器后的第一个回调
         */
        void onNetChanged(NetType state, boolean initialStickyCast);
    }
}
