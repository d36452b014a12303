/*
 * Shows a no-data error view. Its retry action returns RESULT_OK to the caller with this
 * activity's own launch intent as the data, so the caller gets back the extras it sent, such as
 * the FAILURL that MyAliLocalWebViewActivity reloads.
 */
package com.alibaba.wireless.microsupply.business.myali;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.widget.view.AlibabaNoDataView;
import com.alibaba.wireless.widget.view.AlibabaNoView;

/**
 * 加载URL失败时的页面
 * 
 */
public class MyAliLocalWebViewErrorActivity extends AlibabaBaseLibActivity {
	private AlibabaNoDataView mNodataView;
	// 异常页面
	private static final int URLLOAD_ERROR = 10033;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_myaliwebview_nodata);
		mNodataView = (AlibabaNoDataView) findViewById(R.id.v5_no_data_error);
		mNodataView.setVisibility(View.VISIBLE);
		mNodataView.setOnNoViewCallBack(new AlibabaNoView.OnNoViewCallBack() {

			@Override
			public void tryAgainHandler() {
				// Retry only closes this screen; the reload is left to the caller's
				// onActivityResult.
				Intent intent = getIntent();
				MyAliLocalWebViewErrorActivity.this.setResult(RESULT_OK, intent);
				MyAliLocalWebViewErrorActivity.this.finish();

			}
		});

	}
}
