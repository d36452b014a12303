/*
 * Renders a page component as one vertical list whose rows are the page's UI components. The list
 * view is made on the first render call and kept. Later calls only hand the adapter the new
 * component list, so the same view comes back each time and the features are set up once.
 */
package com.alibaba.wireless.cybertron.render;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.R;
import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

/**
 * Draws a page as a vertical list of its components; initFeature sets up the list's features from the protocol
 * (drag to refresh and load more; a load-more footer when loadMoreViewResID is given).
 */
public class PageRenderer implements IRenderer {

    protected final LayoutProtocolDO mLayoutProtocol;
    protected final CTSDKInstance mInstance;
    protected int loadMoreViewResID;
    protected TRecyclerView mRecyclerView;
    protected final RocBaseAdapter mAdapter = new RocBaseAdapter();

    public PageRenderer(LayoutProtocolDO lpdo, CTSDKInstance instance) {
        mLayoutProtocol = lpdo;
        mInstance = instance;
    }

    /**
     * Runs once, right after the list is built in render. loadMoreViewResID must be set before the
     * first render for the footer to be added; 0 means no footer.
     */
    protected void initFeature(LayoutProtocolDO featuresData) {
        mRecyclerView.addFeature(new DragToRefreshFeature());
        if (loadMoreViewResID != 0 && mRecyclerView != null) {
            mRecyclerView.addFooterView(View.inflate(mRecyclerView.getContext(), loadMoreViewResID, null));
        }
    }

    @Override
    public View render(CTPageComponent pageComponent) {
        // mRecyclerView doubles as the built-once flag; the view is given a fixed id when it is
        // made.
        if (mRecyclerView == null) {
            Context context = mInstance.getContext();
            mRecyclerView = new NestedRecyclerView(context);
            mRecyclerView.setId(R.id.cybertron_recyclerView);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            mRecyclerView.setAdapter(mAdapter);
            initFeature(mLayoutProtocol);
        }
        // Runs on every call, so a refresh with a new page component replaces the rows without
        // making a new view.
        mAdapter.setData(pageComponent.getUIComponents());
        return mRecyclerView;
    }
}
