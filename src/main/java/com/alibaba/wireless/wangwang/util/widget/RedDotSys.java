/*
 * Same badge behaviour as RedDotNew, differing only in the layout it inflates; the constructors
 * just defer to the parent's, which call the overridden initView.
 */
package com.alibaba.wireless.wangwang.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.wangwang.R;

public class RedDotSys extends RedDotNew {
    public RedDotSys(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RedDotSys(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedDotSys(Context context) {
        super(context);
    }

    /**
     * The alternate layout must use the same three view ids, because the inherited setNum reads
     * these fields.
     */
    @Override
    protected void initView(Context context) {
        LayoutInflater from = LayoutInflater.from(context);
        View view = from.inflate(R.layout.darwin_red_dot_sys, this);
        redDotSmall = (ImageView) view.findViewById(R.id.red_dot_small);
        redDotBig1 = (ImageView) view.findViewById(R.id.red_dot_big1);
        redDotNum = (TextView) view.findViewById(R.id.red_dot_num);
    }
}
