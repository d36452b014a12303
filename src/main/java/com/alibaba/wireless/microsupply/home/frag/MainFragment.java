/*
 * Renders the first home tab through the cybertron SDK, starting from a layout protocol handed in
 * by the adapter, and retries on a later visible resume if rendering failed. It listens on the
 * default EventBus from onCreate to onDestroy, and its list's scroll listener posts
 * ChangeHomeIconEvent according to how far the page is scrolled.
 */
package com.alibaba.wireless.microsupply.home.frag;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.microsupply.home.event.ChangeHomeIconEvent;
import com.alibaba.wireless.microsupply.home.event.ScrollTopEvent;
import com.alibaba.wireless.microsupply.widget.LoadLocalPageComponent;
import com.alibaba.wireless.util.DisplayUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Map;

// 主页Fragment

public class MainFragment extends CyberDataTrackFragment {
    /**
     * JSON layout passed to renderByUrl; it is a plain field, so a fragment recreated by the
     * system without setLayoutProtocol passes null.
     */
    private String initProtocol;
    /**
     * Set by onException and cleared after the retry in onResume.
     */
    private boolean renderFail = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps a second register call from throwing when this instance is already
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initInstance() {
        // url and mParamMap are inherited from the base fragment; the scene defaults to
        // "cybertron" when sceneName is empty.
        String scene = sceneName;
        if (TextUtils.isEmpty(sceneName)) {
            scene = "cybertron";
        }
        mInstance.renderByUrl(scene, url, mParamMap, initProtocol);
    }

    @Override
    public void onRenderSuccess(final CTSDKInstance instance, final int width, final int height) {
        super.onRenderSuccess(instance, width, height);
    }

    @Override
    public void onException(final CTSDKInstance instance, final String errCode, final String msg) {
        super.onException(instance, errCode, msg);
        renderFail = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries only when the page is really shown: user-visible, not hidden, parent visible and
        // attached to an activity. A render that failed on a background tab waits until the tab is
        // resumed in view.
        if (this.getUserVisibleHint() && !this.isHidden() && this.isParentVisible() && getActivity() != null) {
            if (renderFail) {
                refresh();
                renderFail = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setLayoutProtocol(final String protocolDo) {
        this.initProtocol = protocolDo;
    }

    @Override
    protected IPageComponentFactory createPageComponentFactory() {
        return new IPageComponentFactory() {
            @Override
            public CTPageComponent create(final CTSDKInstance instance, final CTPageProtocol cityhubItem, final Map<String, String> data) {
                return new LoadLocalPageComponent(instance.getContext(), cityhubItem, data);
            }
        };
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {

                }

                @Override
                public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                    // Checked when the scroll state changes, not on every movement; past 150 dp
                    // from the top it posts false, otherwise true.
                    if(recyclerView.computeVerticalScrollOffset() > DisplayUtil.dipToPixel(150)) {
                        EventBus.getDefault().post(new ChangeHomeIconEvent(false));
                    } else  {
                        EventBus.getDefault().post(new ChangeHomeIconEvent(true));
                    }
                }
            });
        }

    }

    /*
     * 回到顶部
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollTopEvent event) {
        if(mRecyclerView != null)  {
            // Assumes a LinearLayoutManager, and any other manager type would throw
            // ClassCastException. The jump is immediate, and every registered MainFragment and
            // SubFragment handles the same event.
            LinearLayoutManager lm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            lm.scrollToPositionWithOffset(0, 0);
        }
    }


}
