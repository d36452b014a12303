package com.alibaba.wireless.widget.view.commonview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A CommonViewStub that inflates its content as soon as it is attached, as
 * AlibabaAutoInflateViewStub does for AlibabaViewStub.
 */
public class AutoInflateCommonViewStub extends CommonViewStub {

    public AutoInflateCommonViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean shouldAutoInflateChild() {
        return true;
    }
}
