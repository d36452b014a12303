/*
 * Wraps an IEgoAccount and exposes the account's identity, tokens, login and online state, and
 * cloud settings. Most getters re-read the wrapped object on every call and cache the result in a
 * field. Setters write through to the wrapped object first and then update the local copy. Account
 * and id strings are normalised with AccountUtils.getLAccountOrId against IMChannel.sAppId. The
 * PCWW-online flags are pushed into the MessageNotificationManager singleton on both reads and
 * writes.
 */
package com.alibaba.mobileim.channel;

import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.service.IEgoAccount;
import com.alibaba.mobileim.channel.service.WXContextDefault;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.exception.WXRuntimeException;

import org.json.JSONException;
import org.json.JSONObject;

public class EgoAccount {

    private static final String TAG = EgoAccount.class.getSimpleName();
    private static final String APITAG = TAG + ".api";

	/**
	 * JSON keys shared by getExtraInfo and setExtraInfo; both sides must use the same names for a
	 * round trip to restore the cloud values.
	 */
	private static final String CloudExpire = "CloudExpire";
	private static final String CloudGetQStatBtime = "CloudGetQStatBtime";
	private static final String CloudQToken = "CloudQToken";
	private static final String CloudState = "CloudState";
	private static final String CloudToken = "CloudToken";
	private static final String CloudTokenTime = "CloudTokenTime";
	private static final String CloudUniqKey = "CloudUniqKey";
	private IEgoAccount mEgo;
	private String mAccount;
    private String mId;
    private String mLId;
    private String mToken;
    /**
     * Counts id mismatches seen in getID; only the first ten can throw, and only in debug builds.
     */
    private int mTBSCount;
    private String mSignKey;
    private String mSignValue;
    private String mAuthUrl;
    /**
     * Int form of WXInitState, 0 until setInitState runs; getInitState falls back to idle if the
     * conversion throws.
     */
    private int initState;
    private long mCloudOpenTime;
    private boolean mPushMsgWhenPCWWOnline;


    /**
     * Defaults to true until setNotifyMsgWhenPCWWOnline changes it, and is passed to
     * MessageNotificationManager.setReceive on every read and write.
     */
    private boolean mIsReceiveMsgWhenPCWWOnline = true;

    private boolean mIsPCWWOnline;

    private WXType.WXOnlineState mOnlineState = WXType.WXOnlineState.online;

    /**
     * Created eagerly, so getLoginParam never returns null; callers fill the same instance in
     * place.
     */
    private LoginParam mParam = new LoginParam();

    /**
     * Rejects a null ego up front so later methods can call mEgo without checks; getAccount reads
     * the account again on each call.
     */
    EgoAccount(IEgoAccount ego) throws WXRuntimeException, RemoteException {
        if (ego == null) {
            throw new WXRuntimeException("IWXContext object is null.");
        }
        mEgo = ego;
        mAccount = ego.getAccount();
    }

    public LoginParam getLoginParam() {
        WxLog.v(APITAG, "getLoginParam");
        return mParam;
    }

    public IEgoAccount asInterface() {
        return mEgo;
    }

    public WXType.WXOnlineState getOnlineState() {
        // Converts the wrapped object's int state, so the cached field is only as fresh as the
        // last call.
        mOnlineState = WXType.WXOnlineState.valueOf(mEgo.getOnlineState());
        WxLog.i(APITAG, "getOnlineState:" + mOnlineState);
        return mOnlineState;
    }

    public void setOnlineState(WXType.WXOnlineState state) {
        WxLog.i(APITAG, "setOnlineState:" + state);
        // The wrapped object is updated first; the local field changes only if that call returns
        // normally.
        mEgo.setOnlineState(state.getValue());
        mOnlineState = state;
    }

    public WXType.WXLoginState getLoginState() {
        WXType.WXLoginState wxLoginState = WXType.WXLoginState.idle;
        WXType.WXLoginState stateInt = WXType.WXLoginState.valueOf(mEgo.getLoginState());
        WxLog.i(APITAG, "getLoginState:" + stateInt.getValue());
        return stateInt;
    }

