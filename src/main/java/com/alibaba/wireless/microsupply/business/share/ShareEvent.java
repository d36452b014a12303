/*
 * Event posted on EventBus after a successful forward report. It carries the position and page
 * copied from ShareArgs; the page values are the constants below, grouped by the Target
 * annotation.
 */
package com.alibaba.wireless.microsupply.business.share;

import android.support.annotation.IntDef;

import com.alibaba.wireless.microsupply.business.share.core.ShareArgs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShareEvent{

    /**
     * Limits annotated ints to the six page constants, checked only at source level.
     */
    @IntDef({FOLLOW,DETAIL,SUPPLIER,DYNAMIC,CLAZZIFY,H5})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Target{}
    public static final int FOLLOW = 0;//首页关注
    public static final int DETAIL = 1;//详情顶部
    public static final int SUPPLIER = 2;//商家主页
    public static final int DYNAMIC = 3;
    public static final int CLAZZIFY = 4;//分类
    public static final int H5 = 5;
    public int position;
    public int page;

    public ShareEvent(ShareArgs shareArgs){
        // Copies both values, so shareArgs must not be null.
        this.position = shareArgs.position;
        this.page = shareArgs.page;
    }
}
