/*
 * Runs one cloud message-sync request and delivers the converted messages with the next paging
 * key, or an error code. request() arms a 60-second timeout on the main looper; internalRequest
 * then calls syncFastMessages or syncMessages, and their replies come back through onSuccess into
 * parseCloudBinaryLogResponse. Non-zero return codes go through reponseError, which may fetch a
 * new token, verify the sync password via VerifySyncPwdCallback, or query the roaming state again
 * through openSyncState, whose parseResult may move mEndTime and then call syncMessages. The
 * shared isTimeOut flag keeps the error and success paths from calling the caller's callback once
 * the timeout has fired.
 */
package com.alibaba.mobileim.channel.cloud.message;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.cloud.common.CloudJsonNameConst;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.cloud.common.CloudTcpChannelSocket;
import com.alibaba.mobileim.channel.cloud.itf.CloudGetQStatRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步消息的通用类
 *
 */
abstract class SyncMessageCallback extends CloudRequestCallback{
    /**
     * Paging key given by the caller; it is not read here and is left for subclasses.
     */
    protected String mNextKey;
    //开始时间，单位秒
    protected long mStartTime;
    //单位秒,这里可能会从getQstat接口中取得真正开始时间btime
    protected long mEndTime;
    /**
     * Message count given by the caller, for subclasses.
     */
    protected int mCount;
    //为false时直接走syncFastMessages，否则走syncMessages
    private boolean mNeedVerify;
    /**
     * Volatile because the timeout runnable sets it on the main thread, while request and response
     * code may read it on other threads.
     */
    protected volatile boolean isTimeOut;

    /**
     * Bound to the main looper, so the timeout runs on the main thread whatever thread called
     * request().
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Sets the flag before reporting error 9, so any reply that arrives later is dropped instead
     * of reaching the caller a second time.
     */
    private Runnable mTimeOunt = new Runnable() {
        @Override
        public void run() {
            isTimeOut = true;
            if (mCallback != null)
                mCallback.onError(9,"");
        }
    };


    /**
     * Both times are in seconds, and needVerify chooses which sync path internalRequest takes.
     */
    SyncMessageCallback(EgoAccount egoAccount, int appId, IWxCallback callback, long startTime,
                        long endTime, int count, String nextKey, boolean needVerify) {
        super(egoAccount, appId,callback);
        mStartTime = startTime;
        mEndTime = endTime;
        mNeedVerify = needVerify;
        mCount = count;
        mNextKey = nextKey;
    }

    /**
     * After a timeout the caller already has error 9, so later errors are dropped; otherwise the
     * pending timeout is cancelled so it cannot fire after this error.
     */
    @Override
    public void onError(int errCode,String reason){
        if(!isTimeOut){
            handler.removeCallbacks(mTimeOunt);
            if(mCallback!=null){
                mCallback.onError(errCode,reason);
            }
        }
    }

    @Override
    public void request() {
        // The timer is armed before the request starts: 60 * 1000 ms gives 60 seconds, counted
        // from this call.
        handler.postDelayed(mTimeOunt,60*1000);
        super.request();
    }

    @Override
    protected void internalRequest(boolean isInAsyncThread) {

        if(!isTimeOut){
            if (!mNeedVerify) {
                this.syncFastMessages(isInAsyncThread);
            } else {
                try {
                    // An exception here is only logged, and syncMessages still runs.
                    mSyncEnv.isCloudOpened();
                } catch (Exception e) {
                    WxLog.e("WxException", e.getMessage(), e);
                }

                this.syncMessages(isInAsyncThread);
            }
        }
    }

