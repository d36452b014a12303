/*
 * Keeps the device awake for the push channel: a one-shot RTC_WAKEUP alarm fires a private
 * broadcast, and the inner receiver either holds a partial wake lock for 3 seconds when a network
 * is active or cancels the alarm when none is. Separate timed wake locks cover login (60 s) and
 * native calls (6 s). getInstance creates the single instance and must run first, since init
 * supplies the context, AlarmManager and locks. recycle unregisters the receiver and drops the
 * instance, so the next getInstance builds a new one.
 */
package com.alibaba.tcms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;

import com.alibaba.tcms.service.TCMPush;
import com.alibaba.tcms.utils.PushLog;

public class WakeupAlarmManager {
	
	private static final String TAG = WakeupAlarmManager.class.getSimpleName();

	/**
	 * 全局实例对象
	 */
	private static WakeupAlarmManager instance;

	/**
	 * Android AlarmManager，用于系统定时器服务
	 */
	private AlarmManager alarmManager;

	/**
	 * 广播接收器，用于接收Alarm广播并获取唤醒锁
	 */
	private AlarmWakeupReceiver alarmWakeupReceiver;

	/**
	 * 唤醒锁，保持CPU运行
	 */
	private PowerManager.WakeLock wl;
	/**
	 * Wake lock taken while logging in; the alarm receiver uses wl instead.
	 */
	private PowerManager.WakeLock wlTemp;

    /**
     * 调用JNI so底层操作时使用的锁，获得锁的时间为6s，
     * 超时后android系统会自动unLock。
     */
	private PowerManager.WakeLock jniWl;

	
	/**
	 * The alarm currently armed, kept so it can be cancelled before re-arming or on stop; it is
	 * null until startAwake or resetRTCWakeup runs.
	 */
	private PendingIntent wakeupPendingIntent;
	
	/**
	 * 上下文，用于Context相关操作
	 */
	private Context context;
	
	private static final String ALIBABA_PUSH_WAKEUP_ALARM_ACTION = "alibaba_push_wakeup_alarm_action";

    private static final int TEMP_ACQUIRE_WAKELOCK_TIMEOUT = 3000;
	
	public static final long ALARM_PERIOD_SHORT = 8 * 60 * 1000;

	private static final long ACQUIRE_WAKELOCK_TIMEOUT = 60 * 1000;
	
	private static final long ACQUIRE_JNI_WAKELOCK_TIMEOUT = 6 * 1000;

	public WakeupAlarmManager(){
		super();
		alarmWakeupReceiver = new AlarmWakeupReceiver();
	}

	/**
	 * 单例获取
	 */
	public synchronized static WakeupAlarmManager featchInstance() {
		// Unlike getInstance, this never creates an instance, so callers get null before the first
		// getInstance or after recycle.
		if (instance != null) {
			return instance;
		}
		return null;
	}

	/**
	 * 单例获取
	 */
	public synchronized static WakeupAlarmManager getInstance(Context context) {
		if (instance == null) {
			instance = new WakeupAlarmManager();
			instance.init(context);
		}

		return instance;
	}
	
