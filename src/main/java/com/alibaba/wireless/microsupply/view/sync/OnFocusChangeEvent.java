/*
 * Carries a view's focus state on the event bus, optionally with the list item data the view
 * belongs to, next to the base event's source view, paths and type.
 */
package com.alibaba.wireless.microsupply.view.sync;

import android.view.View;

import com.alibaba.wireless.mvvm.event.Event;

public class OnFocusChangeEvent extends Event {
    public boolean hasFocus;
    private Object itemData;

    public OnFocusChangeEvent(View eventSource, String xpath, String pojoPath, boolean hasFocus) {
        // The short constructor always passes event type 0 and leaves the item data null.
        super(eventSource, xpath, pojoPath, 0);
        this.hasFocus = hasFocus;
    }

    public OnFocusChangeEvent(View eventSource, String xpath, String pointPath, int type, boolean hasFocus, Object data) {
        super(eventSource, xpath, pointPath, type);
        this.hasFocus = hasFocus;
        itemData = data;
    }

    public Object getItemData() {
        return itemData;
    }
}
