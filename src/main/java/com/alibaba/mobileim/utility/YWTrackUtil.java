/*
 * Sends page-visit tracking data for one user to a server through HttpChannel. init checks userId
 * and appKey, then stores the appKey prefix plus userId in the static USER_ID. updateExtraInfo,
 * addTrack and reportTrackTime each fail with code -1 until USER_ID is set. addTrack keeps the
 * last title in the static mTitle, and reportTrackTime sends that title with a duration. Each
 * server reply is read as JSON: code 0 passes the result to the caller's callback, and any other
 * code goes to the caller's onError along with desc.
 */
package com.alibaba.mobileim.utility;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YWTrackUtil {

	private static final String TAG = "YWTrackUtil";

	public static final String UID = "uid";

	public static final String TITLE = "title";

	public static final String URL = "url";

	public static final String DURATION = "duration";

	/**
	 * The code given to callback.onError for every local check that fails, before any request is
	 * sent.
	 */
	private static final int PARAM_ERROR = -1;

	/**
	 * Set only by init. While it is null or empty, init has not been called or returned early, and
	 * every other method refuses to run.
	 */
	private static String USER_ID;

	/**
	 * The last title accepted by addTrack. It is used to skip repeated titles and is sent by
	 * reportTrackTime.
	 */
	private static String mTitle;

	public static void init(String userId, String appKey, final IWxCallback callback) {
		if (TextUtils.isEmpty(userId)) {
			WxLog.e(TAG, "userId 不能为空");
			if(callback!=null) {
				callback.onError(PARAM_ERROR,"userId 不能为空");
			}
			return;
		}
		if (TextUtils.isEmpty(appKey)) {
			WxLog.e(TAG, "appKey 不能为空");
			if(callback!=null) {
				callback.onError(PARAM_ERROR,"appKey 不能为空");
			}
			return;
		}
		AccountInfoTools.prepareTargetKey(appKey);
		String prefix = AccountInfoTools.getPrefix(appKey);
		// An empty prefix for the appKey is treated as an invalid key, and USER_ID is left
		// unchanged.
		if (TextUtils.isEmpty(prefix)) {
			WxLog.e(TAG, "appKey错误，请确认您的appKey是否有效，appKey= " + appKey);
			if(callback!=null) {
				callback.onError(PARAM_ERROR,"appKey错误，请确认您的appKey是否有效，appKey= " + appKey);
			}
			return;
		}
		// USER_ID is assigned before the server answers, so later calls go ahead even if
		// initTrackInfo then reports an error. For example, prefix "p" and userId "u" give "pu".
		USER_ID = prefix + userId;
		HttpChannel.getInstance().initTrackInfo(USER_ID, new IWxCallback() {
			@Override
			public void onSuccess(Object... result) {
				// 请求透出的result的code为0表示成功，其他的code表示错误，desc为错误描述
				if (result != null && result.length > 0) {
					// Only the first element of the reply is parsed. A reply without a "code" key
					// reaches neither of the caller's callbacks, and a JSONException is only
					// logged.
					try {
						JSONObject resultJson = new JSONObject(result[0].toString());
						if (resultJson.has("code")) {
							int code = resultJson.getInt("code");
							if (code == 0) {// 0表示成功，其他表示失败
								WxLog.i(TAG, "init Success!");
								if(callback!=null) {
									callback.onSuccess(result);
								}
							}else {
								String desc = null;
								if (resultJson.has("desc")) {
									desc = resultJson.getString("desc");
								}
								// This calls the wrapper's own onError, so the failure is logged
								// and passed on with desc, which is null when the reply has none.
								onError(code, desc);
							}
						}
					} catch (JSONException e) {
						WxLog.w(TAG, e.toString());
					}
				} else {
					// An empty reply is only logged, and the caller's callback is not invoked.
					WxLog.w(TAG, "init Fail, result = null");
				}
			}

			@Override
			public void onProgress(int progress) {

			}

			@Override
			public void onError(int code, String info) {
				WxLog.i(TAG, "init Fail, code = " + code + ", info = "
						+ info);
				if(callback!=null) {
					callback.onError(code,info);
				}
			}
		});
	}

	public static void updateExtraInfo(String extra_ui,String extra_param, final IWxCallback callback) {
		if (TextUtils.isEmpty(USER_ID)) {
			WxLog.e(TAG, "updateExtraInfo fail, 请先调用init()方法");
			if(callback!=null) {
				callback.onError(PARAM_ERROR,"updateExtraInfo fail, 请先调用init()方法");
			}
			return;
		}
		// The request is refused only when both values are empty; one of them alone may be empty.
		if (TextUtils.isEmpty(extra_ui) && TextUtils.isEmpty(extra_param)) {
			WxLog.e(TAG, "extra_ui 和 extra_param 不能都为空");
			if(callback!=null) {
				callback.onError(PARAM_ERROR,"extra_ui 和 extra_param 不能都为空");
			}
			return;
		}
		HttpChannel.getInstance().updateExtraInfo(USER_ID,extra_ui,extra_param,new IWxCallback() {
			
			@Override
			public void onSuccess(Object... result) {
				// The reply is handled the same way as in init: code 0 means success and any other
				// code goes through onError.
				if (result != null && result.length > 0) {
					try {
						JSONObject resultJson = new JSONObject(result[0].toString());
						if (resultJson.has("code")) {
							int code = resultJson.getInt("code");
							if (code == 0) {// 0表示成功，其他表示失败
								WxLog.i(TAG, "updateExtraInfo Success!");
								if(callback!=null) {
									callback.onSuccess(result);
								}
							}else {
								String desc = null;
								if (resultJson.has("desc")) {
									desc = resultJson.getString("desc");
								}
								onError(code, desc);
							}
						}
					} catch (JSONException e) {
						WxLog.w(TAG, e.toString());
					}
				} else {
					WxLog.w(TAG, "updateExtraInfo Fail, result = null");
				}
			}

			@Override
			public void onProgress(int progress) {

			}

			@Override
			public void onError(int code, String info) {
				WxLog.i(TAG, "updateExtraInfo Fail, code = " + code + ", info = "
						+ info);
				if(callback!=null) {
					callback.onError(code, info);
				}
			}
		});
	}

	public static void addTrack(String title, String url, final IWxCallback callback) {
		if (TextUtils.isEmpty(USER_ID)) {
			WxLog.e(TAG, "addTrack fail, 请先调用init()方法");
			if(callback!=null) {
				callback.onError(PARAM_ERROR,"addTrack fail, 请先调用init()方法");
			}
			return;
		}
		if (TextUtils.isEmpty(title)) {
			WxLog.e(TAG, "addTrack fail, title不能为空！");
			if(callback!=null) {
				callback.onError(PARAM_ERROR,"addTrack fail, title不能为空！");
			}
			return;
		}
		// A title equal to the previous one is dropped without calling the callback. The first
		// call always passes, since mTitle starts as null.
		if (title.equals(mTitle)) {
			WxLog.d(TAG, "title = mTitle, won't addTrack");
			return;
		}
		// mTitle is set before the request is sent. If that request fails, a later call with the
		// same title is still skipped.
		mTitle = title;
		Map<String, String> body = new HashMap<String, String>();
		body.put(UID, USER_ID);
		body.put(TITLE, mTitle);
		// url is not checked and may be null or empty.
		body.put(URL, url);

		HttpChannel.getInstance().addTrack(body, new IWxCallback() {
			@Override
			public void onSuccess(Object... result) {
				if (result != null && result.length > 0) {
					try {
						JSONObject resultJson = new JSONObject(result[0].toString());
						if (resultJson.has("code")) {
							int code = resultJson.getInt("code");
							if (code == 0) {// 0表示成功，其他表示失败
								WxLog.i(TAG, "addTrack Success!");
								if(callback!=null) {
									callback.onSuccess(result);
								}
							}else {
								String desc = null;
								if (resultJson.has("desc")) {
									desc = resultJson.getString("desc");
								}
								onError(code, desc);
							}
						}
					} catch (JSONException e) {
						WxLog.w(TAG, e.toString());
					}
				} else {
					WxLog.w(TAG, "addTrack Fail, result = null");
				}
			}

			@Override
			public void onProgress(int progress) {

			}

			@Override
			public void onError(int code, String info) {
				WxLog.i(TAG, "addTrackFail, code = " + code + ", info = "
						+ info);
				if(callback!=null) {
					callback.onError(code, info);
				}
			}
		});
	}

	public static void reportTrackTime(long duration, final IWxCallback callback) {
		if (TextUtils.isEmpty(USER_ID)) {
			WxLog.e(TAG, "reportTrackTime fail, 请先调用init()方法");
			if(callback!=null) {
				callback.onError(PARAM_ERROR,"reportTrackTime fail, 请先调用init()方法");
			}
			return;
		}
		WxLog.i(TAG, "duration = " + duration + "ms");
		Map<String, String> body = new HashMap<String, String>();
		body.put(UID, USER_ID);
		// This is null if addTrack has not yet accepted any title.
		body.put(TITLE, mTitle);
		// The duration is sent as a decimal string, so 1500 becomes "1500". Zero and negative
		// values are not rejected.
		body.put(DURATION, String.valueOf(duration));
		HttpChannel.getInstance().reportTrackTime(body, new IWxCallback() {
			
			@Override
			public void onSuccess(Object... result) {
				if (result != null && result.length > 0) {
					try {
						JSONObject resultJson = new JSONObject(result[0].toString());
						if (resultJson.has("code")) {
							int code = resultJson.getInt("code");
							if (code == 0) {// 0表示成功，其他表示失败
								WxLog.i(TAG, "reportTrackTime Success!");
								if(callback!=null) {
									callback.onSuccess(result);
								}
							}else {
								String desc = null;
								if (resultJson.has("desc")) {
									desc = resultJson.getString("desc");
								}
								onError(code, desc);
							}
						}
					} catch (JSONException e) {
						WxLog.w(TAG, e.toString());
					}
				} else {
					WxLog.w(TAG, "reportTrackTime Fail, result = null");
				}
			}

			@Override
			public void onProgress(int progress) {

			}

			@Override
			public void onError(int code, String info) {
				WxLog.i(TAG, "reportTrackTime Fail, code = " + code + ", info = "
						+ info);
				if(callback!=null) {
					callback.onError(code, info);
				}
			}
		});
	}

}
