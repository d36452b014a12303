/*
 * Fetches the most recent messages for a batch of peer accounts in a single request, over either
 * the TCP channel or HTTP, and hands the per-peer message lists to the caller's callback.
 * request() first arms a 60-second timeout on the main looper, then the inherited flow calls
 * internalRequest, which builds the request and sends it. Responses come back through onSuccess or
 * a direct parse call, and parseResult picks the TCP or HTTP parser. The timeout runnable and the
 * success paths share mIsTimeOut, mIsDone and mTimeoutLock, so a result that arrives after the
 * timeout is dropped.
 */
package com.alibaba.mobileim.channel.cloud.message;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.cloud.common.CloudPerfUtils;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.cloud.common.CloudTcpChannelSocket;
import com.alibaba.mobileim.channel.cloud.itf.CloudGetRecentBatchMsgRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.statistic.TBS;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncP2PBatchRecentMessageCallback extends CloudRequestCallback {
	/**
	 * Peer ids mapped to a per-peer long value, passed unchanged into the request.
	 */
	private Map<String, Long> mUidMap;
	private int mCount;
	/**
	 * Set only by the timeout runnable; once true, every entry point here ignores further results.
	 */
	private boolean mIsTimeOut;
	/**
	 * Set by the TCP success path under mTimeoutLock so that a later timeout run does nothing.
	 */
	private boolean mIsDone;
	private final Object mTimeoutLock = new Object();

	@Override
	protected void internalRequest(boolean isInAsyncThread) {
		// Skips sending entirely if the timeout already fired, for example on a retry after a
		// token refresh.
		if (!mIsTimeOut) {
			mPref = new CloudPerfUtils("syncBatchP2pMessages", isUseTcpChannel());
			mPref.begin();
			if (isUseTcpChannel()) {
				CloudGetRecentBatchMsgRequest request = new CloudGetRecentBatchMsgRequest();
				String mActor = getActor();
				request.addActor(mActor);
				request.addCount(mCount);
				request.addUids(mUidMap);
				// The TCP request carries no time or token fields; this object is the callback, so
				// the reply arrives in onSuccess.
				CloudTcpChannelSocket.request(mEgoAccount, this, getCommonCmd(), request.getRequestParamForTcpChannel());
			} else {
				CloudGetRecentBatchMsgRequest request = new CloudGetRecentBatchMsgRequest();
				String mActor = getActor();
				// Server time is in milliseconds, and the request expects seconds; for example,
				// 123456 ms becomes 123.
				long now = mEgoAccount.getServerTime() / 1000;
				request.addActor(mActor);
				request.addNow(now);
				request.addCount(mCount);
				request.addUids(mUidMap);

				try {
					request.addToken(mSyncEnv.getCloudToken(), now, mActor);
					request.addKey(mSyncEnv.getCloudUniqKey());
				} catch (Exception e) {
					WxLog.e("WxSdk", e.getMessage(), e);
				}
				byte[] result;
				// On a worker thread the post blocks and is parsed here; otherwise the async post
				// reports back to onSuccess.
				if (isInAsyncThread) {
					result = HttpChannel.getInstance().syncPostRequest(
							HttpChannel.getCloudBaseUrl() + "imcloud/chat/log/batchex", request.getParams());
					parseResult(result);
				} else {
					HttpChannel.getInstance().asyncPostRequest(
							HttpChannel.getCloudBaseUrl() + "imcloud/chat/log/batchex", request.getParams(), this);
				}

			}
		}
	}

	/**
	 * Bound to the main looper, so mTimeout always runs on the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public SyncP2PBatchRecentMessageCallback(EgoAccount egoAccount, Map<String, Long> uidMap, int appId, int count,
			IWxCallback callback) {
		super(egoAccount, appId, callback);
		this.mUidMap = uidMap;
		mIsTimeOut = false;
		this.mCount = count;
	}

	@Override
	public void request() {
		// The timeout must be posted before super.request() so a fast reply can cancel it.
		handler.postDelayed(mTimeout, 60000);
		super.request();
	}

	@Override
	public void onSuccess(Object... result) {
		if (!mIsTimeOut) {
			if (mPref != null) {
				mPref.end();
			}
			// Any result that is not exactly one non-null string is reported as error code 0.
			if (result != null && result.length == 1) {
				String msg = (String) result[0];
				if (msg != null) {
					parseResult(msg.getBytes());
					return;
				} else {
					WxLog.d(TAG, msg);
				}
			}
			onError(0, "");
		}
	}

	private void parseTcpResult(byte[] content) {
		if (!mIsTimeOut) {
			try {
				int length = content.length;
				String response = new String(content);
				WxLog.v(TAG, "dev.sample " + response);
				JSONObject obj = new JSONObject(response);
				if (obj == null) {
					return;
				}
				// The TCP reply uses "code", "items" and "next_key", while the HTTP reply uses
				// "retCode", "msgs" and "nextKey".
				int retCode = obj.getInt("code");
				if (retCode == 0) {
					Map<String, List<IMsg>> msgs = new HashMap<String, List<IMsg>>();
					Map<String, String> nextKeys = new HashMap<String, String>();
					JSONObject jsonObj = obj.getJSONObject("result");
					String actor = mEgoAccount.getID();
					JSONArray jsonMsgs = jsonObj.getJSONArray("items");
					int userCount = jsonMsgs.length();
					for (int i = 0; i < userCount; i++) {
						JSONObject userMsg = jsonMsgs.optJSONObject(i);
						// Peer ids arrive encoded and are decoded so the map keys match the
						// caller's ids.
						String uid = Base64Util.fetchDecodeLongUserId(userMsg.getString("uid"));
						String nextKey = userMsg.getString("next_key");
						List<IMsg> userMsgList = CloudChatSyncUtil.parseCloudRecentMsgContent(userMsg, actor, uid);
						msgs.put(uid, userMsgList);
						nextKeys.put(uid, nextKey);
					}
					boolean report;
					// Deciding under the lock means either this path or the timeout runnable wins,
					// never both.
					synchronized (mTimeoutLock) {
						report = !mIsTimeOut;
						if (report) {
							mIsDone = true;
							handler.removeCallbacks(mTimeout);
						}
					}
					if (report) {
						// The TCP reply has no timestamp, so local server time in seconds is used
						// instead.
						long timestamp = mEgoAccount.getServerTime() / 1000;
						// Arguments are the time in seconds, a uid-to-messages map, a
						// uid-to-next-key map and the raw response length in bytes.
						mCallback.onSuccess(timestamp, msgs, nextKeys, length);
					}
				} else {
					// A token error that triggers a retry suppresses the error callback for this
					// attempt.
					if (!reponseError(retCode)) {
						onError();
						if (mAppId == 2) {
							// When mAppId is 2, the raw failed response is also sent as a
							// statistics event.
							TBS.Ext.commitEvent(24207, 0, response, "0");
						}
					}
				}
			} catch (JSONException e) {
				onError();
			} catch (Exception e) {
				onError();
			}
		}
	}

	private void parseHttpResult(byte[] content) {
		if (!mIsTimeOut) {
			int length = content.length;
			// HTTP replies are decrypted first; if that yields null, the method returns without
			// any callback.
			String response = decryptCloudResponse(content);
			WxLog.v(TAG, "dev.sample " + response);
			if (response == null) {
				return;
			}
			try {
				JSONObject obj = new JSONObject(response);
				if (obj == null) {
					return;
				}
				int retCode = obj.getInt("retCode");
				if (retCode == 0) {
					Map<String, List<IMsg>> msgs = new HashMap<String, List<IMsg>>();
					Map<String, String> nextKeys = new HashMap<String, String>();
					JSONObject jsonObj = obj.getJSONObject("result");
					long timestamp = jsonObj.getLong("timestamp");
					String actor = jsonObj.getString("actor");
					JSONArray jsonMsgs = jsonObj.getJSONArray("msgs");
					int userCount = jsonMsgs.length();
					for (int i = 0; i < userCount; i++) {
						JSONObject userMsg = jsonMsgs.optJSONObject(i);
						String uid = userMsg.getString("uid");
						String nextKey = userMsg.getString("nextKey");
						List<IMsg> userMsgList = CloudChatSyncUtil.parseCloudRecentMsgContent(userMsg, actor, uid);
						msgs.put(uid, userMsgList);
						nextKeys.put(uid, nextKey);
					}

					// This path checks only the flag and does not set mIsDone.
					if (!mIsTimeOut) {
						handler.removeCallbacks(mTimeout);
						mCallback.onSuccess(timestamp, msgs, nextKeys, length);
					}
				} else {
					if (!reponseError(retCode)) {
						onError();
						if (mAppId == 2) {
							TBS.Ext.commitEvent(24207, 0, response, "0");
						}
					}
				}
			} catch (JSONException e) {
				onError();
			} catch (Exception e) {
				onError();
			}
		}
	}

	private Runnable mTimeout = new Runnable() {
		@Override
		public void run() {
			// If a success has already been reported, the timeout does nothing.
			synchronized (mTimeoutLock) {
				if (mIsDone) {
					return;
				}
				mIsTimeOut = true;
			}
			if (mCallback != null) {
				mCallback.onError(0, "");
			}
		}
	};

	private void parseResult(byte[] content) {
		if (isUseTcpChannel()) {
			parseTcpResult(content);
		} else {
			parseHttpResult(content);
		}
	}

	private void onError() {
		// Cancels the pending timeout so the caller gets no second error after this one.
		handler.removeCallbacks(mTimeout);
		mCallback.onError(0, null);
	}

	// Token errors trigger a token refresh and retry, up to a limited number of attempts
	private boolean reponseError(int retCode) {
		boolean isRetry = false;
		// The counter is incremented before the comparison, so retries stop once it reaches 3.
		if ((retCode == 51001 || retCode == 51003) && ++mGetRctCntsTimes < 3) {
			isRetry = true;
			getToken();
		}
		return isRetry;
	}

	@Override
	protected int getCommonCmd() {
		return 4106;
	}

}
