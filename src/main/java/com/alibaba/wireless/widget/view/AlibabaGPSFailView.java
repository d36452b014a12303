/*
 * Inflates the GPS location-failure prompt and forwards clicks on its retry button to the
 * OnTryAgainInterface set through handler(Object), if there is one.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.alibaba.wireless.divinelib.R;

/**
 * GPS 定位失败时的提示
 *
 */
public class AlibabaGPSFailView extends AlibabaInflateView {

    public AlibabaGPSFailView(Context context) {
        super(context);
    }

    public AlibabaGPSFailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlibabaGPSFailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int onCreateView() {
        return R.layout.divine_common_gps_fail;
    }

    @Override
    protected void onFinishChildInflate() {
        // The base hook is empty here; it is called before the button lookup so that any later
        // base logic runs first.
        super.onFinishChildInflate();

        Button mTryButton = (Button) findViewById(R.id.gps_try_button);
        mTryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so a listener registered after construction is used; with
                // none set, the click is a no-op.
                if (mOnTryAgainInterface!=null){
                    mOnTryAgainInterface.handler();
                }
            }
        });
    }

    @Override
    public BaseCommonView handler(Object obj) {
        // Null and non-matching objects are ignored; this is returned so calls can be chained.
        if(obj!=null && obj instanceof OnTryAgainInterface){
            setOnTryAgainInterface((OnTryAgainInterface)obj);
        }
        return this;
    }
}
