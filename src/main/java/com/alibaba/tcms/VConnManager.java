package com.alibaba.tcms;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.tcms.client.ClientRegInfo;
import com.alibaba.tcms.client.LocalReceiver;
import com.alibaba.tcms.client.ResultMessage;
import com.alibaba.tcms.client.ServiceChooseHelper;
import com.alibaba.tcms.client.ServiceReceiver;
import com.alibaba.tcms.parser.TCMResultParser;
import com.alibaba.tcms.service.TCMSService;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.tcms.vconn.AppInstallListener;
import com.alibaba.tcms.vconn.ChannelConnectionListener;
import com.alibaba.tcms.vconn.VConnListenerManager;
import com.alibaba.wxlib.util.SysUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The app side of the push channel ("virtual connection"): registers the app as a client of the
 * push service (TCMSService), starts it, keeps the channel listeners, and sends the service its
 * commands ("xpushnative://xpush/...", the parameters as the query) with a ResultReceiver for the
 * answer ({"code","data","msg"} under "data").
 */
public class VConnManager {
	private static final String TAG = "VConnManager";
	private static final String HEARTBEAT_ACTION = "com.alibaba.tcms.TCMSHEARTBEATACTION";
	private static final String NETWORK_STATE_ACTION = "com.alibaba.tcms.NETWORK_STATE_CHANGED";
	private static final String NETWORK_STATE_EXTRA = "netstatus";
	/**
	 * How long a blocking call waits for the service's answer.
	 */
	private static final long CALL_TIMEOUT_MS = 10 * 1000;

	/** appKey of the integrating app, set by init. */
	public static String appKey;

	private static final VConnManager instance = new VConnManager();

	private Context context;

	public static VConnManager getInstance() {
		return instance;
	}

	private Context ctx() {
		return context != null ? context : SysUtil.sApp;
	}

