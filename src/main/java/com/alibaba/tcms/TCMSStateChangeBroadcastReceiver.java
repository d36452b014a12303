/*
 * Receives push-service broadcasts and routes them by the message type that XPushManager extracts
 * from the intent. Channel connect and connect-failure types look up listeners in
 * VConnListenerManager's map by the push_channel_key extra, where the key ALL reaches every
 * registered listener. Enable and disable types tell the single PushListener held by
 * TCMListenerManager the new service status. On enable, a background thread then fetches the
 * client id and forwards it when it is non-empty.
 */
package com.alibaba.tcms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.tcms.utils.PushLog;
import com.alibaba.tcms.vconn.ChannelConnectionListener;
import com.alibaba.tcms.vconn.VConnListenerManager;

import java.util.Collection;
import java.util.Map;

/**
 * 消息状态改变广播接收器，用于接收通道连接状态变化、服务可用状态等
 */
public class TCMSStateChangeBroadcastReceiver extends BroadcastReceiver {
	public static final String TAG = "TCMSStateChangeReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// 检查当前依赖版本是否提供该方法
		try{
			// This call's result is discarded; it only probes that the linked VConnListenerManager
			// has getTcmConnectedListeners. A NoSuchMethodError from the probe or from
			// handleReceive is printed rather than thrown, so a mismatched library cannot crash
			// the receiver, and handling still runs after a failed probe.
			VConnListenerManager.getInstance().getTcmConnectedListeners();
		}catch(NoSuchMethodError e){
			e.printStackTrace();
		}
		try{
			handleReceive(context, intent);
		}catch(NoSuchMethodError e){
			e.printStackTrace();
		}
	}
	
	private void handleReceive(Context context, Intent intent){
		String action = intent.getAction();
		// Intents are ignored when the action is empty, or when the extracted message type is
		// empty or matches none of the four known types.
		if (!TextUtils.isEmpty(action)){
			String receiverType = XPushManager.getInstance().getMessageType(intent);
			if(!TextUtils.isEmpty(receiverType)){
				if(receiverType.equals("com.alibaba.tcms.channel.CONNECTIONED")){
					String channelKey = intent.getStringExtra("push_channel_key");
					PushLog.d(TAG, "begin---com.alibaba.tcms.channel.CONNECTIONED---with channel key:" + channelKey);
					// An empty key notifies nobody. The key ALL notifies every non-null listener
					// in the map, any other key notifies only the listener registered under it,
					// and an unknown key does nothing.
					if (!TextUtils.isEmpty(channelKey)) {
						Map<String, ChannelConnectionListener> channelMap = VConnListenerManager.getInstance().getTcmConnectedListeners();
						if ("ALL".equals(channelKey)) {
							Collection<ChannelConnectionListener> vConnChannelConnectionListeners = channelMap.values();
							if (vConnChannelConnectionListeners != null && !vConnChannelConnectionListeners.isEmpty()) {
								for (ChannelConnectionListener channelConnectionListener : vConnChannelConnectionListeners) {
									if(channelConnectionListener != null){
										channelConnectionListener.channelConnectSuccess();
									}
								}
							}
						} else {
							ChannelConnectionListener channel = channelMap.get(channelKey);
							if(channel != null){
								channel.channelConnectSuccess();
							}
						}
					}
				}else if(receiverType.equals("com.alibaba.tcms.channel.CONNECTIONFAILS")){
					// Same dispatch as the connected case, but each reached listener gets
					// channelConnectFails.
					String channelKey = intent.getStringExtra("push_channel_key");
					PushLog.d(TAG, "begin---com.alibaba.tcms.channel.CONNECTIONFAILS---with channel key:" + channelKey);
					if (!TextUtils.isEmpty(channelKey)) {
						Map<String, ChannelConnectionListener> channelMap = VConnListenerManager.getInstance().getTcmConnectedListeners();
						if ("ALL".equals(channelKey)) {
							Collection<ChannelConnectionListener> vConnChannelConnectionListeners = channelMap.values();
							if (vConnChannelConnectionListeners != null && !vConnChannelConnectionListeners.isEmpty()) {
								for (ChannelConnectionListener channelConnectionListener : vConnChannelConnectionListeners) {
									if(channelConnectionListener != null){
										channelConnectionListener.channelConnectFails();
									}
								}
							}
						} else {
							ChannelConnectionListener channel = channelMap.get(channelKey);
							if(channel != null){
								channel.channelConnectFails();
							}
						}
					}
				}else if(receiverType.equals("com.alibaba.tcms.status.DISABLE")){
					PushLog.d(TAG, "begin---com.alibaba.tcms.status.DISABLE");
					this.notifyServiceDisable();
				}else if(receiverType.equals("com.alibaba.tcms.status.ENABLE")){
					PushLog.d(TAG, "begin---com.alibaba.tcms.status.ENABLE");
					this.notifyServiceEnable();
				}
			}
		}
	}
	
	
	/**
	 * 服务可用时通知监听器
	 */
	protected void notifyServiceEnable() {
		PushLog.d(TAG, "notifyServiceEnable------");
		PushListener listener = TCMListenerManager.getInstance().getTcmListener();
		if (listener != null) {
			final PushListener tListener = listener;
			// The status callback runs on the receiver's thread. getClientId is called on a new
			// thread, which also delivers onClientIdUpdate, so the listener receives that second
			// call from a background thread, after onServiceStatus.
			listener.onServiceStatus(true);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// A failed result or an empty client id leaves the listener without an update.
					TCMResult<String> clientIdResult = XPushManager.getInstance().getClientId();
					if(clientIdResult.isSuccess()){
						String clientId = clientIdResult.getData();
						if(!TextUtils.isEmpty(clientId)){
							tListener.onClientIdUpdate(clientId);
						}
					}
				}
			}).start();
		} else {
			PushLog.d(TAG, "notifyServiceDisable listener is empty");
		}
	}

	/**
	 * 服务不可用时通知监听器
	 */
	protected void notifyServiceDisable() {
		PushLog.d(TAG, "notifyServiceDisable------");
		PushListener listener = TCMListenerManager.getInstance().getTcmListener();
		if (listener != null) {
			listener.onServiceStatus(false);
		} else {
			PushLog.d(TAG, "notifyServiceDisable listener is empty");
		}
	}

}
