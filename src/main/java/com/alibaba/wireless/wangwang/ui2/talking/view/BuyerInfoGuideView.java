/*
 * A guide overlay that inflates its layout and removes itself from its parent on the first tap
 * anywhere on it. Once removed, it gets no more clicks unless it is added back.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.wangwang.R;

/**
 * 引导view，点击后移除
 */

public class BuyerInfoGuideView extends WWBaseView {

    private Context mContext;

    public BuyerInfoGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(R.layout.buyerinfo_guide_layout);
        mContext = context;
        initViews();
    }

    private void initViews() {
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The instanceof test also fails for a null parent, so a tap on a detached view
                // does nothing.
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(BuyerInfoGuideView.this);
                }

            }
        });

    }

}
