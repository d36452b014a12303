/*
 * Hosts a ViewPager with a CirclePageIndicator that tracks it. The pager has no adapter until
 * setOnItemClickListener is called. That call builds a SmileFragmentAdapter with the host's
 * support FragmentManager and the listener, relays page events to the indicator, and binds the
 * indicator to the pager.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.widget.banner.CirclePageIndicator;

public class SendSmileView extends RelativeLayout {
    /**
     * Fixed height in pixels, converted from 200dp once when the class loads.
     */
    public static final int SMILE_LAYOUT_HEIGHT = DisplayUtil.dipToPixel(200);
    private SmileFragmentAdapter adapter;
    private ViewPager viewPager;
    private CirclePageIndicator mIndicator;

    public SendSmileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.wave_send_smile_layout, this);
        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mIndicator.setDistance(DisplayUtil.dipToPixel(6));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // The context must be a FragmentActivity; each call makes a new adapter and adds another
        // page listener without removing the earlier ones.
        adapter = new SmileFragmentAdapter(getContext(), ((FragmentActivity) getContext()).getSupportFragmentManager(), listener);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                mIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mIndicator.onPageSelected(position);
            }
        });
        viewPager.setAdapter(adapter);
        mIndicator.setViewPager(viewPager);
    }
}
