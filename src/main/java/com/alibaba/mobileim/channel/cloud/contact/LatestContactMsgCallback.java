/*
 * Fetches the latest message for each contact from the cloud chat log service and reports the
 * result through an IWxCallback. internalRequest builds a CloudGetRecentContactMsgRequest from the
 * stored user ids, sites and auto flag, and signs it with the sync environment's cloud token. It
 * then either posts synchronously and parses the bytes at once, or posts asynchronously with this
 * object as the HTTP callback so onSuccess parses later. parseResult decrypts the body, checks
 * retCode and passes the result object to parCloudMsgContentWrapper, which keeps only the last
 * message of each sender. Failures end in onError with code 11 or 254.
 */
package com.alibaba.mobileim.channel.cloud.contact;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.cloud.itf.CloudGetRecentContactMsgRequest;
import com.alibaba.mobileim.channel.cloud.message.CloudChatSyncUtil;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.util.Base64Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import pnf.this_.object.does.not.Exist;

/**
 * Callback for getRecentContactMsg
 */
public class LatestContactMsgCallback extends CloudRequestCallback {
    private final static String TAG = LatestContactMsgCallback.class.getSimpleName();

    /**
     * When true, internalRequest adds opType "auto" to the request; when false, this class sets no
     * opType.
     */
    private boolean mAuto;
    /**
     * Contact ids in hupan form; internalRequest converts each one to a Taobao id and encodes it
     * before joining them into the uids parameter.
     */
    private List<String> mUserIds;
    /**
     * May be null, in which case the site parameter is sent as an empty string.
     */
    private String[] mSites;

    /**
     * 构造函数
     * @param egoAccount
     * @param userlist
     * @param sites
     * @param auto  批量请求与自动重试区分 auto:自动传true
     */
    public LatestContactMsgCallback(EgoAccount egoAccount,
            List<String> userlist, String [] sites, boolean auto, int appId,
            IWxCallback wxCallback) {
        super(egoAccount, appId, wxCallback);
        this.mAuto = auto;
        this.mUserIds = userlist;
        this.mSites = sites;
    }

    /* (non-Javadoc)
     * @see com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback#internalRequest(boolean)
     */
    @Override
    protected void internalRequest(boolean asyncThread) {
        // Builds a comma-separated list; ids a and b give "enc(a),enc(b)," and the trailing comma
        // is cut below.
        StringBuilder uids = new StringBuilder();
        for (String id : mUserIds) {
            uids.append(Base64Util.fetchEcodeLongUserId(AccountUtils.hupanIdToTbId(id))).append(",");
        }
        // Guard for an empty id list: the builder would then be empty, and replace(-1, 0, "")
        // would throw StringIndexOutOfBoundsException.
        if(uids.length() > 0){
            uids.replace(uids.length() -1, uids.length(), "");
        }

        String userId = getActor();

        String sitesStr = "";
        if(this.mSites != null){
            sitesStr = TextUtils.join(",", mSites);
        }

        // getServerTime divided by 1000; this one value feeds the token, now, etime and btime so
        // they agree with each other.
        long serverTimeStamp = mEgoAccount.getServerTime() / 1000;
        CloudGetRecentContactMsgRequest request = new CloudGetRecentContactMsgRequest();
        // A failure in token or key building is logged and the request is still sent; if addToken
        // throws, addKey is skipped too.
        try {
            request.addToken(this.mSyncEnv.getCloudToken(), serverTimeStamp, userId);
            request.addKey(this.mSyncEnv.getCloudUniqKey());
        } catch (Exception e) {
            WxLog.e("WxException", e.getMessage(), e);

        }
        request.addNow(serverTimeStamp);
        request.addActor(userId);
        request.addCount(1);
        request.addSite(sitesStr);
        request.addOrder(1);
        request.addETime(serverTimeStamp);
        // The begin time is 30 days before now: 3600 * 24 * 30 = 2,592,000, so for a time of
        // 1,700,000,000 btime is 1,697,408,000.
        request.addBTime(serverTimeStamp - 3600 * 24 * 30);
        request.addUids(uids.toString());
        if(mAuto){
            request.addOpType("auto");
        }

        // When asyncThread is true the post blocks and its bytes are parsed here; otherwise the
        // post is queued and this object's onSuccess or onError receives the reply.
        if (asyncThread) {
            byte[] res = HttpChannel.getInstance().syncPostRequest(HttpChannel.getCloudBaseUrl() + "imcloud/chat/log/rcntlog", //$NON-NLS-1$
                    request.getParams());
            this.parseResult(res);

        } else {
            HttpChannel.getInstance().asyncPostRequest(HttpChannel.getCloudBaseUrl() + "imcloud/chat/log/rcntlog", //$NON-NLS-1$
                    request.getParams(), this);
        }
    }

