package com.alibaba.wireless.widget.layout;

import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;

/**
 * Unread message counts of the Wangwang bundle, for the title bar's Wangwang menu entry. Without
 * the bundle there is nothing unread.
 */
public class WWDataChangeController {

    public static int getNoRedPointNum() {
        IWW ww = ApplicationBundleContext.getInstance().getService(IWW.class);
        return ww != null ? ww.getNoRedPointNum() : 0;
    }

    public static int getRedPointNum() {
        IWW ww = ApplicationBundleContext.getInstance().getService(IWW.class);
        return ww != null ? ww.getRedPointNum() : 0;
    }
}
