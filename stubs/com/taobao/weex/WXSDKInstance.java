// Stand-in for the Weex SDK (not served): a weex page instance; no weex JS engine runs here, so a render reports an exception to the listener.
package com.taobao.weex;

import android.content.Context;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.WXComponent;

import java.util.Map;

public class WXSDKInstance {
    public static final String ERR_NO_ENGINE = "wx_no_engine";

    private final Context mContext;
    private IWXRenderListener mRenderListener;
    /** the first screen has been reported */
    protected boolean mEnd;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    /**
     * The adapter is ignored in this stub, unlike the Weex SDK, which keeps it so that the page's
     * images can be loaded.
     */
    public void setImgLoaderAdapter(IWXImgLoaderAdapter adapter) {
    }

    public void render(String template) {
        noEngine();
    }

    public void render(String template, int width, int height) {
        noEngine();
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       int width, int height, WXRenderStrategy flag) {
        noEngine();
    }

    private void noEngine() {
        if (mRenderListener != null) {
            mRenderListener.onException(this, ERR_NO_ENGINE, "the weex engine is not available");
        }
    }

    public void onViewCreated(WXComponent component) {
    }

    public void firstScreenRenderFinished() {
        mEnd = true;
    }

    public void onActivityCreate() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }
}