    public WXType.WXInitState getInitState() {
        try {
            return WXType.WXInitState.valueOf(initState);
        } catch (Exception e) {
            WxLog.w(TAG, e);
            return WXType.WXInitState.idle;
        }
    }

    public void setInitState(WXType.WXInitState state) {
        initState = state.getValue();
    }

    public String getAccount() {
        mAccount = mEgo.getAccount();
        WxLog.d(APITAG, "getAccount:" + mAccount + " appId:" + IMChannel.sAppId);
        // Returns the normalised form, not the raw account kept in mAccount.
        return AccountUtils.getLAccountOrId(mAccount, IMChannel.sAppId);
    }

    public String getToken() {
        mToken = mEgo.getLoginToken();
        return mToken;
    }

    public void setSignWebToken(String signKey, String signValue) {
        mEgo.setSignWebToken(signKey, signValue);
        mSignKey = signKey;
        mSignValue = signValue;
    }

    public void resetToken(String token) {
        mEgo.updateTokenAfterBindPhone(token);
        mToken = token;
    }

    public String getEgoId() {
        return mEgo.getId();
    }

    public String getID() {
        // Computed once: after mLId is set, later calls return it without consulting mEgo, so an
        // id changed there is not seen by this method.
        if (mLId == null) {

            String tempId = mEgo.getId();

            if (!TextUtils.isEmpty(mId)) {

                // If an earlier id exists and differs from the fresh one, debug builds throw for
                // the first ten mismatches; otherwise the fresh id replaces it.
                if (!AccountUtils.equalAccount(tempId, mId)) {
                    if (mTBSCount++ < 10) {
                        String info = "tempID=" + tempId + " mId=" + mId;
                        if (IMChannel.DEBUG) {
                            throw new WXRuntimeException(info);
                        }

                    }
                }
            }
            mId = tempId;
            WxLog.v(APITAG, "getID(), id=" + mId);
            // Caches the normalised id, while mId keeps the raw value from mEgo.
            mLId = AccountUtils.getLAccountOrId(mId, IMChannel.sAppId);
        }

        return mLId;
    }

    public void setID(String id) {
        WxLog.d(APITAG, "setID, id=" + id + " appid:" + IMChannel.sAppId);
        String logInfo = "";

        if (!TextUtils.isEmpty(id)) {
            AccountUtils.getShortUserID(id);
        }

        // The raw id reaches the wrapped object before any comparison, so it is stored there even
        // when the debug check below throws.
        mEgo.setId(id);

        String newId = AccountUtils.getLAccountOrId(id,IMChannel.sAppId);

        // Compares the existing raw mId with the normalised new id; a mismatch throws only in
        // debug builds.
        if (!TextUtils.isEmpty(mId)) {

            if (!AccountUtils.equalAccount(mId, newId)) {
                logInfo += " mid=" + mId + " newId=" + newId + " account=" + mAccount;

                if (IMChannel.DEBUG) {
                    throw new WXRuntimeException(logInfo);
                }
            }
        }

        // mId is filled only when empty. A second setID with a different id updates mEgo but
        // changes neither mId nor the cached mLId.
        if (TextUtils.isEmpty(mId)) {
            mId = newId;
        }

        if (!TextUtils.isEmpty(logInfo)) {
            logInfo += "-------" + WXUtil.dumpCallStackTrace();
        }
    }

    public String getSignKey() {
        mSignKey = mEgo.getSignKey();
        return mSignKey;
    }

    public String getSignValue() {
        mSignValue = mEgo.getSignValue();
        return mSignValue;
    }

    public String getAuthUrl() {
        mAuthUrl = mEgo.getAuthUrl();
        WxLog.d(APITAG, "getAuthUrl:" + mAuthUrl);
        return mAuthUrl;
    }

    public boolean isLoginSuccess() {
        return WXType.WXLoginState.valueOf(mEgo.getLoginState()) == WXType.WXLoginState.success;
    }

