/*
 * Answers the bridge action "refresh" by posting a HomeBarRefreshEvent on the default EventBus and
 * reporting success; any other action returns false and is left unhandled.
 */
package com.alibaba.wireless.microsupply.home.bridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.wireless.microsupply.home.event.HomeBarRefreshEvent;
import com.alibaba.wireless.windvane.AliWvApiPlugin;

import de.greenrobot.event.EventBus;

public class HomeBarHandler extends AliWvApiPlugin {

	@Override
	public boolean execute(String action, String param, WVCallBackContext cb) {

		if ("refresh".equals(action)) {
			EventBus.getDefault().post(new HomeBarRefreshEvent());
			cb.success(WVResult.RET_SUCCESS);

			return true;
		}

		return false;
	}
}
