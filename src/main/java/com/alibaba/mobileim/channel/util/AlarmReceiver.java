/*
 * Wakes the device every ten minutes and manages two partial wake locks around that alarm.
 * startAwake schedules a repeating broadcast back to this receiver and keeps its PendingIntent in
 * a static field, which stopAwake and onReceive cancel. Each delivery lazily creates the locks and
 * records whether a network is active, and acquireLoginWakeLock depends on both. setLocalAlarm
 * schedules a separate weekly broadcast.
 */
package com.alibaba.mobileim.channel.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {
	private static PendingIntent sIntent;
	private static PowerManager.WakeLock sWl;
	private static PowerManager.WakeLock sTmpWl;
	private static boolean sNetActive;
	private static final String TAG = AlarmReceiver.class.getSimpleName();
	private static final long ACQUIRE_WAKELOCK_TIMEOUT = 60 * 1000L;
	private static final long TEMP_ACQUIRE_WAKELOCK_TIMEOUT = 3 * 1000L;
	private static final long ALARM_PERIOD = 10 * 60 * 1000L;

	/**
	 * 启动闹铃，定时唤醒手机。
	 */
	public static void startAwake(Context ctx) {
		// When WXUtil.isTcmsChannelAvail() returns true, no alarm is scheduled and sIntent keeps
		// its previous value.
		if(WXUtil.isTcmsChannelAvail()) {
			return;
		}
		WxLog.i(TAG, "startAwake");
		Intent intent = new Intent(ctx, AlarmReceiver.class);
		sIntent = PendingIntent.getBroadcast(ctx, 0, intent, 0);
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		// First fire is one period from now, then every 600,000 ms (ten minutes), on wall-clock
		// time that wakes the device.
		long firstTime = System.currentTimeMillis() + ALARM_PERIOD;
		long period = ALARM_PERIOD;
		am.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, period, sIntent);
	}

	/**
	 * 设置本地提醒
	 * 
	 * @param ctx
	 * @param intent 接收提醒广播的类
	 */
	public static void setLocalAlarm(Context ctx, Class<?> intent) {
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pending = PendingIntent.getBroadcast(ctx, 0, new Intent(ctx, intent), 0);
		long systemTime = System.currentTimeMillis();// 当前时间。
		Calendar calendar = Calendar.getInstance();// 获取时间日志实例。
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);// 设置周5提醒。
		calendar.set(Calendar.HOUR_OF_DAY, 9);// 设置9点。
		calendar.set(Calendar.MINUTE, 0);// 分
		calendar.set(Calendar.SECOND, 0);// 秒
		calendar.set(Calendar.MILLISECOND, 0);// 毫秒

		long selectTime = calendar.getTimeInMillis();
		// If Friday 9:00 of the current week has already passed, the first fire moves one week
		// ahead so the alarm does not go off immediately.
		if (systemTime > selectTime) {
			calendar.add(Calendar.WEEK_OF_YEAR, 1);// 如果当前时间大于设置的时间则循环为下一周
			selectTime = calendar.getTimeInMillis();
		}
		// The interval is 24*60*60*1000*7 = 604,800,000 ms, one week, computed in int arithmetic
		// and still below Integer.MAX_VALUE.
		am.setRepeating(AlarmManager.RTC_WAKEUP, selectTime, 24 * 60 * 60 * 1000 * 7, pending);
		WxLog.d("asmith", "朋友热买提醒已开启: " + pending);
	}

	/**
	 * 停止闹铃。
	 */
	public static void stopAwake(Context ctx) {
		if (sIntent != null) {
			WxLog.i(TAG, "stopAwake");
			AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
			am.cancel(sIntent);
			sIntent.cancel();
		}
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		if (ctx == null) {
			return;
		}
		WxLog.i(TAG, "awake onReceive");
		// Both locks are created together, so checking sWl covers sTmpWl. Without reference
		// counting, one release frees a lock however many times it was acquired.
		if (sWl == null) {
			PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
			sWl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WXWakeLock");
			sTmpWl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WXWakeLock");
			sWl.setReferenceCounted(false);
			sTmpWl.setReferenceCounted(false);
		}
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		sNetActive = info != null;
		if (sNetActive) {
			try {
				sTmpWl.acquire(TEMP_ACQUIRE_WAKELOCK_TIMEOUT);
			} catch (Throwable e) {
				WxLog.w(TAG, e);
			}
			WxLog.i(TAG, "acquire temp WakeLock for 3seconds.");
		} else {
			// With no network the repeating alarm is cancelled, so the wake-ups stop until
			// startAwake runs again.
			if (intent != null && sIntent != null) {
				AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
				am.cancel(sIntent);
				sIntent.cancel();
			}
		}
	}

	/**
	 * 获取登录用的WakeLock。
	 */
	public static void acquireLoginWakeLock() {
		// Does nothing before the first onReceive has created sWl, or when the latest onReceive
		// found no network; the 60-second timeout frees the lock even if releaseLoginWakeLock is
		// never called.
		if (sWl != null && !sWl.isHeld() && sNetActive) {
			try {
				sWl.acquire(ACQUIRE_WAKELOCK_TIMEOUT);
			} catch (Throwable e) {
				WxLog.w(TAG, e);
			}
			WxLog.i(TAG, "acquire login wakelock");
		}
	}

	/**
	 * 释放登录用的WakeLock。
	 */
	public static void releaseLoginWakeLock() {
		if (sWl != null && sWl.isHeld()) {
			WxLog.i(TAG, "release login wakelock");
			try {
				sWl.release();
			} catch (Throwable e) {
				WxLog.w(TAG, e);
			}
		}
	}
}
