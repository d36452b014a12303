/*
 * Keeps at most one touch and one poplayer at a time. Each show request is posted through
 * Handler_, closes the previous view of its kind (whose callback hears "close"), then shows the
 * new one over the top activity. It stores the new view's url and callback, so a later close,
 * auto-dismiss or finish closes it and reports once.
 */
package com.alibaba.wireless.rehoboam.runtime.ui;

import android.app.Activity;

import com.alibaba.wireless.compute.runtime.ui.ShowUICallBack;
import com.alibaba.wireless.compute.runtime.ui.ShowUIEvent;
import com.alibaba.wireless.popview.PopViewManager;
import com.alibaba.wireless.util.Handler_;
import com.taobao.application.common.ApmManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The views a worker shows: a touch (a pop view over the page in view, closed by itself after its
 * duration in seconds when one is given) and a poplayer page. Each tells its callback when it
 * shows and closes; with no page in view it does not show ("noshow").
 */
public class RunningUI {
    private ShowUICallBack touchCallBack;
    private ShowUICallBack poplayerCallBack;
    private String touchUrl;
    private String poplayerUrl;
    private Runnable autoDismiss;

    public void showTouch(final String url, final int delay, final ShowUICallBack callBack) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Closing first gives the replaced touch its "close" event and cancels its pending
                // auto-dismiss, so that timer can't close the new touch.
                closeTouch();
                if (!show(url, callBack)) {
                    return;
                }
                // Fields are set only after a successful show. On "noshow" they stay null from
                // closeTouch, so a later close reports nothing.
                touchCallBack = callBack;
                touchUrl = url;
                // The delay is in seconds: a delay of 5 posts the dismiss 5000 ms later. A delay
                // of 0 or less keeps the touch until it is closed.
                if (delay > 0) {
                    autoDismiss = new Runnable() {
                        @Override
                        public void run() {
                            // Clearing autoDismiss here, and touchCallBack after reporting, means
                            // a later closeTouch neither removes this spent runnable nor sends a
                            // second close.
                            autoDismiss = null;
                            PopViewManager.getInstance().close(touchUrl);
                            touchUrl = null;
                            close(touchCallBack, "dismiss", "2");
                            touchCallBack = null;
                        }
                    };
                    Handler_.getInstance().postDelayed(autoDismiss, delay * 1000L);
                }
            }
        });
    }

    public void showPoplayer(final String url, final ShowUICallBack callBack) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                closePoplayer();
                if (show(url, callBack)) {
                    poplayerCallBack = callBack;
                    poplayerUrl = url;
                }
            }
        });
    }

    /**
     * Runs on the caller's thread, not posted. With nothing shown, it passes a null url to
     * PopViewManager and sends no event.
     */
    public void closeTouch() {
        if (autoDismiss != null) {
            Handler_.getInstance().removeCallbacks(autoDismiss);
            autoDismiss = null;
        }
        PopViewManager.getInstance().close(touchUrl);
        touchUrl = null;
        close(touchCallBack, "close", null);
        touchCallBack = null;
    }

    public void closePoplayer() {
        PopViewManager.getInstance().close(poplayerUrl);
        poplayerUrl = null;
        close(poplayerCallBack, "close", null);
        poplayerCallBack = null;
    }

    public void finish() {
        closeTouch();
        closePoplayer();
    }

    /**
     * ApmManager's top activity hosts the view. A missing or finishing activity gets onClose with
     * "noshow" and never onShow.
     */
    private boolean show(String url, ShowUICallBack callBack) {
        Activity activity = ApmManager.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            close(callBack, "noshow", null);
            return false;
        }
        PopViewManager.getInstance().show(activity, url);
        callBack.onShow(event("show", null));
        return true;
    }

    /**
     * Skipping null callbacks lets the close methods run safely when nothing is shown.
     */
    private static void close(ShowUICallBack callBack, String type, String dismissType) {
        if (callBack != null) {
            callBack.onClose(event(type, dismissType));
        }
    }

    /**
     * Builds {"type": type}, adding "dismissType" only when one is given, e.g.
     * {"type":"dismiss","dismissType":"2"} for the auto-dismiss.
     */
    private static ShowUIEvent event(String type, String dismissType) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        if (dismissType != null) {
            params.put("dismissType", dismissType);
        }
        return new ShowUIEvent(params);
    }
}
