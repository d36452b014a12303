// Stand-in for the DinamicX (DX3) template SDK's engine (not served): keeps the event handlers registered by their event id, for the templates it renders.
package com.taobao.android.dinamicx;

import java.util.HashMap;
import java.util.Map;

public class DinamicXEngine {

    private final Map<Long, DXAbsEventHandler> mEventHandlers = new HashMap<>();

    /** A later handler of the same id replaces the earlier one; false for a null handler. */
    public boolean registerEventHandler(long eventId, DXAbsEventHandler handler) {
        if (handler == null) {
            return false;
        }
        mEventHandlers.put(eventId, handler);
        return true;
    }
}
