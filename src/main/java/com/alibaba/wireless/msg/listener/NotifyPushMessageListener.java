/*
 * Turns an arriving push message into a system notification: onMessageArrive writes a trace entry,
 * looks up the message's channel definition and, inside a runnable given to AliThreadPool.runNow,
 * posts a notification only when the channel's notify type includes NOTIFY, then records success
 * or error phases on the monitor path. notifyAgooMessageForAgoo picks a title and body, splits the
 * comma-separated img_list extra into URLs and lets createNotifaction choose a layout. The
 * default, one-picture and multi-picture builders all finish through updateMessageAlert, which
 * adds sound and vibration from the user's settings. Two static flags cache, once per process,
 * whether the device model forces the default layout.
 */
package com.alibaba.wireless.msg.listener;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.msg.IMessageListener;
import com.alibaba.wireless.msg.R;
import com.alibaba.wireless.msg.messagev2.impl.MessageServiceImpl;
import com.alibaba.wireless.msg.messagev2.interfaces.IMessageService;
import com.alibaba.wireless.msg.model.ChannelDefine;
import com.alibaba.wireless.msg.model.MessageContext;
import com.alibaba.wireless.msg.model.SystemMessage;
import com.alibaba.wireless.msg.monitor.MsgMonitor;
import com.alibaba.wireless.msg.monitor.SpmMonitor;
import com.alibaba.wireless.msg.support.MessageCenterBO;
import com.alibaba.wireless.msg.util.NotifyUtils;
import com.alibaba.wireless.msg.util.TraceUtil;
import com.alibaba.wireless.msg.util.TypeUtil;
import com.alibaba.wireless.notify.NotifyPositionManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class NotifyPushMessageListener implements IMessageListener {

    /**
     * One channel id shared by the compat builders, the platform builder in createBigNotification
     * and the channel registered in notifyAgooMessageForAgoo, so every notification lands in the
     * same channel.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "alibaba_agoo_notification";

    /**
     * Cached result of needDegrade; meaningful only once sChecked is true.
     */
    private static boolean sDegrade;
    private static boolean sChecked;

    @Override
    public void onMessageArrive(MessageContext context) {

        final SystemMessage message = context.getMessage();

        final DPath subPath = MsgMonitor.getSubDPath(context.getPath());

        // add trace log
        StringBuilder traceBuilder = new StringBuilder();

        // Only messages on this one channel id get the local device id prepended to the trace
        // text.
        if ("yunying".equals(message.getChannelId())) {
            traceBuilder.append("deviceId=" + DeviceIDManager.getInstance().getLocalDeviceID(AppUtil.getApplication()) + ", ");
        }

        traceBuilder.append("channel_id=" + message.getChannelId() + ", ");
        traceBuilder.append("message_id=" + message.getMessageId() + ", ");
        traceBuilder.append("timeModified=" + message.getTimeModified() + ", ");

        //add trace for message receive
        TraceUtil.instance().traceMessageNotify(message, traceBuilder.toString());

        UTLog.customEvent("message_diagonose_on_notify_push", new HashMap<String, String>());

        // create the new notification
        String channelId = message.getChannelId();
        // The channel definition is resolved before the runnable is built, and the runnable reads
        // that captured value; a null here leads to the error branch below.
        final ChannelDefine channelDefine = MessageCenterBO.instance().getChannelDefineById(channelId);
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // Both a missing definition and a definition whose notify type lacks NOTIFY fall
                // to the same error record, so no notification is posted in either case.
                if (channelDefine != null && channelDefine.getNotifyType() != null
                    && TypeUtil.isContainType(NotifyPositionManager.NotifyType.NOTIFY.toString(), channelDefine.getNotifyType())) {
                    // Runs inside the runnable, so the blocking image downloads in
                    // createSmallNotification and createBigNotification happen there too.
                    notifyAgooMessageForAgoo(AppUtil.getApplication(), message);

                    HashMap<String, String> args = new HashMap<String, String>();
                    args.put("消息通知成功", message.toString());
                    // Success is recorded only after notifyAgooMessageForAgoo returns normally; an
                    // exception while building or posting skips these monitor and SPM calls.
                    MsgMonitor.finishPhase(subPath, "message_notify", args);
                    MsgMonitor.finishPhaseSuccess(subPath);

                    SpmMonitor.traceSpmMessageNotify(message);
                } else {
                    HashMap<String, String> args = new HashMap<String, String>();
                    args.put("message id", "" + message.getMessageId());
                    args.put("message channelId", "" + message.getChannelId());
                    args.put("error notify", "消息定义为空");
                    MsgMonitor.finishPhaseError(subPath, "message_occur_fail", args);
                }
            }
        });
    }

    public void notifyAgooMessageForAgoo(Context context, SystemMessage msg) {
        if (msg == null) {
            return;
        }
        // Falls back to a fixed default title when the message has no title or an empty one.
        String title = "阿里巴巴";
        if (!TextUtils.isEmpty(msg.getTitle())) {
            title = msg.getTitle();
        }

        String body = msg.getContent();

        Intent notifyIntent = NotifyUtils.getHomeIntent(context, msg);

        //add image download
        String imgListStr = "";
        // Without extras imgListStr stays empty, which convertStringToList turns into null and
        // createNotifaction then sends down the default layout.
        if (msg.getExtra() != null) {
            imgListStr = msg.getExtra().get("img_list");
        }

        List<String> imgList = null;
        imgList = convertStringToList(imgListStr);
        Notification notification = createNotifaction(context, title, body, imgList, notifyIntent);
        NotificationManager notificationManager = (NotificationManager)AppUtil.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Registers the channel only on API 26 and up, where NotificationChannel exists, and only
        // when it is not registered yet, so repeat calls do not create it again.
        if (Build.VERSION.SDK_INT >= 26 && notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
            notificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Every notification is posted under the same fixed id, so each new message replaces the
        // one still shown from an earlier message.
        notificationManager.notify(123, notification);
    }

    /**
     * Empty or null input gives null rather than an empty list; for example "a.png,b.png" gives
     * two URLs and "a.png" gives one, with no trimming of spaces around commas.
     */
    private List<String> convertStringToList(String imgListStr) {

        if (TextUtils.isEmpty(imgListStr)) {
            return null;
        }
        List<String> imgList = new ArrayList<String>(3);
        if (!imgListStr.contains(",")) {
            imgList.add(imgListStr);
        } else {
            String[] imgs = imgListStr.split(",");
            List<String> urls = Arrays.asList(imgs);
            imgList.addAll(urls);
        }

        return imgList;
    }

    @TargetApi(16)
    private Notification createNotifaction(Context context, CharSequence title, CharSequence content, List<String> imgURLs,
        Intent intent) {
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, and its extras are replaced by the newest intent's.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = null;
        // Picks the layout: below API 16, with no image list, or on a degraded device the plain
        // notification is used; otherwise one or two URLs give the small picture layout and three
        // or more the big one, e.g. "a,b,c" on API 25 reaches createBigNotification.
        if (Build.VERSION.SDK_INT < 16 || imgURLs == null || needDegrade()) {
            notification = createDefaultNotification(context, title, content, imgURLs, contentIntent);
        } else {
            if (imgURLs.size() == 1 || imgURLs.size() == 2) {
                notification = createSmallNotification(context, title, content, imgURLs, contentIntent);
            } else {
                notification = createBigNotification(context, title, content, imgURLs, contentIntent);
            }
        }

        return notification;
    }

    private Notification createDefaultNotification(Context context, CharSequence title, CharSequence content,
        List<String> imgURLs, PendingIntent contentIntent) {
        // imgURLs is not read here; the large icon always comes from the app resource.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        builder.setTicker(content).setContentTitle(title)
            .setContentText(content)
            .setSmallIcon(NotifyUtils.getSmallNotificationIcon())
            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), NotifyUtils.getLargeNotificationIcon()))
            .setColor(NotifyUtils.getNotifySmallIconBackgroundColor())
            .setContentIntent(contentIntent)
            .setAutoCancel(true);

        Notification notification = builder.build();

        updateMessageAlert(context, notification);

        return notification;
    }

    private Notification createSmallNotification(Context context, CharSequence title, CharSequence content,
        List<String> imgURLs, PendingIntent contentIntent) {
        // Only the first URL is downloaded, at 30dp square, even when two URLs were given.
        ImageService service = ServiceManager.get(ImageService.class);
        Bitmap bitmap = service.syncDownloadBitmap(imgURLs.get(0), DisplayUtil.dipToPixel(30),
            DisplayUtil.dipToPixel(30));
        boolean isDownloadOK = true;
        // On a failed download the app's large icon takes the picture slot and the round logo is
        // hidden below; decode errors are caught so the layout is still built.
        if (bitmap == null) {
            isDownloadOK = false;
            try {
                bitmap = BitmapFactory.decodeResource(context.getResources(), NotifyUtils.getLargeNotificationIcon());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_pic_notification_small);
        if (isDownloadOK) {
            contentView.setImageViewBitmap(R.id.logo, NotifyUtils.getRoundLogo(context));
        } else {
            // INVISIBLE rather than GONE keeps the logo's space in the layout.
            contentView.setViewVisibility(R.id.logo, View.INVISIBLE);
        }
        contentView.setImageViewBitmap(R.id.pic, bitmap);
        contentView.setTextViewText(R.id.title, title);
        contentView.setTextViewText(R.id.content, content);
        contentView.setTextViewText(R.id.time, NotifyUtils.getNotifyTime());
        contentView.setTextColor(R.id.title, NotifyUtils.getNotificationTitleColor(context));
        contentView.setTextColor(R.id.time, NotifyUtils.getNotificationTitleColor(context));
        contentView.setTextColor(R.id.content, NotifyUtils.getNotificationContentColor(context));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        builder.setTicker(content).setContentTitle(title)
            .setContentText(content)
            .setSmallIcon(NotifyUtils.getSmallNotificationIcon())
            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), NotifyUtils.getLargeNotificationIcon()))
            .setColor(NotifyUtils.getNotifySmallIconBackgroundColor())
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .setContent(contentView);

        Notification notification = builder.build();
        notification.contentView = contentView;

        updateMessageAlert(context, notification);

        return notification;
    }

    @TargetApi(16)
    private Notification createBigNotification(Context context, CharSequence title, CharSequence content,
        List<String> imgURLs, PendingIntent contentIntent) {
        // This layout is attached as the expanded view only; the collapsed view comes from the
        // builder's title and text.
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_pic_notification);
        contentView.setImageViewResource(R.id.logo, NotifyUtils.getLargeNotificationIcon());
        contentView.setTextColor(R.id.title, NotifyUtils.getNotificationTitleColor(context));
        contentView.setTextColor(R.id.content, NotifyUtils.getNotificationContentColor(context));
        contentView.setTextViewText(R.id.title, title);
        contentView.setTextViewText(R.id.content, content);
        contentView.setTextViewText(R.id.time, NotifyUtils.getNotifyTime());

        Bitmap bitmap = null;
        ImageService service = ServiceManager.get(ImageService.class);

        // URL i fills the view named pic_(i+1), looked up by name; a failed download leaves that
        // slot as the layout defines it, so with three URLs and the second failing only pic_1 and
        // pic_3 get images.
        for (int i = 0; i < imgURLs.size(); i++) {
            bitmap = service.syncDownloadBitmap(imgURLs.get(i), DisplayUtil.dipToPixel(98), DisplayUtil.dipToPixel(98));
            if (bitmap != null) {
                int id = getId(context, "pic_" + (i + 1));
                contentView.setViewVisibility(id, View.VISIBLE);
                contentView.setImageViewBitmap(id, bitmap);
            }
        }

        // The platform builder needs the channel id constructor on API 26 and up; older versions
        // use the constructor without a channel.
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
            ? new Notification.Builder(context, NOTIFICATION_CHANNEL_ID)
            : new Notification.Builder(context);
        builder.setContentIntent(contentIntent)
            .setSmallIcon(NotifyUtils.getLargeNotificationIcon())
            .setContentTitle(title)
            .setContentText(content)
            .setAutoCancel(true);

        Notification notification = builder.build();
        // Assigned after build so the expanded view is the custom picture layout.
        notification.bigContentView = contentView;

        updateMessageAlert(context, notification);

        return notification;
    }

    /**
     * Resolves a view id from its resource name in this app's package; a name with no matching
     * resource yields 0.
     */
    private int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id",
            context.getPackageName());
    }

    /** Rings and vibrates as the user's message settings say. */
    private void updateMessageAlert(Context context, Notification notification) {
        IMessageService settings = MessageServiceImpl.getInstance();
        // Flags are OR-ed into defaults so bits already set by the builder are kept; this must run
        // on the built notification, which is why every builder calls it last.
        if (settings.getMessageNotificationSound()) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        if (settings.getMessageNotificationVibrate()) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
    }

    /**
     *  OPPO devices fall back to the default notification instead of the custom picture layouts.
     */
    private boolean needDegrade() {
        // The model check runs only on the first call; later calls return the cached flag, e.g. a
        // model string of "OPPO R9" lowercases to contain "oppo" and sets it to true.
        if (!sChecked) {
            String model = Build.MODEL;
            if (!TextUtils.isEmpty(model) && model.toLowerCase().contains("oppo")) {
                sDegrade = true;
            } else {
                sDegrade = false;
            }
            // Set after sDegrade so the cached value is assigned before the flag marks it valid.
            sChecked = true;
        }
        return sDegrade;
    }
}
