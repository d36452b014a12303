package com.alibaba.wireless.msg.channel;

import android.app.NotificationChannel;

/**
 * A notification channel of the app's messages: its id, shown name and the channel to register.
 */
public interface INotificationChannel {

    NotificationChannel createNotificationChannel();

    String channelId();

    String channelName();
}
