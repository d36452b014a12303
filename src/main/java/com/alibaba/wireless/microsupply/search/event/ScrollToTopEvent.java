package com.alibaba.wireless.microsupply.search.event;

/**
 * Posted when the search result list should scroll back to its top.
 */
public class ScrollToTopEvent {
}
