/*
 * Creates chat message notifications: it makes sure the channel exists on newer systems, wraps the
 * tap intent in a pending intent, builds the notification with the module's icons and colour, and
 * lets NotifyUtils apply alert settings before returning it. Posting the notification is left to
 * the caller.
 */
package com.alibaba.wireless.wangwang.messagepush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.List;

/**
 * Builds the notification of chat messages on the chat channel (WWNotificationChannel): title, text, the intent a
 * tap starts, with the user's sound and vibration settings. {@code imgURLs} and {@code type} are accepted for the
 * callers; chat notifications are text only.
 */
public class NotificationFactory {

    /**
     * One channel description shared by all calls; its id ties the builder to the channel created
     * below.
     */
    private static final WWNotificationChannel CHANNEL = new WWNotificationChannel();

    public static Notification createNotifaction(Context context, CharSequence title, CharSequence content,
                                                 List<String> imgURLs, Intent intent, int type) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist from API 26 on, and one is created only when missing, so repeated
            // calls keep the one already there.
            if (manager != null && manager.getNotificationChannel(CHANNEL.channelId()) == null) {
                manager.createNotificationChannel(CHANNEL.createNotificationChannel());
            }
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            // Immutable from API 23 on, so whoever receives the pending intent can't change the
            // wrapped intent.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means equal intents share one pending intent
        // that carries the newest extras; without an intent, a tap opens nothing.
        PendingIntent contentIntent = intent == null ? null : PendingIntent.getActivity(context, 0, intent, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL.channelId());
        // Auto-cancel removes the notification once it is tapped.
        builder.setTicker(content)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(NotifyUtils.getSmallNotificationIcon())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), NotifyUtils.getLargeNotificationIcon()))
                .setColor(NotifyUtils.getNotifySmallIconBackgroundColor())
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        Notification notification = builder.build();
        // Alert settings are applied to the notification already built, just before it is
        // returned.
        NotifyUtils.updateMessageAlert(context, notification);
        return notification;
    }
}
