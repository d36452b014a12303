package com.alibaba.wireless.detail.core;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.detail.core.manager.BaseActivityManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the detail pages: only the newest few stay open; when more are opened, the oldest live
 * ones are finished.
 */
public class BaseLimitCountActivity extends AlibabaBaseLibActivity {

	private static final LimitManager sManager = new LimitManager();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sManager.onActivityCreate(this);
		sManager.finishOverflow();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sManager.onActivityResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		sManager.onActivityStop(this);
	}

	@Override
	public void finish() {
		sManager.onActivityFinish(this);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		sManager.onActivityDestory(this);
		super.onDestroy();
	}

	private static class LimitManager extends BaseActivityManager {

		/** Finishes the pages moved to the finish list. */
		void finishOverflow() {
			List<WeakReference<? extends Activity>> list = new ArrayList<>(mFinishList);
			mFinishList.clear();
			for (WeakReference<? extends Activity> ref : list) {
				Activity activity = ref.get();
				if (activity != null && !activity.isFinishing()) {
					activity.finish();
				}
			}
		}
	}
}
