package com.alibaba.wireless.roc.component;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.roc.data.ComponentData;

/**
 * The view of one component: made once (createView, then initView), filled from the component's JSON parsed into
 * its data class (getTransferClass / transferData), told when the data changes (onDataChange).
 */
public abstract class RocUIComponent<T extends ComponentData> {

    protected Context mContext;
    protected T mData;
    protected RocComponent mRocComponent;
    protected ComponentContext mComponentContext;
    protected View mHost;
    private boolean mExposed;
    /** False for components that log their own exposure (e.g. item by item). */
    protected boolean shouldExpose = true;

    public RocUIComponent(Context context) {
        mContext = context;
        if (context instanceof ComponentContext) {
            mComponentContext = (ComponentContext) context;
        }
    }

    public void setRocComponent(RocComponent rocComponent) {
        mRocComponent = rocComponent;
        if (rocComponent != null && rocComponent.getComponentContext() != null) {
            mComponentContext = rocComponent.getComponentContext();
        }
    }

    public RocComponent getRocComponent() {
        return mRocComponent;
    }

    /** the type the component was registered under, or null before it is placed */
    public String getComponentType() {
        return mRocComponent == null ? null : mRocComponent.getComponentType();
    }

    public ComponentContext getComponentContext() {
        return mComponentContext;
    }

    protected abstract View createView();

    protected void initView() {
    }

    public View getView() {
        if (mHost == null) {
            mHost = createView();
            initView();
            if (mData != null) {
                onDataChange();
            }
        }
        return mHost;
    }

    public Class<T> getTransferClass() {
        return null;
    }

    public T transferData(Object json, Class<T> clazz) {
        if (json == null || clazz == null) {
            return null;
        }
        if (clazz.isInstance(json)) {
            return clazz.cast(json);
        }
        String text = json instanceof String ? (String) json : JSON.toJSONString(json);
        return JSON.parseObject(text, clazz);
    }

    public void bindData(Object data) {
        mData = transferData(data, getTransferClass());
        onDataChange();
        onDataLoaded();
    }

    public T getData() {
        return mData;
    }

    protected void onDataChange() {
    }

    public void onDataLoaded() {
    }

    public void flushView() {
    }

    /** The page is gone: the component lets go of what it registered. */
    public void onDestroy() {
    }

    public void exposeComponent() {
        mExposed = true;
    }

    public boolean isExposed() {
        return mExposed;
    }

    public void isExposed(boolean exposed) {
        mExposed = exposed;
    }

    /**
     * The trace id the server gave the component's data ("traceId"), or null.
     */
    public String traceId() {
        if (mRocComponent == null || mRocComponent.getComponentDO() == null
                || mRocComponent.getComponentDO().getData() == null) {
            return null;
        }
        return mRocComponent.getComponentDO().getData().getString("traceId");
    }

    public void setExposed(boolean exposed) {
        mExposed = exposed;
    }
}