    /**
     * 获取getQStat接口，检验漫游同步密码
     */
    private void openSyncState(boolean isInAsyncThread) {
        // Builds a getQStat request signed with the actor, the current server time and the cloud
        // token. It is sent over TCP with command 8194, or over HTTP: synchronously and parsed
        // inline when the caller is already on a worker thread, otherwise asynchronously through
        // mGetSyncStateCallback.
        if(isTimeOut){
            return;
        }
        CloudGetQStatRequest request = new CloudGetQStatRequest();
        final String actor = getActor();
        // Server time is in milliseconds and the request wants seconds, so 5,000 ms becomes 5.
        long now = mEgoAccount.getServerTime() / 1000;
        request.addActor(actor);
        request.addNow(now);
        // If reading the token or key throws, the request is still sent without them; the failure
        // is only logged.
        try {
            request.addToken(mSyncEnv.getCloudToken(), now, actor);
            request.addKey(mSyncEnv.getCloudUniqKey());
        } catch (Exception e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        if(isUseTcpChannel()) {
            CloudTcpChannelSocket.request(mEgoAccount, mGetSyncStateCallback, 8194, request.getRequestParamForTcpChannel());
        } else {
            if(isInAsyncThread) {
                byte[] responseBin = HttpChannel.getInstance().syncPostRequest(HttpChannel.getCloudBaseUrl() + "imcloud/auth/chat/getQStat", request.getParams());
                parseResult(responseBin);
            } else {
                HttpChannel.getInstance().asyncPostRequest(HttpChannel.getCloudBaseUrl() + "imcloud/auth/chat/getQStat", request.getParams(), mGetSyncStateCallback);
            }
        }
    }


    /**
     * Feeds a getQStat reply to parseResult when it is exactly one non-null String; any other
     * shape becomes error 11 through the timeout-aware outer onError.
     */
    private IWxCallback mGetSyncStateCallback = new IWxCallback() {
        @Override
        public void onSuccess(Object... result) {
            if(result!=null&&result.length==1){
                String msgs = (String)result[0];
                if (msgs!=null) {
                    SyncMessageCallback.this.parseResult(msgs.getBytes());
                    return;
                }
            }

            onError(11,"");
        }

        @Override
        public void onProgress(int progress) {
            if(mCallback!=null){
                mCallback.onProgress(progress);
            }
        }

        @Override
        public void onError(int errCode,String reason) {
            SyncMessageCallback.this.onError(errCode,reason);
        }
    };

    @Override
    public void onSuccess(Object... result) {
        // A single non-null String reply is parsed as the message response; a null reply or any
        // other shape is reported as error 11.
        if(result!=null&&result.length==1){
            String msgs = (String)result[0];
            WxLog.v("myg", "获取漫游消息成功，msgs = " + msgs);
            if (msgs != null) {
                parseCloudBinaryLogResponse(msgs.getBytes());
                return;
            }else{
                WxLog.d(TAG, msgs);
            }
        }
        onError(11,"");
    }

    /**
     * 解析开启关闭漫游接口返回的数据
     */
    private void parseResult(byte[] responseBin) {
        String getQStatResponse = null;
        // TCP replies are taken as plain JSON text, while HTTP bodies must first go through
        // decryptCloudResponse.
        if(isUseTcpChannel()) {
            getQStatResponse = new String(responseBin);
        } else {
            getQStatResponse = decryptCloudResponse(responseBin);
        }
        WxLog.v(TAG, "yiqiu.wsh " +  getQStatResponse);
        if (getQStatResponse != null) {
            try {
                JSONObject obj = new JSONObject(getQStatResponse);
                if (obj != null) {
                    // The name of the return-code field depends on the channel, so it is looked up
                    // per call.
                    int rc = obj.getInt(CloudJsonNameConst.getRetCodeName(isUseTcpChannel()));
                    if (rc == 0) {
                        JSONObject objChild = obj.getJSONObject("result");
                        String states = objChild.getString("stat");
                        long begTime = objChild.getLong("btime");
                        // A stat of "0" means roaming is off: this is recorded and error 4 is
                        // reported. A stat of "1" records roaming as on and saves btime.
                        if ("0".equals(states)) {
                            try {
                                mSyncEnv.setCloudIsOpened(false);
                            } catch (Exception e) {
                                WxLog.e("WxException", e.getMessage(), e);
                            }
                            onError(4,"漫游未开启，请开启漫游");
                            return;
                        } else if ("1".equals(states)) {
                            try {
                                mSyncEnv.setCloudIsOpened(true);
                                mSyncEnv.setCloudGetQStatBTime(begTime);
                            } catch (Exception e) {
                                WxLog.e("WxException", e.getMessage(), e);
                            }
                            boolean needVerify = true;
                            try {
                                // Verification is needed when no Q token is stored; if the lookup
                                // throws, the value stays true and the password is verified.
                                needVerify = TextUtils.isEmpty(mSyncEnv.getCloudQToken());
                            } catch (Exception e) {
                                WxLog.e("WxException", e.getMessage(), e);
                            }

                            if (!needVerify) { //不需要检验同步密码
                                mEndTime = begTime;
                                // btime becomes the end bound. For example, start 100 and btime
                                // 150 give 150 >= 100, so an empty list is delivered as success;
                                // start 200 and btime 150 go on to syncMessages.
                                if (mEndTime >= mStartTime) { //说明无消息
                                    if(!isTimeOut){
                                        handler.removeCallbacks(mTimeOunt);
                                        if(mCallback!=null){
                                            mCallback.onSuccess(new ArrayList<IMsg>());
                                        }
                                    }
                                    return;
                                }
                                this.syncMessages(true);
                            } else { //需要检验同步密码
                                verifyPassword();
                            }
                            return;
                        }
                    } else {
                        //重试逻辑
                        boolean bError = reponseError(rc);
                        // True means a retry or a final success has already been started, so
                        // nothing more may be reported here.
                        if(bError)
                            return;

                        // For app id 2 the raw reply is committed as statistics event 24207 before
                        // the generic error below.
                        if(mAppId==2){
                            TBS.Ext.commitEvent(24207,0,getQStatResponse,"0");
                        }
                    }
                }
            } catch (JSONException e) {

            }
        }

        // Reached when there is no reply text, when stat is neither "0" nor "1", when JSON parsing
        // fails, or when reponseError does not handle the code. Error 0 is reported.
        onError(0,"");

    }

    /**
     * 校验同步密码，成功后同步消息
     */
    private void verifyPassword() {
        // Does nothing after a timeout. Otherwise a successful check calls syncMessages(true).
        // Errors get one pass through reponseError, which may retry, and only codes it does not
        // handle reach the outer onError.
        if(isTimeOut){
            return;
        }
        IWxCallback callback = new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                SyncMessageCallback.this.syncMessages(true);
            }

            @Override
            public void onProgress(int progress) {
                if(mCallback!=null){
                    mCallback.onProgress(progress);
                }
            }

            @Override
            public void onError(int errCode,String reason) {
                if (!reponseError(errCode)){
                    SyncMessageCallback.this.onError(errCode,reason);
                }
            }
        };

