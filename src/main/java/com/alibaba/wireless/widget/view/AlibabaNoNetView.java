/*
 * The no-network variant of AlibabaNoView: it inflates its own layout, shows a message in a
 * TextView and turns taps on its retry button into tryAgainHandler calls on whichever callback is
 * set at tap time.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.divinelib.R;

/**
 * 异常视图、无网络时
 */
public class AlibabaNoNetView extends AlibabaNoView {

    protected TextView mContentText;
    protected View mTryAgainButton;

    public AlibabaNoNetView(Context context) {
        super(context);
    }

    public AlibabaNoNetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlibabaNoNetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int onCreateView() {
        return R.layout.divine_common_no_net_layout;
    }

    @Override
    protected void onFinishChildInflate() {
        // Both children must exist in divine_common_no_net_layout. setContentString uses the
        // mContentText found here, so text can only be set after this has run.
        mTryAgainButton = findViewById(R.id.v5_try_btn_nonet);
        mContentText = (TextView) findViewById(R.id.v5_no_net_content_txt);
        mTryAgainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnNoViewCallBack != null) {
                    mOnNoViewCallBack.tryAgainHandler();
                }
            }
        });
    }

    @Override
    public void dismissView() {
        super.dismissView();
        // Hidden with GONE, so the view gives up its space in the parent.
        this.setVisibility(GONE);
    }

    @Override
    protected void setContentString(String content) {
        mContentText.setText(content);
    }
}