	public void init(Context context){
		this.context = context;
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// The locks are stored on the static instance, not on this, so init works only once
		// instance has been assigned, as getInstance does before calling it. Non-reference-counted
		// locks are freed by a single release no matter how often acquire ran.
		instance.wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WXWakeLock");
		instance.wl.setReferenceCounted(false);
		instance.wlTemp = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WXWakeLock");
		instance.wlTemp.setReferenceCounted(false);
		instance.jniWl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "JNIWakelock");
		instance.jniWl.setReferenceCounted(false);
	}
	
	/**
	 * 重新设定唤醒定时器的时间
	 */
	public void resetRTCWakeup() {
		// The heartbeat interval is in seconds; for example, 270 becomes 270000 ms. A zero or
		// negative value leaves any existing alarm untouched.
		int interval = TCMPush.getInstance().java_getHeartbeatInterval() * 1000;
		if (interval <= 0) {
			return;
		}
		if(wakeupPendingIntent != null){
			alarmManager.cancel(wakeupPendingIntent);
			wakeupPendingIntent.cancel();
		}
		wakeupPendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(
				ALIBABA_PUSH_WAKEUP_ALARM_ACTION), 0);
		// From KitKat on, plain set may be deferred for batching, so setExact keeps the heartbeat
		// on time.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, (System.currentTimeMillis())
					+ interval, wakeupPendingIntent);
			PushLog.i(TAG, "alarm setExact rtc_wakeup " + interval);
		}else{
			alarmManager.set(AlarmManager.RTC_WAKEUP, (System.currentTimeMillis())
					+ interval, wakeupPendingIntent);
			PushLog.i(TAG, "alarm set rtc_wakeup " + interval);
		}
	}

	/**
	 * 开始唤醒定时器
	 */
	public void startAwake() {
		try {
			IntentFilter wakeupFilter = new IntentFilter();
			wakeupFilter.addAction(ALIBABA_PUSH_WAKEUP_ALARM_ACTION);
			// Registers the receiver and arms the first alarm 8 minutes (480000 ms) ahead. Any
			// exception here is swallowed.
			context.registerReceiver(instance.alarmWakeupReceiver, wakeupFilter);
			wakeupPendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(
					ALIBABA_PUSH_WAKEUP_ALARM_ACTION), 0);
			alarmManager.set(AlarmManager.RTC_WAKEUP, (ALARM_PERIOD_SHORT)
					+ System.currentTimeMillis(), wakeupPendingIntent);
		} catch (Exception e) {
		}
	}

	/**
	 * 停止唤醒定时器
	 */
	public void stopAwake() {
		PushLog.i(TAG, "stopAwake");
		if (wakeupPendingIntent != null) {
			alarmManager.cancel(wakeupPendingIntent);
			wakeupPendingIntent.cancel();
		}
		PushLog.i(TAG, "stopAwake done");
	}
	
	class AlarmWakeupReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Nothing in this receiver re-arms the one-shot alarm. With no active network it also
			// cancels the pending alarm, so no further wakeup happens until resetRTCWakeup or
			// startAwake runs again.
			final NetworkInfo active = manager.getActiveNetworkInfo();
			boolean sNetActive = false;
			if (active != null) {
				sNetActive = true;
			}
			if (sNetActive) {
				try {
					wl.acquire(TEMP_ACQUIRE_WAKELOCK_TIMEOUT);
				} catch (Throwable e) {
					PushLog.w(TAG, e);
				}
				PushLog.d(TAG, "acquire temp WakeLock for 3seconds.");
			} else {
				if (intent != null && wakeupPendingIntent != null) {
					PushLog.d(TAG, "cancel wakelock ");
					alarmManager.cancel(wakeupPendingIntent);
					wakeupPendingIntent.cancel();
				}
			}
		}
	}

	
	/**
	 * 有网络时申请登录唤醒锁
	 */
	public void acquireLoginWakeLock(){
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo active = manager.getActiveNetworkInfo();
		// Skipped when the lock is already held, so a second call does not extend the 60-second
		// timeout. Also skipped when there is no active network.
		if(instance.wlTemp != null && !instance.wlTemp.isHeld() && active != null){
			try{
				instance.wlTemp.acquire(ACQUIRE_WAKELOCK_TIMEOUT);
				PushLog.i(TAG, "acquire login wakelock");
			}catch(Throwable e){
				PushLog.w(TAG, e);
			}
		}
		
	}
	
	/**
	 * 如果已经获得锁,则释放
	 */
	public void releaseLoginWakeLock(){
		if(instance.wlTemp != null && instance.wlTemp.isHeld()){
			try{
				instance.wlTemp.release();
				PushLog.i(TAG, "release login wakelock");
			}catch(Throwable e){
				PushLog.w(TAG, e);
			}
		}
	}
	
	public void acquireJNIWakeLock(){
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo active = manager.getActiveNetworkInfo();
		// Same rules as the login lock, with a 6-second timeout after which the system releases
		// the lock even if releaseJNIWakeLock is never called.
		if(instance.jniWl != null && !instance.jniWl.isHeld() && active != null){
			try{
				instance.jniWl.acquire(ACQUIRE_JNI_WAKELOCK_TIMEOUT);
				PushLog.i(TAG, "acquire jni wakelock");
			}catch(Throwable e){
				PushLog.w(TAG, e);
			}
		}
		
	}
	
	/**
	 * 如果已经获得锁,则释放
	 */
	public void releaseJNIWakeLock(){
		if(instance.jniWl != null && instance.jniWl.isHeld()){
			try{
				instance.jniWl.release();
				PushLog.i(TAG, "release jni wakelock");
			}catch(Throwable e){
				PushLog.w(TAG, e);
			}
		}
	}

	/**
	 * 回收实例
	 */
	public synchronized static void recycle() {
		if (instance != null) {
			try {
				// unregisterReceiver throws IllegalArgumentException when startAwake never
				// registered the receiver; the exception is logged and cleanup goes on.
				instance.context.unregisterReceiver(instance.alarmWakeupReceiver);
			} catch (IllegalArgumentException e) {
				PushLog.w(TAG, e);
			}
			instance.alarmWakeupReceiver = null;
			instance.alarmManager = null;
			instance.wl = null;
			instance.wlTemp = null;
			instance.jniWl = null;
			instance = null;
		}
	}
	
}
