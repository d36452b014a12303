/*
 * Renders a page into a popup. The constructor builds a PageContext with its own EventBus and a
 * PageSDKInstance that reports back to this class. renderByUrl passes the URL and its parsed
 * options to the instance, and the created view or the error is forwarded to the popup's render
 * listener. While the popup is shown, this container listens on the private bus, so a
 * DismissSnackBarEvent posted there closes the popup.
 */
package com.alibaba.wireless.cybertron.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.R;
import com.alibaba.wireless.cybertron.binding.LayoutProtocolUrlParse;
import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.event.DismissSnackBarEvent;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Map;

public class CyberPopupContainer extends PopupContainer implements ICTRenderListener {

    private PageSDKInstance instance;
    private PageContext mPageContext;
    /**
     * Private to this popup, so only events posted on this bus reach it.
     */
    private EventBus mBus = new EventBus();
    private Map<String, String> mPageOptionParams;

    public CyberPopupContainer(Activity activity, CTPopupWindow popupWindow) {
        super(activity, popupWindow);
        mPageContext = new PageContext(activity);
        mPageContext.attachEventBus(mBus);
        // Keep the old exposure tracking
        mPageContext.utInfo.useNewExpose = false;
        instance = new PageSDKInstance(mPageContext);
        instance.registerRenderListener(this);
    }

    @Override
    public void renderByUrl(String url) {
        // An empty URL starts no render, so neither listener callback fires and the popup is never
        // shown.
        if (!TextUtils.isEmpty(url)) {
            mPageContext.setRenderUrl(url);
            mPageOptionParams = LayoutProtocolUrlParse.parse(url);
            // Added to the parsed options before rendering; it overwrites any disable_refresh
            // value parsed from the URL.
            mPageOptionParams.put("disable_refresh", "true");
            // "CTPopupWindow" is the identification passed to the instance, and the initial data
            // is empty.
            instance.renderByUrl("CTPopupWindow", url, mPageOptionParams, "");
        }
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {

    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        // The view is forwarded first, so the popup adds it before the footer is adjusted.
        if (mRenderLisener != null) {
            mRenderLisener.renderSuccess(view);
        }

        // Only a page view that contains this recycler view id gets the empty footer layout.
        TRecyclerView tRecyclerView = (NestedRecyclerView) view.findViewById(R.id.cybertron_recyclerView);
        if (tRecyclerView != null) {
            DragToRefreshFeature dragFeature = (DragToRefreshFeature) tRecyclerView.findFeature(DragToRefreshFeature.class);
            if (dragFeature != null) {
                dragFeature.setCustomFooterResID(R.layout.cybertron_empty_footer_layout);
            }
        }
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(CTSDKInstance instance, String errCode, String msg) {
        // Only the message reaches the popup, not errCode, and the popup dismisses on any error.
        if (mRenderLisener != null) {
            mRenderLisener.renderError(msg);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // The guard keeps repeated onShow calls from registering twice, which EventBus rejects.
        if(!mBus.isRegistered(this)){
            mBus.register(this);
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        if(mBus.isRegistered(this)){
            mBus.unregister(this);
        }
    }

    /**
     * Delivered on the main thread, and only between onShow and onDismiss while registered.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DismissSnackBarEvent event){
        mPopupWindow.dismiss();
    }

    @Override
    public void destroy() {
        // Bus registration is left to onDismiss.
        if (instance != null) {
            instance.onDestroy();
        }
    }

    @Override
    public String getType() {
        return "cyber";
    }
}
