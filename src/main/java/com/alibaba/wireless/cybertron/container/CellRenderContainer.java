/*
 * Hosts one slot render at a time. renderByUrl creates a SlotSDKInstance, registers this view as
 * its listener and starts the render, and the instance reports back through the listener
 * callbacks. A created view is added as a child, and an exception hides the whole container.
 * Callbacks from any instance other than the current one are ignored.
 */
package com.alibaba.wireless.cybertron.container;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.cybertron.render.IRenderContainer;
import com.alibaba.wireless.cybertron.slot.SlotSDKInstance;

import java.util.Map;

/**
 * Normal instance container, unified identification of cell
 */
public class CellRenderContainer extends FrameLayout implements ICTRenderListener,IRenderContainer{
    /**
     * The instance started by the latest renderByUrl call. A later call replaces it, so callbacks
     * from an earlier instance no longer match and are dropped.
     */
    private CTSDKInstance mInstance;

    public CellRenderContainer(Context context) {
        super(context);
    }

    public CellRenderContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CellRenderContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void renderByUrl(String identification,String url,Map<String,String> params,String jsonInitData){
        // Made visible first so that a container hidden by an earlier failure shows again for the
        // new render.
        setVisibility(VISIBLE);
        mInstance = new SlotSDKInstance(getContext());
        mInstance.registerRenderListener(this);
        mInstance.renderByUrl(identification,url,params,jsonInitData);
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {

    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        if(view != null && instance == mInstance){
            addView(view);
            requestLayout();
        }
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(CTSDKInstance instance, String errCode, String msg) {
        if(instance != mInstance){
            return;
        }
        // GONE also frees the layout space, so a failed render leaves no blank area behind.
        setVisibility(GONE);
    }
}
