/*
 * Eagerly created singleton that holds a logger, a set of card ids shared with this package's
 * listeners, and a connectivity check that runs before loading. The logger defaults to
 * android.util.Log and can be replaced.
 */
package com.taobao.unit.center.mtop;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.taobao.unit.center.templatesync.unitcenter.IUnitCenterLog;

import java.util.HashSet;
import java.util.Set;

public class TBUnitCenterBusiness {

    private final static TBUnitCenterBusiness instance = new TBUnitCenterBusiness();

    IUnitCenterLog unitCenterLog;

    /**
     * The set is not synchronized by itself; CardRemoteListener locks on this object before
     * removing from it.
     */
    Set<String> taskSet = new HashSet<String>();

    public static TBUnitCenterBusiness getInstance() {
        return instance;
    }
    private TBUnitCenterBusiness() {
        unitCenterLog = new IUnitCenterLog() {
            @Override
            public void e(String tag, String log) {
                Log.e(tag, log);
            }
            @Override
            public void e(String tag, Throwable e) {
                Log.e(tag, e.getMessage(), e);
            }
        };
    }

    /**
     * A null argument is ignored, so this setter never leaves unitCenterLog null.
     */
    public void setUnitCenterLog(IUnitCenterLog unitCenterLog){
        if(unitCenterLog == null){
            return;
        }
        this.unitCenterLog = unitCenterLog;
    }


    /**
     * 检查网络
     * 
     * @return true 可以网络操作 ，false 断网
     */
    final boolean checkNetWork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return false;
        NetworkInfo[] net_info = connectivityManager.getAllNetworkInfo();
        if (net_info == null)
            return false;
        // Returns true as soon as any network is connected or connecting; for example, Wi-Fi
        // disconnected but mobile connecting gives true. A missing service, a null array, or no
        // such network gives false.
        for (NetworkInfo info : net_info) {
            if (info == null) {
                continue;
            }
            NetworkInfo.State state = info.getState();
            if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                return true;
            }
        }
        return false;
    }

}
