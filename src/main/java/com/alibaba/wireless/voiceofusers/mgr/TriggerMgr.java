/*
 * Watches the system image store for new screenshots and passes each new one to the host app's
 * callback. setup registers a content observer only for TRIGGER_SCREENSHOT. Each change the
 * observer sees makes onMediaChanged read the newest image's path and filter it, and launch then
 * hands that path over together with the top page. lastPath is the only state kept between
 * changes.
 */
package com.alibaba.wireless.voiceofusers.mgr;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.support.utils.FDLogger;

/**
 * What starts a feedback: with TRIGGER_SCREENSHOT (the default) a new screenshot in the media
 * store launches the host app's callback with the page on top and the screenshot's path.
 */
public class TriggerMgr {
    public static final int TRIGGER_SCREENSHOT = 2;

    private ContentObserver observer;
    /**
     * Path of the screenshot last launched; repeated changes that still show the same newest image
     * launch nothing.
     */
    private String lastPath;

    public interface ITriggerLaunchCallback {
        void onLaunch(Activity activity, String path);
    }

    public static TriggerMgr setup(int triggerType) {
        TriggerMgr mgr = new TriggerMgr();
        if (triggerType == TRIGGER_SCREENSHOT) {
            mgr.watchScreenshots();
        }
        return mgr;
    }

    private TriggerMgr() {
    }

    private void watchScreenshots() {
        // The handler on the main looper makes onChange, and so the query and the callback, run on
        // the main thread.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                onMediaChanged();
            }
        };
        try {
            // Descendants are observed too (true), so changes reported on an item's own URI also
            // arrive. A failure here is only logged, and no screenshot will trigger after it.
            FeedbackMgr.getInstance().getContext().getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        } catch (Throwable e) {
            FDLogger.printExc(TriggerMgr.class, e);
        }
    }

    private void onMediaChanged() {
        String path = null;
        Cursor cursor = null;
        try {
            // Sorted by DATE_ADDED descending, so the first row is the newest image, and only its
            // DATA column, the file path, is read.
            cursor = FeedbackMgr.getInstance().getContext().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } catch (Throwable e) {
            FDLogger.printExc(TriggerMgr.class, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Skipped when no row came back, when it is the path already launched, or when the
        // lower-cased path lacks "screenshot"; e.g. ".../Screenshots/a.png" passes,
        // ".../Camera/b.jpg" does not.
        if (path == null || path.equals(lastPath) || !path.toLowerCase().contains("screenshot")) {
            return;
        }
        lastPath = path;
        launch(path);
    }

    /**
     * Hands a screenshot to the host app's callback, with the page on top.
     */
    public void launch(String path) {
        FeedbackMgr mgr = FeedbackMgr.getInstance();
        // Without a configured callback the screenshot is dropped.
        if (mgr == null || mgr.getConfigs().getTriggerLaunchCallback() == null) {
            return;
        }
        mgr.getConfigs().getTriggerLaunchCallback().onLaunch(mgr.getActivityMgr().getTopActivity(), path);
    }
}
