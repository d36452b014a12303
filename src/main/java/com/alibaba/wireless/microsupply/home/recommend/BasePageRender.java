/*
 * Page renderer that uses this module's widget_recycler_refresh layout as the load-more view of
 * the page.
 */
package com.alibaba.wireless.microsupply.home.recommend;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.PageRenderer;
import com.alibaba.wireless.microsupply.home.R;

public class BasePageRender extends PageRenderer {
    public BasePageRender(LayoutProtocolDO lpdo, CTSDKInstance ctsdkInstance) {
        super(lpdo, ctsdkInstance);
    }

    @Override
    protected void initFeature(LayoutProtocolDO featuresData) {
        // Assigned before super.initFeature runs, so the base feature setup already sees the
        // custom layout id.
        loadMoreViewResID = R.layout.widget_recycler_refresh;
        super.initFeature(featuresData);
    }
}
