/*
 * Turns a page component into a view with a renderer that RendererFactory makes for the "page"
 * kind from the instance's layout protocol.
 */
package com.alibaba.wireless.cybertron.container;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.datasource.IRepertory;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.render.IRenderer;
import com.alibaba.wireless.cybertron.render.RendererFactory;

/**
 * A whole dynamic page, drawn by the "page" renderer (a list of its components).
 */
public class PageSDKInstance extends CTSDKInstance {

    private IRenderer mRenderer;

    public PageSDKInstance(Context context) {
        super(context);
    }

    public PageSDKInstance(Context context, IRepertory repertory) {
        super(context, repertory);
    }

    @Override
    protected View createView(CTPageComponent pageComponent) {
        // The renderer is made on the first call and then kept, so later calls reuse it with the
        // layout protocol it was created with.
        if (mRenderer == null) {
            mRenderer = RendererFactory.create("page", mLayoutProtocolDo, this);
        }
        return mRenderer.render(pageComponent);
    }
}
