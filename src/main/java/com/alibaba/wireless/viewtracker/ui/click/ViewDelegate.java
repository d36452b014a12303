package com.alibaba.wireless.viewtracker.ui.click;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.util.CommonHelper;
import com.alibaba.wireless.viewtracker.constants.TrackerConstants;
import com.alibaba.wireless.viewtracker.internal.util.TrackerLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Set on a tracked view when it is touched; when the view then reports its click, the click is
 * sent to user tracking under the view's tracking name, with the view's own tracking data
 * (tag TrackerConstants.VIEW_TAG_PARAM) and the page's common info.
 */
public class ViewDelegate extends View.AccessibilityDelegate {

    private HashMap<String, String> commonInfo;

    public void setCommonInfo(HashMap<String, String> info) {
        this.commonInfo = info;
    }

    @Override
    public void sendAccessibilityEvent(View host, int eventType) {
        super.sendAccessibilityEvent(host, eventType);
        if (eventType != AccessibilityEvent.TYPE_VIEW_CLICKED) {
            return;
        }
        String viewName = CommonHelper.getClickViewName(host);
        if (viewName == null) {
            return;
        }
        HashMap<String, String> args = new HashMap<String, String>();
        if (commonInfo != null) {
            args.putAll(commonInfo);
        }
        Object params = host.getTag(TrackerConstants.VIEW_TAG_PARAM);
        if (params instanceof Map) {
            for (Object key : ((Map) params).keySet()) {
                args.put(String.valueOf(key), String.valueOf(((Map) params).get(key)));
            }
        }
        TrackerLog.d("click " + viewName + " " + args);
        UTLog.pageButtonClickExt(viewName, args);
    }
}
