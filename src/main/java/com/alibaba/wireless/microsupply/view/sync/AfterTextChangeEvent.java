/*
 * An MVVM event that carries the Editable from an after-text-changed callback together with the
 * view and the bound method name and XPath.
 */
package com.alibaba.wireless.microsupply.view.sync;

import android.text.Editable;
import android.view.View;

import com.alibaba.wireless.mvvm.event.Event;

/**
 * 文本改变事件
 */
public class AfterTextChangeEvent extends Event {
    /**
     * The edited text as handed over by the caller, held by reference.
     */
    public Editable s;

    public AfterTextChangeEvent(View view, String methodName, String methodXPath, int id, Editable editable) {
        super(view, methodName, methodXPath, id);
        this.s = editable;
    }

    public AfterTextChangeEvent(View view, String methodName, String methodXPath, Editable editable) {
        // The constructor without an id always passes 0 as the event id.
        super(view, methodName, methodXPath, 0);
        this.s = editable;
    }
}
