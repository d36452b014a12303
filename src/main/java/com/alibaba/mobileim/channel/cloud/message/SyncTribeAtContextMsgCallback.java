/*
 * Fetches from the cloud roaming service the messages around a tribe @-message and hands the
 * parsed IMsg list to the caller's IWxCallback. request() starts a 60-second timeout on the main
 * looper before the base class sends. internalRequest then builds either a fast request or a
 * password-carrying one, depending on needVerify. Replies go through onSuccess into
 * parseCloudBinaryLogResponse. There, error codes may trigger a token retry, a password check or a
 * cloud-state query via openSyncState and parseResult, and these can lead back into syncMessages.
 * The volatile isTimeOut flag is shared by all these paths, so results and errors are suppressed
 * once the timeout has fired.
 */
package com.alibaba.mobileim.channel.cloud.message;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.cloud.common.CloudJsonNameConst;
import com.alibaba.mobileim.channel.cloud.common.CloudPerfUtils;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.cloud.common.CloudTcpChannelSocket;
import com.alibaba.mobileim.channel.cloud.itf.CloudGetQStatRequest;
import com.alibaba.mobileim.channel.cloud.itf.CloudTribeAtMsgFastRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.statistic.TBS;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取漫游消息的上下文
 *
 */
public class SyncTribeAtContextMsgCallback extends CloudRequestCallback {
    /**
     * The handler is bound to the main looper, so the timeout runnable runs on the main thread
     * whichever thread calls request().
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private String uid;
    private long uuid;
    /** 拉取消息个数 **/
    private int count;
    /**
     * Requests clamp count to MIN_COUNT..MAX_COUNT; for example, a count of 100 adds 40 and a
     * count of 0 adds 2.
     */
    private static final int MAX_COUNT = 40;
    private static final int MIN_COUNT = 2;
    private long tribeId;
    
    /**
     * Selects the request path in internalRequest: false sends the fast request without a
     * password, and true sends syncMessages, which also adds a password.
     */
    private boolean needVerify;
    /**
     * time and rangeFlag are passed unchanged into both request types.
     */
    private long time;
    private int rangeFlag;

    /**
     * @param cb              回调接口
     * @param time            时间
     * @param count           最大拉取个数
     * @param tribeId        群ID
     */
    public SyncTribeAtContextMsgCallback(EgoAccount egoAccount, int appid, IWxCallback cb, long time, String uid, long uuid, int count,
                                         int rangeFlag, boolean needVerify, long tribeId) {
        super(egoAccount, appid, cb);
        this.time = time;
        this.uid = uid;
        this.uuid = uuid;
        this.count = count;
        this.tribeId = tribeId;
        this.needVerify = needVerify;
        this.rangeFlag = rangeFlag;
        
    }

    @Override
    public void onError(int errCode, String info) {
        // After the timeout has fired, the caller has already received error 9, so later errors
        // are swallowed; otherwise the pending timeout is cancelled before the error is reported.
        if (!isTimeOut) {
            handler.removeCallbacks(mTimeOut);
            if (mCallback != null) {
                mCallback.onError(errCode, info);
            }
        }
    }

    @Override
    public void request() {
        // Starts the 60000 ms timeout before sending; the success and error paths remove it, and
        // if it fires first, isTimeOut blocks further delivery.
        handler.postDelayed(mTimeOut, 60000L);
        super.request();
    }

    @Override
    public void onSuccess(Object... result) {
        // The reply must be exactly one non-null String; anything else ends in error 11.
        if (result != null && result.length == 1 ) {
            String msgs = (String)result[0];
            WxLog.v("myg", "获取漫游消息成功，msgs = " + msgs);
            if(msgs != null){
                // parseCloudBinaryLogResponse reports its own success or error, so returning here
                // avoids a second onError.
                parseCloudBinaryLogResponse(msgs.getBytes());
                return;
            }else {
                WxLog.d(TAG, msgs);
            }
        }
        onError(11, "");
    }

    @Override
    protected int getCommonCmd() {
        return 4113;
    }

    @Override
    protected void internalRequest(final boolean bConn) {
        // A request that runs after the timeout sends nothing.
        if (isTimeOut) {
            return;
        }
        if (!needVerify) {
            syncFastMessages(bConn);
        } else {
            syncMessages(bConn);
        }
    }

    /**
     * Set by the first 50006 or 51005 reply, so the cloud state is re-queried only once; a second
     * such reply ends with error 6.
     */
    private volatile boolean isParamErrorNotFirst;

    /**
     * Volatile because the timeout runnable sets it on the main thread while the reply and request
     * paths read it.
     */
    protected volatile boolean isTimeOut;

