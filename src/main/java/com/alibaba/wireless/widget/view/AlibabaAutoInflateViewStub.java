/*
 * Subclass of AlibabaViewStub that changes only one thing: it answers true to
 * shouldAutoInflateChild. Its constructors pass their arguments straight to the base class.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.util.AttributeSet;

public class AlibabaAutoInflateViewStub extends AlibabaViewStub {
    public AlibabaAutoInflateViewStub(Context context, int layoutID) {
        super(context, layoutID);

    }

    public AlibabaAutoInflateViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlibabaAutoInflateViewStub(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean shouldAutoInflateChild() {
        return true;
    }
}
