/*
 * Keeps weak references to recently created activities and trims the tracked list to MAX_ACT_SIZE
 * entries. Each creation normally appends the new activity, and once the list exceeds the limit
 * the oldest entries are moved to mFinishList if they are still alive. Finishing or destroying an
 * activity removes it from the tracked list, and the weak references let activities be garbage
 * collected while still listed.
 */
package com.alibaba.wireless.detail.core.manager;

import android.app.Activity;

import com.alibaba.wireless.detail.core.IActivityManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseActivityManager implements IActivityManager {

	protected static final int MAX_ACT_SIZE = 5;

	protected List<WeakReference<? extends Activity>> mActs;

	protected List<WeakReference<? extends Activity>> mFinishList;

	public BaseActivityManager() {
		init();
	}

	protected void init() {
		// Capacity MAX_ACT_SIZE + 1 fits the list in the moment after an add and before trimming.
		mActs = new ArrayList<>(MAX_ACT_SIZE + 1);
		mFinishList = new ArrayList<>();
	}

	@Override
	public void onActivityCreate(Activity activity) {
		// If the list is already over the limit on entry, the new activity is not added; only
		// entries whose activities were collected are dropped.
		if (mActs.size() > MAX_ACT_SIZE) {
			Iterator<WeakReference<? extends Activity>> iterator = mActs.iterator();
			while (iterator.hasNext()) {
				WeakReference<? extends Activity> ref = iterator.next();
				if (ref == null || ref.get() == null) {
					iterator.remove();
					AMLog.e("Activity Recycler By GC : " + getActStr(activity));
				}
			}
		} else {
			mActs.add(new WeakReference<>(activity));
			AMLog.e("Activity Add To List : " + getActStr(activity) + "/" + mActs.size());
		}
		int size = mActs.size();
		if (size > MAX_ACT_SIZE) {
			// Trimming removes from index 0, the oldest entry: with six entries one is removed,
			// and it goes to mFinishList only if its activity is still alive.
			int num = size - MAX_ACT_SIZE;
			for (int i=num;i>0;i--) {
				WeakReference<? extends Activity> ref = mActs.remove(0);
				if (ref == null || ref.get() == null) {
					continue;
				}
				// 列表size超出上限，超过数量上限的Activity加入待finish列表
				mFinishList.add(ref);
				AMLog.e("Activity Add To Finish List : " + getActStr(ref.get()));
			}
		}
	}

	@Override
	public void onActivityResume(Activity activity) {

	}

	@Override
	public void onActivityFinish(Activity activity) {
		removeActivityFromList(activity);
	}

	@Override
	public void onActivityStop(Activity activity) {

	}

	@Override
	public void onActivityDestory(Activity activity) {
		removeActivityFromList(activity);
	}

	private void removeActivityFromList(Activity activity) {
		Iterator<WeakReference<? extends Activity>> iterator = mActs.iterator();
		while (iterator.hasNext()) {
			WeakReference<? extends Activity> ref = iterator.next();
			if (ref == null || ref.get() == null) {
				iterator.remove();
				AMLog.e("Activity Recycler By GC : " + getActStr(activity));
			}
			if (activity == ref.get()) {
				iterator.remove();
				AMLog.e("Activity Finished, Remove From List : " + getActStr(activity));
			}
		}
	}

	protected static String getActStr(Activity activity) {
		return activity.getClass().getName() + "[" + activity.hashCode() + "]";
	}
}
