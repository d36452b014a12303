/*
 * Fetches one tribe's message log from the cloud service by building a signed request from the
 * account's sync environment and sending it over one of three transports. syncMessages asks the
 * plain log endpoint, passing the stored next key when there is one. syncFastMessages asks the
 * fast endpoint for unread messages and first checks validTimeZone. Both return at once when
 * isTimeOut is set and start a CloudPerfUtils timer in mPref before sending. Either path then uses
 * the TCP channel, posts and parses inline on a worker thread, or posts asynchronously with this
 * object as callback.
 */
package com.alibaba.mobileim.channel.cloud.message;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.cloud.common.CloudPerfUtils;
import com.alibaba.mobileim.channel.cloud.itf.CloudTribeFastRequest;
import com.alibaba.mobileim.channel.cloud.itf.CloudTribeLogRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.List;

import org.json.JSONObject;

public class  SyncTribeMessageCallback extends SyncMessageCallback{
		
	/**
	 * Tribe whose log is requested; set once in the constructor and added to both kinds of
	 * request.
	 */
	private long mTribeId;
	
	public SyncTribeMessageCallback(EgoAccount acc, int appID, IWxCallback cb,long tribeID, long startTime, long endTime, int count,
			String nextKey,boolean needVerify) {
		super(acc, appID, cb, startTime, endTime, count, nextKey,needVerify);
		this.mTribeId=tribeID;
	}
	
	@Override
	protected void syncMessages(boolean isInAsyncThread) {
		// A call after the timeout flag is set sends nothing and reports nothing from here.
		if(isTimeOut){
			return;
		}
		CloudTribeLogRequest ownerLogRequest = new CloudTribeLogRequest();
		/* 参数准备 */
		String actor = getActor();
		// Time in seconds; this one now value signs the token and password and is also sent as the
		// now field, so all three agree.
		long now = mEgoAccount.getServerTime() / 1000;// 需要服务器获取
														// 当前时间；防止本地和服务器时间差距大。
		ownerLogRequest.addActor(actor);
		ownerLogRequest.addCount(mCount);
		// A failure reading any credential is only logged, and the request is still sent with
		// whatever fields were added before the failure.
		try {
			ownerLogRequest.addKey(mSyncEnv.getCloudUniqKey());
			ownerLogRequest.addToken(mSyncEnv.getCloudToken(), now, actor);
			ownerLogRequest.addPwd(mSyncEnv.getCloudQToken(), now, actor);
		} catch (Exception e) {
			WxLog.e("WxException", e.getMessage(), e);
			
		}
		// The begin-time field takes mEndTime and the end-time field takes mStartTime, the same
		// assignment syncFastMessages uses.
		ownerLogRequest.addBtime(mEndTime);
		ownerLogRequest.addEtime(mStartTime);
		ownerLogRequest.addNow(now);
		ownerLogRequest.addTribeid(mTribeId);
		ownerLogRequest.addOrder("1");
		// Without a next key the field is left out of the request entirely.
		if (mNextKey != null) {
			ownerLogRequest.addNextkey(mNextKey);
		}

		WxLog.v(TAG, "user.sample " + ownerLogRequest.getParams().toString());
		mPref = new CloudPerfUtils("syncTribeMessages", isUseTcpChannel());
		mPref.begin();
		// TCP is used whenever enabled; the thread flag only decides between the blocking and
		// asynchronous HTTP post.
		if(isUseTcpChannel()){
			requestTcpChannel(ownerLogRequest.getRequestParamForTcpChannel());
		} else if(isInAsyncThread){
			// Already on a background thread, so the post blocks and the returned bytes are parsed
			// right here.
			byte[] result = HttpChannel.getInstance().syncPostRequest(
					HttpChannel.getCloudBaseUrl()
							+ "imcloud/tribe/log",
					ownerLogRequest.getParams());
			parseCloudBinaryLogResponse(result);
		} else {
			// On the calling thread the post is asynchronous and this object receives the response
			// through its callback methods.
			HttpChannel.getInstance().asyncPostRequest(
					HttpChannel.getCloudBaseUrl()
							+ "imcloud/tribe/log",
					ownerLogRequest.getParams(), this);
		}
	}
	
	@Override
	protected void syncFastMessages(boolean isInAsyncThread) {
		if(isTimeOut){
			return;
		}
			CloudTribeFastRequest ownerLogRequest = new CloudTribeFastRequest();
			/* 参数准备 */
			String actor = getActor();
			long now = mEgoAccount.getServerTime() / 1000;// 需要服务器获取
															// 当前时间；防止本地和服务器时间差距大。
			/* 参数赋值 */
			ownerLogRequest.addActor(actor);
			ownerLogRequest.addNow(now);
			// mCount is added here and then added again below with a fallback, so a count of zero
			// or less, for example -1, becomes 20.
			ownerLogRequest.addCount(mCount);
			/* 如果外面传进来的是小于等于0，默认取20条*/
			if (mCount <= 0)
				ownerLogRequest.addCount(20);
			else
				ownerLogRequest.addCount(mCount);		
			ownerLogRequest.addAutoflag("1");
			ownerLogRequest.addMode("unread");
			ownerLogRequest.addOrder("1");
			try {
				ownerLogRequest.addKey(mSyncEnv.getCloudUniqKey());
				ownerLogRequest.addToken(mSyncEnv.getCloudToken(), now, actor);
			} catch (Exception e) {
				WxLog.e("WxException", e.getMessage(), e);
			}

			// The time check comes after the credentials are added; on failure onError gets code
			// 6, nothing is sent and no timer is started.
			if(!validTimeZone()){
				onError(6, "");
				return;
			}
			ownerLogRequest.addBtime(mEndTime);
			ownerLogRequest.addEtime(mStartTime);
			ownerLogRequest.addOptype("auto");
			ownerLogRequest.addOptype(1);
			ownerLogRequest.addTribeid(mTribeId);
			
			
			WxLog.d(TAG, "user.sample syncFastMessages "
					+ ownerLogRequest.getParams().toString());
			mPref = new CloudPerfUtils("fastSyncTribeMessage", isUseTcpChannel());
			mPref.begin();
			if(isUseTcpChannel()){
				requestTcpChannel(ownerLogRequest.getRequestParamForTcpChannel());
			} else if(isInAsyncThread){
				byte[] result = HttpChannel.getInstance().syncPostRequest(
						HttpChannel.getCloudBaseUrl() + "imcloud/tribe/log/fast",
						ownerLogRequest.getParams());
				parseCloudBinaryLogResponse(result);
			} else {
				HttpChannel.getInstance().asyncPostRequest(
						HttpChannel.getCloudBaseUrl() + "imcloud/tribe/log/fast",
						ownerLogRequest.getParams(), this);
			}
		
	}

	@Override
	protected List<IMsg> convertMessages(JSONObject messageList) {
		// Message JSON is parsed against the current account id, with null as the third argument.
		return CloudChatSyncUtil.parseCloudMsgContent(messageList, mEgoAccount.getID(),null);
	}

	@Override
	protected int getCommonCmd() {
		return 4104;
	}
	/**
	 * These three overrides only delegate to SyncMessageCallback.
	 */
	@Override
	public void onError(int code, String info) {
		super.onError(code, info);
	}

	@Override
	public void onSuccess(Object[] result) {
		super.onSuccess(result);
	}

	@Override
	public void request() {
		super.request();
	}
	
}