    public long getServerTime() {
        return mEgo.getServerTime();
    }

	public long getCloudOpenTime() {
		// Same value that getExtraInfo stores under CloudGetQStatBtime.
		mCloudOpenTime = mEgo.getCloudGetQStatBTime();
		return mCloudOpenTime;
	}

	public String getExtraInfo() {
		// Serialises seven cloud values into one JSON string; on JSONException the error is logged
		// and the keys already put are still returned.
		JSONObject obj = new JSONObject();

		try {
			obj.put(CloudExpire, mEgo.getCloudExpire());
			obj.put(CloudGetQStatBtime, mEgo.getCloudGetQStatBTime());
			obj.put(CloudQToken, mEgo.getCloudQToken());
			obj.put(CloudState, mEgo.isCloudOpened());
			obj.put(CloudToken, mEgo.getCloudToken());
			obj.put(CloudTokenTime, mEgo.getCloudTokenTime());
			obj.put(CloudUniqKey, mEgo.getCloudUniqKey());



		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}

		return obj.toString();
	}

	public void setExtraInfo(String info) {
		// Null or empty input is ignored. Otherwise only keys present in the JSON are applied, so
		// missing fields keep their current values in mEgo.
		if (TextUtils.isEmpty(info))
			return;

		// A parse error or a wrongly typed value stops at that key: setters applied before it
		// remain, and later ones are skipped.
		try {
			JSONObject obj = new JSONObject(info);

			if (obj.has(CloudExpire))
				mEgo.setCloudExpire(obj.getLong(CloudExpire));

			if (obj.has(CloudGetQStatBtime))
				mEgo.setCloudGetQStatBTime(obj.getLong(CloudGetQStatBtime));

			if (obj.has(CloudQToken))
				mEgo.setCloudQToken(obj.getString(CloudQToken));

			if (obj.has(CloudState))
				mEgo.setCloudIsOpened(obj.getBoolean(CloudState));

			if (obj.has(CloudToken))
				mEgo.setCloudToken(obj.getString(CloudToken));

			if (obj.has(CloudTokenTime))
				mEgo.setCloudTokenTime(obj.getLong(CloudTokenTime));

			if (obj.has(CloudUniqKey))
				mEgo.setCloudUniqKey(obj.getString(CloudUniqKey));

		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
	}

    public boolean isNotifyMsgWhenPCWWOnline() {
        // Each read also pushes the local flag to MessageNotificationManager, not just each write.
        MessageNotificationManager.getInstance().setReceive(mIsReceiveMsgWhenPCWWOnline);
        return mIsReceiveMsgWhenPCWWOnline;
    }

    public void setNotifyMsgWhenPCWWOnline(boolean notifyMsgWhenPCWWOnline) {
        mIsReceiveMsgWhenPCWWOnline = notifyMsgWhenPCWWOnline;
        MessageNotificationManager.getInstance().setReceive(notifyMsgWhenPCWWOnline);
    }

    public boolean isPCWWOnline() {
        MessageNotificationManager.getInstance().setPcWWOnline(mIsPCWWOnline);
        return mIsPCWWOnline;
    }
    /**
     * Protected, so only this package or subclasses can change it; the manager is updated before
     * the field.
     */
    protected void setPCWWOnline(boolean isPCWWOnline) {
        MessageNotificationManager.getInstance().setPcWWOnline(isPCWWOnline);
        mIsPCWWOnline = isPCWWOnline;
    }

    public boolean isProxy() {
        // Any wrapped object other than a WXContextDefault instance counts as a proxy.
        return !(mEgo instanceof WXContextDefault);
    }

    /**
     * Stored only locally; unlike the PCWW-online flags, it is not forwarded to
     * MessageNotificationManager.
     */
    public boolean isPushMsgWhenPCWWOnline() {
        return mPushMsgWhenPCWWOnline;
    }

    public void setPushMsgWhenPCWWOnline(boolean mPushMsgWhenPCWWOnline) {
        this.mPushMsgWhenPCWWOnline = mPushMsgWhenPCWWOnline;
    }

}
