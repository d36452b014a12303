/*
 * Extends CommonErrorLinearLayout, and each constructor inflates the loading layout into the view
 * field, hides it and adds it as a child that fills the parent. showLoadingView hides every child,
 * then shows this layout and the loading view. hideLoadingView shows every child again, then hides
 * the loading view.
 */
package com.alibaba.wireless.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.wireless.divinelib.R;

/**
 * Adds a hidden, full-size loading view as an extra child.
 */
public class LoadDataLinearLayout extends CommonErrorLinearLayout implements LoadDataView {
    public LoadDataLinearLayout(Context context) {
        super(context);
        // Inflating with a null root returns the layout's root view itself, which must be a
        // LinearLayout for the cast to hold.
        view = (LinearLayout) inflate(context, R.layout.divine_common_loading_layout, null);
        view.setVisibility(View.GONE);
        // When inflated from XML, the constructor runs before XML children are added, so the
        // loading view is child 0 and the XML children follow it.
        this.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
    }

    public LoadDataLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadDataLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        view = (LinearLayout) inflate(context, R.layout.divine_common_loading_layout, null);
        view.setVisibility(View.GONE);
        LinearLayout.LayoutParams para;
        para = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        this.addView(view, para);
    }

    @Override
    public void showLoadingView() {
        // The order matters: hideAllView also hides the loading view, so the loading view must be
        // shown after it.
        hideAllView();
        // This makes the layout itself visible in case it was hidden.
        setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        // showAllView makes the loading view visible too, so it is hidden again afterwards.
        // Children that were hidden before loading become visible.
        showAllView();
        view.setVisibility(View.GONE);
    }

}
