package com.alibaba.wireless.eventrouter;

import com.alibaba.wireless.eventrouter.event.model.IRouteEvent;

/**
 * Receives the route events of the kinds it was registered for and accepts.
 */
public interface IRouteEventCallback {

    void onFireEvent(IRouteEvent routeEvent);

    boolean isValidEvent(IRouteEvent event);

    /** Callbacks of higher priority hear an event first. */
    int getPriority();
}
