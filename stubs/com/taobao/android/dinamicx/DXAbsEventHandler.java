// Stand-in for the DinamicX (DX3) template SDK (not served): base of the handlers of template events (the event, its arguments, the rendering context).
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.expression.event.DXEvent;

public abstract class DXAbsEventHandler {

    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
    }

    public abstract void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext);
}
