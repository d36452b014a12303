/*
 * Reacts to a DinamicX event by finding the ROC UI component behind the render context and posting
 * a DismissSnackBarEvent with argument 3 on that component's EventBus. Event arguments are
 * ignored, and the handler does nothing when the context, its user context, the component or the
 * bus is missing.
 */
package com.alibaba.wireless.cybertron.dinamicx.eventhandler;

import com.alibaba.wireless.cybertron.event.DismissSnackBarEvent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import de.greenrobot.event.EventBus;

public class DXCBUDismissPopupWindowEventHandler extends DXAbsEventHandler {
    public static final long DX_EVENT_CBUDISMISSPOPUPWINDOW = 8057147733217149015L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        if (runtimeContext == null) return;
        // The instanceof test also rejects a null user context, so the cast below cannot fail.
        if (!(runtimeContext.getDxUserContext() instanceof DinamicContext)) return;
        DinamicContext dinamicContext = (DinamicContext) runtimeContext.getDxUserContext();
        if (dinamicContext instanceof DinamicContext) {

        RocUIComponent rocComponent = dinamicContext.getUiComponent();
        if (rocComponent == null) return;
        EventBus eventBus = rocComponent.getEventBus();
        if (eventBus == null) return;
        eventBus.post(new DismissSnackBarEvent(3));
        }
    }
}
