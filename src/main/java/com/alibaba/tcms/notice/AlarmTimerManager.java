/*
 * Schedules a NoticeVO to be shown at a wall-clock time: setAlarmTimes wraps it in a broadcast
 * limited to this package, AlarmManager fires it later, and the receiver registered in getInstance
 * passes it to PushNotificationManager.runNotification. A random token is put in each intent and
 * checked on receipt, so broadcasts without the current token are ignored. getInstance must run
 * before setAlarmTimes, and recycle unregisters the receiver and clears the singleton so the next
 * getInstance registers anew.
 */
package com.alibaba.tcms.notice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.tcms.Sequence;
import com.alibaba.tcms.utils.PushLog;

import java.util.UUID;

public class AlarmTimerManager {

	private static final String TAG = AlarmTimerManager.class.getSimpleName();

    private static final String ALIBAB_ALARM_XPUSH_ACTION = "alibaba.alarm.xpush.action";
    private static final String XPUSH_NOTICE_DATA = "xpush_notice_data";
    private static final String XPUSH_ALARM_TOKEN = "xpush_alarm_token";
    /**
     * Generated once per class load, so alarms set before the class was loaded again carry a
     * different token and are ignored.
     */
    private static final String ALARM_TOKEN = UUID.randomUUID().toString();
    
	private static AlarmTimerManager instance;
	
	private Context context;
	private AlarmManager am;

	private AlarmReceiver alarmReceiver;


	private AlarmTimerManager() {
	}


	public static synchronized AlarmTimerManager getInstance(Context context) {
		if (instance == null) {
			instance = new AlarmTimerManager();
			// Only the first caller's context is kept; later calls ignore their context argument.
			instance.context = context;
			instance.am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);

			instance.alarmReceiver=new AlarmReceiver();
			IntentFilter ift=new IntentFilter();
			ift.addAction(ALIBAB_ALARM_XPUSH_ACTION);
			context.getApplicationContext().registerReceiver(instance.alarmReceiver,ift);
		}
		return instance;
	}


	public void setAlarmTimes(long time, NoticeVO data) {
		Intent it = new Intent(ALIBAB_ALARM_XPUSH_ACTION);
		it.setPackage(context.getPackageName());
		it.putExtra(XPUSH_ALARM_TOKEN, ALARM_TOKEN);
		it.putExtra(XPUSH_NOTICE_DATA,data);

		// With FLAG_UPDATE_CURRENT, a request code equal to a still-pending alarm's replaces that
		// intent's extras rather than adding a separate alarm.
		PendingIntent pi = PendingIntent.getBroadcast(context, Sequence.getCurrentSeq(), it,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// RTC does not wake the device; a due alarm is delivered when the device next wakes.
		am.set(AlarmManager.RTC, time, pi);

		PushLog.i(TAG,"alarm setting data:"+data);
	}

	static class AlarmReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(ALIBAB_ALARM_XPUSH_ACTION.equals(action)
					&& ALARM_TOKEN.equals(intent.getStringExtra(XPUSH_ALARM_TOKEN))) {
                NoticeVO  nvo= (NoticeVO) intent.getSerializableExtra(XPUSH_NOTICE_DATA);
                PushNotificationManager.getInstance(context).runNotification(nvo);
            }
		}
	}

    public static synchronized void recycle() {
        if (instance != null) {
            instance.context.getApplicationContext().unregisterReceiver(instance.alarmReceiver);

            instance.am=null;
            instance=null;

        }
    }
}
