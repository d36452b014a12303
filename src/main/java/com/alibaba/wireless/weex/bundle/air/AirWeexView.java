/*
 * Wraps a Weex page with a title bar and a loading, error and retry overlay, and keeps the page
 * title in step with the page. onViewInit wires the overlay's retry button to the callback and
 * hands it a private EventBus, picks a navigation adapter from a bundle flag, registers it with
 * WXSDKEngine, and takes the title from a URL query parameter. The page lifecycle callbacks then
 * post loading, no-network, no-data or dismiss events on that bus. A delayed loading post is
 * cancelled when the page fails or renders, so quick pages never flash the loading state.
 */
package com.alibaba.wireless.weex.bundle.air;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.AliWXNavigatorAdapter;
import com.alibaba.wireless.weex.DefWXNavigatorAdapter;
import com.alibaba.wireless.weex.R;
import com.alibaba.wireless.weex.WeexActivity;
import com.alibaba.wireless.weex.bundle.IWeexView;
import com.alibaba.wireless.weex.ui.view.WXTopBarView;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;

public class AirWeexView implements IWeexView {
    private final Context context;
    private final OnViewCallback mRetryCallback;
    /**
     * Starts true and is cleared only by the bundle flag; nothing shown sets it back to true.
     */
    private boolean showTitle = true;
    private String mTitle = "";
    private String pageSpm;
    private IActivityNavBarSetter mNavigatorAdapter;
    /**
     * Set from the URL host in onViewInit; it lengthens the loading delay in onWeexPageLoading.
     */
    private boolean isShow = false;
    /**
     * Each view has its own bus, and the overlay feature is given this bus, so events posted here
     * reach only this view's overlay.
     */
    protected EventBus mBus = new EventBus();

    public AirWeexView(Context context, OnViewCallback callback) {
        this.context = context;
        mRetryCallback = callback;
    }

    /**
     * Guards only the retry and bus wiring; the title and adapter setup below runs again on every
     * call.
     */
    boolean hasSet = false;
    @Override
    public void onViewInit(Bundle bundle, final View root) {
        if (!hasSet) {
            TCommonAssembleLayout commonLayout = (TCommonAssembleLayout) root.findViewById(R.id.assemble_layout);
            CommonAssembleFeature feature = (CommonAssembleFeature) commonLayout.findFeature(CommonAssembleFeature.class);
            if (null != feature) {
                feature.setOnRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRetryCallback.onRetry();
                    }
                });
                feature.setEventBus(mBus);
            }
        }

        // When the flag is "1", the title bar and the nav-height spacer are hidden and a default
        // adapter is used.
        if(!TextUtils.isEmpty(bundle.getString("__existtitle__")) && "1".equals(bundle.getString("__existtitle__"))){
            showTitle = false;
        }

        WXTopBarView titleView = (WXTopBarView) root.findViewById(R.id.title_container);

        if(showTitle){
            // When the adapter reports overflow, the nav-height spacer is hidden.
            mNavigatorAdapter = new AliWXNavigatorAdapter(titleView, new AliWXNavigatorAdapter.NavAdapterCallback() {
                @Override
                public void onNavOverflow() {
                    if (root != null && root.findViewById(R.id.weex_nav_height) != null) {
                        root.findViewById(R.id.weex_nav_height).setVisibility(View.GONE);
                    }
                }
            });
        }else{
            titleView.setVisibility(View.GONE);
            root.findViewById(R.id.weex_nav_height).setVisibility(View.GONE);
            mNavigatorAdapter = new DefWXNavigatorAdapter();
        }

        // A static engine call, so each init replaces the setter the engine held before.
        WXSDKEngine.setActivityNavBarSetter(mNavigatorAdapter);

        String url = bundle.getString(WeexActivity.WEEX_URL);
        if(TextUtils.isEmpty(url)) {
            url = bundle.getString("URL");
        }
        // A null URL makes Uri.parse throw; the catch leaves mTitle and isShow unchanged.
        try {
            Uri uri = Uri.parse(url);
            mTitle = uri.getQueryParameter("__showtitle__");
            if (!TextUtils.isEmpty(mTitle)) {
                // getQueryParameter already decodes once, so this decodes a second time: "%2541"
                // becomes "%41" and then "A".
                mTitle = URLDecoder.decode(mTitle, "UTF-8");
            } else {
                mTitle = "1688";
            }
            isShow = "show.1688.com".equals(uri.getHost())
                    || "air.1688.com".equals(uri.getHost());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mNavigatorAdapter instanceof AliWXNavigatorAdapter) {
            AliWXNavigatorAdapter navigatorAdapter = ((AliWXNavigatorAdapter) mNavigatorAdapter);
            if(!TextUtils.isEmpty(mTitle)) {
                navigatorAdapter.setTitle(mTitle);
            } else {
                navigatorAdapter.setTitle("1688");
            }
            navigatorAdapter.handleURL(url);
        }
        hasSet = true;
    }

    @Override
    public void onArgsInit(Bundle bundle) {

    }

    @Override
    public void updateTitle(String title) {
        // Empty titles and unchanged titles are ignored, so the callback fires only on a real
        // change.
        if (!TextUtils.isEmpty(title) && !title.equals(mTitle)) {
            mTitle = title;
            if (mRetryCallback != null) {
                mRetryCallback.onUpdateTitle(mTitle);
            }
            if (mNavigatorAdapter != null && mNavigatorAdapter instanceof AliWXNavigatorAdapter) {
                final AliWXNavigatorAdapter navigatorAdapter = (AliWXNavigatorAdapter) mNavigatorAdapter;
                // Skipped when a page component has set the title itself, so this update does not
                // overwrite it.
                if (!navigatorAdapter.mComponentSetTitle) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            navigatorAdapter.setTitle(mTitle);
                        }
                    });
                }
            }
        }
    }

    @Override
    public View onWrappWeexView(WXSDKInstance instance, View weexView) {
        return weexView;
    }

    @Override
    public void setPageSpm(String pageSpm) {
        this.pageSpm = pageSpm;
    }

    @Override
    public String getPageSpm() {
        return this.pageSpm;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public IActivityNavBarSetter getNavigatorAdapter() {
        return mNavigatorAdapter;
    }

    private Runnable loadingRunnable = new Runnable() {
        @Override
        public void run() {
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        }
    };
    @Override
    public void onWeexPageLoading() {
        // Loading appears only if neither failure nor render success cancels it first: after 150
        // ms, or 400 ms on the two hosts matched in onViewInit.
        int delay = 150;
        if(isShow) {
            delay = 400;
        }
        Handler_.getInstance().postDelayed(loadingRunnable, delay);
    }

    @Override
    public void onWeexPageSuccess() {

    }

    @Override
    public void onWeexPageFaild(String errorCode, String errorMsg) {
        // Cancels the pending loading post first, so a late loading event cannot cover the error
        // state.
        Handler_.getInstance().removeCallbacks(loadingRunnable);
        if ("wx_network_error".equals(errorCode)) {
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
        } else if ("NO_NET".equals(errorCode)) {
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
        } else if ("NO_DATA".equals(errorCode)) {
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        } else {
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.DISMISS));
        }
    }

    @Override
    public boolean onWeexException(WXSDKInstance instance, boolean superReturn, String errorCode, String msg) {
        return superReturn;
    }

    @Override
    public void onWeexRenderSuccess(WXSDKInstance instance, int width, int height) {
        // Render success cancels the pending loading post and dismisses the overlay.
        Handler_.getInstance().removeCallbacks(loadingRunnable);
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.DISMISS));
    }
}