    private Runnable mTimeOut = new Runnable() {

        @Override
        public void run() {
            // Marks the request as dead before reporting error 9, so onError and the sync methods
            // check the flag and stop.
            isTimeOut = true;
            if (mCallback != null) {
                mCallback.onError(9, "");
            }
        }

    };

    /**
     * 解析拉取用户设置状态的结果
     */
    private void parseResult(byte[] bytes){
        // Parses the getQStat reply: over TCP the bytes are read as plain text, and over HTTP they
        // are decrypted first.
        String msgContent;
        if (isUseTcpChannel()) {
            msgContent = new String(bytes);
        }else {
            msgContent = decryptCloudResponse(bytes);
        }
        WxLog.v(TAG, "devlog.alpha " + msgContent);
        if (msgContent != null) {
            try {
                JSONObject rootjson = new JSONObject(msgContent);
                if (rootjson != null) {

                    // The JSON key that holds the return code depends on the transport.
                    int retCode = rootjson.getInt(CloudJsonNameConst.getRetCodeName(isUseTcpChannel()));

                    if (retCode == 0) {

                        JSONObject resultJson = rootjson.getJSONObject("result");

                        String stat = resultJson.getString("stat");

                        long btime = resultJson.getLong("btime");

                        // A stat of "0" means roaming is off: it is recorded and the request fails
                        // with error 4 without syncing.
                        if ("0".equals(stat)) {
                            try {
                                mSyncEnv.setCloudIsOpened(false);
                            } catch (Exception e) {
                                WxLog.e("WxException", e.getMessage(), e);
                            }
                            onError(4, "漫游未开启，请开启漫游");
                            return;
                        } else if ("1".equals(stat)) {

                            // A stat of "1" records roaming as open and stores the btime the
                            // server returned.
                            try {
                                mSyncEnv.setCloudIsOpened(true);
                                mSyncEnv.setCloudGetQStatBTime(btime);
                            } catch (Exception e) {
                                WxLog.e("WxException", e.getMessage(), e);
                            }

                            // canTrySync ends up true when the stored QToken is empty or reading
                            // it throws; in that case the password is verified first and the sync
                            // runs on its success. With a QToken present, the sync runs directly.
                            boolean canTrySync = true;
                            try {
                                canTrySync = TextUtils.isEmpty(mSyncEnv.getCloudQToken());
                            } catch (Exception e) {
                                WxLog.e("WxException", e.getMessage(), e);
                            }

                            if (!canTrySync) {
                                syncMessages(true);
                            } else {
                                verifyPassword();
                            }
                            return;
                        }
                    } else {
                        // Codes that responseError handles stop here; unhandled ones are sent to
                        // the stats event when mAppId is 2 and then fall through to error 0.
                        boolean isReturn = responseError(retCode);
                        if (isReturn) {
                            return;
                        }

                        if (mAppId == 2) {
                            TBS.Ext.commitEvent(24207, 0, msgContent, "0");
                        }
                    }
                }
            } catch (JSONException e) {
            }

        }
        // Reached for null content, JSON errors, a stat other than "0" or "1", and unhandled
        // codes.
        onError(0, "");
    }

    /**
     * Returns true when the code was handled here (a token retry, a password check, a state query
     * or an empty success), which tells the caller to stop; false means the caller must report the
     * error. For token errors 51001 and 51003, mGetRctCntsTimes is incremented and getToken is
     * retried while it stays below 3; starting from 0, the first two hits retry and the third
     * returns false.
     */
    private boolean responseError(int retCode) {
        boolean isReturn = true;
        if (retCode == 51001 || retCode == 51003) {// 重试获取token
            mGetRctCntsTimes++;
            if (mGetRctCntsTimes < 3) {
                getToken();
            } else {
                isReturn = false;
            }
        } else if (retCode == 51002) {// 密码错误
            verifyPassword();
        } else if (retCode == 51004) {// 云端未就绪
            openSyncState(true);
        } else if (retCode == 51000) {
            // Code 51000 completes with onSuccess(null, null) instead of a message list, and still
            // cancels the timeout.
            if (!isTimeOut) {
                handler.removeCallbacks(mTimeOut);
                if (mCallback != null) {
                    mCallback.onSuccess(null, null);
                }
            }
        } else {
            isReturn = false;
        }
        return isReturn;
    }

