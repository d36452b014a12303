package com.alibaba.wireless.ut.util;

import android.view.View;

import com.alibaba.wireless.viewtracker.constants.TrackerConstants;

/**
 * Reads the tracking tags the view tracker puts on views.
 */
public class CommonHelper {

    /** The view's tracking name (its VIEW_TAG_UNIQUE_NAME tag), or null. */
    public static String getClickViewName(View view) {
        Object name = view == null ? null : view.getTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME);
        return name == null ? null : name.toString();
    }

    public static boolean isViewHasTag(View view) {
        return view != null && view.getTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME) != null;
    }
}
