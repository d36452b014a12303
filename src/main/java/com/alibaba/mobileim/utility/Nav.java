/*
 * Turns an implicit intent into an explicit one that targets an activity, then launches it. It
 * first looks inside the caller's own package. resolveActivitySafe tries resolveActivity first and
 * falls back to listing matching activities, trying a second fixed package last. The
 * startActivityWithUri overloads launch the result from an Activity, a Context or a Fragment's
 * host Activity. The intent passed in is modified in place, both its package and its class name.
 */
package com.alibaba.mobileim.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.channel.util.WxLog;

import java.util.List;

public class Nav {
	
	/**
	 * Returns null without asking the package manager when ctx is null or the manufacturer is HTC
	 * (case-insensitive); otherwise returns the best default-category match.
	 */
	public static ResolveInfo resolveActivity(Context ctx, PackageManager pm, Intent intent) {
		if (ctx == null) {
			return null;
		}
		// Restricts matching to this app's own activities, and the package stays set on the
		// caller's intent even when null is returned.
		intent.setPackage(ctx.getPackageName());
		if (Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
			return null;
		}
		
		ResolveInfo r = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (r != null)
			WxLog.d("Nav", "r: " + r.toString());
		return r;
	}
	
	public static Intent resolveActivitySafe(Context ctx, PackageManager pm, Intent intent) {
		ResolveInfo r = resolveActivity(ctx, pm, intent);
		if (r == null) {
			intent.setPackage(ctx.getPackageName());
			// This listing path is the one always taken on HTC devices, because resolveActivity
			// never resolves there.
			List<ResolveInfo> infoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if ((infoList.size() == 0)) {
				// Retargets to a second fixed package; if that has no match either,
				// ActivityNotFoundException is thrown.
				intent.setPackage("com.taobao.taorecorder");
				infoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
				if (infoList.size() == 0) {
					throw new ActivityNotFoundException("No Activity found to handle " + intent);
				}
			}
			
			// When several activities qualify, the first listed one wins.
			ResolveInfo ri = infoList.get(0);
			if (ri == null) {
				throw new ActivityNotFoundException("No Activity found to handle " + intent);
			} else {
				intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
			}
		} else {
			intent.setClassName(r.activityInfo.packageName, r.activityInfo.name);
		}
		return intent;
	}
	
    public static void startActivityWithUri(Context ctx, PackageManager pm, Intent intent, int requstCode)  {
    	Intent intent_safe = resolveActivitySafe(ctx, pm, intent);
        // A non-negative request code requires ctx to be an Activity, because it is cast to one
        // here.
        if (requstCode >= 0) {
            ((Activity)ctx).startActivityForResult(intent_safe, requstCode);
        } else {
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context such as the application.
            if (!(ctx instanceof Activity)) {
            	intent_safe.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent_safe);
        }
    }
    
    public static void startActivityWithUri(Fragment ctx, PackageManager pm, Intent intent, int requstCode)  {
    	Intent intent_safe = resolveActivitySafe(ctx.getActivity(), pm, intent);
        if (requstCode >= 0) {
        	// The activity is started from the host Activity, so its result reaches the Activity's
        	// onActivityResult rather than the fragment's.
        	ctx.getActivity().startActivityForResult(intent_safe, requstCode);
        } else {
        	ctx.getActivity().startActivity(intent_safe);
        }
    }
}
