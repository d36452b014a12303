// Stand-in for the Dinamic template SDK (not served): what a binding works on (module, original data, current data, context).
package com.taobao.android.dinamic.model;

public class DinamicParams {

    private String module;
    private Object originalData;
    private Object currentData;
    private Object dinamicContext;

    public DinamicParams(String module, Object originalData, Object currentData, Object dinamicContext) {
        this.module = module;
        this.originalData = originalData;
        this.currentData = currentData;
        this.dinamicContext = dinamicContext;
    }

    public String getModule() {
        return module;
    }

    public Object getOriginalData() {
        return originalData;
    }

    public Object getCurrentData() {
        return currentData;
    }

    public Object getDinamicContext() {
        return dinamicContext;
    }
}
