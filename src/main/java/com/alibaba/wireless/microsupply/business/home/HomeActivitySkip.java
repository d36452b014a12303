/*
 * Starts HomeActivity with a TAG_SKIP extra naming the tab to open; the TAG_SKIP_* values are the
 * strings that toTargetHomeTab recognises.
 */
package com.alibaba.wireless.microsupply.business.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 首页tab跳转
 */
public class HomeActivitySkip {
    public static final String TAG_SKIP = "tag_skip";
    public static final String TAG_SKIP_HOME = "tag_skip_home";
    public static final String TAG_SKIP_HOME_SUPPLIER = "tag_skip_home_supplier";
    public static final String TAG_SKIP_HOME_FORWARD = "tag_skip_home_forward";
    public static final String TAG_SKIP_WW = "tag_skip_ww";
    public static final String TAG_SKIP_MANIFEST = "tag_skip_manifest";
    public static final String TAG_SKIP_MY_ALI = "tag_skip_my_ali";

    public static void goTo(Context context, String tagSkip) {
        Intent intent = new Intent(context, HomeActivity.class);
        // A context that is not an Activity has no task to start into, so FLAG_ACTIVITY_NEW_TASK
        // is added.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(TAG_SKIP, tagSkip);
        context.startActivity(intent);
    }
}
