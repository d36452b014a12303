package com.alibaba.wireless.cybertron;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.render.PageRenderer;

/**
 * A dynamic page drawn as a plain list of its components (inside another screen's pager).
 */
public class RecyclerViewSDKInstance extends CTSDKInstance {

    private PageRenderer mRenderer;

    public RecyclerViewSDKInstance(Context context) {
        super(context);
    }

    @Override
    protected View createView(CTPageComponent pageComponent) {
        if (mRenderer == null) {
            mRenderer = new PageRenderer(mLayoutProtocolDo, this);
        }
        return mRenderer.render(pageComponent);
    }
}
