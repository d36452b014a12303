/*
 * Tab bar with a fixed look for the video screen: every constructor ends in init, which turns on
 * red dots, loads the hot icon for dots without text, and sets 19 dp bold text, grey and white tab
 * colours and a white 25 dp indicator.
 */
package com.alibaba.wireless.video.shortvideo.tab;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;

import com.alibaba.wireless.dpl.component.tab.biz.DPLTabContainer;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.video.player.R;

public class VideoTabLayout extends DPLTabLayout {
    public VideoTabLayout(Context context) {
        super(context);
        init();
    }

    public VideoTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VideoTabLayout(Context context, AttributeSet attrs, int defStyleAttr, DPLTabContainer sDplTabContainer) {
        super(context, attrs, defStyleAttr, sDplTabContainer);
        init();
    }

    private void init() {
        // These inherited fields are written after the superclass constructor has run, so these
        // values replace whatever it set.
        mTabRedDot = true;
        handleRedDot();
        redDotNoText = BitmapFactory.decodeResource(getResources(), R.mipmap.tab_hot_icon);
        mTabTextSize = DisplayUtil.dipToPixel(19);
        mTabTextIsBold = true;
        setTabTextColors(Color.parseColor("#CFCFCF"), Color.WHITE);
        setSelectedTabIndicatorColor(Color.WHITE);
        setTabIndicatorWidth(DisplayUtil.dipToPixel(25));
        setTabMargin(5, 5);
    }

}
