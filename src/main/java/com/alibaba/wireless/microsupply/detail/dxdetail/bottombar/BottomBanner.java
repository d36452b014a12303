/*
 * FrameLayout that renders a Cybertron slot protocol into itself. setBottomLayoutProtocol builds a
 * PageContext wired to the default EventBus and creates a SlotSDKInstance. It registers this view
 * as the render listener and then starts rendering. When the instance delivers its root view in
 * onViewCreated, that view is added at full width and wrapped height. Errors and the success
 * callbacks are ignored, so a failed render leaves the banner empty.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.bottombar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.cybertron.slot.SlotSDKInstance;
import com.alibaba.wireless.roc.component.page.PageContext;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class BottomBanner extends FrameLayout implements ICTRenderListener {

    public BottomBanner(@NonNull Context context) {
        super(context);
    }

    public BottomBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBottomLayoutProtocol(String protocol) {
        // Each call creates a new context and instance. onViewCreated adds views without removing
        // existing children, so calling this again adds a second rendered view.
        PageContext pageContext = new PageContext(getContext());
        pageContext.attachEventBus(EventBus.getDefault());
        pageContext.utInfo.useNewExpose = true;
        CTSDKInstance instance = new SlotSDKInstance(pageContext);
        instance.registerRenderListener(this);
        Map<String, String> options = new HashMap<>();
        // Turns off refresh and load-more for this rendering.
        options.put("disable_refresh", "true");
        options.put("enable_loadmore", "false");
        instance.render(protocol, options, "");
    }

    @Override
    public void onException(CTSDKInstance instance, String errorCode, String errorMsg) {

    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        // Full parent width, with height taken from the rendered content.
        addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {

    }
}
