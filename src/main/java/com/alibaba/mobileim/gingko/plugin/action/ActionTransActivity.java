/*
 * Launches the Intent found under TARGET_INTENT for a result, then broadcasts that result under
 * the ACTION_CALLBACK action and closes itself.
 */
package com.alibaba.mobileim.gingko.plugin.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

/**
 * 页面跳转的时候有回调的时候，就启动重新启动该页面，业务的处理都在该页面中处理
 * 
 */
public class ActionTransActivity extends Activity {
	public static final int REQUSET = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		Bundle mBundle = intent.getExtras();
		// If the extra is absent or is not an Intent, nothing is launched.
		Object obj = mBundle.get(ActionConstant.TARGET_INTENT);
		if ( obj != null && obj instanceof Intent) {
			Intent mIntent = (Intent) obj;
			startActivityForResult(mIntent, REQUSET);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUSET) {
			// The result code and the data Intent travel as extras on the broadcast, and finish
			// runs for any request code.
			Intent mIntent = new Intent(ActionConstant.ACTION_CALLBACK);
			mIntent.putExtra(ActionConstant.CALLBACK_DATA, data);
			mIntent.putExtra(ActionConstant.CALLBACK_CODE, resultCode);
			sendBroadcast(mIntent);
		}
		finish();
	}
}
