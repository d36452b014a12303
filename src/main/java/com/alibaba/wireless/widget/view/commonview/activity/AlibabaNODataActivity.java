/*
 * Shows the no-data layout and makes its retry button reload the Wing page through the base class.
 */
package com.alibaba.wireless.widget.view.commonview.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.divinelib.R;
import com.alibaba.wireless.widget.view.AlibabaNoDataView;
import com.alibaba.wireless.widget.view.AlibabaNoView;

public class AlibabaNODataActivity extends AlibabaErrorBaseActivity {
    private AlibabaNoDataView mV5NODataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.divine_no_data_activity);
        mV5NODataView = (AlibabaNoDataView) findViewById(R.id.v5_no_data_ac);
        // Made visible explicitly, whatever visibility the layout gives it.
        mV5NODataView.setVisibility(View.VISIBLE);
        mV5NODataView.setOnNoViewCallBack(new AlibabaNoView.OnNoViewCallBack() {
            @Override
            public void tryAgainHandler() {
                // Does nothing unless the screen was opened from a Wing page.
                reloadWingView();
            }
        });
    }

}
