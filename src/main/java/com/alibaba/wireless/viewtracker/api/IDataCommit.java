/*
 * Contract for sending tracked exposure and click events, each with an argument-storage map, an
 * event id and view info.
 */
package com.alibaba.wireless.viewtracker.api;

import java.util.HashMap;

public interface IDataCommit {
    void commitExposureEvent(HashMap<String, String> argsStorage, String eId, HashMap<String, String> value,
                             long duration, HashMap<String, String> viewInfo);

    void commitClickEvent(HashMap<String, String> argsStorage, String eId, HashMap<String, String> viewInfo);
}
