/*
 * Lazily creates one shared instance under the class lock; commitLowEvent has an empty body, so
 * every event passed to it is discarded.
 */
package com.alibaba.wxlib.track;

public class BaseTrack {
    private static BaseTrack logTrack;
    public static synchronized BaseTrack getInstance() {
        if(logTrack == null) {
            logTrack = new BaseTrack();
        }
        return logTrack;
    }
    public void commitLowEvent(String eventName, int num, String descript) {
    }
}
