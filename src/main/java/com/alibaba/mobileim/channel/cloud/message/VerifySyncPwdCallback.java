/*
 * Checks a sync password with the cloud auth service and, when it is accepted, stores the returned
 * token in the sync environment, where SyncTribeMessageCallback reads it for its password field.
 * internalRequest builds a signed CloudAuthQPwdRequest and sends it over TCP, as a blocking HTTP
 * post or as an asynchronous post. Blocking results and the string passed to onSuccess both end in
 * parseResult. parseResult decrypts and reads the JSON reply: a nonzero return code gives error 4
 * or 5, a non-empty token gives success, and every other outcome ends in onError(254).
 */
package com.alibaba.mobileim.channel.cloud.message;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.cloud.common.CloudJsonNameConst;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.cloud.itf.CloudAuthQPwdRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.statistic.TBS;

import org.json.JSONException;
import org.json.JSONObject;

//验证同步密码的callback
public class VerifySyncPwdCallback extends CloudRequestCallback {

	/**
	 * Password as passed in; internalRequest turns null or empty into "" before adding it to the
	 * request.
	 */
	private String mPwd = null;

	public VerifySyncPwdCallback(EgoAccount acc, int appId, IWxCallback cb, String pwd) {
		super(acc, appId, cb);
		mPwd = pwd;
	}

	@Override
	public void onSuccess(Object... result) {
		// The reply is expected as exactly one String; a null array, another length or a null
		// string is reported as error 11.
		if (result != null && result.length == 1) {
			String resultStr = (String) result[0];
			if (resultStr != null) {
				parseResult(resultStr.getBytes());
				return;
			}
		}
		onError(11, "");
	}

	@Override
	protected int getCommonCmd() {
		return 8195;
	}

	@Override
	protected void internalRequest(boolean isInAsyncThread) {
		CloudAuthQPwdRequest authQPwdRequest = new CloudAuthQPwdRequest();
		String actor = getActor();
		// Time in seconds; the same now value is used for the qpwd field and the token so they
		// match.
		long now = mEgoAccount.getServerTime() / 1000;// 需要服务器获取
														// 当前时间；防止本地和服务器时间差距大。
		if (TextUtils.isEmpty(mPwd)) {
			mPwd = "";
			
		}
		String uniqKey = null;
		try {
			uniqKey = mSyncEnv.getCloudUniqKey();
		} catch (Exception e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		// An empty key, or one that could not be read, is replaced by the literal "uniqkey" so the
		// key field is never empty.
		if (TextUtils.isEmpty(uniqKey)) {
			uniqKey = "uniqkey";
		}
		authQPwdRequest.addActor(actor);
		authQPwdRequest.addNow(now);
		// The qpwd field is built from now, the actor and the password together.
		authQPwdRequest.addQpwd(now, actor, mPwd);
		authQPwdRequest.addKey(uniqKey);
		try {
			authQPwdRequest.addToken(mSyncEnv.getCloudToken(), now, actor);
		} catch (Exception e) {
			WxLog.e("WxException", e.getMessage(), e);
		}

		if (isUseTcpChannel()) {
			requestTcpChannel(authQPwdRequest.getRequestParamForTcpChannel());
		} else if (isInAsyncThread) {
			byte[] result = HttpChannel.getInstance().syncPostRequest(HttpChannel.getCloudBaseUrl() + "imcloud/auth/chat/authQPwd", authQPwdRequest.getParams());
			parseResult(result);
		} else {
			HttpChannel.getInstance().asyncPostRequest(HttpChannel.getCloudBaseUrl() + "imcloud/auth/chat/authQPwd", authQPwdRequest.getParams(), this);
		}

	}

	private void parseResult(byte[] content) {
		String result = decryptCloudResponse(content);
		if (result != null) {
			try {
				JSONObject objResult = new JSONObject(result);
				if (objResult != null) {
					// The name of the return-code field differs between TCP and HTTP replies and
					// is chosen by isUseTcpChannel.
					int ret_code = objResult.getInt(CloudJsonNameConst.getRetCodeName(isUseTcpChannel()));
					if (ret_code != 0) {
						// Rejections go straight to mCallback rather than through onError; only
						// 51004 maps to 4, and every other nonzero code maps to 5.
						if (mCallback != null) {
							if (ret_code == 51004) {
								mCallback.onError(4, "");
							} else {
								mCallback.onError(5, "");
							}
						}
						// For app id 2 the decrypted reply is also committed as a statistics
						// event.
						if (mAppId == 2) {
							TBS.Ext.commitEvent(24207, 0, result, "0");
						}

						return;
					}

					JSONObject resultJSON = objResult.getJSONObject("result");

					// getString throws JSONException when the token is absent; that is caught
					// below and ends in error 254.
					String token = resultJSON.getString("token");

					if (!TextUtils.isEmpty(token)) {
						try {
							// A failure to store the token is only logged, and success is still
							// reported.
							mSyncEnv.setCloudQToken(token);
						} catch (Exception e) {
							WxLog.e("WxException", e.getMessage(), e);
						}
						if (mCallback != null) {
							mCallback.onSuccess();
						}

						return;
					}
				}
			} catch (JSONException e) {
				WxLog.e("WxException", e.getMessage(), e);
			}
		}
		// Reached when decryption gives null, the JSON cannot be read, or the token is empty.
		onError(254, "");
	}

}
