/*
 * Routes NotifyData to NotifyAction handlers registered under string keys. notifyChange sends to
 * one key, and notifyAllChange sends to every registered key in turn.
 */
package com.alibaba.wireless.notify.support;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.notify.NotifyAction;
import com.alibaba.wireless.notify.NotifyData;
import com.alibaba.wireless.notify.NotifyPosition;

import java.util.HashMap;
import java.util.Map;

public class NotifyPositionSupport implements NotifyPosition {

	private Map<String, NotifyAction> notifyActions;

	public NotifyPositionSupport() {
		notifyActions = new HashMap<String, NotifyAction>();
	}

	@Override
	public void register(String key, NotifyAction notifyAction) {
		// A repeated key replaces the earlier action.
		notifyActions.put(key, notifyAction);
	}

	@Override
	public void notifyChange(String key, NotifyData notifyData) {
		NotifyAction notifyAction = notifyActions.get(key);

		// An unknown key is logged and dropped, and nothing is thrown.
		if (notifyAction == null) {
			Log.e("NotifyPosition.notifyChange",
					"notifyAction is null, key=" + key);
		} else {
			notifyAction.doNotify(notifyData);
		}
	}

	@Override
	public void notifyAllChange(NotifyData notifyData) {
		// Each action runs synchronously on the caller's thread, in HashMap iteration order, which
		// is unspecified.
		for (String key : notifyActions.keySet()) {
			notifyChange(key, notifyData);
		}
	}

	@Override
	public void unRegister(String messageArriveNotifyKey) {
		notifyActions.remove(messageArriveNotifyKey);
	}

}
