/*
 * Callbacks for view creation and for host activity resume, stop and destroy.
 */
package com.alibaba.wireless.mvvm;

public interface ILifecycle {

	void onViewCreated();

	void onActivityResume();

	void onActivityStop();

	void onActivityDestory();
}
