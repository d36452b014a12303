/*
 * Syncs the message history with one peer account from the cloud log, in normal or fast mode. The
 * parent class picks syncMessages or syncFastMessages. Both build the same binary-log request from
 * the paging fields inherited from the parent, differing only in an op type flag, and send it over
 * TCP or HTTP. The reply is parsed by the parent, and convertMessages turns each JSON entry into
 * messages between the own account and mUserId.
 */
package com.alibaba.mobileim.channel.cloud.message;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.cloud.common.CloudPerfUtils;
import com.alibaba.mobileim.channel.cloud.itf.CloudBinaryLogRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;

import java.util.List;

import org.json.JSONObject;

public class SyncP2PMessageCallback extends SyncMessageCallback {
	private String mUserId;

	public SyncP2PMessageCallback(EgoAccount egoAccount, int appId, IWxCallback callback, String userId, long startTime,
			long endTime, int count, String nextKey, boolean isQueryReadFlag) {
		super(egoAccount, appId, callback, startTime, endTime, count, nextKey, isQueryReadFlag);
		mUserId = userId;
	}

	@Override
	protected List<IMsg> convertMessages(JSONObject jsonMsg) {
		// Messages are attributed to the logged-in account and this peer.
		return CloudChatSyncUtil.parseCloudMsgContent(jsonMsg, mEgoAccount.getID(), mUserId);
	}

	@Override
	protected void syncMessages(boolean isInAsyncThread) {
		mPref = new CloudPerfUtils("syncP2pMessages", isUseTcpChannel());
		mPref.begin();
		syncMessagesImpl(isInAsyncThread, false);
	}

	@Override
	protected void syncFastMessages(boolean isInAsyncThread) {
		mPref = new CloudPerfUtils("syncFastP2pMessages", isUseTcpChannel());
		mPref.begin();
		syncMessagesImpl(isInAsyncThread, true);
	}

	private void syncMessagesImpl(boolean isInAsyncThread, boolean isFastSync) {
		// Nothing is sent once the parent's timeout flag is set.
		if(!isTimeOut) {
			CloudBinaryLogRequest request = new CloudBinaryLogRequest();
			String mActor = getActor();
			long now = mEgoAccount.getServerTime() / 1000;
			// The peer id is converted and then encoded before it goes into the request's uid
			// field.
			String mUid = Base64Util.fetchEcodeLongUserId(AccountUtils.hupanIdToTbId(mUserId));
			request.addActor(mActor);
			request.addUid(mUid);

			// A missing token or key is only logged, and the request is still sent.
			try {
				request.addPwd(mSyncEnv.getCloudQToken(), now, mActor);
				request.addKey(mSyncEnv.getCloudUniqKey());
				request.addToken(mSyncEnv.getCloudToken(), now, mActor);
			} catch (Exception e) {
				WxLog.e("WxSdk", e.getMessage(), e);
			}

			request.addCount(mCount);
			request.addOrder("1");
			request.addNow(now);
			request.addBtime(mEndTime);
			request.addEtime(mStartTime);
			// With no key, the field is removed so the request starts from the first page;
			// otherwise it continues from the previous page.
			if (mNextKey == null) {
				request.removeNextKey();
			} else {
				request.addNextkey(mNextKey);
			}
			// Fast sync differs from normal sync only by op type 1, and both use the same HTTP
			// path below.
			if (isFastSync) {
				request.addopType(1);
			}
			if (isUseTcpChannel()) {
				requestTcpChannel(request.getRequestParamForTcpChannel());
			} else {
				// On a worker thread the reply is parsed here; otherwise the async post calls back
				// into onSuccess.
				if(isInAsyncThread) {
					byte[] result = HttpChannel.getInstance().syncPostRequest(
							HttpChannel.getCloudBaseUrl() + "imcloud/chat/log/binaryex", request.getParams());
					parseCloudBinaryLogResponse(result);
				}
				else{
					HttpChannel.getInstance().asyncPostRequest(
							HttpChannel.getCloudBaseUrl() + "imcloud/chat/log/binaryex", request.getParams(),
							this);
				}
			}
		}
	}

	protected String getSyncMessagePath() {
		return "imcloud/chat/log/binaryex";
	}

	protected String getSyncFastMessagePath() {
		return "imcloud/chat/log/binary/fast";
	}

	@Override
	protected int getCommonCmd() {
		return 4098;
	}

	@Override
	public void request() {
		super.request();
	}

	@Override
	public void onSuccess(Object[] result) {
		super.onSuccess(result);
	}

	@Override
	public void onError(int errCode, String errMsg) {
		super.onError(errCode, errMsg);
	}
}
