/*
 * A FrameLayout that, from any of its three constructors, inflates one fixed layout and adds it as
 * its only child, keeping the context and that child in fields.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.dxui.rangeprice;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.microsupply.detail.R;

public class RangePriceView extends FrameLayout {
    private Context mContext;
    private View mHeaderView;
    public RangePriceView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public RangePriceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RangePriceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All constructors route here, so the view is built the same way whether it is created in code
     * or from XML.
     */
    private void initView(Context context){
        mContext = context;
        // With a null parent the inflated root gets no layout params, so addView gives it
        // FrameLayout defaults that fill this frame in both directions.
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_main_image,  null);
        addView(mHeaderView);
    }

}
