package com.alibaba.wireless.roc.dinamicx;

import android.view.View;

import com.alibaba.wireless.roc.component.RocUIComponent;

/**
 * What a Dinamic template's event handlers get as their context: the component that drew the template and the
 * template's root view.
 */
public class DinamicContext {

    private final RocUIComponent uiComponent;
    private View rootView;

    public DinamicContext(RocUIComponent uiComponent) {
        this.uiComponent = uiComponent;
    }

    public RocUIComponent getUiComponent() {
        return uiComponent;
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }
}
