/*
 * Empty-content view whose layout holds a retry button, a content text and a notice text.
 * onFinishChildInflate looks these up during construction. It forwards retry clicks to the base
 * class's mOnNoViewCallBack when one is set. setContentString, setBtnText and hideButton then
 * adjust the text and the button.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.wireless.divinelib.R;

/**
 * 异常视图、无内容时
 *
 */
public class AlibabaNoDataView extends AlibabaNoView {

    protected TextView mContentText;
    protected TextView mNoticeText;
    protected View mTryAgainButton;


    public AlibabaNoDataView(Context context) {
        super(context);
    }

    public AlibabaNoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlibabaNoDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int onCreateView() {
        return R.layout.divine_common_no_data_layout;
    }

    @Override
    protected void onFinishChildInflate() {
        // These fields have no initializers, so the values assigned here during the base
        // constructor remain after construction.
        mTryAgainButton = findViewById(R.id.v5_try_btn_nodata);
        mContentText = (TextView) findViewById(R.id.v5_no_data_content_txt);
        mNoticeText = (TextView) findViewById(R.id.comm_error_reason);

        mTryAgainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at click time, so one set after construction is used.
                if (mOnNoViewCallBack != null) {
                    mOnNoViewCallBack.tryAgainHandler();
                }
            }
        });
    }

    @Override
    public void dismissView() {
        super.dismissView();
        // After the base class's dismiss handling, the whole view is hidden with GONE.
        this.setVisibility(GONE);
    }

    @Override
    public boolean handleData(Object obj) {
        if (obj instanceof Integer) {
        }

        // Every input, Integer or not, ends up in the base class's handleData, and its result is
        // returned.
        return super.handleData(obj);
    }

    @Override
    protected void setContentString(String content) {
        mContentText.setText(content);
    }

    /**
     * The retry view in the layout must be a Button, or this cast throws ClassCastException;
     * getTryAgainButton needs the same.
     */
    public void setBtnText(String content) {
        ((Button) mTryAgainButton).setText(content);
    }

    public Button getTryAgainButton() {
        return (Button) mTryAgainButton;
    }

    public void hideButton() {
        // GONE also frees the button's layout space.
        mTryAgainButton.setVisibility(View.GONE);
    }

}
