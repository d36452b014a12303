/*
 * Tracks the device's active data network type and mobile signal strength and pushes both to
 * listeners keyed by app key. registerNetBroadCastReceiver gets the system services, starts
 * signal-strength listening and one broadcast receiver, then classifies the current network and
 * notifies listeners. Connectivity broadcasts classify and notify again. TCMS status broadcasts
 * store the TCMS state and set the foreground flag on InetIO. The single instance also registers
 * with DumpCenter so that dump prints the network type, both strengths and an SSID plus
 * base-station string.
 */
package com.alibaba.mobileim.channel.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.constant.WXType.WXCommuType;
import com.alibaba.mobileim.channel.constant.WXType.WXSysEventType;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.tcms.VConnManager;
import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.log.DumpCenter;
import com.alibaba.wxlib.util.SysUtil;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据网络管理工具类
 * 
 * 
 */
public class DataNetworkManager implements DumpCenter.IDumpListener{

	private static final String TAG = "DataNetworkManager";

	/**
	 * Stays commu_null until the first classification; getDataNetworkType returns it and every
	 * type notification sends its value.
	 */
	private WXCommuType mCommuType = WXCommuType.commu_null;
	/**
	 * Created eagerly when the class loads, so the constructor's DumpCenter registration happens
	 * once, at that moment.
	 */
	private static DataNetworkManager sDataNetworkManager = new DataNetworkManager();
	/**
	 * A ConcurrentHashMap lets notification loops iterate while listeners are added or removed on
	 * other threads; adding a second listener with the same app key replaces the first.
	 */
	private Map<Integer, IWXSysListener> mListeners = new ConcurrentHashMap<Integer,IWXSysListener>();
	private ConnectivityManager mConnectionManager;
	private WifiManager mWifiManager;
	private TelephonyManager mTelManager;
	private int mCommuStrength; //2G or 3G信号
	/**
	 * Last TCMS_NETSTATUS value received; it is 0 both before any broadcast and when a broadcast
	 * lacks the extra.
	 */
	private int mTcmsOnline = 0; //tcms状态
	private String mLocationInfo = "";
	/**
	 * Set only after every registration step succeeds, so a null context or a swallowed exception
	 * leaves it false and a later call tries again.
	 */
	private Boolean mIfRegistered = false;
	private DataNetworkListener mDataNetworkListener = new DataNetworkListener();
	private PhoneStateListener strengthListener = new PhoneStateListener() {
	
		@Override
		public void onSignalStrengthsChanged (SignalStrength signalStrength){
			super.onSignalStrengthsChanged(signalStrength);
			if (signalStrength != null) {
				// Only the GSM strength is kept; when signalStrength is null the previous value is
				// sent to listeners again.
				mCommuStrength = signalStrength.getGsmSignalStrength();
			}
			notifyDataNetworkStrengthChanged();
		}
		
	};
	
	private DataNetworkManager() {
		DumpCenter.addListener(this);
	}

	/**
	 * 单例模式
	 */
	public static DataNetworkManager getInstance() {
		return sDataNetworkManager;
	}

