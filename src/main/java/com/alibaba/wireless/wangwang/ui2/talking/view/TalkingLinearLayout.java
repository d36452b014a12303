/*
 * Chat-screen container built on InputObserverLinearLayout; both constructors inflate the same
 * talking layout resource into it as its children.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.wangwang.R;

/**
 * 聊天布局LinearLayout
 */
public class TalkingLinearLayout extends InputObserverLinearLayout {


    public TalkingLinearLayout(Context context) {
        super(context);
        inflate(context, R.layout.wave_talking_layout,this);
    }

    public TalkingLinearLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
        inflate(context, R.layout.wave_talking_layout,this);
    }

}
