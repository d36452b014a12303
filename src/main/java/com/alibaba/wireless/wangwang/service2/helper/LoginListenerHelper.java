/*
 * Builds one shared hub that forwards login events from the IM channel to every registered
 * ILoginCallback. Persistent listeners receive every event. One-shot listeners receive only the
 * next login success and are then dropped. Every public method synchronizes on the single
 * instance, so registering, removing and dispatching never interleave with each other.
 */
package com.alibaba.wireless.wangwang.service2.helper;

import com.alibaba.mobileim.channel.event.ILoginCallback;
import com.alibaba.wireless.core.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * 登录监听辅助类
 * 
 * 
 */
public class LoginListenerHelper {
	private final static String TAG = "LoginListenerHelper";

	/**
	 * Created lazily on the first getInstance call; that method is synchronized so two threads
	 * cannot each build a separate instance.
	 */
	private static LoginListenerHelper mLoginListenerHelper;

	/**
	 * Persistent listeners; these are the only listeners that fail, logout, disconnect and the
	 * other notifications reach.
	 */
	private List<ILoginCallback> mLoginListeners;
	/**
	 * One-shot listeners; only onLoginSuccess reads this list, and it empties it after notifying
	 * them.
	 */
	private List<ILoginCallback> mOnlyOnceLoginListeners;

	private LoginListenerHelper() {
		mLoginListeners = Collections.synchronizedList(new ArrayList<ILoginCallback>());
		mOnlyOnceLoginListeners = Collections.synchronizedList(new ArrayList<ILoginCallback>());
	}

	public static synchronized LoginListenerHelper getInstance() {
		if (mLoginListenerHelper == null) {
			mLoginListenerHelper = new LoginListenerHelper();
		}
		return mLoginListenerHelper;
	}

	/**
	 * 添加只需要登录成功通知一次的监听器
	 * 
	 * @param listener
	 */
	public synchronized void addOnlyOnceListener(ILoginCallback listener) {
		if (listener != null) {
			Log.v(TAG, "addListener");
			mOnlyOnceLoginListeners.add(listener);
		}
	}

	/**
	 * Duplicates are not filtered, so a listener added twice is called twice per event. A null
	 * listener is ignored.
	 */
	public synchronized void addListener(ILoginCallback listener) {
		if (listener != null) {
			Log.v(TAG, "addListener");
			mLoginListeners.add(listener);
		}
	}

	/**
	 * Removes only the first matching entry, and only from the persistent list; a one-shot
	 * listener cannot be withdrawn before it fires.
	 */
	public synchronized void removeListener(ILoginCallback listener) {
		if (listener != null) {
			Log.v(TAG, "removeListener");
			mLoginListeners.remove(listener);
		}
	}

	/**
	 * Clears only the persistent list, so one-shot listeners already queued still fire on the next
	 * login success.
	 */
	public synchronized void destroy() {
		if (mLoginListeners != null) {
			mLoginListeners.clear();
		}
	}

	public synchronized void onFail(int Code) {

		if (mLoginListeners != null) {
			for (ILoginCallback item : mLoginListeners) {
				Log.v(TAG, "onFial");
				item.onFail(Code);
			}
		}

	}

	public synchronized void onForceDisconnect(byte reason, String instanceid, String other) {

		if (mLoginListeners != null) {
			for (ILoginCallback item : mLoginListeners) {
				item.onForceDisconnect(reason, instanceid, other);
			}
		}

	}

	/**
	 * Persistent listeners are called first, then the one-shot ones, all on the calling thread
	 * while the lock is held.
	 */
	public synchronized void onLoginSuccess(String userId, String appKey) {
		Log.v(TAG, "onLoginSuccess");
		if (mLoginListeners != null) {
			for (ILoginCallback item : mLoginListeners) {
				Log.v(TAG, "onLoginSuccess" + item.toString());
				item.onLoginSuccess(userId, appKey);
			}
			for (ILoginCallback itemOnce : mOnlyOnceLoginListeners) {
				Log.v(TAG, "onLoginSuccess" + itemOnce.toString());
				itemOnce.onLoginSuccess(userId, appKey);
			}
			// Dropping the one-shot listeners after the loop makes each of them fire at most once.
			// A listener added after this point waits for the next success.
			mOnlyOnceLoginListeners.clear();
		}

	}

	public synchronized void onLogining() {

		if (mLoginListeners != null) {
			for (ILoginCallback item : mLoginListeners) {
				item.onLogining();
			}
		}

	}

	public synchronized void onLogout() {

		if (mLoginListeners != null) {
			for (ILoginCallback item : mLoginListeners) {
				item.onLogout();
			}
		}

	}

	public synchronized void onOtherPlatformLoginStateChange(int platform, int platformState, int loginState) {

		if (mLoginListeners != null) {
			for (ILoginCallback item : mLoginListeners) {
				item.onOtherPlatformLoginStateChange(platform, platformState, loginState);
			}
		}
	}

	public synchronized void onReLoginSuccess() {

		if (mLoginListeners != null) {
			for (ILoginCallback item : mLoginListeners) {
				item.onReLoginSuccess();
			}
		}
	}

	public synchronized void onServerAddressNotify(String instanceId) {

		if (mLoginListeners != null) {
			for (ILoginCallback item : mLoginListeners) {
				item.onServerAddressNotify(instanceId);
			}
		}
	}

	public synchronized void onVersionNotify(String url, String updateInfo) {

		if (mLoginListeners != null) {
			for (ILoginCallback itemLoginExtraCallback : mLoginListeners) {
				itemLoginExtraCallback.onVersionNotify(url, updateInfo);
			}
		}
	}

}
