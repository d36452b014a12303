package com.alibaba.wireless.ut.util;

import android.view.View;

import com.alibaba.wireless.viewtracker.constants.TrackerConstants;

/**
 * Reads the tracking tags a view carries for click tracking.
 */
public class CommonHelper {

    /**
     * The view's tracking name (tag TrackerConstants.VIEW_TAG_UNIQUE_NAME); null when it has none.
     */
    public static String getClickViewName(View view) {
        Object name = view == null ? null : view.getTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME);
        return name == null ? null : String.valueOf(name);
    }

    public static boolean isViewHasTag(View view) {
        return view != null && view.getTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME) != null;
    }
}
