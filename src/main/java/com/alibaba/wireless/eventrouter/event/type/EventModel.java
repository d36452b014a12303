package com.alibaba.wireless.eventrouter.event.type;

/**
 * The kinds of events the event router carries between the parts of a page.
 */
public enum EventModel {
    SEARCH_FILTER
}
