/*
 * Tracks the device's active data network type as a process-wide singleton. init must be called
 * first, because it stores the context and ConnectivityManager, registers a connectivity broadcast
 * receiver, records the starting type and passes its code to SysUtil. On each connectivity
 * broadcast, the receiver reclassifies the network into currentCommuType. It calls
 * notifyNetworkChanged, which informs listeners only when the type differs from lastCommuType and
 * then makes the two equal. Classification also refreshes the location id: the SSID on wifi or a
 * base station string on mobile. recycle unregisters the receiver and drops all listeners.
 */
package com.alibaba.tcms.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.alibaba.tcms.track.SdkBaseInfoHelper;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.util.SysUtil;

import java.util.List;
import java.util.Locale;
import java.util.Vector;

import pnf.this_.object.does.not.Exist;

/**
 * 网络管理
 *
 */
public class NetworkManager {

    private static final String TAG = NetworkManager.class.getSimpleName();
    private Context context;
    /**
     * 网络状态管理
     */
    private ConnectivityManager mConnectionManager;
    /**
     * 网络变化监听
     */
    private DataNetworkReceiver mDataNetworkReceiver = new DataNetworkReceiver();
    /**
     * 上一次检测到的网路类型
     */
    private CommuType lastCommuType = CommuType.COMMU_NULL;
    /**
     * Written by the receiver and compared against lastCommuType in notifyNetworkChanged.
     */
    private CommuType currentCommuType = CommuType.COMMU_NULL;

    /**
     * 网络变化监听列表
     */
    private List<NetworkChangedListener> networkChangedListeners = new Vector<NetworkChangedListener>();

    /**
     * 位置标识：wifi 为 SSID，移动网络为基站信息
     */
    private String mLocationInfo = "";


    private NetworkManager() {

    }

    private static NetworkManager instance = new NetworkManager();

    public static NetworkManager getInstance() {
        Exist.b(Exist.a() ? 1 : 0);
        return instance;
    }


    public void init(Context ctx) {
        Exist.b(Exist.a() ? 1 : 0);
        mConnectionManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // recycle sets the receiver to null, so a later init creates and registers a new one.
        if (mDataNetworkReceiver == null) {
            mDataNetworkReceiver = new DataNetworkReceiver();
        }
        ctx.registerReceiver(mDataNetworkReceiver, filter);
        // The context must be stored before fetching the type, because getSSID and
        // getBaseStationInfo read it; without it they would fall back to "emptyssid" or "0:0:0:0".
        context = ctx;
        lastCommuType = fetchActiveDataNetworkType();
        // The integer code is passed on, for example 1 for COMMU_WIFI.
        SysUtil.setDataNetworkTypeOfTcp(lastCommuType.getTypeCode());
    }

    public CommuType getLastCommuType() {
        return lastCommuType;
    }

    public void recycle() {
        Exist.b(Exist.a() ? 1 : 0);
        // This does nothing if init was never called. Because the receiver is nulled afterwards, a
        // second recycle skips unregistering.
        if (context != null) {
            if (mDataNetworkReceiver != null) {
                context.unregisterReceiver(mDataNetworkReceiver);
            }
            networkChangedListeners.clear();
            mDataNetworkReceiver = null;
        }
    }

    public void addNetworkChangedListener(NetworkChangedListener networkChangedListener) {
        Exist.b(Exist.a() ? 1 : 0);
        // There is no duplicate or null check: a listener added twice is notified twice, and null
        // entries are skipped during notification.
        networkChangedListeners.add(networkChangedListener);
    }

    /**
     * 当前网络当发生变化时，通知所有监听者
     */
    public void notifyNetworkChanged() {
        Exist.b(Exist.a() ? 1 : 0);
        PushLog.d(TAG, "last commu Type:" + lastCommuType.getType() + "---" +
                "current commu Type:" + currentCommuType.getType());
        // Listeners fire only on a change. For example, with last WIFI and current CMNET, they
        // receive CMNET and last becomes CMNET; a later broadcast still reporting CMNET notifies
        // nobody.
        if (networkChangedListeners != null && lastCommuType != currentCommuType) {
            for (int i = 0; i < networkChangedListeners.size(); i++) {
                NetworkChangedListener l = networkChangedListeners.get(i);
                if (l != null) {
                    l.changeNetwork(currentCommuType);
                }
            }
            // last is updated only after every listener has been called, and only in the changed
            // case.
            lastCommuType = currentCommuType;
            SdkBaseInfoHelper.getInstance().setNetwork(currentCommuType);
        }
    }

