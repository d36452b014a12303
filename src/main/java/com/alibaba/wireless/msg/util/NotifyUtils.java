/*
 * Each getter asks the host's IApp service afresh and falls back when it is absent: the icon ids
 * become 0, the background colour a fixed default, and the tap intent the package's launch intent
 * or a bare one. getRoundLogo builds its circle from the large icon id.
 */
package com.alibaba.wireless.msg.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alibaba.wireless.msg.model.SystemMessage;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.app.IApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Icons, colours, time text and the tap intent of message notifications. Icons and the home
 * intent come from the host app's IApp service.
 */
public class NotifyUtils {

    /**
     * Looked up on every call; nothing in this class keeps the service.
     */
    private static IApp getApp() {
        return (IApp) ApplicationBundleContext.getInstance().getService(IApp.class);
    }

    public static int getSmallNotificationIcon() {
        IApp app = getApp();
        return app != null ? app.getNotifySmallIcon() : 0;
    }

    public static int getLargeNotificationIcon() {
        IApp app = getApp();
        return app != null ? app.getNotifyBigIcon() : 0;
    }

    public static int getNotifySmallIconBackgroundColor() {
        IApp app = getApp();
        // An empty colour text counts as unset; a text that Color.parseColor cannot read throws
        // IllegalArgumentException.
        if (app != null && !TextUtils.isEmpty(app.getNotifySmallIconBackgroundColor())) {
            return Color.parseColor(app.getNotifySmallIconBackgroundColor());
        }
        return Color.parseColor("#FF7300");
    }

    /**
     * The app's home screen, told that it opens for a push message ("isAgoo") and which page the
     * message names ("detailLink") and from which channel ("channelId"); the home screen opens it.
     */
    public static Intent getHomeIntent(Context context, SystemMessage msg) {
        Intent intent = null;
        IApp app = getApp();
        if (app != null) {
            intent = app.getHomeIntent();
        }
        // Fallback order: the host's home intent, then the package's launch intent, then a bare
        // Intent with no target.
        if (intent == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        if (intent == null) {
            intent = new Intent();
        }
        if (msg != null) {
            intent.putExtra("isAgoo", true);
            intent.putExtra("detailLink", msg.getDetailUrl());
            intent.putExtra("channelId", msg.getChannelId());
        }
        // NEW_TASK lets the intent be started from a context that is not an activity, such as a
        // notification.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * The large icon cut to a circle; null when the app has none.
     */
    public static Bitmap getRoundLogo(Context context) {
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), getLargeNotificationIcon());
        // A null result means no bitmap could be decoded, for example when the icon id is 0.
        if (source == null) {
            return null;
        }
        // The square's side is the shorter edge, so a 120x96 icon gives a 96x96 output that keeps
        // the icon's top-left square.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The oval must be drawn first: SRC_IN then keeps the icon's pixels only where the circle
        // is opaque, and in the other order the plain square would show.
        canvas.drawOval(new RectF(0, 0, size, size), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, new Rect(0, 0, size, size), new Rect(0, 0, size, size), paint);
        return output;
    }

    /**
     * The current time in the device's locale, e.g. 09:05.
     */
    public static String getNotifyTime() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    public static int getNotificationTitleColor(Context context) {
        return Color.BLACK;
    }

    public static int getNotificationContentColor(Context context) {
        return Color.DKGRAY;
    }
}
