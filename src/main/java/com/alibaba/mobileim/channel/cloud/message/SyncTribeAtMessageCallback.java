/*
 * Fetches @-messages in one tribe from cloud roaming by reusing the flow and fields of
 * SyncMessageCallback, such as count, time range, next key and timeout. It overrides the command
 * code, the message parser and the two request builders. syncMessages sends a log request that
 * carries a QToken-based password and an optional next key. syncFastMessages sends an unread-mode
 * fast request and first checks validTimeZone.
 */
package com.alibaba.mobileim.channel.cloud.message;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.cloud.common.CloudPerfUtils;
import com.alibaba.mobileim.channel.cloud.itf.CloudTribeFastRequest;
import com.alibaba.mobileim.channel.cloud.itf.CloudTribeLogRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.List;

import org.json.JSONObject;

public class SyncTribeAtMessageCallback extends SyncMessageCallback {
    
    /**
     * The tribe whose @-messages are fetched; it is added to both request types.
     */
    private long mTribeId;
    
    public SyncTribeAtMessageCallback(EgoAccount egoAccount, int appid, IWxCallback cb, long btime, long etime, int count,
            String nextKey, boolean verifyPwd, long tribeId) {
        super(egoAccount, appid, cb, btime, etime, count, nextKey, verifyPwd);
        mTribeId = tribeId;
    }

    @Override
    protected int getCommonCmd() {
        return 4110;
    }

    @Override
    protected List<IMsg> convertMessages(JSONObject resultJson) {
        // Uses the @-message parser instead of the base one, together with the current account ID.
        List<IMsg> msgs = CloudChatSyncUtil.parseAtCloudMsgContent(resultJson, null,
                mEgoAccount.getID());
        return msgs;
    }

    @Override
    protected void syncMessages(final boolean bConn) {
        if (isTimeOut) {
            return;
        }
        
        CloudTribeLogRequest request = new CloudTribeLogRequest();
        String actor = getActor();
        /** 秒 **/
        long now = mEgoAccount.getServerTime() / 1000;
        request.addActor(actor);
        request.addCount(mCount);
        
        try {
            request.addKey(mSyncEnv.getCloudUniqKey());
            request.addToken(mSyncEnv.getCloudToken(), now, actor);
            // The password is built from the QToken with the same now and actor values as the
            // token.
            request.addPwd(mSyncEnv.getCloudQToken(), now, actor);
        } catch (Exception e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        
        request.addBtime(mEndTime);
        request.addEtime(mStartTime);
        request.addNow(now);
        request.addTribeid(mTribeId);
        request.addOrder("1");
        // The next key is added only when it is non-null; otherwise the field is left out.
        if (mNextKey != null) {
            request.addNextkey(mNextKey);
        }
        WxLog.d(TAG, "devlog.beta " + request.getParams().toString());
        mPref = new CloudPerfUtils("syncTribeAtMessages", isUseTcpChannel());
        mPref.begin();
        if (isUseTcpChannel()) {
            requestTcpChannel(request.getRequestParamForTcpChannel());
        }

    }

    @Override
    protected void syncFastMessages(final boolean bConn) {
        if (isTimeOut) {
            return;
        }
        CloudTribeFastRequest request = new CloudTribeFastRequest();
        String actor = getActor();
        /** 秒 **/
        long now = mEgoAccount.getServerTime() / 1000;
        request.addActor(actor);
        request.addNow(now);
        request.addCount(mCount);
        // A count of zero or less is replaced by 20 after the raw count; for example, an mCount of
        // -1 adds -1 and then 20.
        if (mCount <= 0) {
            request.addCount(20);
        } else {
            request.addCount(mCount);
        }
        // The fast request asks for unread messages in auto mode, with order "1" as in the full
        // request.
        request.addAutoflag("1");
        request.addMode("unread");
        request.addOrder("1");
        try {
            request.addKey(mSyncEnv.getCloudUniqKey());
            request.addToken(mSyncEnv.getCloudToken(), now, actor);
        } catch (Exception e) {
            WxLog.e("WxException", e.getMessage(), e);
        }

        // When validTimeZone returns false, error 6 is reported and no request is built or sent.
        if (!validTimeZone()) {
           onError(6, "");
        } else {
            request.addBtime(mEndTime);
            request.addEtime(mStartTime);
            request.addOptype("auto");
            request.addOptype(1);
            request.addTribeid(mTribeId);
            WxLog.d(TAG, "devlog.beta syncFastAtMessages " + request.getParams().toString());
            // Timing for the fast request uses its own label, separate from the full request.
            mPref = new CloudPerfUtils("fastSyncTribeAtMessage", isUseTcpChannel());
            mPref.begin();
            if (isUseTcpChannel()) {
                requestTcpChannel(request.getRequestParamForTcpChannel());
            }
            
        }
    }

}
