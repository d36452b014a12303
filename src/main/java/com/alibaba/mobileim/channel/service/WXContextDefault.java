/*
 * Holds the session state of one login account: its online state, login and web tokens, cloud-sync
 * tokens and times, a signing key/value pair and a server clock reference. Most members are plain
 * accessors over fields, but the login state is not stored here; it is read from the InetIO
 * singleton by account. WXContextManager.getWXContext creates one instance per account string and
 * caches it, and its searchEgo finds an instance by either id or account. The class is
 * Serializable, so every non-transient field is kept on serialization.
 */
package com.alibaba.mobileim.channel.service;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.exception.WXRuntimeException;

import java.io.Serializable;

/**
 * <p>
 * Class: WXContextDefault
 * <p>
 * This class is the default implementation of IEgoAccount.
 * <p>
 * This class is created by {@link WXContextManager}, one object per login account.
 * <p>
 */
public class WXContextDefault implements IEgoAccount, Serializable {

    private static final long serialVersionUID = 2102447472913923488L;
    private static final String TAG = WXContextDefault.class.getSimpleName();
    /**
     * Starts as the online value of WXType.WXOnlineState until setOnlineState replaces it;
     * getOnlineState only returns this stored byte.
     */
    private byte mLoginType = WXType.WXOnlineState.online.getValue();
    private String mLoginToken = "";
    private String mId;
    private String mWebTokenNew;
    /**
     * Being transient, the auth URL is lost on serialization and reads as null after
     * deserialization until setAuthUrl is called again.
     */
    private transient String mAuthUrl;
    private String mAccount;
    public int mAppId;
    private long mCloudGetQStatBTime;
    private String mCloudQToken;
    private String mCloudUniqKey;
    private String mCloudToken;
    private boolean mIsCloudOpened;
    private long mCloudExpire;
    private long mCloudTokenTime;
    private long mServerTime;
    private String mSignKey;
    private String mSignValue;
    private long mClientLocalTime;
    public IChannelListener mChannelListener;
    
