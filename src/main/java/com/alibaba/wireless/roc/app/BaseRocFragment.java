/*
 * Reads positionId and pageId from the query of the fragment's URL in initBundle. It then builds
 * the page component from the config and posts its rendering through Handler_, dropping the render
 * if the fragment has been detached or has lost its view by then. The weex instance callbacks do
 * nothing.
 */
package com.alibaba.wireless.roc.app;

import android.net.Uri;
import android.text.TextUtils;
import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.adpter.WXFilter;
import com.taobao.weex.WXSDKInstance;

/**
 * A roc page fragment: the page's ids come from its URL (WXFilter's query keys); the config builds the page
 * component (createRocPageComponent), which is rendered on the main thread while the fragment is attached.
 */
public abstract class BaseRocFragment extends AliWeexBaseFragment {

    /**
     * Both ids default to "" and stay "" when the URL lacks WXFilter's keys.
     */
    protected String positionId = "";
    protected String pageId = "";
    protected PageComponent mPageComponent;

    @Override
    public void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // screens opened by Nav carry the page's URL as the "URL" extra
        if (TextUtils.isEmpty(url) && mParamMap.get("URL") != null) {
            url = mParamMap.get("URL");
        }
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // Only hierarchical URIs yield query parameters, because getQueryParameter throws on
            // opaque ones. Missing keys give "" rather than null.
            if (uri.isHierarchical()) {
                String tpl = uri.getQueryParameter(WXFilter.WX_TPL);
                String pid = uri.getQueryParameter(WXFilter.WX_PID);
                positionId = tpl == null ? "" : tpl;
                pageId = pid == null ? "" : pid;
            }
        }
    }

    @Override
    protected void renderPageOnThread(PageConfigDO pageConfigDO) {
        // The component is kept in mPageComponent before rendering, so subclasses can reach it
        // afterwards.
        mPageComponent = createRocPageComponent(pageConfigDO);
        renderPageOnThread(mPageComponent);
    }

    protected void renderPageOnThread(final PageComponent pageComponent) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The posted task may run after the fragment is removed or its view is destroyed.
                // In that case nothing renders and onRenderCompleted is not called.
                if (isAdded() && getView() != null) {
                    renderPage(pageComponent);
                    onRenderCompleted();
                }
            }
        });
    }

    @Override
    public void firstScreenRenderFinished() {
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }
}
