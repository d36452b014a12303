/*
 * Activity base that sets up an optional title bar after each content view is set. Subclasses opt
 * in by overriding getCommonTitle: an empty title hides the bar, and any other value shows it with
 * fixed colours, background and button icons. updateTitle lets them refresh the text later.
 */
package com.alibaba.wireless.microsupply;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.common.UIKFeatureActivity;
import com.alibaba.wireless.microsupply.compat.R;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

/**
 * 基类Activity 包括自定义的 {@link  com.alibaba.wireless.widget.layout.AlibabaTitleBarView}
 */

public abstract class BaseTitleActivity extends UIKFeatureActivity {

    protected AlibabaTitleBarView titleView;

    @Override
    public void setContentView(int layoutResID) {
        // The content must be set first, so the title_bar view exists when initTitleView looks it
        // up.
        super.setContentView(layoutResID);
        initTitleView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initTitleView();
    }

    protected void initTitleView() {
        titleView = (AlibabaTitleBarView) findViewById(R.id.title_bar);
        // Layouts without a title_bar leave titleView null, which makes both updateTitle methods
        // no-ops.
        if (titleView == null) {
            return;
        }
        if (TextUtils.isEmpty(getCommonTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setBarUIElementColorStyle(1);
            titleView.setTitleType(1);
            titleView.setTitle(getCommonTitle());
            titleView.setTitleColor(getResources().getColor(R.color.titlebar_title));
            titleView.setBackground(getResources().getDrawable(R.drawable.cyb_titlebar_bg));
            titleView.setReturnBtnBackGround(R.drawable.title_white_back_icon);
            titleView.setMoreBtnBackGround(R.drawable.icon_more_cyb);
            titleView.findViewById(R.id.line).setVisibility(View.GONE);
        }
    }

    public void updateTitle() {
        if (null != titleView) {
            // This only resets the text and does not change visibility, so a bar hidden by an
            // empty title stays hidden.
            updateTitle(getCommonTitle());
        }
    }

    public void updateTitle(String title) {
        if (null != titleView) {
            titleView.setTitle(title);
        }
    }

    protected String getCommonTitle() {
        return "";
    }

    public void onEvent(DataErrorEvent event) {

    }

}