    /**
     * Construct function for private use.
     * @param account
     */
    WXContextDefault(String account) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so no context can
        // exist without an account name; WXContextManager.getWXContext passes its map key here, so
        // such a key throws instead of being cached.
        if (TextUtils.isEmpty(account)) {
            throw new WXRuntimeException("try to get a empty account's WXContext!");
        }
        if (mAccount != null && !mAccount.equals(account)) {
            WxLog.e("WxContext", "account not equal2 old = " + mAccount + " new = " + account, new RuntimeException());
        }
        mAccount = account;
    }

    @Override
    public byte getOnlineState() {
        return mLoginType;
    }

    @Override
    public void setOnlineState(byte state) {
        mLoginType = state;
    }

    @Override
    public int getLoginState() {
         
        // InetIO keeps the state per account, so each call reads its current value rather than one
        // held in this object.
        return InetIO.getInstance().getLoginState(mAccount);
    }

    @Override
    public boolean isLoginSuccess() {
         
        return InetIO.getInstance().getLoginState(mAccount) == WXType.WXLoginState.success.getValue();
    }

    @Override
    public String getAccount() {
         
        return mAccount;
    }

    /**
     * @see com.alibaba.mobileim.channel.service.IEgoAccount#getLoginToken()
     */
    @Override
    public String getLoginToken() {
         
        return mLoginToken;
    }

    public void setLoginToken(String mLoginToken) {
         
        this.mLoginToken = mLoginToken;
    }

    /**
     * @see com.alibaba.mobileim.channel.service.IEgoAccount#getId()
     */
    @Override
    public String getId() {
         
        return this.mId;
    }

    @Override
    public void setId(String id) {
         
        WxLog.d(TAG, "setId:" + id);
        this.mId = id;
    }

    @Override
    public String getWebToken() {
         
        return "";
    }

    @Override
    public void setWebTokenNew(String tokenNew) {
         
        mWebTokenNew = tokenNew;
    }

    @Override
    public String getAuthUrl() {
         
        return mAuthUrl;
    }

    public void setAuthUrl(String mAuthUrl) {
         
        this.mAuthUrl = mAuthUrl;
    }

    @Override
    public long getServerTime() {
         
        // server time (seconds) plus the time elapsed locally since it was received
        if (SystemClock.elapsedRealtime() > mClientLocalTime && mServerTime != 0 && mClientLocalTime != 0) {
            // Worked example: with mServerTime = 1000 (seconds), mClientLocalTime = 5000 and
            // elapsedRealtime() reading 8000, the result is 1,000,000 + 8000 - 5000 = 1,003,000
            // ms. Because mClientLocalTime is compared with SystemClock.elapsedRealtime(), it must
            // come from that same clock.
            return mServerTime * 1000L + SystemClock.elapsedRealtime() - mClientLocalTime;
        }
        // Falls back to the device wall clock when the server time or the local reference is still
        // 0, or when elapsedRealtime() is not past the reference.
        return System.currentTimeMillis();
    }
    @Override
    public void setServerTime(long mServerTime) {
        // Read as seconds, since getServerTime multiplies it by 1000.
        this.mServerTime = mServerTime;
    }
    public long getClientLocalTime() {
        return mClientLocalTime;
    }
    @Override
    public void setClientLocalTime(long clientLocalTime) {
        this.mClientLocalTime = clientLocalTime;
    }
    @Override
    public String getWebTokenNew() {
         
        return mWebTokenNew;
    }
    
    @Override
    public String getCloudQToken() {
         
        return mCloudQToken;
    }

    @Override
    public void setCloudQToken(String mCloudQToken) {
         
        this.mCloudQToken = mCloudQToken;
    }

    @Override
    public String getCloudUniqKey() {
         
        return mCloudUniqKey;
    }

    @Override
    public void setCloudUniqKey(String mCloudUniqKey) {
         
        this.mCloudUniqKey = mCloudUniqKey;
    }

    @Override
    public String getCloudToken() {
         
        return mCloudToken;
    }

    @Override
    public void setCloudToken(String mCloudToken) {
         
        this.mCloudToken = mCloudToken;
    }
    
    @Override
    public long getCloudGetQStatBTime()
    {
         
        return mCloudGetQStatBTime;
    }
    
    @Override
    public void setCloudGetQStatBTime(long mCloudGetQStateBTime)
    {
        this.mCloudGetQStatBTime = mCloudGetQStateBTime;
    }
    
    @Override
    public boolean isCloudOpened()
    {
         
        return mIsCloudOpened;
    }
    
    @Override
    public void setCloudIsOpened(boolean mCloudState)
    {
         
        this.mIsCloudOpened = mCloudState;
    }
    
    @Override
    public long getCloudExpire()
    {
         
        return mCloudExpire;
    }
    
    @Override
    public void setCloudExpire(long mCloudExpire)
    {
        this.mCloudExpire = mCloudExpire;
    }
    
    @Override
    public long getCloudTokenTime()
    {
         
        return mCloudTokenTime;
    }
    
    @Override
    public void setCloudTokenTime(long mCoudMsgTime)
    {
        this.mCloudTokenTime = mCoudMsgTime;
    }
    
    @Override
    public void updateTokenAfterBindPhone(String loginToken) {
         
        setLoginToken(loginToken);
    }

    @Override
    public void restoreTokenFromDB(String loginToken) {
         
        mLoginToken = loginToken;
    }

    public boolean equalAccount(WXContextDefault right) {
         
        // Cross-compares both the account name and the id of each side, so two contexts match when
        // any of the four pairs is equal under AccountUtils.equalAccount. For example, a context
        // holding only an id matches another whose account name equals that id. A null argument
        // yields false.
        boolean result = false;
        if (right != null) {
            if (AccountUtils.equalAccount(mAccount, right.mAccount)) {
                result = true;
            } else if (AccountUtils.equalAccount(mAccount, right.mId)) {
                result = true;
            } else if (AccountUtils.equalAccount(mId, right.mAccount)) {
                result = true;
            } else if (AccountUtils.equalAccount(mId, right.mId)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public String getSignValue() {
         
        return mSignValue;
    }

    @Override
    public String getSignKey() {
         
        return mSignKey;
    }

    @Override
    public void setSignWebToken(String key, String token) {
         
        // The key and its value are replaced together, so getSignKey and getSignValue return a
        // pair set by the same call.
        mSignKey = key;
        mSignValue = token;
    }



}
