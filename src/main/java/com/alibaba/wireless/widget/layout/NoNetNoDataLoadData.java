/*
 * Stacks a "no network" page and a "no data" page in one frame, both hidden at start. Callers show
 * or hide them and attach listeners to each page's retry button.
 */
package com.alibaba.wireless.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.divinelib.R;

/**
 * Holds the "no network" and "no data" pages of a screen (each with its retry button), shown in
 * its place while there is nothing else to show.
 */
public class NoNetNoDataLoadData extends FrameLayout {
    private final View mNoNetView;
    private final View mNoDataView;

    public NoNetNoDataLoadData(Context context) {
        this(context, null);
    }

    public NoNetNoDataLoadData(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching, so each page is added just once below with its own layout
        // params.
        mNoNetView = inflater.inflate(R.layout.divine_common_no_net_layout, this, false);
        mNoDataView = inflater.inflate(R.layout.divine_common_no_data_layout, this, false);
        addView(mNoNetView);
        addView(mNoDataView);
        // Both pages start hidden, so nothing covers the screen until a caller asks for a page.
        hideAllView();
    }

    public void setOnNoNetRetryBtnClick(OnClickListener listener) {
        mNoNetView.findViewById(R.id.v5_try_btn_nonet).setOnClickListener(listener);
    }

    public void setOnNoDataRetryBtnClick(OnClickListener listener) {
        mNoDataView.findViewById(R.id.v5_try_btn_nodata).setOnClickListener(listener);
    }

    public void showNoNetView() {
        // Only one page shows at a time, so showing one hides the other.
        mNoNetView.setVisibility(VISIBLE);
        mNoDataView.setVisibility(GONE);
    }

    public void hideAllView() {
        mNoNetView.setVisibility(GONE);
        mNoDataView.setVisibility(GONE);
    }
}
