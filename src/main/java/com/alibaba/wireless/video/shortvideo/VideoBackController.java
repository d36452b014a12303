package com.alibaba.wireless.video.shortvideo;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the parts of the feed's page that take the back key, from registration until the page is destroyed.
 */
public class VideoBackController {
    private Activity mActivity;
    private final List<IBackKeyEvent> mListeners = new ArrayList<>();

    public VideoBackController(Activity activity) {
        mActivity = activity;
    }

    public void registerKeyBackEventListener(IBackKeyEvent listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterKeyBackEventListener(IBackKeyEvent listener) {
        mListeners.remove(listener);
    }

    public void destroy() {
        mListeners.clear();
        mActivity = null;
    }
}
