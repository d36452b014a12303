package com.alibaba.wireless.detail.core;

import android.app.Activity;

/**
 * Told of the life of the detail pages, so it can keep their number in bounds.
 */
public interface IActivityManager {

	void onActivityCreate(Activity activity);

	void onActivityResume(Activity activity);

	void onActivityFinish(Activity activity);

	void onActivityStop(Activity activity);

	void onActivityDestory(Activity activity);
}