        VerifySyncPwdCallback verifySyncPwdCallback = new VerifySyncPwdCallback(mEgoAccount,mAppId,callback,"");
        // The verification request uses the same channel type, TCP or HTTP, as this request.
        verifySyncPwdCallback.setUseTcpChannel(isUseTcpChannel());
        verifySyncPwdCallback.request();
    }


    /**
     * Returns true when it has taken over the outcome. For 51001 and 51003 the inherited counter
     * is incremented before the check, so from 0 the values 1 and 2 fetch a new token and 3
     * returns false. 51002 verifies the password again, 51004 queries the roaming state again, and
     * 51000 ends with onSuccess(null, null). The counter is not reset here.
     */
    private boolean reponseError(int rc) {
        if (rc == 51001
            || rc == 51003) {
            // 重新获取token，最多共尝试三次
            mGetRctCntsTimes++;
            if (mGetRctCntsTimes < 3) {
                getToken();
                return true;
            } else {
                return false;
            }
        } else if (rc == 51002) {
            // 重试密码
            verifyPassword();
            return true;
        } else if (rc == 51004) {
            // 重新获取漫游开启状态
            openSyncState(true);
            return true;
        } else if(rc == 51000){
            if(!isTimeOut){
                handler.removeCallbacks(mTimeOunt);
                if(mCallback!=null){
                    mCallback.onSuccess(null,null);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Set on the first 50006 or 51005 reply, which triggers a new roaming-state check. A second
     * such reply reports error 6. It is never cleared.
     */
    private volatile boolean isParamErrorNotFirst;
    protected void parseCloudBinaryLogResponse(byte[] responseBin) {
        String jsonStr = null;
        try {
            if (responseBin != null) {
                // This body is always decrypted, whatever the channel, unlike the getQStat reply
                // in parseResult.
                jsonStr = this.decryptCloudResponse(responseBin);

                if (mPref != null) {
                    mPref.end();
                } else {
                    WxLog.e(TAG, "mpref is null");
                }
                WxLog.d(TAG, "yiqiu.wsh BinaryLogResponse " + jsonStr);
                JSONObject obj = new JSONObject(jsonStr);
                if (obj != null) {
                    int rc = obj.getInt(CloudJsonNameConst.getRetCodeName(isUseTcpChannel()));
                    if (rc == 0) {
                        JSONObject objChild = obj.getJSONObject("result");
                        if (objChild != null) {
                            String nextKey = null;
                            if(objChild.has("nextKey"))
                                nextKey = objChild.getString("nextKey");
                            // Messages are converted before the timeout check, so the work is done
                            // even when the result is then dropped.
                            List<IMsg> msgs = convertMessages(objChild);
                            if(isTimeOut){
                                return;
                            }
                            handler.removeCallbacks(mTimeOunt);
                            if(mCallback!=null){
                                // nextKey stays null when the reply has no "nextKey" field.
                                mCallback.onSuccess(msgs,nextKey);
                            }
                            return;
                        }
                    } else {
                        boolean retry = reponseError(rc);
                        if(retry){
                            return;
                        }else if (rc == 50006
                                || rc == 51005) {
                            if(!isParamErrorNotFirst){
                                isParamErrorNotFirst = true;
                                //判断接口是不是关闭了
                                openSyncState(true);
                                return;
                            }else{
                                onError(6,"");
                                return;
                            }
                        }else{
                            if(mAppId==2){
                                TBS.Ext.commitEvent(24207,0,jsonStr,"0");
                            }
                        }
                    }
                }
            }
        }catch (JSONException e){
            WxLog.e("WxException", e.getMessage(), e);
            if(!TextUtils.isEmpty(jsonStr)&&mAppId==2){
                TBS.Ext.commitEvent(24207,0,jsonStr,"0");
            }
        } catch (Exception e) {
            WxLog.e("WxException", e.getMessage(), e);
            if(!TextUtils.isEmpty(jsonStr)&&mAppId==2){
                TBS.Ext.commitEvent(24207,0,jsonStr,"0");
            }
        }
        // Reached for a null body, a missing result, an unhandled code, or any exception. Error
        // 254 is reported.
        onError(254,"");
    }

    /**
     * Receives the "result" object of a successful reply and builds the message list from it.
     */
    protected abstract List<IMsg> convertMessages(JSONObject obj);

    /**
     * With a stored btime of 0 only validTimeZone decides. Otherwise, btime 300 and mEndTime 200
     * raise mEndTime to 300; then start 250 gives false (300 >= 250), while start 400 goes on to
     * validTimeZone.
     */
    protected boolean validOpenTime() throws RemoteException {
        //如果getQstat中的btime为0,则取原来的方式来判断合法性
        //如果getQstat中的btime>mEndTime,更新mEndTime并按这些条件判断
        if (mSyncEnv.getCloudGetQStatBTime() > 0) {
            if (mSyncEnv.getCloudGetQStatBTime() > mEndTime) {
                mEndTime = mSyncEnv.getCloudGetQStatBTime();
            }
            if (mEndTime >= mStartTime) {
                return false;
            }
        }
        return validTimeZone();
    }

    /**
     * 验证服务器漫游时间合法性
     */
    protected boolean validTimeZone() {
        // This keeps mEndTime no earlier than 30 days (2,592,000 s) before server time. The 30L
        // keeps the 2,592,000,000 ms product from overflowing int. For example, a server time of
        // 3,000,000,000 ms and mEndTime 100,000 clamp mEndTime to 408,000. The range is valid only
        // when mEndTime < mStartTime.
        if (mEgoAccount.getServerTime() - 30L * 24 * 60 * 60 * 1000 > mEndTime * 1000) {
            mEndTime = mEgoAccount.getServerTime() / 1000 - 30 * 24 * 60 * 60;
        }
        if (mEndTime < mStartTime) {
            return true;
        }
        return false;
    }

    /**
     * Used on the verified path, including after a password check or a getQStat reply.
     */
    protected abstract void syncMessages(boolean isInAsyncThread);

    /**
     * Used when the caller asked for no verification.
     */
    protected abstract void syncFastMessages(boolean isInAsyncThread);
}
