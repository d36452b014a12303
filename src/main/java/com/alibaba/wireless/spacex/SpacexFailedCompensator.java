/*
 * Runs a single process-wide retry loop for failed spacex syncs. start registers a repeating
 * TimeLooper task, using DEFAULT_INTERVAL of 300000 ms, that logs a retry phase on a new DPath and
 * asks SpacexServiceSupport to recheck the namespace's config. stop removes the task. The static
 * isRunFailedTask flag stops a second start from registering a duplicate task until stop clears
 * it.
 */
package com.alibaba.wireless.spacex;

import com.alibaba.wireless.core.util.TimeLooper;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.spacex.monitor.SpaceXMonitor;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

import java.util.Properties;

public class SpacexFailedCompensator {
    private static final String TAG = "spacex.SpacexFailedCompensator";
    private static SpacexFailedCompensator instance = null;
    private static final int DEFAULT_INTERVAL = 300000;
    private static boolean isRunFailedTask = false;

    private SpacexFailedCompensator() {
    }

    /**
     * Creates the instance lazily on the first call and returns the same one after that.
     */
    public static SpacexFailedCompensator instance() {
        if (instance == null) {
            instance = new SpacexFailedCompensator();
        }
        return instance;
    }

    /**
     * Only the namespace from the call that starts the loop is captured; calls made while the loop
     * runs are ignored, even for another namespace, until stop is called.
     */
    public void start(final String NAME_SPACE){
        if(!isRunFailedTask){
            isRunFailedTask = true;
            SpaceXMonitor.d(TAG, "start failed loop task ");
            TimeLooper.instance().registerTask(SpacexConstants.SPAXEX_FAILED_LOOP_ACTION, new Runnable() {
                @Override
                public void run() {
                    DPath path = SpaceXMonitor.getDPath("push_retry");
                    Properties p = new Properties();
                    p.put("spacex sync failed loop action", "onCheckConfigUpdate");
                    SpaceXMonitor.finishPhase(path, "spacex_retry_notify", p);
                    SpacexServiceSupport.instance().onCheckConfigUpdate(NAME_SPACE, path);
                }
            }, DEFAULT_INTERVAL, true);
            TimeLooper.instance().startNow();
        }
    }

    public void stop(){
        if(isRunFailedTask){
            SpaceXMonitor.d(TAG, "stop failed loop task ");
            TimeLooper.instance().removeTask(SpacexConstants.SPAXEX_FAILED_LOOP_ACTION);
            isRunFailedTask = false;
        }
    }
}