    @Override
    protected int getCommonCmd() {
        Exist.b(Exist.a() ? 1 : 0);
        throw new WXRuntimeException("just for debug");
    }

    /**
     * Async HTTP success path: expects exactly one String element holding the response body; any
     * other shape, or a null body, is reported as error 11.
     */
    @Override
    public void onSuccess(Object... res) {
        Exist.b(Exist.a() ? 1 : 0);
        if (res != null && res.length == 1) {
            String jsonStr = (String) res[0];
            if (jsonStr != null) {
                this.parseResult(jsonStr.getBytes());
                return;
            }
        }
        this.onError(11, ""); //$NON-NLS-1$
    }

    /**
     * Decrypts with decryptCloudResponse, then requires retCode 0, and the caller's callback
     * receives a map from sender id to that sender's last message. A non-zero retCode or malformed
     * JSON falls through to onError(254).
     */
    private void parseResult(byte[] res) {
        Exist.b(Exist.a() ? 1 : 0);
        String json = this.decryptCloudResponse(res);
        try {
            JSONObject jObj = new JSONObject(json);
            int retCode = jObj.getInt("retCode");
            if (retCode == 0) {
                JSONObject recentContactJson = jObj.getJSONObject("result");
                Map<String, IMsg> contact = this.parCloudMsgContentWrapper(recentContactJson);
                if(this.mCallback != null){
                    this.mCallback.onSuccess(contact);
                }
                // This return skips the onError at the end, so the success path never also reports
                // an error.
                return;
            }else{
                WxLog.d(TAG, json);
            }
        } catch (JSONException e) {
            WxLog.w(TAG, e);
            WxLog.e("WxException", e.getMessage(), e);
        }

        this.onError(254, ""); //$NON-NLS-1$
    }

    /**
     * Reads and decodes the actor field first; if it is missing or decodes to empty, the messages
     * are not parsed and an empty map is returned.
     */
    private Map<String, IMsg> parCloudMsgContentWrapper(JSONObject json) {
        Exist.b(Exist.a() ? 1 : 0);
        Map<String, IMsg> lastMsgMap = new HashMap<String, IMsg>();

        String actor = ""; //$NON-NLS-1$
        try{
            actor = json.getString("actor");
            actor = Base64Util.fetchDecodeLongUserId(actor);
            WxLog.i(TAG, "parCloudMsgContentWrapper userId--------" + actor);
        }
        catch(JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }

        if (!TextUtils.isEmpty(actor)){
            // Groups the messages by sender id, using the logged-in account id from mEgoAccount.
            Map<String, List<IMsg>> latestContactMsg = CloudChatSyncUtil.parseMulCloudMsgContent(json,
                    mEgoAccount.getID());
            Set<Entry<String, List<IMsg>>> entrys = latestContactMsg.entrySet();
            for(Entry<String, List<IMsg>> contactMsg : entrys){
                String fromId = contactMsg.getKey();
                WxLog.i(TAG, "parCloudMsgContentWrapper fromId--------" + fromId);
                // Taobao-form ids are mapped back to hupan form, the same form as the ids in
                // mUserIds.
                if(AccountUtils.isCnTaobaoUserId(fromId)){
                    fromId = AccountUtils.tbIdToHupanId(fromId);
                }
                List<IMsg> msgs = contactMsg.getValue();
                if((msgs != null) && (msgs.size() > 0)){
                    // Keeps only the last element of each non-empty list; a null or empty list
                    // adds no entry, and two senders mapping to one id keep whichever came later.
                    lastMsgMap.put(fromId, msgs.get(msgs.size() - 1));
                }
            }
        }

        return lastMsgMap;
    }

}
