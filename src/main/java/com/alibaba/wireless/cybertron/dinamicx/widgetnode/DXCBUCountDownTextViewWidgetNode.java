/*
 * Registers a DinamicX text widget whose view is a CountDownTextView, so the bound text counts
 * down once rendered. Both build and the nested Builder return fresh nodes of this type, and
 * onRenderView starts the view's timer after the text has been rendered.
 */
package com.alibaba.wireless.cybertron.dinamicx.widgetnode;

import android.content.Context;
import android.view.View;

import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class DXCBUCountDownTextViewWidgetNode extends DXTextViewWidgetNode {
    public static final long DXCBUCOUNTDOWNTEXTVIEW_CBUCOUNTDOWNTEXTVIEW = 836998307059393231L;

    @Override
    public DXWidgetNode build(Object o) {
        return new DXCBUCountDownTextViewWidgetNode();
    }

    @Override
    protected View onCreateView(Context context) {
        return new CountDownTextView(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        // super renders the text first, so the first tick lowers the newly bound value;
        // onTimerStart does nothing if the timer is already running.
        super.onRenderView(context, view);
        if (view instanceof CountDownTextView) {
            ((CountDownTextView) view).onTimerStart();
        }
    }

    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object o) {
            return new DXCBUCountDownTextViewWidgetNode();
        }
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
