/*
 * Holds process-wide settings for the config client: the application context, app key, app
 * version, background flag, request environment and the set of allowed server hosts. One shared
 * instance is created lazily through a holder class. Its constructor reads the environment from
 * the mtop SDK config, which may also add an environment-specific host to the host set. getEnv
 * re-reads that mode on every call and clears the ConfigCenter cache when it changes.
 * getAppVersion falls back to the package versionName and caches it.
 */
package com.taobao.orange;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.taobao.accs.utl.ALog;
import com.taobao.orange.util.OLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.SDKConfig;

/**
 * 全局参数
 *
 */
@SuppressWarnings("StaticFieldLeak")
public class GlobalOrange {
    private static final String TAG = "GlobalOrange";

    /**
     * 默认任意版本（指不区分版本）
     */
    public static final String ANY_VERSION = "*";
    /**
     * 默认支持的acs服务器域名
     */
    public Set<String> mSurpportHosts = new HashSet<String>(1){{
        add("acs.m.taobao.com");
    }};
    public String mOrangeHeader;
    /**
     * 客户端上下文
     */
    private static Context mContext;
    /**
     * 全局环境变量，默认线上环境
     */
    private ENV mEnv = ENV.ONLINE;
    /**
     * 客户端appkey
     */
    private String mAppkey = null;
    /**
     * 客户端版本
     */
    private String mAppVersion = null;
    /**
     * 是否处于后台
     */
    private boolean mIsBackground = false;

    /**
     * 持有单例对象
     */
    private static class SingletonHolder{
        /**
         * Built on the first getInstance call, because the holder class is only loaded then.
         */
        static GlobalOrange mInstance = new GlobalOrange();
    }
    /**
     * 获取GlobalOrange单例对象
     * @return
     */
    public static GlobalOrange getInstance(){
        return SingletonHolder.mInstance;
    }

    /**
     * 构造器，从mtop初始化环境变量
     */
    public GlobalOrange(){
        // The field initializers have already run here, so mSurpportHosts exists when
        // getEnvFromMtop adds a host to it.
        mEnv = getEnvFromMtop();
    }

    /**
     * 设置上下文
     * @param context
     */
    public static void setContext(Context context) {
        // Only the application context is kept, so an activity passed in is not retained; a null
        // argument throws NullPointerException.
        mContext = context.getApplicationContext();
    }

    /**
     * 获取上下文
     * @return
     */
    public static Context getContext() {
        // Callers still receive null here; the log line is the only signal.
        if (mContext == null) {
            OLog.e(TAG, "getContext context is null");
        }
        return mContext;
    }

    /**
     * 设置自己服务地址
     * @param hosts
     */
    public void setSupportHosts(List<String> hosts) {
        if (hosts == null) {
            OLog.e(TAG, "setAserverHost null");
        } else {
            try {
                // A fresh set replaces the old one, so an environment host added earlier is
                // dropped until the next getEnv call adds it again.
                mSurpportHosts = new HashSet<>(hosts.size());
                mSurpportHosts.addAll(new ArrayList<>(hosts));
            } catch (Throwable e) {
                ALog.i(TAG, "setAserverHost", e);
            }
        }
    }

    /**
     * 设置appkey
     * @param appkey
     */
    public void setAppkey(String appkey) {
        // Empty or null input is ignored and the previous key stays in place.
        if (TextUtils.isEmpty(appkey)) {
            OLog.e(TAG, "setAppkey null");
        } else {
            OLog.i(TAG, "setAppkey", "appKey", appkey);
            mAppkey = appkey;
        }
    }

    /**
     * 获取appkey
     * @return
     */
    public String getAppkey(){
        if(TextUtils.isEmpty(mAppkey)){
            OLog.e(TAG,"getAppkey null");
        }
        return mAppkey;
    }

    /**
     *  设置appversion
     * @param appVersion
     */
    public void setAppVersion(String appVersion){
        if (TextUtils.isEmpty(appVersion)) {
            OLog.e(TAG, "setAppVersion null");
        } else {
            OLog.i(TAG, "setAppVersion", "appVersion", appVersion);
            mAppVersion = appVersion;
        }
    }

    /**
     * 获取appversion
     * @return
     */
    public String getAppVersion(){
        // An explicitly set version always wins over the package version.
        if(!TextUtils.isEmpty(mAppVersion)){
            return mAppVersion;
        }
        try {
            String tmpVersion = null;
            if (mContext != null) {
                // A lookup failure such as an unknown package name is caught below, and null is
                // returned.
                PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                tmpVersion = pi.versionName;
            }
            if(!TextUtils.isEmpty(tmpVersion)) {
                mAppVersion = tmpVersion;
                OLog.i(TAG,"getAppVersion" + mAppVersion);
            }else{
                OLog.e(TAG, "getAppVersion null");
            }
        } catch (Exception e) {
            OLog.e(TAG,"getAppVersion", e);
        }
        return mAppVersion;
    }

    /**
     * 获取环境变量
     * @return
     */
    public ENV getEnv(){
        ENV env = getEnvFromMtop();
        // Compared on every call, so a switch made in mtop, for example from ONLINE to PREPARE, is
        // noticed on the next read.
        if(mEnv != env){
            mEnv = env;
            // 环境变量切换需要清除内存配置
            ConfigCenter.getInstance().clearCache();
            OLog.i(TAG, "env switch to" + mEnv);
        }
        return mEnv;
    }

    /**
     * 设置是否后台变量
     * @param background
     */
    public void setBackground(boolean background) {
        this.mIsBackground = background;
    }

    /**
     * 获取是否后台变量
     * @return
     */
    public boolean getBackground() {
        return this.mIsBackground;
    }

    /**
     * 从mtop获取环境变量
     * @return
     */
    private ENV getEnvFromMtop(){
        EnvModeEnum globalEnv = SDKConfig.getInstance().getGlobalEnvMode();
        // Any mode not matched below, and a null mode, falls back to ONLINE.
        ENV env = ENV.ONLINE;
        if(globalEnv == EnvModeEnum.ONLINE){
            env = ENV.ONLINE;
        }else if(globalEnv == EnvModeEnum.PREPARE){
            env = ENV.PREPARE;
            // Adding to a set is idempotent, so repeated getEnv calls do not grow it.
            mSurpportHosts.add("acs.wapa.taobao.com");
        }else if(globalEnv == EnvModeEnum.TEST || globalEnv == EnvModeEnum.TEST_SANDBOX){
            env = ENV.TEST;
            mSurpportHosts.add("acs.waptest.taobao.com");
        }
        return env;
    }

    /**
     * 服务请求环境变量
     */
    public enum ENV {
        /**
         * Each constant pairs a numeric mode with a short label; TEST also covers the mtop sandbox
         * mode.
         */
        ONLINE(0,"online"),
        PREPARE(1,"pre"),
        TEST(2,"test");

        private int envMode;
        private String des;

        private ENV(int mode,String des){
            this.envMode = mode;
            this.des = des;
        }

        public int getModeValue(){
            return this.envMode;
        }

        public String getDes(){
            return this.des;
        }
    }
}
