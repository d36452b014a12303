/*
 * Supplies the Android O notification channel for chat messages. It has a fixed id and name and
 * default importance, and it is hidden on the secure lock screen. Its sound and vibration are
 * taken from the current user's saved preferences when the channel object is built.
 */
package com.alibaba.wireless.wangwang.messagepush;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.alibaba.wireless.msg.channel.INotificationChannel;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;

@RequiresApi(api = Build.VERSION_CODES.O)
public class WWNotificationChannel implements INotificationChannel {

    @Override
    public NotificationChannel createNotificationChannel() {
        NotificationChannel channel = new NotificationChannel(channelId(), channelName(), NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableVibration(true);
		channel.canBypassDnd();
		channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
		channel.canShowBadge();
        initSoundAndVibrate(channel);
        return channel;
    }

    @Override
    public String channelId() {
        return "alibaba_ww_noitification";
    }

    @Override
    public String channelName() {
        return "旺旺消息通知";
    }

    /**
     * The system keeps the sound and vibration of a channel id as first registered. Changed
     * preferences therefore only take effect where a channel with this id has not been created
     * yet.
     */
    protected void initSoundAndVibrate(NotificationChannel channel) {
        Application context = AppUtil.getApplication();
        boolean settingSound = WXDataPreferences.getInstance(context)
                .getIfUserSettingSound(WXAliContext.getInstance().getUserId());
        boolean settingVibration = WXDataPreferences.getInstance(context)
                .getIfUserSettingVibration(WXAliContext.getInstance().getUserId());
        if (settingSound){
            // The default notification URI goes through checkSystemUri, which keeps it only for
            // file paths under /system/ and otherwise returns the default URI again.
            channel.setSound(NotifyUtils.checkSystemUri(RingtoneManager.getActualDefaultRingtoneUri(com.alibaba.wireless.util.AppUtil.getApplication(), RingtoneManager.TYPE_NOTIFICATION)), Notification.AUDIO_ATTRIBUTES_DEFAULT);
        } else {
            channel.setSound(null, null);
        }
		if (settingVibration){
			long[] vibrate = {0, 100, 200, 300};
			channel.setVibrationPattern(vibrate);
		} else {
			channel.enableVibration(false);
		}
    }

}
