/*
 * Keeps the context, the parent view and a single render listener shared by subclasses. A subclass
 * implements render, instance id, event delivery and teardown.
 */
package com.alibaba.wireless.livecore.view.weex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

/**
 * A container that renders a page (given by url) into a parent view and reports the result.
 */
public abstract class AbsContainer {

    /**
     * WeexContainer reports at most one of these callbacks for each render call, including
     * renderError for a null url.
     */
    public interface IRenderLisener {
        void renderSuccess(View view);

        void renderError(String msg);

        void onRenderTimeOut();
    }

    protected final Context mContext;
    protected final ViewGroup mParent;
    /**
     * May be null, because callbacks check for it. registerListener replaces any earlier listener.
     */
    protected IRenderLisener mRenderListener;

    public AbsContainer(Context context, ViewGroup parent) {
        mContext = context;
        mParent = parent;
    }

    public void registerListener(IRenderLisener listener) {
        mRenderListener = listener;
    }

    public abstract void render(String url);

    public abstract String getInstanceId();

    public abstract void fireGlobalEventCallback(String event, Map<String, Object> params);

    public abstract void onDestroy();
}