	/**
	 * Registers this app as push client under appKey, keeps the listeners and starts the push
	 * service; the service answers with the channel state to this listener (its class name is the
	 * channel key).
	 */
	public void init(Context context, String appKey, ChannelConnectionListener listener,
			AppInstallListener appInstallListener) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.context = app;
		if (SysUtil.sApp == null) {
			SysUtil.setApplication(app);
		}
		VConnManager.appKey = appKey;
		if (listener != null) {
			VConnListenerManager.getInstance().addChannelConnectionListener(listener);
		}
		if (appInstallListener != null) {
			VConnListenerManager.getInstance().addAppInstallListener(appInstallListener);
		}
		ServiceChooseHelper.checkServiceAndReg(app, appKey);
		ClientRegInfo info = ServiceChooseHelper.chooseService(app, true, true);
		String channelKey = listener != null ? listener.getClass().getName() : "ALL";
		PushLog.d(TAG, "init, appKey:" + appKey + " service in:" + info.appname + " channelKey:" + channelKey);
		ServiceChooseHelper.startService(app, info.appname, channelKey);
	}

	public void startService() {
		ServiceChooseHelper.startService(ctx(), "ALL");
	}

	public void stopService() {
		ServiceChooseHelper.stopService(ctx());
	}

	/**
	 * Calls the push service and waits for its answer (at most 10 s). Must not run on the main
	 * thread. Returns null when no answer came.
	 */
	public ResultMessage callPushService(String params, String command) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException("callPushService must not be invoked in the main thread.");
		}
		final CountDownLatch latch = new CountDownLatch(1);
		final ResultMessage[] holder = new ResultMessage[1];
		DataFetcher fetcher = new DataFetcher(this, new TCMSResultListener() {
			@Override
			public void onSuccess(TCMResult<String> result) {
				holder[0] = new ResultMessage(0, result.getData());
				latch.countDown();
			}

			@Override
			public void onFail(TCMResult<String> result) {
				holder[0] = new ResultMessage(result.getCode(), result.getData());
				latch.countDown();
			}
		});
		new DataFetchRunnable(fetcher, params, command).run();
		try {
			if (!latch.await(CALL_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
				PushLog.w(TAG, "callPushService timeout, command:" + command);
				return null;
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
		return holder[0];
	}

	/**
	 * Sends one command to the push service; the listener hears the service's answer (its "data"
	 * text as the result's data), or a failure when the service can't be reached.
	 */
	void doDataFetch(String params, String command, final TCMSResultListener listener) {
		Context c = ctx();
		ServiceReceiver receiver = new ServiceReceiver(null);
		receiver.setReceiver(new LocalReceiver() {
			@Override
			public void onReceiveResult(int resultCode, Bundle resultData) {
				TCMResult<String> result = new TCMResult<String>();
				String data = resultData == null ? null : resultData.getString("data");
				if (TextUtils.isEmpty(data)) {
					result.setCode(resultCode == 0 ? -1 : resultCode);
					listener.onFail(result);
				} else {
					result.setCode(0);
					result.setData(data);
					listener.onSuccess(result);
				}
			}
		});
		Intent it = new Intent();
		it.putExtra("command", command + "?" + (params == null ? "null" : Uri.encode(params)));
		it.putExtra("receiver", receiver);
		it.setComponent(new ComponentName(serviceApp(c), TCMSService.class.getName()));
		try {
			c.startService(it);
		} catch (Throwable e) {
			PushLog.e(TAG, "call push service failed:" + command + " " + e.getMessage());
			listener.onFail(new TCMResult<String>(-1, e.getMessage()));
		}
	}

	private String serviceApp(Context c) {
		ClientRegInfo info = ServiceChooseHelper.chooseService(c, true);
		return info == null || TextUtils.isEmpty(info.appname) ? c.getPackageName() : info.appname;
	}

	/**
	 * Sends a command that has no answer.
	 */
	private void sendCommand(String command) {
		Context c = ctx();
		if (c == null) {
			return;
		}
		Intent it = new Intent();
		it.putExtra("command", command);
		it.setComponent(new ComponentName(serviceApp(c), TCMSService.class.getName()));
		try {
			c.startService(it);
		} catch (Throwable e) {
			PushLog.e(TAG, "send command failed:" + command + " " + e.getMessage());
		}
	}

	/** Asks the service to report its channel state (answered by sendTcmsStatus). */
	public void requireTcmsStatus() {
		sendCommand("xpushnative://xpush/getConnectStatus?");
	}

	/** Lets a service that stopped itself after repeated crashes start again. */
	public void clearWearyCheck() {
		sendCommand("xpushnative://xpush/clearWearyCheck?");
	}

	/** Has the service append its dump and log to the file. */
	public void dump(String fileName) {
		sendCommand("xpushnative://xpush/dump?" + Uri.encode(fileName));
	}

	/**
	 * Called in the service process (from the native channel's heartbeat timer): asks the service
	 * to send a heartbeat.
	 */
	public void sendHeartbeat() {
		Context c = ctx();
		if (c == null) {
			return;
		}
		Intent it = new Intent(HEARTBEAT_ACTION);
		it.setPackage(c.getPackageName());
		c.sendBroadcast(it);
	}

	/**
	 * Tells the app's IM channel the push channel's state (1 online, 0 offline).
	 */
	public void sendTcmsStatus(int status) {
		Context c = ctx();
		if (c == null) {
			return;
		}
		Intent it = new Intent(NETWORK_STATE_ACTION);
		it.setPackage(c.getPackageName());
		it.putExtra(NETWORK_STATE_EXTRA, status);
		c.sendBroadcast(it);
	}

	/**
	 * The private channel number the push service uses, so that the IM channel shares it. Off the
	 * main thread it is asked from the service; otherwise (or when it doesn't answer) this
	 * process's own number is used.
	 */
	public String getPrivateChannelNo() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			ResultMessage msg = callPushService(null, "xpushnative://xpush/getChannelNo");
			if (msg != null && !TextUtils.isEmpty(msg.getResult())) {
				TCMResult<String> r = new TCMResultParser<String>() {
					@Override
					protected String convertData(Object obj) {
						return obj == null ? null : obj.toString();
					}
				}.unPackData(msg.getResult());
				if (r != null && r.isSuccess() && !TextUtils.isEmpty(r.getData())) {
					return r.getData();
				}
			}
		}
		return SysUtil.getPrivateChannelNo();
	}

	/**
	 * After the channel became private: the (new) private channel number.
	 */
	public String refreshPrivateChannelNo() {
		return getPrivateChannelNo();
	}

	/**
	 * One pending call: the manager that runs it and who hears its result.
	 */
	static class DataFetcher {
		final VConnManager vConnManager;
		final TCMSResultListener listener;

		DataFetcher(VConnManager vConnManager, TCMSResultListener listener) {
			this.vConnManager = vConnManager;
			this.listener = listener;
		}
	}
}
