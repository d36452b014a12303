/*
 * Tracks the foreground activity from application lifecycle events and passes those events on to
 * registered listeners. setup registers a new instance with the Application. Created and resumed
 * activities become the top activity, which notifies the top-set callbacks, and a paused activity
 * clears the top only if it is still the top. Every lifecycle event is forwarded to the
 * FDActivityLifecycleCallbacks listeners. Activities whose class name the feedback configs mark as
 * ignored are skipped, and failures are rethrown only in debug builds.
 */
package com.alibaba.wireless.voiceofusers.mgr;

import android.app.Activity;
import android.app.Application;
import android.app.Application.ActivityLifecycleCallbacks;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.monitor.impl.WindvaneMonitor;

import java.util.ArrayList;
import java.util.List;

public class ActivityMgr implements Application.ActivityLifecycleCallbacks{
    private List<FDActivityLifecycleCallbacks> mCallbacks = new ArrayList<FDActivityLifecycleCallbacks>();
    private List<OnTopActivitySetCallback> mTopSetCallbacks = new ArrayList<OnTopActivitySetCallback>();

    /**
     * Null from the top activity's pause until the next create or resume.
     */
    private Activity mTopActivity;
    /**
     * Unlike mTopActivity it survives a pause; it is restored as top when an ignored activity is
     * created and cleared when it is destroyed.
     */
    private Activity mLastTopActivity;
    /**
     * Incremented on each resume of a non-ignored activity and never reset.
     */
    private int mTopOnResumedCount;

    public static ActivityMgr setup(Application app){
        ActivityMgr ret = new ActivityMgr();
        app.registerActivityLifecycleCallbacks(ret);
        return ret;
    }

    private ActivityMgr(){
    }

    public Activity getTopActivity(){
        return mTopActivity;
    }

    /**
     * Prefers the WindvaneMonitor URL with its query string cut off, so "shop/item?id=3" gives
     * "shop/item"; otherwise it gives the top activity's class name. Returns an empty string when
     * neither exists or lookup fails.
     */
    public String getPageName(){
        String pageName = "";
        try{
            if(null != mTopActivity){
                pageName = mTopActivity.getClass().getName();
            }
            WindvaneMonitor windvaneMonitor = FeedbackMgr.getInstance().getMonitor().getMonitor(WindvaneMonitor.class);
            if(windvaneMonitor != null && !TextUtils.isEmpty(windvaneMonitor.getUrl())){
                pageName = windvaneMonitor.getUrl();
                if(pageName.indexOf("?") != -1){
                    pageName = pageName.substring(0, pageName.indexOf("?"));
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

        return pageName;
    }

    public int getTopActivityResumedCount() {
        return mTopOnResumedCount;
    }

    public void registerActivityLifecycleCallbacks(FDActivityLifecycleCallbacks callback){
        // Each listener list is locked both here and during dispatch, so a registration from
        // another thread waits until the current loop ends.
        synchronized (mCallbacks) {
            mCallbacks.add(callback);
        }
    }

    public void registTopSetCallback(OnTopActivitySetCallback cb){
        synchronized (mTopSetCallbacks) {
            mTopSetCallbacks.add(cb);
        }
    }

    public void unregistTopSetCallback(OnTopActivitySetCallback cb){
        synchronized (mTopSetCallbacks) {
            mTopSetCallbacks.remove(cb);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        try  {
            // Creating an ignored activity re-announces the last non-ignored activity, possibly
            // null, to the top-set callbacks instead of leaving the previous top in place.
            if (isIgnore(activity)) {
                setTopActivity(mLastTopActivity);
                return;
            }
            setTopActivity(activity);
            mLastTopActivity = activity;
            synchronized (mCallbacks){
                for(ActivityLifecycleCallbacks cb : mCallbacks){
                    cb.onActivityCreated(activity, bundle);
                }
            }
        }catch (Throwable e){
            if(Global.isDebug()){
                // The try body throws no checked exceptions, so Java's precise rethrow allows a
                // Throwable here without a throws clause. In release builds the error is
                // swallowed, and any listeners after the failing one miss this event.
                throw e;
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        try {
            if (isIgnore(activity)) {
                return;
            }
            synchronized (mCallbacks) {
                for(ActivityLifecycleCallbacks cb : mCallbacks){
                    cb.onActivityStarted(activity);
                }
            }
        }catch (Throwable e){
            if(Global.isDebug()){
                throw e;
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        try {
            if (isIgnore(activity)) {
                return;
            }
            setTopActivity(activity);
            mTopOnResumedCount++;
            mLastTopActivity = activity;
            synchronized (mCallbacks){
                for(ActivityLifecycleCallbacks cb : mCallbacks){
                    cb.onActivityResumed(activity);
                }
            }
        }catch (Throwable e){
            if(Global.isDebug()){
                throw e;
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        try {
            if (isIgnore(activity)) {
                return;
            }
            // If B resumed before A's pause arrives, mTopActivity is already B and A's pause
            // leaves it untouched.
            releaseTopActivity(activity);
            synchronized (mCallbacks){
                for(ActivityLifecycleCallbacks cb : mCallbacks){
                    cb.onActivityPaused(activity);
                }
            }
        }catch (Throwable e){
            if(Global.isDebug()){
                throw e;
            }
        }
    }

    private void setTopActivity(Activity activity){
        mTopActivity = activity;
        // Top-set callbacks run synchronously on the lifecycle thread, once for every create or
        // resume handled here.
        synchronized (mTopSetCallbacks){
            for(OnTopActivitySetCallback cb : mTopSetCallbacks){
                cb.onTopSet(activity);
            }
        }
    }

    private void releaseTopActivity(Activity activity){
        if(mTopActivity == activity){
            mTopActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        try {
            if (isIgnore(activity)) {
                return;
            }
            synchronized (mCallbacks) {
                for(ActivityLifecycleCallbacks cb : mCallbacks){
                    cb.onActivityStopped(activity);
                }
            }
        }catch (Throwable e){
            if(Global.isDebug()){
                throw e;
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        try {
            if(isIgnore(activity)){
                return;
            }
            synchronized (mCallbacks) {
                for(ActivityLifecycleCallbacks cb : mCallbacks){
                    cb.onActivitySaveInstanceState(activity, bundle);
                }
            }
        }catch (Throwable e){
            if(Global.isDebug()){
                throw e;
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        try {
            if (isIgnore(activity)) {
                return;
            }
            // Dropping the reference here stops a later ignored create from restoring a destroyed
            // activity as top.
            if (activity == mLastTopActivity) {
                mLastTopActivity = null;
            }
            synchronized (mCallbacks) {
                for(ActivityLifecycleCallbacks cb : mCallbacks){
                    cb.onActivityDestroyed(activity);
                }
            }
        }catch (Throwable e){
            if(Global.isDebug()){
                throw e;
            }
        }
    }

    /**
     * With no configs loaded nothing is ignored; a null activity would throw here, and in the
     * lifecycle methods that throw is caught by their handlers.
     */
    public boolean isIgnore(Activity activity){
        FeedbackMgr mgr = FeedbackMgr.getInstance();
        if(mgr.getConfigs() != null) {
            return mgr.getConfigs().isActivityIgnored(activity.getClass().getName());
        }else {
            return false;
        }
    }

    public interface OnTopActivitySetCallback{
        void onTopSet(Activity top);
    }

    /**
     * Every method is a no-op, so a subclass overrides only the events it needs before
     * registering.
     */
    public static class FDActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks{

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
