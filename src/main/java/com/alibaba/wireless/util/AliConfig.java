/*
 * A static facade over the AliConfigDelegate the app passes to init. Each method reads the
 * volatile delegate once through delegate() and forwards its arguments and result unchanged.
 * Calling any method before init, or after init(null), throws IllegalStateException.
 */
package com.alibaba.wireless.util;

import com.alibaba.wireless.AliConfigDelegate;

import java.util.HashMap;

/**
 * The app's configuration for the base modules: every call goes to the delegate the app gives
 * init at start. Before init, IllegalStateException.
 */
public class AliConfig {

    /**
     * Environment key values, for use with getENV_KEY and changeEnv.
     */
    public final static int ENV_KEY_ONLINE = 0;
    public final static int ENV_KEY_PRE = 1;
    public final static int ENV_KEY_TEST = 2;

    /**
     * volatile, so a delegate set on one thread is seen by calls on other threads without locking.
     */
    private static volatile AliConfigDelegate sDelegate;

    public static void init(AliConfigDelegate delegate) {
        // init may be called again: the later delegate serves every following call, and null makes
        // them throw.
        sDelegate = delegate;
    }

    private static AliConfigDelegate delegate() {
        // Copied to a local, so the null check and the return see the same delegate even if init
        // runs on another thread in between.
        AliConfigDelegate d = sDelegate;
        if (d == null) {
            throw new IllegalStateException("AliConfig.init was not called");
        }
        return d;
    }

    public static boolean isOnline() {
        return delegate().isOnline();
    }

    public static int getENV_KEY() {
        return delegate().getENV_KEY();
    }

    public static boolean isOpenEnivChanged() {
        return delegate().isOpenEnivChanged();
    }

    public static void setOpenEnivChanged(boolean isChanged) {
        delegate().setOpenEnivChanged(isChanged);
    }

    public static void changeEnv(int env) {
        delegate().changeEnv(env);
    }

    public static String getAppKey() {
        return delegate().getAppKey();
    }

    public static String getString(int id) {
        return delegate().getString(id);
    }

    public static int getInteger(int id) {
        return delegate().getInteger(id);
    }

    public static String getTTID() {
        return delegate().getTTID();
    }

    public static boolean getBoolean(int id) {
        return delegate().getBoolean(id);
    }

    public static String getOsVersion() {
        return delegate().getOsVersion();
    }

    public static String getOsImei() {
        return delegate().getOsImei();
    }

    public static String getOsImsi() {
        return delegate().getOsImsi();
    }

    public static String getPhoneType() {
        return delegate().getPhoneType();
    }

    public static HashMap<String, String> parseUrlParams(String url) {
        return delegate().parseUrlParams(url);
    }

    public static void putCacheKeyContent(String key, String content) {
        delegate().putCacheKeyContent(key, content);
    }

    public static String getCacheKeyContent(String key) {
        return delegate().getCacheKeyContent(key);
    }
}
