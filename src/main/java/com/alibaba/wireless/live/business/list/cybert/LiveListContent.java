/*
 * A list fragment that uses its own footer layout and, once its recycler view is set up, hands
 * scroll events to a LiveRecyclerViewHelper, which it tells to report play statistics when the
 * fragment is destroyed.
 */
package com.alibaba.wireless.live.business.list.cybert;

import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.live.R;

public class LiveListContent extends CyberDataTrackFragment {

    private LiveRecyclerViewHelper helper = new LiveRecyclerViewHelper();

    @Override
    protected int getListFooterLayoutId() {
        return R.layout.live_list_footer_layout;
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        if (mRecyclerView != null) {
            mRecyclerView.setOnScrollListener(helper.getScrollChangeListener());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        helper.destroy();
    }
}
