/*
 * Entry points that wrap action strings into an ActionParam and run it asynchronously through a
 * new ActionProxy. The list-based and single-action variants first pack the strings into JSON via
 * getActionParam and use that as the URI. callAction(Context, String) passes its string as the URI
 * directly. Variants that take a callback ask for an Intent result; the others pass either a
 * callback that ignores everything or no callback, and ask for no Intent.
 */
package com.alibaba.mobileim.gingko.plugin.action;

import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.channel.EgoAccount;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionUtils {
	/**
	 * 多个Action按照List传进来，封装成Json
	 * 
	 * @param mContext
	 * @param actions
	 */
	public static void callAction(Context mContext, List<String> actions) {
		// A null or empty list does nothing.
		if (actions != null && actions.size() > 0) {
			ActionParam mParam = new ActionParam();
			mParam.setAsync(true);
			mParam.setContext(mContext);
			mParam.setReturnIntent(false);
			mParam.setUri(getActionParam(actions));
			ActionProxy mProxy = ActionProxy.getInstance();
			// This callback ignores every outcome, but it is non-null, unlike the null passed by
			// callAction(Context, String).
			mProxy.callAction(mParam, new IActionCallback() {

				@Override
				public void onSuccess(Map<String, Object> arg0) {
				}

				@Override
				public void onSuccessResultIntent(int code, Intent intent) {
				}

				@Override
				public void onError(int code, String message) {
				}
			});
		}
	}

	/**
	 * 封装一个Action传进来
	 * 
	 * @param mContext
	 * @param action
	 */
	public static void callSingleAction(Context mContext, String action) {
		// Wraps the single action in a one-item list so it reaches the target in the same JSON
		// form as the list variants.
		List<String> actions = new ArrayList<String>();
		actions.add(action);
		if (actions != null && actions.size() > 0) {
			ActionParam mParam = new ActionParam();
			mParam.setAsync(true);
			mParam.setContext(mContext);
			mParam.setReturnIntent(false);
			mParam.setUri(getActionParam(actions));
			ActionProxy mProxy = ActionProxy.getInstance();
			mProxy.callAction(mParam, new IActionCallback() {

				@Override
				public void onSuccess(Map<String, Object> arg0) {

				}

				@Override
				public void onSuccessResultIntent(int code, Intent intent) {
				}

				@Override
				public void onError(int code, String message) {
				}
			});
		}
	}

	public static void callSingleAction(Context mContext, String action,
			IActionCallback mcallback) {
		List<String> actions = new ArrayList<String>();
		actions.add(action);
		if (actions != null && actions.size() > 0) {
			ActionParam mParam = new ActionParam();
			mParam.setAsync(true);
			mParam.setContext(mContext);
			// Asks for an Intent result, which ActionProxy keeps only when mcallback is non-null.
			mParam.setReturnIntent(true);
			mParam.setUri(getActionParam(actions));
			ActionProxy mProxy = ActionProxy.getInstance();
			mProxy.callAction(mParam, mcallback);
		}
	}

	/**
	 * 多个Action按照List传进来，封装成Json
	 * 
	 * @param mContext
	 * @param actions
	 */
	public static void callAction(Context mContext, List<String> actions,
			IActionCallback mcallback) {
		if (actions != null && actions.size() > 0) {
			ActionParam mParam = new ActionParam();
			mParam.setAsync(true);
			mParam.setContext(mContext);
			mParam.setReturnIntent(true);
			mParam.setUri(getActionParam(actions));
			ActionProxy mProxy = ActionProxy.getInstance();
			mProxy.callAction(mParam, mcallback);
		}
	}

	/**
	 * 多个Action, 带上帐号的上下文(交给action的对象参数)
	 */
	public static void callActions(Context mContext, List<String> actions, EgoAccount wxContext,
			IActionCallback mcallback) {
		if (actions != null && actions.size() > 0) {
			ActionParam mParam = new ActionParam();
			mParam.setAsync(true);
			mParam.setContext(mContext);
			mParam.setReturnIntent(true);
			mParam.setUri(getActionParam(actions));
			// The account becomes the object parameter and is passed to target methods that take a
			// trailing Object argument.
			mParam.setObjectParam(wxContext);
			ActionProxy.getInstance().callAction(mParam, mcallback);
		}
	}

	/**
	 * Example: ["a", "b"] gives {"action":["a","b"]}, and an empty list gives {"action":[]}. On a
	 * JSONException, the partly built object is still returned.
	 */
	public static String getActionParam(List<String> actions) {
		JSONObject jsonObj = new JSONObject();
		JSONArray acts = new JSONArray();
		try {
			for (int i = 0; i < actions.size(); i++) {
				String param = actions.get(i);
				acts.put(i, param);
			}
			jsonObj.put("action", acts);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}
	
	public static void callAction(Context context, String action) {
			if (action != null) {
				ActionParam param = new ActionParam();
				param.setAsync(true);
				param.setContext(context);
				param.setReturnIntent(false);
				// The string is used as the URI as given, with no JSON wrapping, and no callback
				// is passed, so no Intent result is kept.
				param.setUri(action);
				ActionProxy proxy = ActionProxy.getInstance();
				proxy.callAction(param, null);
		}
	}
}
