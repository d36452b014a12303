/*
 * Opens a CTPopupWindow showing the text passed as the first event argument, on the Activity that
 * hosts the ROC component behind the DinamicX render context. The handler walks from the runtime
 * context to its DinamicContext, then to the UI component and its context, and resolves that
 * context to an Activity through getActivityContext. A missing argument, context, component or
 * Activity, or empty text, ends the call without showing anything.
 */
package com.alibaba.wireless.cybertron.dinamicx.eventhandler;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.cybertron.dialog.CTPopupWindow;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXCBUOpenPopupWindowEventHandler extends DXAbsEventHandler {
    public static final long DX_EVENT_CBUOPENPOPUPWINDOW = -5605900953409060086L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        // Only args[0] is read, and its toString() becomes the popup text, so a number argument
        // such as 5 shows as 5.
        if (args == null || args.length <= 0) return;
        if (!(runtimeContext.getDxUserContext() instanceof DinamicContext)) return;
        DinamicContext dinamicContext = (DinamicContext) runtimeContext.getDxUserContext();
        if (dinamicContext == null) return;
        if (args[0] == null) return;
        String messageContent = args[0].toString();
        RocUIComponent rocComponent = dinamicContext.getUiComponent();
        if (rocComponent == null) return;
        Activity activity = getActivityContext(rocComponent.mContext);
        if (activity == null) return;
        if (!TextUtils.isEmpty(messageContent)) {
            CTPopupWindow.newInstance(activity, messageContent).startShow();
        }
    }

    /**
     * Checks three cases in order: the context is itself an Activity, a ComponentContext whose
     * PageContext wraps an Activity, or a PageContext wrapping one; anything else yields null.
     */
    private Activity getActivityContext(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ComponentContext) {
            PageContext pageContext = ((ComponentContext) context).getPageContext();
            if (pageContext != null && pageContext.getBaseContext() instanceof Activity) {
                return (Activity) pageContext.getBaseContext();
            }
        }
        if (context instanceof PageContext) {
            Context pageBaseContext = ((PageContext) context).getBaseContext();
            if (pageBaseContext instanceof Activity) {
                return (Activity) pageBaseContext;
            }
        }
        return null;
    }
}
