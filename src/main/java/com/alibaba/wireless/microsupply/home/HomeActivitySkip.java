/*
 * Starts HomeActivity with a tag_skip extra that toTargetHomeTab maps to a tab or page; the
 * constants are the values it recognises.
 */
package com.alibaba.wireless.microsupply.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 首页TAB页切换
 */
public class HomeActivitySkip {

    public static final String TAG_SKIP = "tag_skip";
    public static final String TAG_SKIP_HOME = "tag_skip_home";
    public static final String TAG_SKIP_HOME_FOLLOW = "tag_skip_home_hxp";
    public static final String TAG_SKIP_HOME_FORWARD = "tag_skip_home_forward";
    public static final String TAG_SKIP_HOME_SUPPLIER = "tag_skip_home_recommend";
    public static final String TAG_SKIP_MANIFEST = "tag_skip_manifest";
    public static final String TAG_SKIP_MY_ALI = "tag_skip_my_ali";
    public static final String TAG_SKIP_WW = "tag_skip_ww";


    /**
     * A context that is not an activity gets FLAG_ACTIVITY_NEW_TASK, which Android requires for
     * starting an activity from outside an activity context; unrecognised tags are handled like
     * TAG_SKIP_HOME.
     */
    public static void goTo(Context cxt, String tag) {
        Intent intent = new Intent(cxt, HomeActivity.class);
        if (!(cxt instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(TAG_SKIP, tag);
        cxt.startActivity(intent);
    }

}
