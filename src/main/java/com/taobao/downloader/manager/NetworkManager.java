/*
 * Keeps one process-wide NetworkStatus describing the current connection type and bandwidth. The
 * status is computed in the constructor and again on every connectivity-change broadcast. The
 * single registered listener is told only when netType differs from its value before the
 * broadcast. The receiver stays registered from construction until destroy is called.
 */
package com.taobao.downloader.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.net.ConnectivityManagerCompat;
import android.telephony.TelephonyManager;

import com.taobao.downloader.util.Log;

import java.io.Serializable;

public class NetworkManager {
    private Context context;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Created once by getInstance from the first non-null context; contexts passed later are
     * ignored.
     */
    private static NetworkManager instance = null;
    /**
     * Only one listener is kept; setNetChangeListener replaces any earlier one.
     */
    private NetChangeListener netChangeListener;

    /**
     * Every getNetworkStatus caller gets this same object, so all of them see each later update
     * made by calNetwork.
     */
    private TaskManager.NetworkStatus networkStatus;

    public interface NetChangeListener extends Serializable {
        void onChange(TaskManager.NetworkStatus networkStatus);
    }

    public static NetworkManager getInstance(Context context) {
        // With a null context and no instance yet, this returns null.
        if (instance == null && context != null) {
            instance = new NetworkManager(context);
        }
        return instance;
    }

    public void setNetChangeListener(NetChangeListener netChangeListener) {
        this.netChangeListener = netChangeListener;
    }

    public TaskManager.NetworkStatus getNetworkStatus() {
        return networkStatus;
    }

    private NetworkManager(Context context) {
        this.context = context;
        networkStatus = new TaskManager.NetworkStatus();
        // Computed before the receiver is registered, so getNetworkStatus has a value right away.
        calNetwork();

        IntentFilter mNetWorkIntentFilter = new IntentFilter();
        mNetWorkIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The old type is saved first because calNetwork overwrites the same object.
                int netType = networkStatus.netType;

                calNetwork();
                // Only a change of netType is reported; a change in bandWidth alone is just
                // logged.
                if (netType == networkStatus.netType) {
                    Log.debug("network", " network status is not changed {}", netType);
                } else if (netChangeListener != null) {
                    netChangeListener.onChange(networkStatus);
                }
            }
        };
        context.registerReceiver(broadcastReceiver, mNetWorkIntentFilter);
    }

    public void destroy() {
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
        }
    }

    private void calNetwork() {
        ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(
            Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            setNoNetwork();
            return;
        }

        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            setNoNetwork();
            return;
        }

        // If anything below throws, the exception is dropped and the fields keep what was written
        // so far, for example a new netType with the previous bandWidth.
        try {
            // Wi-Fi gets 1 when metered and 4 when not; any other active connection type gets 2.
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                if (isActiveNetworkMetered(connManager)) {
                    networkStatus.netType = 1;
                } else {
                    networkStatus.netType = 4;
                }

                WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                // Wi-Fi link speed in Mbps, while the mobile branch stores TelephonyManager's
                // network type code, so bandWidth does not use one scale.
                networkStatus.bandWidth = wm.getConnectionInfo().getLinkSpeed(); //Mbps
            } else {
                networkStatus.netType = 2;
                TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                networkStatus.bandWidth = tm.getNetworkType();
            }
        } catch (Throwable throwable) {
        }
    }

    private boolean isActiveNetworkMetered(ConnectivityManager connManager) {
        boolean result = false;
        try {
            // Uses the platform method from Jelly Bean on and the support-library version before
            // that; any exception gives false, so the Wi-Fi connection is then recorded as 4.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                result = connManager.isActiveNetworkMetered();
            } else {
                result = ConnectivityManagerCompat.isActiveNetworkMetered(connManager);
            }
        } catch (Throwable e) {
        }

        return result;

    }

    /**
     * Used when there is no connectivity service or no active network.
     */
    private void setNoNetwork() {
        networkStatus.netType = 0;
        networkStatus.bandWidth = 0;
    }

}
