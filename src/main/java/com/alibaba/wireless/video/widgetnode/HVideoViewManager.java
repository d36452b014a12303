/*
 * Keeps a process-wide record of which videos are playing in each activity, keyed by the
 * activity's hashCode and holding a set of integer video keys. videoOnPlay adds a key,
 * videoOnPause removes it, and isActivityVideoPlaying reports whether that activity's set is
 * non-empty; a null activity is ignored, or reported as not playing.
 */
package com.alibaba.wireless.video.widgetnode;

import android.app.Activity;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HVideoViewManager {


    private static HVideoViewManager instance = new HVideoViewManager();
    private HVideoViewManager() {

    }

    public static HVideoViewManager getInstance() {
        return instance;
    }


    /**
     * Entries are never removed from this map, so an activity whose videos have all paused keeps
     * an empty set, which isActivityVideoPlaying treats the same as having no entry.
     */
    private Map<Integer, Set<Integer>> activityPlayingRecord = new ConcurrentHashMap<Integer, Set<Integer>>();

    /**
     * A set stores each key once, so playing video 7 twice and pausing it once leaves the activity
     * with no playing video.
     */
    public void videoOnPlay(Activity activity, int videoHash) {
        if (activity == null) {
            return;
        }
        int activityHash = activity.hashCode();
        if (activityPlayingRecord.get(activityHash) != null) {
            activityPlayingRecord.get(activityHash).add(videoHash);
        } else {
            Set<Integer> videoHashSet = new HashSet<>();
            videoHashSet.add(videoHash);
            activityPlayingRecord.put(activityHash, videoHashSet);
        }
    }

    public void videoOnPause(Activity activity, int videoHash) {
        if (activity == null) {
            return;
        }
        int activityHash = activity.hashCode();
        if (activityPlayingRecord.get(activityHash) != null) {
            activityPlayingRecord.get(activityHash).remove(videoHash);
        }
    }

    public boolean isActivityVideoPlaying(Activity activity) {
        if (activity == null) {
            return false;
        }
        int activityHash = activity.hashCode();
        if (activityPlayingRecord.get(activityHash) != null &&
                activityPlayingRecord.get(activityHash).size() > 0) {
            return true;
        }
        return false;
    }

}