	/** 注册网络状态监听器 */
	synchronized public void registerNetBroadCastReceiver(Context ctx) {
		// Runs the registration at most once; synchronized so that two concurrent callers cannot
		// both register the receiver.
		if (!mIfRegistered) {
			if(ctx == null){
				WxLog.w(TAG, "获取不到Application.");
			}else{
				try {
					mConnectionManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
					mWifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
					mTelManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
					// getSystemService can return null where telephony is unavailable, in which
					// case no signal strengths are ever reported.
					if (mTelManager != null) {
						mTelManager.listen(strengthListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
					}	
					IntentFilter ff = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
					ff.addAction(WifiManager.RSSI_CHANGED_ACTION);
					
					// TCMS status broadcasts go to the same receiver as the connectivity ones.
					ff.addAction(WXConstant.TCMS_NETWORK_ACTION);
					
					ctx.registerReceiver(mDataNetworkListener, ff);
					searchActiveDataNetworkType();
					// A second search runs only when the first reports commu_null, and its result
					// replaces the first.
					if(mCommuType.equals(WXCommuType.commu_null)){
						searchActiveDataNetworkType();
					}
					// Listeners that were added before registration receive the initial network
					// type here.
					notifyDataNetworkTypeChanged();
					mIfRegistered = true;
				} catch (Exception e) {
				}
			}
		}
	}

	/** 反注册网络状态监听器 */
	void unRegisterNetBroadCastReceiver(Context ctx) {
		// The receiver is unregistered only if it was registered, while signal listening is
		// stopped in either case; ctx must be non-null whenever the flag is set.
		if (mIfRegistered) {
			ctx.unregisterReceiver(mDataNetworkListener);
			mIfRegistered = false;
		}
		if (mTelManager != null) {
			mTelManager.listen(strengthListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	/** 注册数据网络监听器，先把当前网络类型通知给监听器 */
	void addDataNetworkListener(IWXSysListener listener, int appKey) {
		// The new listener gets a net_state event with the current type before it is stored, so it
		// starts with the present state instead of waiting for the next change.
		listener.onWXSysListener(WXSysEventType.net_state.getValue(), mCommuType.getValue());
		WxLog.d(TAG, "listener hash" + listener.hashCode());
		mListeners.put(appKey, listener);
	}

	/** 移除数据网络监听器 */
	void removeDataNetworkListener(int appKey) {
		mListeners.remove(appKey);
	}

	/** 获取数据网络类型 */
	public WXCommuType getDataNetworkType() {
		return mCommuType;
	}
	
	/** 获取TCMS状态 */
	public int getTcmsStatus() {
		return mTcmsOnline;
	}

	
	/** 搜索网络类型 */
	private void searchActiveDataNetworkType() {
		int mode = InetIO.getInstance().getInetModeConfig();
		WxLog.d(TAG, "getInetMode:"+ mode);
		// Bit 0 of the InetIO mode config decides whether each search also asks VConnManager for
		// the TCMS status.
		if ((mode & 1) != 0) {
			VConnManager.getInstance().requireTcmsStatus();
		}
		// Result rules: commu_null with no connection manager or no active network, commu_wifi for
		// WiFi, commu_wap or commu_net for mobile, and commu_unknown for a connected network of
		// another kind.
		WXCommuType commType = WXCommuType.commu_unknown;
		if (mConnectionManager != null) {
			NetworkInfo networkInfo = null;
			try{
			    networkInfo = mConnectionManager.getActiveNetworkInfo(); 
			    if (networkInfo == null
			    		|| networkInfo.getState() != State.CONNECTING && networkInfo.getState() != State.CONNECTED) {
					commType = WXCommuType.commu_null;
				}
			}catch (Exception e){
				WxLog.e("WxException", e.getMessage(), e);
			}

			if (networkInfo != null) {
				int netType = networkInfo.getType();
				if (netType == ConnectivityManager.TYPE_WIFI) {
			      commType = WXCommuType.commu_wifi;
				} else if (netType == ConnectivityManager.TYPE_MOBILE) {
					String extraInfo = networkInfo.getExtraInfo();
					if (extraInfo != null && !"".equals(extraInfo)) {
						// Lowercasing makes the match case-insensitive: "CMWAP" becomes "cmwap"
						// and gives commu_wap, while "internet" falls to the last branch and gives
						// commu_net.
						extraInfo = extraInfo.toLowerCase(Locale.getDefault());
						WxLog.d(TAG, "extraInfo = " + extraInfo);
						if (extraInfo.equals("cmwap")) {
							commType = WXCommuType.commu_wap;
						} else if (extraInfo.equals("uniwap")) {
							commType = WXCommuType.commu_wap;
						} else if (extraInfo.equals("ctwap")) {
							commType = WXCommuType.commu_wap;
						} else if (extraInfo.equals("3gwap")) {
							commType = WXCommuType.commu_wap;
						} else if (extraInfo.equals("#777")) {
							// "#777" and every other non-empty extra info both give commu_net, the
							// same as null or empty extra info.
							commType = WXCommuType.commu_net;
						} else {
							commType = WXCommuType.commu_net;
						}
					} else {
						commType = WXCommuType.commu_net;
					}
				}
			}
		}else{
			commType = WXCommuType.commu_null;
		}
		// The field is written once, at the end, after the whole classification.
		mCommuType = commType;
		WxLog.d(TAG, "searchCommuType = " + mCommuType);
	}

	/**
	 * Returns the RSSI of the current WiFi connection, or 0 when there is no WifiManager or
	 * connection info or the call throws; only dump uses it.
	 */
	private int getWifiStrength() {
		if (mWifiManager != null) {
			try {
				WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
				if (wifiInfo != null) {
					return wifiInfo.getRssi();
				}
			} catch (Exception e) {
				return 0;
			}
		}
		return 0;
	}

	/** 通知数据网络强度变化 */
	private void notifyDataNetworkStrengthChanged() {
		for (IWXSysListener listener : mListeners.values()) {
			// Every registered listener gets a net_strength event carrying the last stored GSM
			// strength.
			listener.onWXSysListener(WXSysEventType.net_strength.getValue(), mCommuStrength);
		}
	}

	/** 通知数据网络类型变化 */
	private void notifyDataNetworkTypeChanged() {
		for (IWXSysListener listener : mListeners.values()) {
			listener.onWXSysListener(WXSysEventType.net_state.getValue(), mCommuType.getValue());
		}
	}
	
	private class DataNetworkListener extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
					// Order matters: the type is classified first, so both the listeners and
					// SysUtil get the new value.
					searchActiveDataNetworkType();
					notifyDataNetworkTypeChanged();
					SysUtil.setDataNetworkTypeOfTcp(mCommuType.getValue());//修改状态
				}else if(WXConstant.TCMS_NETWORK_ACTION.equals(action)){
					// A missing extra reads as 0, which the branch below treats as offline.
					mTcmsOnline = intent.getIntExtra(WXConstant.TCMS_NETSTATUS, 0);
					WxLog.d(TAG, "receive tcms status:" + mTcmsOnline); 
					SysUtil.setDataNetworkTypeOfTcms(mTcmsOnline);
					WxLog.d(TAG, "receive tcms status:" + mTcmsOnline);
					// Offline clears the InetIO foreground flag at once; any other status sets it
					// to 1 after a 300 ms delay, and only if SysUtil reports the app in the
					// foreground.
					if(mTcmsOnline==0)
						InetIO.getInstance().java_nSetForeground(0);
					else{
						new Thread(new Runnable(){

						@Override
						public void run() {
							try {
								// The delay runs on its own thread so onReceive returns without
								// blocking; an interrupted sleep still goes on to the foreground
								// check.
								Thread.sleep(300);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if(SysUtil.isForeground()){
								InetIO.getInstance().java_nSetForeground(1);
							}
						}
							
						}).start();
					}
				}
			}
		}
	}
	
	
		@Override
		public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
			writer.println("DataNetwork Info:");
			writer.println("  mCommuType:"+mCommuType.getValue());
			writer.println("  mCommuStrength:wifi-"+getWifiStrength()+" mobile-"+mCommuStrength);
			mLocationInfo = getSSID()+" "+getBaseStationInfo();
			writer.println("  mLocationInfo:"+mLocationInfo);
		}
		
