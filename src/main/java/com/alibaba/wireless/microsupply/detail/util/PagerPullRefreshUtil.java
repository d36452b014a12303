/*
 * Replaces the content of a pull-to-refresh footer or header with an inflated layout that shows
 * caller-supplied text. Each public method gets the LoadingLayout from the PullToRefreshBase and
 * returns silently when either one is null. It then calls a private setter, which hides every
 * existing child, inflates the footer or header layout and sets the text of its view with id text.
 * The old children stay attached, so each call adds one more child. After a second call there are
 * two custom layouts, and the first is hidden along with the originals.
 */
package com.alibaba.wireless.microsupply.detail.util;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.detail.R;
import com.alibaba.wireless.widget.pulltorefresh.LoadingLayout;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;

public class PagerPullRefreshUtil {

    /**
     * 添加自定义 Footer
     *
     * @param pullToRefreshBase
     */
    public static void addCustomFooter(PullToRefreshBase pullToRefreshBase, String str) {
        if (pullToRefreshBase == null) {
            return;
        }
        // getFooterLayout may return null before the footer exists, and that case is skipped
        // without error.
        LoadingLayout loadingLayout = pullToRefreshBase.getFooterLayout();
        if (loadingLayout == null) {
            return;
        }
        setCustom(loadingLayout,str);
    }

    /**
     * 添加自定义 Header
     *
     * @param pullToRefreshBase
     */
    public static void addCustomHeader(PullToRefreshBase pullToRefreshBase, String str) {
        if (pullToRefreshBase == null) {
            return;
        }
        LoadingLayout loadingLayout = pullToRefreshBase.getHeaderLayout();
        if (loadingLayout == null) {
            return;
        }
        setCustomHeader(loadingLayout,str);
    }

    /**
     * Shared by the footer path only; the header path uses setCustomHeader, which differs only in
     * the inflated layout.
     */
    private static void setCustom(LoadingLayout loadingLayout,String str) {

        if (loadingLayout == null) {
            return;
        }
        clearLoadingLayout(loadingLayout);
        // The inflater is taken from the LoadingLayout's own context, so theme attributes resolve
        // as they do for the layout it joins.
        LayoutInflater inflater = LayoutInflater.from(loadingLayout.getContext());
        // The existing children are hidden first, then the new layout is added beside them.
        View child = inflater.inflate(R.layout.cyb_detail_main_footer, loadingLayout, false);
        // Inflating with attachToRoot false applies the LoadingLayout's layout params, and addView
        // then attaches the child explicitly.
        loadingLayout.addView(child);

        // The inflated layout must contain a TextView with id text, because the result of
        // findViewById is used without a check.
        TextView textView = (TextView) child.findViewById(R.id.text);
        textView.setText(str);
    }

    private static void setCustomHeader(LoadingLayout loadingLayout,String str) {

        if (loadingLayout == null) {
            return;
        }
        clearLoadingLayout(loadingLayout);
        LayoutInflater inflater = LayoutInflater.from(loadingLayout.getContext());
        // Same steps as the footer, using the header layout resource instead.
        View child = inflater.inflate(R.layout.cyb_detail_main_header, loadingLayout, false);
        loadingLayout.addView(child);

        TextView textView = (TextView) child.findViewById(R.id.text);
        textView.setText(str);
    }

    /**
     * Children are set to INVISIBLE rather than GONE, so they keep their measured space, and
     * nothing is removed.
     */
    private static void clearLoadingLayout(LoadingLayout loadingLayout) {
        if (loadingLayout == null) {
            return;
        }
        // The count is read once. The loop adds no views, so the count stays correct throughout.
        int childCount = loadingLayout.getChildCount();
        for (int index = 0; index < childCount; ++index) {
            View childView = loadingLayout.getChildAt(index);
            childView.setVisibility(View.INVISIBLE);
        }

    }

}
