/*
 * Contract for a trace collector. Callers append log entries, either prebuilt or assembled from a
 * code, group, key, message, optional event and JSON payloads, and later commit them for upload.
 * The addTrace return type allows chained calls. fork gives a child tracker, getTraceId names the
 * trace, and general content holds key-value data shared across entries.
 */
package com.taobao.android.ucp.track;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.event.BHREvent;

public interface IUcpTracker {

    IUcpTracker addTrace(LogEntity entity);

    IUcpTracker addTrace(TrackerCode errorCode,
                         String group,
                         String key,
                         String errMsg,
                         JSONObject content,
                         JSONObject debug);

    IUcpTracker addTrace(TrackerCode errorCode,
                         String group,
                         String key,
                         String errMsg,
                         JSONObject content);

    IUcpTracker addTrace(TrackerCode errorCode,
                         String group,
                         String key,
                         String errMsg,
                         BHREvent event,
                         JSONObject content,
                         JSONObject debug);

    IUcpTracker addTrace(TrackerCode errorCode,
                         String group,
                         String key,
                         String errMsg);

    String getTraceId();

    void commit();

    IUcpTracker fork();

    IUcpTracker addGeneralContent(String key, Object value);

    JSONObject getGeneralContent();

}
