/*
 * Handles the bridge action "toKOC". It closes the current web page, asks the home bar to refresh,
 * then opens the url taken from the JSON params. A pop-style AliWebView is closed by a local
 * "finish" broadcast; otherwise the hosting activity is finished unless it is already finishing.
 * Any other action returns false.
 */
package com.alibaba.wireless.microsupply.home.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.microsupply.home.event.HomeBarRefreshEvent;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.AliWvApiPlugin;
import com.alibaba.wireless.windvane.web.AliWebView;

import de.greenrobot.event.EventBus;

public class MsInviteToKocHandler extends AliWvApiPlugin {
	@Override
	public boolean execute(String action, String params, WVCallBackContext context) {
		if ("toKOC".equals(action)) {
			try {

				// finish当前页面
				boolean isAlone = (mWebView instanceof AliWebView) && ((AliWebView) mWebView).isPop();

				if (isAlone) {
					Intent intent = new Intent("finish");
					intent.setPackage(AppUtil.getVersionName());
					if (mWebView instanceof AliWebView) {
						// The extra tells the broadcast receiver which web view to close; an
						// AliWebView supplies objectToString and any other view supplies toString.
						intent.putExtra("webviewname", ((AliWebView) mWebView).objectToString());
					} else {
						intent.putExtra("webviewname", mWebView.toString());
					}
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
				} else {
					if (!((Activity) mContext).isFinishing()) {
						((Activity) mContext).finish();
					}
				}

				// Posted before the params are parsed, so the refresh is requested even when
				// parsing later fails.
				EventBus.getDefault().post(new HomeBarRefreshEvent());

				// 跳转到对应的页面
				JSONObject jo = JSON.parseObject(params);
				String url = jo.getString("url");
				// Navigation and tracking run only for a non-empty url. Any exception skips
				// context.success and answers with an error instead; the action still returns true.
				if (!TextUtils.isEmpty(url)) {
					Navn.from().to(Uri.parse(url));
					DataTrack.getInstance().customEvent("koc_to_od_success");
				}
				context.success(WVResult.RET_SUCCESS);
			} catch (Exception e) {
				context.error();
			}
			return true;
		}
		return false;
	}
}
