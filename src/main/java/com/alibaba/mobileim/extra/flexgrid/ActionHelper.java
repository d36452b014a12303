/*
 * Turns a list of action strings into a JSON payload of the form {"action":[...]} and hands it,
 * asynchronously and with the caller's context, to the shared ActionProxy. callAction does nothing
 * for a null or empty list, and getActionParam builds the payload string it sends.
 */
package com.alibaba.mobileim.extra.flexgrid;

import android.content.Context;

import com.alibaba.mobileim.gingko.plugin.action.ActionParam;
import com.alibaba.mobileim.gingko.plugin.action.ActionProxy;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionHelper {
	public static void callAction(Context mContext, List<String> actionList) {
		if (actionList != null && actionList.size() > 0) {
			ActionParam actionParam = new ActionParam();
			actionParam.setAsync(true);
			actionParam.setContext(mContext);
			actionParam.setUri(getActionParam(actionList));
			ActionProxy.getInstance().callAction(actionParam, null);
		}
	}

	private static String getActionParam(List<String> actionList) {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			for (int i = 0; i < actionList.size(); i++) {
				// Each string keeps its list position, so ["a","b"] becomes {"action":["a","b"]}.
				jsonArray.put(i,actionList.get(i));
			}
			jsonObject.put("action", jsonArray);
		} catch (JSONException e) {
			// On a JSONException the trace is printed and the partly built object is still
			// returned, which is "{}" if "action" was never added.
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
}
