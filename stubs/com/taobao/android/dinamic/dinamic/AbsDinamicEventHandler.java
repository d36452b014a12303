// Stand-in for the Dinamic template SDK (not served): base of the handlers of template events (view, event type, event fields, component data, context).
package com.taobao.android.dinamic.dinamic;

import android.view.View;

import java.util.ArrayList;

public abstract class AbsDinamicEventHandler {

    public void handleEvent(View view, String type, Object fields, Object data, Object context) {
        handleEvent(view, type, fields, data, context, null);
    }

    /** The form with the event's argument list. */
    public void handleEvent(View view, String type, Object fields, Object data, Object context, ArrayList args) {
    }
}
