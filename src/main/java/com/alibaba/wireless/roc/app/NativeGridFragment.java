/*
 * Shows the native page as a staggered grid instead of the parent's vertical list. createAdapter
 * swaps in a grid adapter, and initViews inflates the grid layout into the base container and
 * stores it in the parent's mRecyclerView, so the parent's renderPage reuses it rather than
 * building its own list. handleRocEvent reapplies item decoration whenever a "decoration" event
 * arrives.
 */
package com.alibaba.wireless.roc.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.wireless.roc.R;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.alibaba.wireless.roc.mvvm.list.RocStaggeredGridAdapter;
import com.alibaba.wireless.roc.mvvm.list.RocStaggeredGridView;
import com.alibaba.wireless.roc.util.RocEvent;

public class NativeGridFragment extends NativeRocFragment {

    private RocStaggeredGridView mStaggeredGridView;

    public static NativeGridFragment newInstance(Bundle arguments) {
        NativeGridFragment gridFragment = new NativeGridFragment();
        gridFragment.setArguments(arguments);
        return gridFragment;
    }

    @Override
    protected RocBaseAdapter createAdapter() {
        return new RocStaggeredGridAdapter();
    }

    @Override
    protected void initViews(ViewGroup viewGroup, LayoutInflater inflater) {
        super.initViews(viewGroup, inflater);

        ViewGroup gridView = (ViewGroup) inflater.inflate(R.layout.roc_native_staggered_layout, null, false);
        viewGroup.addView(gridView);

        // The view is looked up through the container rather than the inflated layout; it is found
        // because the layout was added to the container on the line above.
        mStaggeredGridView = (RocStaggeredGridView) viewGroup.findViewById(R.id.staggered_grid);
        mStaggeredGridView.initView(2);
        mStaggeredGridView.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        // This must be set before renderPage runs, because the parent creates a
        // LinearLayoutManager list only when mRecyclerView is still null.
        mRecyclerView = mStaggeredGridView;
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
    }

    @Override
    protected void renderPage(PageComponent pageComponent) {
        super.renderPage(pageComponent);
    }

    @Override
    protected void handleRocEvent(RocEvent rocEvent) {
        super.handleRocEvent(rocEvent);
        // Decoration events that come before initViews are skipped by the null check.
        if ("decoration".equals(rocEvent.getType()) && mStaggeredGridView != null) {
            // A param that is missing or empty leaves its value at 0, and a non-numeric one makes
            // parseInt throw. For example, spanCount "2" with no spacing calls
            // setItemDecoration(2, 0).
            int spanCount = 0;
            int spacing = 0;
            if (!TextUtils.isEmpty(rocEvent.getParam("spanCount"))) {
                spanCount = Integer.parseInt(rocEvent.getParam("spanCount"));
            }
            if (!TextUtils.isEmpty(rocEvent.getParam("spacing"))) {
                spacing = Integer.parseInt(rocEvent.getParam("spacing"));
            }
            mStaggeredGridView.setItemDecoration(spanCount, spacing);
        }
    }
}
