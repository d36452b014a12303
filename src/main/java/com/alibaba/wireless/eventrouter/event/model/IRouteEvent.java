package com.alibaba.wireless.eventrouter.event.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.eventrouter.event.type.EventModel;

/**
 * An event sent through the event router: its kind and the data it carries.
 */
public interface IRouteEvent {

    EventModel getEventModel();

    JSONObject getRouteData();
}
