/*
 * Immutable pairing of an event kind with a JSON payload. EventRouter matches on the kind alone;
 * the payload, which may be null, is only read by the receiving callbacks.
 */
package com.alibaba.wireless.eventrouter.event.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.eventrouter.event.type.EventModel;

/**
 * A route event carrying a JSON object.
 */
public class DataRouteEvent implements IRouteEvent {

    private final EventModel eventModel;

    private final JSONObject routeData;

    public DataRouteEvent(EventModel eventModel, JSONObject routeData) {
        this.eventModel = eventModel;
        this.routeData = routeData;
    }

    @Override
    public EventModel getEventModel() {
        return eventModel;
    }

    @Override
    public JSONObject getRouteData() {
        return routeData;
    }
}
