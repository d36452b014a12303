package com.alibaba.wireless.roc.weex;

import com.alibaba.wireless.roc.component.page.WeexPageComponent;
import com.alibaba.wireless.roc.diagnose.DiagnoseMonitor;
import com.alibaba.wireless.roc.util.CombineDependUtil;

/**
 * Builds the JS of a weex (vue) page from the modules its config depends on.
 */
public class JSBundlesProcessor {

    private final WeexPageComponent mPageComponent;
    private String mJsBundles = "";

    public JSBundlesProcessor(WeexPageComponent pageComponent) {
        mPageComponent = pageComponent;
    }

    /** loads and joins the modules; blocks on the network for those not cached */
    public void loadTemplate() {
        mJsBundles = mPageComponent == null ? "" : CombineDependUtil.getJsBundle(mPageComponent.getPageConfig(),
                DiagnoseMonitor.instance().getDPath("JSBundlesProcessor", "module_roc"));
    }

    public String getJSBundles() {
        return mJsBundles;
    }
}
