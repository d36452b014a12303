/*
 * Owns one pop view: an InteractionWebView inside a PenetrateFrame, the page it belongs to, and a
 * layer level read from its url. The web view is built when the request is constructed, and
 * display later adds the frame to a PopViewContainer shared on the activity's window. destroyView
 * blanks, detaches and destroys the web view and unregisters the request from PopViewManager.
 * Status enforces that order: after removal, display never re-adds the view. Activity and fragment
 * are held weakly, so either may be gone when a method runs.
 */
package com.alibaba.wireless.popview;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.wireless.dai.R;
import com.alibaba.wireless.popview.utils.Utils;
import com.alibaba.wireless.popview.view.PenetrateFrame;
import com.alibaba.wireless.popview.view.PopViewContainer;
import com.alibaba.wireless.popview.view.h5.InteractionWebView;
import com.alibaba.wireless.rehoboam.monitor.ComputeMonitor;
import com.alibaba.wireless.util.Handler_;

import java.lang.ref.WeakReference;
import java.util.Map;

public class PopViewRequest {


    /**
     * display refuses only REMOVED. Any other status lets the frame be added.
     */
    public enum Status {
        READY, REMOVED, FORCE_REMOVED, SUSPENDED, SHOWING
    }

    private Map<String, Object> params;
    private String taskId;
    private String url;
    /**
     * 所在的activity
     */
    private WeakReference<Activity> attachActivity;
    /**
     * 所在的fragment
     */
    private WeakReference<Fragment> attachFragment;
    /**
     * webView的容器
     */
    private PenetrateFrame penetrateFrame;

    private InteractionWebView webView;

    private Status mStatus;

    /**
     * Layer index 0 to 9 from getLevel, passed to the container's canvas to order pop views.
     */
    private int level;

    /**
     * Set by findContainer and kept between calls. All requests on one activity window share a
     * single container.
     */
    private PopViewContainer mPopViewContainer;

    PopViewRequest(Activity activity, String taskId, String url, Map<String, Object> params) {
        this.attachActivity = new WeakReference<>(activity);
        this.taskId = taskId;
        this.url = url;
        this.level = getLevel(url);
        this.params = params;
        // Both constructors build the web view at once with the activity as context, so each
        // request holds a web view even before display.
        webView = new InteractionWebView(activity, this);
        penetrateFrame = new PenetrateFrame(activity);
        penetrateFrame.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mStatus = Status.READY;
    }

    PopViewRequest(Fragment fragment, Activity activity, String taskId, String url, Map<String, Object> params) {
        this.attachFragment = new WeakReference<>(fragment);
        this.attachActivity = new WeakReference<>(activity);
        this.taskId = taskId;
        this.url = url;
        this.level = getLevel(url);
        this.params = params;
        webView = new InteractionWebView(activity, this);
        penetrateFrame = new PenetrateFrame(activity);
        penetrateFrame.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mStatus = Status.READY;
    }

    public String getUrl() {
        return this.url;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public Activity getAttachActivity() {
        // Returns null once the activity has been collected.
        return this.attachActivity.get();
    }

    public Fragment getAttachFragment() {
        if (attachFragment != null) {
            return attachFragment.get();
        }
        // A request built for an activity alone has no fragment reference.
        return null;
    }

    public void display() {
        // A removed request has a destroyed web view, so it is never added again.
        if (mStatus == Status.REMOVED) {
            return;
        }
        findContainer();
        if (mPopViewContainer != null) {
            // If findContainer found no live activity on the first call, the container is still
            // null, nothing is shown and the status is unchanged.
            mPopViewContainer.getCanvas().addViewByLevel(penetrateFrame, level, Utils.isActivityImmersive(attachActivity.get()));
            mStatus = Status.SHOWING;
            if (!TextUtils.isEmpty(taskId)) {
                try {
                    // Only numeric ids are reported. Ids built by PopViewManager.show, such as
                    // MainActivity@url, fail to parse and are skipped by the catch.
                    ComputeMonitor.taskFinish(Long.parseLong(taskId), true);
                } catch (NumberFormatException e) {
                    // task ids that are not numeric are not tracked by the monitor
                }
            }
        }
    }

    private void findContainer() {
        Activity activity = attachActivity.get();
        // A missing or finishing activity leaves mPopViewContainer as it was.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Looking up the fixed id lets every request on this window reuse one container instead of
        // stacking several.
        mPopViewContainer = activity.getWindow().findViewById(R.id.popview_layermanager_container_id);
        if (mPopViewContainer == null) {
            // 页面上还没有容器时，创建一个并加到window最上层
            PopViewContainer container = new PopViewContainer(activity);
            container.setId(R.id.popview_layermanager_container_id);
            container.setVisibility(View.VISIBLE);
            // bringToFront keeps the container above content added earlier.
            activity.getWindow().addContentView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            container.bringToFront();
            mPopViewContainer = container;
        }
    }

    public void onResume() {
        if (webView != null) {
            webView.fireEvent("WV.Event.APP.Active", "{}");
        }
    }

    public void onPause() {
        if (webView != null) {
            webView.fireEvent("WV.Event.APP.Background", "{}");
        }
    }

    public void setVisible(boolean visible){
        // GONE rather than INVISIBLE also takes the frame out of layout.
        penetrateFrame.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    public void destroyView() {
        // Compares thread ids so teardown runs directly on the main thread. On any other thread it
        // is posted through Handler_ instead.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            removeMeOnMainThread();
        } else {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    removeMeOnMainThread();
                }
            });
        }
    }

    private void removeMeOnMainThread() {
        try {
            if (webView != null) {
                // Loading about:blank first replaces the page's content. JavaScript is then turned
                // off before the view is detached.
                webView.loadUrl("about:blank");
                if (webView != null) {
                    webView.getSettings().setJavaScriptEnabled(false);
                }
                if (webView.getParent() != null) {
                    penetrateFrame.removeView(webView);
                }
                // Detaches the frame from the container canvas that display added it to, if it was
                // ever shown.
                if (penetrateFrame.getParent() != null) {
                    ((ViewGroup) penetrateFrame.getParent()).removeView(penetrateFrame);
                }
                if (webView != null) {
                    webView.destroy();
                }
                // With webView null, later calls to onResume, onPause and this method skip the web
                // view.
                webView = null;
            }
        } catch (Throwable e) {

        } finally {
            // Runs even if teardown throws, so the request always leaves the manager's map and is
            // marked REMOVED. A second call only repeats this.
            PopViewManager.getInstance().remove(this);
            mStatus = Status.REMOVED;
        }
    }

    private int getLevel(String url) {
        Uri uri = Uri.parse(url);
        // A url ending ?layerType=custom50 gives level 4. A missing, empty or unknown value gives
        // 0, the same as resident10.
        String layerTypeStr = uri.getQueryParameter("layerType");
        int level = 0;
        if (!TextUtils.isEmpty(layerTypeStr)) {
            switch (layerTypeStr) {
                case "resident10":
                    level = 0;
                    break;
                case "resident20":
                    level = 1;
                    break;
                case "resident30":
                    level = 2;
                    break;
                case "custom40":
                    level = 3;
                    break;
                case "custom50":
                    level = 4;
                    break;
                case "custom60":
                    level = 5;
                    break;
                case "huodong70":
                    level = 6;
                    break;
                case "huodong80":
                    level = 7;
                    break;
                case "huodong90":
                    level = 8;
                    break;
                case "huodong100":
                    level = 9;
                    break;
                default:
                    level = 0;
                    break;
            }
        }
        return level;
    }
}