		/**
		 * Uses SysUtil.sApp, not the context passed at registration; any Throwable returns the
		 * "emptyssid" default, and a null SSID from the platform is returned as null.
		 */
		private String getSSID() {
			String ssid = "emptyssid";
			try {
				WifiManager wifi_service = (WifiManager) SysUtil.sApp.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiinfo = wifi_service.getConnectionInfo();
				BaseLog.i(TAG, "wifi ssid:bssid " + wifiinfo.getSSID() + ":" + wifiinfo.getBSSID());
				ssid = wifiinfo.getSSID();
			}
			catch (Throwable e) {
			}
			return ssid;
		}
		
		/**
		 * Example: operator "46001" gives mcc 460 and mnc 1, so the GSM branch runs and yields
		 * "460:1:lac:cid". A CDMA cell location takes the CDMA branch. Any step that fails leaves its fields at
		 * 0.
		 */
		private String getBaseStationInfo() {
			int mcc=0,mnc=0,lac=0,cellid=0;
			TelephonyManager mTelephonyManager = null;
			try {
				mTelephonyManager = (TelephonyManager) SysUtil.sApp.getSystemService(Context.TELEPHONY_SERVICE);
				String operator = mTelephonyManager.getNetworkOperator();
				mcc = Integer.parseInt(operator.substring(0, 3));
				mnc = Integer.parseInt(operator.substring(3));
			} catch (Throwable e) {
			}
			try {
				/** 获取CDMA基站信息 **/
				if (mTelephonyManager.getCellLocation() instanceof CdmaCellLocation) {
					CdmaCellLocation acl = (CdmaCellLocation) mTelephonyManager.getCellLocation();
					lac = acl.getNetworkId();
					cellid = acl.getBaseStationId();
				}
				else /** 获取GSM基站信息 **/
				{
					GsmCellLocation acl = (GsmCellLocation) mTelephonyManager.getCellLocation();
					lac = acl.getLac();
					cellid = acl.getCid();
				}
			}
			catch (Throwable e) {
			}
			// Fields are joined in the fixed order mcc:mnc:lac:cellid, and any field that was
			// never set prints as 0.
			StringBuffer buf = new StringBuffer();
			buf.append(mcc).append(":").append(mnc).append(":").append(lac).append(":").append(cellid);
			return buf.toString();
		}

}
