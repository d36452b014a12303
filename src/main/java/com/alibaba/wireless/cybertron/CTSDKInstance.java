package com.alibaba.wireless.cybertron;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.component.tab.CTTabBaseComponent;
import com.alibaba.wireless.cybertron.datasource.IRepertory;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.cybertron.render.ILayoutProtocolListener;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * One dynamic page: its layout protocol (given, or loaded by its repertory for its URL and options) is made into
 * a page component whose components are drawn into a view (createView). The listener hears the view once, then
 * each draw: the first as onRenderSuccess, later ones as onRefreshSuccess; a protocol that can't be had as
 * onException.
 */
public abstract class CTSDKInstance {

    public static final String ERR_LAYOUT_PROTOCOL = "LAYOUT_PROTOCOL_ERROR";

    protected final Context mContext;
    protected IRepertory mRepertory;
    protected LayoutProtocolDO mLayoutProtocolDo;
    protected Map<String, String> mOptions = new HashMap<String, String>();
    protected String mUrl;
    protected ICTRenderListener mRenderListener;
    protected IPageComponentFactory mPageComponentFactory;
    protected CTPageComponent mPageComponent;
    protected Fragment mRootFragment;
    protected View mView;
    private boolean mRendered;
    private boolean mDestroyed;

    public CTSDKInstance(Context context) {
        this(context, new LayoutProtocolRepertory());
    }

    public CTSDKInstance(Context context, IRepertory repertory) {
        mContext = context;
        mRepertory = repertory;
    }

    public Context getContext() {
        return mContext;
    }

    public void registerRenderListener(ICTRenderListener listener) {
        mRenderListener = listener;
    }

    public void setPageComponentFactory(IPageComponentFactory factory) {
        mPageComponentFactory = factory;
    }

    public void setRootFragment(Fragment fragment) {
        mRootFragment = fragment;
    }

    public Fragment getRootFragment() {
        return mRootFragment;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public LayoutProtocolDO getLayoutProtocolDo() {
        return mLayoutProtocolDo;
    }

    /** draws the given protocol (a layout-protocol answer or the protocol itself, as JSON) */
    public void render(String protocol, Map<String, String> options, String extra) {
        if (options != null) {
            mOptions.putAll(options);
        }
        LayoutProtocolDO lpdo = parseProtocol(protocol);
        if (lpdo == null) {
            fail("layout protocol is empty");
        } else {
            renderProtocol(lpdo);
        }
    }

    /** draws the page at url: from initProtocol at once when given, then from the repertory */
    public void renderByUrl(String sceneName, String url, Map<String, String> options, String initProtocol) {
        mUrl = url;
        if (options != null) {
            mOptions.putAll(options);
        }
        if (url != null) {
            mOptions.put("URL", url);
        }
        LayoutProtocolDO init = parseProtocol(initProtocol);
        if (init != null) {
            renderProtocol(init);
        }
        refresh(true);
    }

    /** loads the protocol again (isNet: a fresh one, not the cached) and draws it */
    public void refresh(boolean isNet) {
        if (mRepertory == null) {
            fail("no layout source");
            return;
        }
        mRepertory.setUrl(mUrl);
        mRepertory.setOptions(new HashMap<String, String>(mOptions));
        mRepertory.setForceFresh(isNet);
        mRepertory.submitRequest(new ILayoutProtocolListener() {
            @Override
            public void onRequestStart() {
                requestStartImpl();
            }

            @Override
            public void onRequestSuccess(LayoutProtocolDO layoutProtocol) {
                if (!mDestroyed) {
                    renderProtocol(layoutProtocol);
                }
            }

            @Override
            public void onRequestFail() {
                if (!mDestroyed) {
                    fail("layout protocol request failed");
                }
            }
        });
    }

    /** a layout request has started (pages show their loading state here) */
    protected void requestStartImpl() {
    }

    /** the page's loading state, shown by the assemble view listening on the page's bus */
    protected void onLoading() {
        if (mContext instanceof PageContext) {
            ((PageContext) mContext).getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        }
    }

    /** draws the components again with the data they hold */
    public void refreshComponents() {
        if (mPageComponent == null) {
            return;
        }
        for (RocUIComponent component : mPageComponent.getUIComponents()) {
            component.flushView();
        }
    }

    protected void renderProtocol(LayoutProtocolDO lpdo) {
        mLayoutProtocolDo = lpdo;
        CTPageProtocol protocol = new CTPageProtocol(lpdo);
        mPageComponent = mPageComponentFactory != null
                ? mPageComponentFactory.create(this, protocol, mOptions)
                : new CTPageComponent(mContext, protocol, mOptions);
        for (RocUIComponent component : mPageComponent.getUIComponents()) {
            if (component instanceof CTTabBaseComponent) {
                ((CTTabBaseComponent) component).setParentFragment(mRootFragment);
            }
        }
        View view = createView(mPageComponent);
        if (view != mView) {
            mView = view;
            if (mRenderListener != null) {
                mRenderListener.onViewCreated(this, view);
            }
        }
        if (mRenderListener != null) {
            int width = view == null ? 0 : view.getWidth();
            int height = view == null ? 0 : view.getHeight();
            if (mRendered) {
                mRenderListener.onRefreshSuccess(this, width, height);
            } else {
                mRendered = true;
                mRenderListener.onRenderSuccess(this, width, height);
            }
        }
    }

    /** the page's view with the components of pageComponent; the same view on later draws */
    protected abstract View createView(CTPageComponent pageComponent);

    protected void fail(String msg) {
        if (mRenderListener != null) {
            mRenderListener.onException(this, ERR_LAYOUT_PROTOCOL, msg);
        }
    }

    private static LayoutProtocolDO parseProtocol(String protocol) {
        if (TextUtils.isEmpty(protocol)) {
            return null;
        }
        try {
            LayoutProtocolResponse response = JSON.parseObject(protocol, LayoutProtocolResponse.class);
            if (response != null && response.getData() != null) {
                return response.getData();
            }
            return JSON.parseObject(protocol, LayoutProtocolDO.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void onDestroy() {
        mDestroyed = true;
        mRenderListener = null;
        if (mPageComponent != null) {
            for (RocUIComponent component : mPageComponent.getUIComponents()) {
                component.onDestroy();
            }
        }
    }
}
