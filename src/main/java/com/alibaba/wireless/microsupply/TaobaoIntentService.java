/*
 * Relays Agoo push-service callbacks to the rest of the app as broadcasts on ACTION, each tagged
 * with a "command" extra naming the event. Incoming messages carry their body and source channel
 * along; registration and unregistration send only the command, without the device string, and
 * errors are only logged.
 */
package com.alibaba.wireless.microsupply;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.taobao.agoo.TaobaoBaseIntentService;

public class TaobaoIntentService extends TaobaoBaseIntentService {
	/**
	 * Action shared by every relayed broadcast; receivers tell the events apart by the "command"
	 * extra: onMessage, registered or unregistered.
	 */
	public static final String ACTION = "com.alibaba.wireless.intent.action.AGOO";  
	private static final String TAG = "TaobaoIntentService";
	
	@Override
	protected void onError(Context context, String errorId) {
		Log.d(TAG, "onError()["+errorId+"]");
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String message = intent.getStringExtra("body");
		String channel = intent.getStringExtra("message_source");
		Log.d(TAG, "onMessage():["+message+"]Channel:"+channel);
		// A null or empty body is logged but not broadcast, even when a channel is present.
		if(!TextUtils.isEmpty(message)){
			Intent broadcast = new Intent(ACTION);
			// Limits delivery to components of this app's own package.
			broadcast.setPackage(context.getPackageName());
			broadcast.putExtra("command", "onMessage");
			broadcast.putExtra("message", message);
			broadcast.putExtra("channel", channel);
			context.sendBroadcast(broadcast);
		}
	}

	@Override
	protected void onRegistered(Context context, String device) {
		Log.d(TAG, "onRegistered()["+device+"]");
		Intent broadcast = new Intent(ACTION);  
		broadcast.setPackage(context.getPackageName());
		broadcast.putExtra("command", "registered");
		broadcast.setPackage(context.getPackageName());
		context.sendBroadcast(broadcast);  
	}

	@Override
	protected void onUnregistered(Context context, String device) {  
		Log.d(TAG, "onUnregistered()["+device+"]");
		Intent broadcast = new Intent(ACTION);  
		broadcast.putExtra("command", "unregistered");  
		broadcast.setPackage(context.getPackageName());
		context.sendBroadcast(broadcast); 
	}
}
