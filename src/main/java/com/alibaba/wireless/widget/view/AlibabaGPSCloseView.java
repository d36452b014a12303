/*
 * Inflates the GPS-off prompt and wires its two buttons. One button opens the system location
 * settings screen. The other forwards to the OnTryAgainInterface registered through
 * handler(Object). The layout must contain both button ids, or findViewById returns null and
 * setOnClickListener throws during construction.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.alibaba.wireless.divinelib.R;

/**
 * GPS 未打开的提示
 *
 */
public class AlibabaGPSCloseView extends AlibabaInflateView {

    public AlibabaGPSCloseView(Context context) {
        super(context);
    }

    public AlibabaGPSCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlibabaGPSCloseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishChildInflate() {
        Button mButton = (Button) findViewById(R.id.gps_open_button);
        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // The stored context may not be an Activity, and starting an activity from a
                // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        final Button mTryButton = (Button) findViewById(R.id.gps_try_button);
        mTryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one registered after construction still
                // takes effect; with none set, the click does nothing.
                if (mOnTryAgainInterface!=null){
                    mOnTryAgainInterface.handler();
                }
            }
        });

    }

    @Override
    protected int onCreateView() {
        return R.layout.divine_common_gps_close;
    }

    @Override
    public BaseCommonView handler(Object obj) {
        // Null and objects of any other type are ignored; returning this lets calls be chained.
        if(obj!=null && obj instanceof OnTryAgainInterface){
            setOnTryAgainInterface((OnTryAgainInterface)obj);
        }
        return this;
    }
}
