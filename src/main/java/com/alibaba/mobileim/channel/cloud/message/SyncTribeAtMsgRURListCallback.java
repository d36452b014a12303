package com.alibaba.mobileim.channel.cloud.message;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.cloud.common.CloudJsonNameConst;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.cloud.itf.CloudTribeAtMsgRURListRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the read and unread user lists for one tribe message over the TCP channel. A 60 s
 * timeout guards the reply.
 */
public class SyncTribeAtMsgRURListCallback extends CloudRequestCallback {
	private long tribeId;
	private String uid;
	private String uuid;
	/**
	 * mTimeOut writes this on the main looper, and it is read wherever the reply is handled, hence
	 * volatile.
	 */
	protected volatile boolean 	isTimeOut;//云端拉取请求是否超时
	private Handler handler = new Handler(Looper.getMainLooper());

	private Runnable mTimeOut = new Runnable() {
		@Override
		public void run() {
			// Set before reporting, so a reply arriving later is dropped by onError and by
			// parseResult.
			isTimeOut = true;
			if(mCallback != null){
				mCallback.onError(9, "ERROR_TIME_OUT");
			}
		}
	};

	public SyncTribeAtMsgRURListCallback(EgoAccount acc, int appID, IWxCallback cb, long tribeId, String uid, String uuid) {
		super(acc, appID, cb);
		this.tribeId = tribeId;
		this.uid = uid;
		this.uuid = uuid;
	}

	@Override
	public void onError(int code, String info) {
		if(!isTimeOut){
			handler.removeCallbacks(mTimeOut);
			if(mCallback != null){
				mCallback.onError(code, info);
			}
		}
	}

	@Override
	public void request() {
		// Posted before sending, so the 60000 ms (60 s) window covers the whole round trip.
		handler.postDelayed(mTimeOut, 60000L);
		super.request();
	}

	@Override
	public void onSuccess(Object... result) {
		if(result != null && result.length == 1 && (String)result[0] != null){
			parseResult(((String)result[0]).getBytes());
		}else{
			mCallback.onError(11, "ERROR_PARAM_ERR");
		}
	}

	@Override
	protected int getCommonCmd() {
		return 4112;
	}

	@Override
	protected void internalRequest(boolean isInAsyncThread) {
		CloudTribeAtMsgRURListRequest ownerRequest = new CloudTribeAtMsgRURListRequest();
		ownerRequest.addUid(uid);
		ownerRequest.addUUid(uuid);
		ownerRequest.addTribeId(tribeId);
		String actor = getActor();
		ownerRequest.addActor(actor);
		ownerRequest.addNow(mEgoAccount.getServerTime() / 1000);
		// Key or token failures are only logged, and the request is still sent.
		try {
			ownerRequest.addKey(mSyncEnv.getCloudUniqKey());
			ownerRequest.addToken(mSyncEnv.getCloudToken(),mEgoAccount.getServerTime()/1000,actor);

		} catch (Exception e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		requestTcpChannel(ownerRequest.getRequestParamForTcpChannel());
	}
	
	protected void parseResult(byte[] content){
		String resultStr = decryptCloudResponse(content) ;
		if(IMChannel.DEBUG){
			WxLog.d(TAG, "");
		}
		JSONObject object;
		try {
			object = new JSONObject(resultStr);
			int ret_code = object.getInt(CloudJsonNameConst.getRetCodeName(isUseTcpChannel()));
			if (ret_code == 0) {
				if(object.has("result")){
					JSONObject result = (JSONObject)object.get("result");
					JSONArray unReadArr = result.getJSONArray("unread");
					JSONArray readArr = result.getJSONArray("read");
					List<String> unReadList = new ArrayList<String>();
					List<String> readList = new ArrayList<String>();
					for(int i =0;i<unReadArr.length();i++){
						if(unReadArr.get(i)!=null){
							// Each entry is a user id decoded with Base64Util. Both lists are
							// decoded in full before the timeout is checked.
							unReadList.add(Base64Util.fetchDecodeLongUserId(unReadArr.get(i)
									.toString()));
						}
					}
					for(int i =0;i<readArr.length();i++){
						if(readArr.get(i)!=null){
							readList.add(Base64Util.fetchDecodeLongUserId(readArr.get(i)
									.toString()));
						}
					}
					// Checked after decoding but before clearing the timer. After a timeout the
					// caller already has error 9.
					if(isTimeOut){
						return;
					}
					handler.removeCallbacks(mTimeOut);
					if(mCallback != null){
						// The read list comes first, then the unread list.
						mCallback.onSuccess(readList,unReadList);
					}
					return;
				}
			}else {
				// Token errors 51001 and 51003 call getToken while the pre-incremented
				// mGetRctCntsTimes stays under 3. Past that they fall through as errors.
				if (((ret_code == 51001) || (ret_code == 51003)) && ++mGetRctCntsTimes < 3) {
					getToken();
					return;
				}
				if (mAppId == 2) {
					TBS.Ext.commitEvent(24207, 0, resultStr, "0");
				}
			}
		} catch (JSONException e) {
			if (!TextUtils.isEmpty(resultStr) && mAppId == 2) {
				TBS.Ext.commitEvent(24207, 0, resultStr, "0");
		    }
			WxLog.e("WxException", e.getMessage(), e);
		}
		// Reached on any non-zero code that is not retried, on ret 0 without "result", and on
		// malformed JSON.
		onError(254, "ERROR_UNPACK_ERR");
	}
}
