/*
 * Process-wide holder for live SDK configuration: setUp stores the host Application, a biz code
 * and a token, and setters plug in login, small-window and app-background strategies plus a data
 * provider. Code elsewhere reads these through getInstance; for example, LoginMsgInfo pulls the
 * user id and sid from the login strategy on each call. release clears the strategies and the
 * provider but keeps the Application, biz code and token.
 */
package com.taobao.taolive.sdk.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.taobao.taolive.sdk.core.impl.TBLiveDataProvider;
import com.taobao.taolive.sdk.core.interfaces.IAppBackgroundStrategy;
import com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;
import com.taobao.taolive.sdk.core.interfaces.ISmallWindowStrategy;

public class TBLiveRuntime {

    private IAppBackgroundStrategy mAppBackgroundStrategy;
    private static TBLiveRuntime sInstance;
    private ILoginStrategy mLoginStrategy;
    /**
     * Static, so the Application stored by setUp is not touched by release and stays readable
     * afterwards.
     */
    private static Application mApplication;
    private ISmallWindowStrategy mSmallWindowStrategy;
    private ILiveDataProvider mLiveDataProvider;

    private String mBizCode;

    private String mToken;

    private TBLiveRuntime() {

    }

    /**
     * Creates the instance on the first call and hands back that same instance on every later
     * call.
     */
    public static TBLiveRuntime getInstance() {
        if (sInstance == null) {
            sInstance = new TBLiveRuntime();
        }
        return sInstance;
    }

    /**
     * Tests the debuggable flag of the application info; any exception, such as one from a null
     * context, yields false.
     */
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public Application getApplication(){
        return mApplication;
    }

    public void setUp(Application application, String bizCode, String token){
        mApplication = application;
        mBizCode = bizCode;
        mToken = token;
    }

    /**
     * Without a configured provider this returns a new TBLiveDataProvider on every call without
     * storing it, so two calls get distinct objects.
     */
    public ILiveDataProvider getLiveDataProvider(){
        if(mLiveDataProvider == null){
            return new TBLiveDataProvider();
        }
        return mLiveDataProvider;
    }

    public void setLiveDataProvider(ILiveDataProvider liveDataProvider){
        mLiveDataProvider = liveDataProvider;
    }

    public ILoginStrategy getLoginStrategy(){
        return mLoginStrategy;
    }

    public void setLoginStrategy(ILoginStrategy loginStrategy){
        mLoginStrategy = loginStrategy;
    }

    public ISmallWindowStrategy getSmallWindowStrategy() {
        return mSmallWindowStrategy;
    }

    public void setSmallWindowStrategy(ISmallWindowStrategy smallWindowStrategy) {
        mSmallWindowStrategy = smallWindowStrategy;
    }

    public IAppBackgroundStrategy getAppBackgroundStrategy() {
        return mAppBackgroundStrategy;
    }

    public void setAppBackgroundStrategy(IAppBackgroundStrategy appBackgroundStrategy) {
        mAppBackgroundStrategy = appBackgroundStrategy;
    }

    public String getBizCode() {
        return mBizCode;
    }

    public String getToken() {
        return mToken;
    }

    /**
     * After this, getLiveDataProvider falls back to a fresh default again, and strategy getters
     * return null until set anew.
     */
    public void release(){
        if (mLoginStrategy != null) {
            mLoginStrategy = null;
        }
        if (mSmallWindowStrategy != null) {
            mSmallWindowStrategy = null;
        }
        if (mAppBackgroundStrategy != null) {
            mAppBackgroundStrategy = null;
        }
        mLiveDataProvider = null;
    }
}