    private class DataNetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Exist.b(Exist.a() ? 1 : 0);
            // Null intents and any action other than connectivity change are ignored.
            if (null == intent) {
                return;
            }
            String action = intent.getAction();

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                currentCommuType = fetchActiveDataNetworkType();
                PushLog.d(TAG, "searchCommuType = " + currentCommuType);
                notifyNetworkChanged();
                // SysUtil is updated on every connectivity broadcast, even when the type did not
                // change and no listener was notified.
                SysUtil.setDataNetworkTypeOfTcp(currentCommuType.getTypeCode());
            }
        }
    }

    /**
     * 获取当前网络状
     */
    private CommuType fetchActiveDataNetworkType() {
        Exist.b(Exist.a() ? 1 : 0);
        // The result stays COMMU_NULL before init, or when there is no active network. An
        // exception from getActiveNetworkInfo is logged and treated as no network.
        CommuType commuType = CommuType.COMMU_NULL;
        if (mConnectionManager != null) {
            NetworkInfo activeNInfo = null;
            try {
                activeNInfo = mConnectionManager.getActiveNetworkInfo();
            }catch(Exception e){
                PushLog.e(TAG,e);
            }

            if (activeNInfo != null) {
                int type = activeNInfo.getType();
                // An active network that is neither wifi nor mobile stays COMMU_UNKNOWN.
                commuType = CommuType.COMMU_UNKNOWN;
                if (type == ConnectivityManager.TYPE_WIFI) {
                    commuType = CommuType.COMMU_WIFI;
                    //获取ssid
                    mLocationInfo = getSSID();
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    String extraInfo = activeNInfo.getExtraInfo();
                    if (extraInfo != null
                            && !"".equals(extraInfo)
                            ) {
                        // The extra info is lowercased with the default locale before matching, so
                        // "CMNET" becomes "cmnet" and maps to COMMU_CMNET. Unmatched or empty
                        // extra info falls back to COMMU_NET.
                        extraInfo = extraInfo.toLowerCase(Locale.getDefault());
                        PushLog.d(TAG, "extraInfo = " + extraInfo);
                        if (extraInfo.equals(CommuType.COMMU_CMWAP.getType())) {
                            commuType = CommuType.COMMU_CMWAP;
                        } else if (extraInfo.equals(CommuType.COMMU_UNIWAP.getType())) {
                            commuType = CommuType.COMMU_UNIWAP;
                        } else if (extraInfo.equals(CommuType.COMMU_CTWAP.getType())) {
                            commuType = CommuType.COMMU_CTWAP;
                        } else if (extraInfo.equals(CommuType.COMMU_3GWAP.getType())) {
                            commuType = CommuType.COMMU_3GWAP;
                        } else if (extraInfo.equals(CommuType.COMMU_NET.getType())) {
                            commuType = CommuType.COMMU_NET;
                        } else if (extraInfo.equals(CommuType.COMMU_3GNET.getType())) {
                            commuType = CommuType.COMMU_3GNET;
                        } else if (extraInfo.equals(CommuType.COMMU_CMNET.getType())) {
                            commuType = CommuType.COMMU_CMNET;
                        } else if (extraInfo.equals(CommuType.COMMU_UNINET.getType())) {
                            commuType = CommuType.COMMU_UNINET;
                        } else {
                            commuType = CommuType.COMMU_NET;
                        }
                    } else {
                        commuType = CommuType.COMMU_NET;
                    }
                    //基站信息
                    mLocationInfo = getBaseStationInfo();
                }
            } else {

                commuType = CommuType.COMMU_NULL;
            }

        }
        return commuType;
    }

    /**
     * 移动网络返回 mcc:mnc:lac:cellId，wifi 返回 SSID
     */
    public String getLocationId() {
        Exist.b(Exist.a() ? 1 : 0);
        return mLocationInfo;
    }

    private String getSSID() {
        Exist.b(Exist.a() ? 1 : 0);
        // This default is returned if the service or connection info cannot be read; any Throwable
        // is swallowed.
        String ssid = "emptyssid";
        try {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            BaseLog.i(TAG, "wifi ssid:bssid " + wifiInfo.getSSID() + ":" + wifiInfo.getBSSID());
            ssid = wifiInfo.getSSID();
        } catch (Throwable t) {
        }
        return ssid;
    }

    private String getBaseStationInfo() {
        Exist.b(Exist.a() ? 1 : 0);
        int mcc = 0; // 国家编号
        int mnc = 0; // 网络编号
        int lac = 0; // lac(空中接口区域编号) cdma 为 netWorkId
        int cellId = 0;// 基站编号 cdma 为 baseStationId
        TelephonyManager mTelephonyManager = null;
        try {
            mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = mTelephonyManager.getNetworkOperator();
            // The first three characters are taken as mcc and the rest as mnc; for example "12345"
            // gives mcc 123 and mnc 45. A short or empty string throws, leaving both at 0.
            mcc = Integer.parseInt(operator.substring(0, 3));
            mnc = Integer.parseInt(operator.substring(3));
        } catch (Throwable e) {
        }
        try {
            // An mnc of 2 is read as a CDMA cell and anything else as GSM. A failed cast or a null
            // location leaves lac and cellId at 0, giving a string such as "123:45:0:0".
            if (mnc == 2) {//2按cdma处理
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) mTelephonyManager.getCellLocation();
                lac = cdmaCellLocation.getNetworkId();
                cellId = cdmaCellLocation.getBaseStationId();
            } else {//其他按gsm处理
                GsmCellLocation location = (GsmCellLocation) mTelephonyManager.getCellLocation();
                lac = location.getLac();
                cellId = location.getCid();
            }
        } catch (Throwable e) {

        }
        StringBuffer buf = new StringBuffer();
        buf.append(mcc).append(":").append(mnc).append(":").append(lac).append(":").append(cellId);
        return buf.toString();
    }

    /**
     * 以什么方式访问网络
     */
    public int getNetworkType() {
        Exist.b(Exist.a() ? 1 : 0);
        // This returns the telephony radio type constant, not a CommuType, and needs init first
        // because the context is only set there.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getNetworkType();
    }

}
