/*
 * Keeps one handler per account, keyed by the long user id, and gives each account one
 * notification id, so each new message replaces that account's previous notification.
 * showNotification builds the notification from the latest message and the summed unread counts of
 * the given conversations, unless showing was switched off. recycle removes an account's handler
 * and cancels its notification. Creating and removing handlers is synchronized on the class; the
 * per-handler show flag is not.
 */
package com.alibaba.mobileim.kit.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.alibaba.mobileim.YWAccountType;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.utility.UserContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Notifies received messages of an account: one notification per account, showing the latest
 * message and the number of unread messages of all conversations.
 */
public class IMPushNotificationHandler {

    private static final String CHANNEL_ID = "im_message";
    /**
     * Registry of handlers keyed by long user id. A null user context maps to the empty key.
     */
    private static final Map<String, IMPushNotificationHandler> sHandlers = new HashMap<String, IMPushNotificationHandler>();

    private final UserContext mUserContext;
    private boolean mNeedShowNotification = true;

    private IMPushNotificationHandler(UserContext userContext) {
        mUserContext = userContext;
    }

    /**
     * The same key serves both the registry and the notification id.
     */
    private static String key(UserContext userContext) {
        return userContext == null ? "" : userContext.getLongUserId();
    }

    public static synchronized IMPushNotificationHandler getInstance(UserContext userContext) {
        IMPushNotificationHandler handler = sHandlers.get(key(userContext));
        if (handler == null) {
            handler = new IMPushNotificationHandler(userContext);
            // Created on first request. Later requests for the same account get this same
            // instance.
            sHandlers.put(key(userContext), handler);
        }
        return handler;
    }

    /** The account logged out: its notification goes and the handler is dropped. */
    public static synchronized void recycle(UserContext userContext) {
        IMPushNotificationHandler handler = sHandlers.remove(key(userContext));
        if (handler != null) {
            handler.syncCancelNotification();
        }
    }

    public void setNeedShowNotification(boolean needShow) {
        mNeedShowNotification = needShow;
    }

    public void setMsgReceiverId(String receiverId) {
    }

    /**
     * Hashes "im" plus the account key, so an account always gets the same id and its newer
     * notification replaces the older one.
     */
    private int notificationId() {
        return ("im" + key(mUserContext)).hashCode();
    }

    public void showNotification(YWMessage message, YWConversation conversation, List<YWConversation> conversations,
                                 YWConversationType type, YWAccountType accountType) {
        if (!mNeedShowNotification || message == null) {
            return;
        }
        Context context = IMChannel.getApplication();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        // Sums the unread counts of all the given conversations: counts 2, 0 and 3 give a badge
        // number of 5. A null list gives 0.
        int unread = 0;
        if (conversations != null) {
            for (YWConversation c : conversations) {
                unread += c.getUnreadCount();
            }
        }
        Notification.Builder builder;
        // From Android O on, a notification needs a channel. The platform accepts creating the
        // same channel id again on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "IM", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // The title falls back to the author id when the author name is null or empty.
        String title = message.getAuthorUserName();
        if (title == null || title.length() == 0) {
            title = message.getAuthorUserId();
        }
        // Shows the body's summary when there is a body, otherwise the raw content.
        String content = message.getMessageBody() == null ? message.getContent() : message.getMessageBody().getSummary();
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setNumber(unread)
                .setAutoCancel(true)
                .setWhen(message.getTimeInMillisecond());
        nm.notify(notificationId(), builder.build());
    }

    /**
     * The id depends only on the user context, so recycle still cancels the right notification
     * after the handler leaves the registry.
     */
    public void syncCancelNotification() {
        Context context = IMChannel.getApplication();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(notificationId());
        }
    }
}
