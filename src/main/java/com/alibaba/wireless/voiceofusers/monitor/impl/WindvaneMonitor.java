/*
 * Finds a web view whose class is named exactly AliWebView in the top activity's view tree and
 * reads the first URL its client loaded, so a feedback report can carry the page link and related
 * diagnose entries. prepare() must run before outputDesc(): prepare clears url, findWebview and
 * breakFlag, walks the decor view depth first, and fills url by reflection on private fields.
 * outputDesc then builds log elements only from that state. getUrl exposes the same captured
 * value.
 */
package com.alibaba.wireless.voiceofusers.monitor.impl;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.monitor.AMotinor;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.support.utils.FDLogger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class WindvaneMonitor extends AMotinor {
    private static final String TAG = "FeedbackMgr_Windvane";
    /**
     * Set when the first match is found; every recursion level checks it before each child, so the
     * whole walk stops and only the first web view in traversal order is read.
     */
    private AtomicBoolean breakFlag = new AtomicBoolean(false);
    private String url = null;
    /**
     * True once a matching view was seen, even if reading its URL then threw and url stayed null.
     */
    private boolean findWebview;

    public WindvaneMonitor(Application app) {
        super(app);
    }

    @Override
    public void prepare() {
        // Cleared first so a result from an earlier page is not reported when no top activity or
        // no web view is found this time.
        url = null;
        findWebview = false;
        breakFlag.set(false);
        Activity activity = FeedbackMgr.getInstance().getActivityMgr().getTopActivity();
        if (null != activity) {
            long b = System.currentTimeMillis();
            FDLogger.v(TAG, "开始解析Windvane");
            View topView = activity.getWindow().getDecorView();
            if (topView instanceof ViewGroup) {
                findAliWebView((ViewGroup) topView);
            }
            long e = System.currentTimeMillis();
            FDLogger.v(TAG, "结束解析Windvane, url[" + url + "], 耗时[" + (e - b) + " ms]");
        }
    }

    /**
     * Depth-first search that only descends into FrameLayout, LinearLayout and RelativeLayout,
     * including their subclasses because instanceof is used; any other container ends its branch.
     * The match test runs in the parent's loop, so the web view itself need not be one of those
     * three types. The match is on the exact class name, so a subclass of the web view is not
     * recognised.
     */
    private void findAliWebView(ViewGroup topView) {
                if (!(topView instanceof FrameLayout)
                        && !(topView instanceof LinearLayout)
                        && !(topView instanceof RelativeLayout) ) {
                    return;
                }
                for (int i = 0; i < topView.getChildCount(); i++) {
                    View view = topView.getChildAt(i);
                    if(breakFlag.get())
                        return;
                    if (view instanceof ViewGroup) {
                        boolean isAliWebviewClazz = "com.alibaba.wireless.windvane.web.AliWebView".equals(view.getClass().getName());
                        if (isAliWebviewClazz) {
                            // Set before the reflective reads so that a failure below still stops
                            // the search.
                            breakFlag.set(true);
                            try {
                                findWebview = true;
                                    // Reads the private mAliWebViewClient and then its mFirstUrl.
                                    // A missing field or a null client throws, which is caught
                                    // below; url then stays null while findWebview is true.
                                    Field field = view.getClass().getDeclaredField("mAliWebViewClient");
                                    field.setAccessible(true);
                                    Object mAliWebViewClient = field.get(view);
                                    field = mAliWebViewClient.getClass().getDeclaredField("mFirstUrl");
                                    field.setAccessible(true);
                                    // A null mFirstUrl leaves url null, so outputDesc reports no
                                    // page link.
                                    Object firstUrl = field.get(mAliWebViewClient);
                                    // String concatenation calls toString() on the stored object.
                                    url = firstUrl == null ? null : firstUrl + "";
                                    FDLogger.d(TAG, "解析到AliWebView, url[%s]", url);
                            } catch (Throwable e) {
                                FDLogger.printExc(WindvaneMonitor.class, e);
                            }
                        } else {
                            findAliWebView((ViewGroup) view);
                        }
                    }
                }
    }

    @Override
    public List<IMonitor.LogElement> outputDesc() {
            // Returns null, not an empty list, when no web view was found or the URL is empty.
            List<IMonitor.LogElement> elements = null;
            if(findWebview && !TextUtils.isEmpty(url)) {
                elements = new ArrayList<IMonitor.LogElement>();
                // The URL is used as both the href and the link text, so a url u becomes <a
                // href="u">u</a>.
                elements.add(new IMonitor.LogElement("H5页面", String.format("<a href=\"%s\">%s</a>", url, url)));
                // Diagnose entries are appended for two keys in turn, "WV" then "windvane". Each
                // DiagnoseMonitor is prepared before its output is read, and null or empty output
                // is skipped.
                DiagnoseMonitor windvaneDiagnose = new DiagnoseMonitor(getContext(), "WV");
                windvaneDiagnose.prepare();
                List<IMonitor.LogElement> windLoge = windvaneDiagnose.outputDesc();
                if(windLoge != null && windLoge.size() > 0) {
                    elements.addAll(windLoge);
                }

                windvaneDiagnose = new DiagnoseMonitor(getContext(), "windvane");
                windvaneDiagnose.prepare();
                windLoge = windvaneDiagnose.outputDesc();
                if(windLoge != null && windLoge.size() > 0) {
                    elements.addAll(windLoge);
                }
            }
            return elements;
    }

    public String getUrl() {
        return url;
    }
}
