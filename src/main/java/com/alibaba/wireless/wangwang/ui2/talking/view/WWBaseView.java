/*
 * Base RelativeLayout that keeps its construction Context so subclasses can inflate a layout
 * resource straight into themselves.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class WWBaseView extends RelativeLayout {

    /**
     * Resolved at runtime, so it names the concrete subclass.
     */
    protected final String TAG = getClass().getSimpleName();

    private Context context;

    public WWBaseView(Context context) {
        super(context);
        this.context = context;
    }
    public WWBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Passing this as root attaches the inflated views as children; repeated calls add to them.
     */
    public void setContentView(int res){
        inflate(context, res, this);
    }
}
