/*
 * Shows a no-data view with a try-again action. Pressing it finishes with RESULT_OK and hands back
 * the intent this activity was started with, so any FAIL_URL extra on it reaches the caller's
 * onActivityResult.
 */
package com.alibaba.wireless.microsupply.myali;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.microsupply.tool.R;
import com.alibaba.wireless.widget.view.AlibabaNoDataView;
import com.alibaba.wireless.widget.view.AlibabaNoView;

public class MyAliLocalWebViewErrorActivity extends AlibabaBaseLibActivity {
    private static final int URLLOAD_ERROR = 10033;
    private AlibabaNoDataView mNodataView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_myaliwebview_nodata);
        mNodataView = (AlibabaNoDataView)findViewById(R.id.v5_no_data_error);
        mNodataView.setVisibility(View.VISIBLE);
        mNodataView.setOnNoViewCallBack(new AlibabaNoView.OnNoViewCallBack() {
            @Override
            public void tryAgainHandler() {
                Intent intent = getIntent();
                // Returning the launching intent itself means the caller gets back exactly the
                // extras it passed in.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
