/*
 * Extends the navigation NativeTrigger so that H5 URLs open in one of two in-app web activity
 * actions, and so that native and H5 opens also fire schedule triggers. triggerActivity stores the
 * original uri in a field only for the duration of the base call, and openWithWindvan reads it
 * during that call to choose the action.
 */
package com.alibaba.wireless.microsupply.common.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.wireless.nav.support.NativeTrigger;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.schedule.trigger.ScheduleTriggerManager;

public class ExtendNativeTrigger extends NativeTrigger {

    /**
     * Set and cleared by triggerActivity; when it is null, openWithWindvan uses the default web
     * action.
     */
    Uri uri;

    /**
     * 跳转期间记录原始uri，供openWithWindvan使用
     *
     * @param view
     * @param context
     * @param uri
     * @param intent
     */
    public void triggerActivity(View view, Context context, Uri uri, Intent intent) {
        this.uri = uri;
        super.triggerActivity(view, context, uri, intent);
        this.uri = null;
    }

    @Override
    protected void openWithWindvan(Context context, Uri uri, Intent originalIntent) {
        Intent windvaneIntent = new Intent();
        //popover页面一般是没有标题的页面
        if (this.uri != null && "popover".equals(this.uri.getQueryParameter("p"))) {
            windvaneIntent.setAction("android.alibaba.action.web.activity");
        } else {
            windvaneIntent.setAction("com.alibaba.wirless.action.windvane");
        }
        windvaneIntent.setPackage(context.getPackageName());
        windvaneIntent.putExtra("URL", NTool.getFullUrl(uri, originalIntent));

        // The original extras are copied after URL is set, so a URL extra already in the original
        // intent replaces the computed one.
        windvaneIntent.putExtras(originalIntent);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            windvaneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // beforeOpenH5 runs before the start, so its hooks see the finished intent.
        beforeOpenH5(context, uri, windvaneIntent);
        context.startActivity(windvaneIntent);
    }

    @Override
    protected void beforeOpenNative(Context context, Uri uri, Intent intent) {
        super.beforeOpenNative(context, uri, intent);
        //触发Native跳转前置动作
        ScheduleTriggerManager.navNativeStartTrigger(uri, intent);
    }

    @Override
    protected void beforeOpenH5(Context context, Uri uri, Intent intent) {
        super.beforeOpenH5(context, uri, intent);
        //触发H5跳转前置动作
        ScheduleTriggerManager.navH5StartTrigger(uri, intent);
    }
}