    /**
     * 验证云端密码
     */
    private void verifyPassword() {
        // Runs a VerifySyncPwdCallback on the same transport. On success it sends the password
        // request; on failure it first lets responseError try to recover and reports only the
        // codes it did not handle.
        if (isTimeOut) {
            return;
        }
        VerifySyncPwdCallback callback = new VerifySyncPwdCallback(
                mEgoAccount, mAppId, new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                syncMessages(true);
            }

            @Override
            public void onProgress(int progress) {
                // Progress from the password check is forwarded to the caller.
                if (mCallback != null) {
                    mCallback.onProgress(progress);
                }
            }

            @Override
            public void onError(int code, String info) {
                if (!responseError(code)) {
                    SyncTribeAtContextMsgCallback.this.onError(code, info);
                }
            }

        }, "");
        callback.setUseTcpChannel(isUseTcpChannel());
        callback.request();
    }

    /**
     * 开启漫游同步
     */
    private void openSyncState(boolean bConn){
        if (isTimeOut) {
            return;
        }
        // Queries the roaming state with getQStat. Over TCP the reply goes to
        // mGetSyncStateCallback; over HTTP, bConn chooses a blocking post parsed in place or an
        // async post delivered to that same callback. Every route ends in parseResult.
        CloudGetQStatRequest qstatcb = new CloudGetQStatRequest();
        String actor = getActor();
        // Server time is divided by 1000 to give seconds, which are used for both now and the
        // token.
        long now = mEgoAccount.getServerTime() / 1000;
        qstatcb.addActor(actor);
        qstatcb.addNow(now);
        // Failures reading the sync environment are only logged, so the query is still sent,
        // possibly without a key or token.
        try {
            qstatcb.addToken(mSyncEnv.getCloudToken(), now, actor);
            qstatcb.addKey(mSyncEnv.getCloudUniqKey());
        } catch (Exception e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        if (isUseTcpChannel()) {
            CloudTcpChannelSocket.request(mEgoAccount, mGetSyncStateCallback, 8194, qstatcb.getRequestParamForTcpChannel());
        }else {
            if (bConn) {
                byte[] result = HttpChannel.getInstance().syncPostRequest(HttpChannel.getCloudBaseUrl() + "imcloud/auth/chat/getQStat",
                        qstatcb.getParams());
                parseResult(result);
            } else {
                HttpChannel.getInstance().asyncPostRequest(HttpChannel.getCloudBaseUrl() + "imcloud/auth/chat/getQStat",
                        qstatcb.getParams(), mGetSyncStateCallback);
            }
        }
    }
    /**
     * Routes getQStat replies into parseResult; a reply that is not exactly one non-null value
     * ends in error 11.
     */
    private IWxCallback mGetSyncStateCallback = new IWxCallback() {

        @Override
        public void onSuccess(Object... result) {
            if (result != null && result.length == 1) {
                String state = (String) result[0];
                if (state != null) {
                    parseResult(state.getBytes());
                    return;
                }
            }
            onError(11, "");
        }

        @Override
        public void onProgress(int progress) {
            if (mCallback != null) {
                mCallback.onProgress(progress);
            }
        }

        @Override
        public void onError(int code, String info) {
            SyncTribeAtContextMsgCallback.this.onError(code, info);
        }

    };
    /**
     * 非快速同步@消息
     */
    private void syncMessages(final boolean bConn) {
        if (isTimeOut) {
            return;
        }
        // Builds the password-carrying context request; when count lies outside 2..40, the clamp
        // below adds a bounded count after the raw one.
        CloudTribeAtMsgFastRequest request = new CloudTribeAtMsgFastRequest();
        String actor = getActor();
        /** 秒 **/
        long now = mEgoAccount.getServerTime() / 1000;
        request.addActor(actor);
        request.addNow(now);
        request.addCount(count);
        request.addUid(uid);
        request.addUUid(uuid);
        if (count < MIN_COUNT) {
            request.addCount(MIN_COUNT);
        } else if (count > MAX_COUNT) {
            request.addCount(MAX_COUNT);
        }
        // Failures reading the key, token or password are only logged, so the request goes out
        // with whatever fields were added.
        try {
            request.addKey(mSyncEnv.getCloudUniqKey());
            request.addToken(mSyncEnv.getCloudToken(), now, actor);
            request.addPwd(mSyncEnv.getCloudToken(), now, actor);
        } catch (Exception e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        request.addTime(time);
        request.addTribeId(tribeId);
        request.addRangeFlag(rangeFlag);
        WxLog.d(TAG, "devlog.beta " + "syncAtContextMessages " + request.getParams().toString());
        // Timing starts here and ends in parseCloudBinaryLogResponse once the reply is decrypted.
        mPref = new CloudPerfUtils("syncTribeAtContextMessage", isUseTcpChannel());
        mPref.begin();
        if (isUseTcpChannel()) {
            requestTcpChannel(request.getRequestParamForTcpChannel());
        }

    }

    private void syncFastMessages(final boolean bConn) {
        if (isTimeOut) {
            return;
        }

        // Builds the same request as syncMessages without the password field, under its own timing
        // label.
        CloudTribeAtMsgFastRequest request = new CloudTribeAtMsgFastRequest();
        String actor = getActor();
        /** 秒 **/
        long now = mEgoAccount.getServerTime() / 1000;
        request.addActor(actor);
        request.addNow(now);
        request.addCount(count);
        request.addUid(uid);
        request.addUUid(uuid);
        if (count < MIN_COUNT) {
            request.addCount(MIN_COUNT);
        } else if (count > MAX_COUNT) {
            request.addCount(MAX_COUNT);
        }

        try {
            request.addKey(mSyncEnv.getCloudUniqKey());
            request.addToken(mSyncEnv.getCloudToken(), now, actor);
        } catch (Exception e) {
            WxLog.e("WxException", e.getMessage(), e);
        }

        request.addTime(time);
        request.addTribeId(tribeId);
        request.addRangeFlag(rangeFlag);
        WxLog.d(TAG, "devlog.beta " + "syncFastAtContextMessages " + request.getParams().toString());

        mPref = new CloudPerfUtils("fastSyncTribeAtContextMessage", isUseTcpChannel());
        mPref.begin();
        if (isUseTcpChannel()) {
            requestTcpChannel(request.getRequestParamForTcpChannel());
        }
    }

    protected void parseCloudBinaryLogResponse(byte[] data) {
        String result = null;
        if (data != null) {
            try {

                // This path always decrypts the reply, unlike parseResult, which skips decryption
                // over TCP. On success the result object is converted to messages and the timeout
                // is cancelled; every outcome that does not return early ends in error 254.
                result = decryptCloudResponse(data);

                // mPref is set only by the sync methods, so it is null if a reply arrives without
                // one of them having run.
                if (mPref != null) {
                    mPref.end();
                } else {
                    WxLog.e(TAG, "mpref is null");
                }

                WxLog.d(TAG, "漫游@消息上下文: " + result);

                JSONObject rootjson = new JSONObject(result);
                if (rootjson != null) {
                    int retCode = rootjson.getInt(CloudJsonNameConst.getRetCodeName(isUseTcpChannel()));
                    if (retCode == 0) {
                        JSONObject resultJson = rootjson.getJSONObject("result");
                        if (resultJson != null) {
                            List<IMsg> msgs = convertMessages(resultJson);
                            // Conversion runs before the timeout check, so a late reply is parsed
                            // and then dropped.
                            if (isTimeOut) {
                                return;
                            }
                            handler.removeCallbacks(mTimeOut);
                            if (mCallback != null) {
                                mCallback.onSuccess(msgs);
                            }
                            return;
                        }
                    } else {
                        boolean isReturn = responseError(retCode);
                        if (isReturn) {
                            return;
                        } else if (retCode == 50006
                                || retCode == 51005) {
                            // The first 50006 or 51005 re-queries the cloud state, which can lead
                            // back into syncMessages through parseResult; a repeat ends with error
                            // 6, so this loop runs at most once.
                            if (!isParamErrorNotFirst) {
                                isParamErrorNotFirst = true;
                                openSyncState(true);
                            } else {
                                onError(6, "");
                            }
                            return;
                        }

                        if (mAppId == 2) {
                            TBS.Ext.commitEvent(24207, 0, result, "0");
                        }
                    }
                }
            } catch (JSONException e) {
                WxLog.e("WxException", e.getMessage(), e);
                // Malformed JSON or any other failure is logged; non-empty content is also sent to
                // stats for app 2 before falling through to error 254.
                if (!TextUtils.isEmpty(result) && mAppId == 2) {
                    TBS.Ext.commitEvent(24207, 0, result, "0");
                }
            } catch (Exception e) {
                WxLog.e("WxException", e.getMessage(), e);
                if (!TextUtils.isEmpty(result) && mAppId == 2) {
                    TBS.Ext.commitEvent(24207, 0, result, "0");
                }
            }

        }

        onError(254, "");

    }

    private List<IMsg> convertMessages(JSONObject resultjson) {
        // Message parsing is delegated to CloudChatSyncUtil with the current account ID.
        List<IMsg> msgs = CloudChatSyncUtil.parseAtCloudMsgContent(resultjson, null, mEgoAccount.getID());
        return msgs;
    }
}
