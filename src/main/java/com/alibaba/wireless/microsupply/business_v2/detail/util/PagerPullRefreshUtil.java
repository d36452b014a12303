/*
 * Puts a custom view with caller-supplied text into the footer or header loading layout of a
 * pull-to-refresh view. Each public entry point fetches the matching loading layout and returns
 * silently when the view or layout is null. It then hides every existing child of that layout,
 * inflates the footer or header resource and appends it. Last, it writes the text into the
 * inflated view's text child. The two paths differ only in the layout resource they inflate.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.util;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.widget.pulltorefresh.LoadingLayout;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;

public class PagerPullRefreshUtil {
    /**
     * Footer path: uses the layout from getFooterLayout and inflates cyb_detail_main_footer.
     */
    public static void addCustomFooter(PullToRefreshBase view, String text) {
        if (null != view) {
            LoadingLayout loadingLayout = view.getFooterLayout();
            if (null != loadingLayout) {
                setCustom(loadingLayout, text);
            }
        }
    }



    /**
     * Header path: uses the layout from getHeaderLayout and inflates cyb_detail_main_header.
     */
    public static void addCustomHeader(PullToRefreshBase view, String text) {
        if (null != view) {
            LoadingLayout loadingLayout = view.getHeaderLayout();
            if (null != loadingLayout) {
                setCustomHeader(loadingLayout, text);
            }
        }
    }

    private static void setCustom(LoadingLayout view, String text) {
        if (null != view) {
            clearLoadingLayout(view);
            // The inflated layout is added to the loading layout, so every call adds
            // one more copy beside the existing children, which are hidden first.
            View child = LayoutInflater.from(view.getContext()).inflate(R.layout.cyb_detail_main_footer, view, false);
            // Inflating with the parent but attachToRoot false gives the child the parent's layout
            // params, and this addView attaches it exactly once.
            view.addView(child);
            // The inflated layout must hold a TextView with id text, or the cast or setText call
            // fails.
            TextView tam = (TextView) child.findViewById(R.id.text);
            tam.setText(text);
        }
    }

    private static void setCustomHeader(LoadingLayout view, String text) {
        if (null != view) {
            clearLoadingLayout(view);
            View child = LayoutInflater.from(view.getContext()).inflate(R.layout.cyb_detail_main_header, view, false);
            view.addView(child);
            TextView tam = (TextView) child.findViewById(R.id.text);
            tam.setText(text);
        }
    }

    /**
     * Children are set INVISIBLE, not GONE, so they keep taking up space in the layout.
     */
    private static void clearLoadingLayout(LoadingLayout view) {
        if (null != view) {
            int c = view.getChildCount();
            for (int i = 0; i < c; i++) {
                view.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }
    }
}
