package com.alibaba.mobileim.channel.cloud.message;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.cloud.common.CloudJsonNameConst;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.cloud.itf.CloudTribeAtMsgUnReadCountRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.statistic.TBS;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the given msgs items for one tribe and hands the decrypted reply to the caller as a raw
 * JSON string. It uses the same 60 s timeout scheme as the read-list request.
 */
public class SyncTribeAtMsgUnReadCountCallback extends CloudRequestCallback {
	private long tribeId;
	protected volatile boolean 	isTimeOut;//云端拉取请求是否超时
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Forwarded to addItems each time the request is built.
	 */
	private List<List<Object>> msgs;
	private Runnable mTimeOut = new Runnable() {
		@Override
		public void run() {
			isTimeOut = true;
			if(mCallback != null){
				mCallback.onError(9, "ERROR_TIME_OUT");
			}
		}
	};

	public SyncTribeAtMsgUnReadCountCallback(EgoAccount acc, int appID, IWxCallback cb,long tribeId,List<List<Object>> msgs ) {
		super(acc, appID, cb);
		this.tribeId = tribeId;
		this.msgs = msgs;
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
		handler.postDelayed(mTimeOut, 60000L);
		super.request();
	}

	@Override
	public void onSuccess(Object... result) {
		if(result != null && result.length == 1 && (String)result[0] != null){
			// The timer is cleared here, as soon as a string reply arrives and before parsing. The
			// read-list request clears it only after a successful parse.
			handler.removeCallbacks(mTimeOut);
			parseResult(((String)result[0]).getBytes());
		}else{
			mCallback.onError(11, "ERROR_PARAM_ERR");
		}
	}

	@Override
	protected void internalRequest(boolean isInAsyncThread) {
		CloudTribeAtMsgUnReadCountRequest ownerRequest = new CloudTribeAtMsgUnReadCountRequest();
		ownerRequest.addItems(msgs);
		ownerRequest.addTribeId(tribeId);
		String actor = getActor();
		ownerRequest.addActor(actor);
		ownerRequest.addNow(mEgoAccount.getServerTime() / 1000);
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
					if(mCallback != null){
						// The caller receives the whole decrypted response, return code included,
						// rather than a parsed structure.
						mCallback.onSuccess(resultStr);
					}
					return;
			}else {
				// Same token retry as the read-list request: 51001 or 51003 call getToken while
				// ++mGetRctCntsTimes < 3.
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
		// Any non-zero code that is not retried, and any JSON failure, ends as 254.
		onError(254, "ERROR_UNPACK_ERR");
	}

	@Override
	protected int getCommonCmd() {
		return 4111;
	}
}
