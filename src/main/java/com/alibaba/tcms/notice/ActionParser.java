/*
 * Splits a position string at its first "?" into an action and URL-decoded data, returning null
 * when the string is empty, has no "?", or leaves an empty action.
 */
package com.alibaba.tcms.notice;

import android.text.TextUtils;

import com.alibaba.tcms.utils.PushLog;

import java.net.URLDecoder;

public class ActionParser {

	public static class ActionVO {
		public boolean app;
		public String actionData;
	}

	// tcms://openapp?notice=adfasdfsdf

	public static ActionVO parser(String position) {

		if (TextUtils.isEmpty(position)) {
			return null;
		}

		int index = position.indexOf("?");

		if (index < 0) {
			return null;
		}

		ActionVO av = new ActionVO();
		String actionData = position.substring(index + 1);

		try {
			// If decoding fails, the raw text after "?" is kept as actionData.
			actionData = URLDecoder.decode(actionData, "UTF-8");
		} catch (Exception e) {
			PushLog.e("ActionParser", e);
		}

		av.actionData = actionData;

		String action = position.substring(0, index);

		action = action.replace("tcms://", "");

		if (TextUtils.isEmpty(action)) {
			return null;
		}

		if (action.equals("openapp")) {
			av.app = true;
		} else {
			av.app = false;
		}

		return av;
	}
}
