/*
 * Carries a page and a position copied from a ShareArgs. The six int constants are the values
 * allowed by the Target annotation. Its source retention means it only guides compile-time checks
 * and is gone at runtime.
 */
package com.alibaba.wireless.microsupply.share;

import android.support.annotation.IntDef;

import com.alibaba.wireless.microsupply.share.core.ShareArgs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShareEvent {

    public int page;
    public int position;

    public static final int FOLLOW = 0;
    public static final int DETAIL = 1;
    public static final int SUPPLIER = 2;

    public static final int DYNAMIC = 3;
    public static final int CLAZZIFY = 4;
    public static final int H5 = 5;


    @IntDef({FOLLOW, DETAIL, SUPPLIER, DYNAMIC, CLAZZIFY, H5})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Target {

    }

    public ShareEvent(ShareArgs shareArgs) {
        position = shareArgs.position;
        page = shareArgs.page;
    }
}
