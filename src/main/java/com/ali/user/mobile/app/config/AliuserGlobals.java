/*
 * Holds one mutable static flag, false by default, for SDK-wide settings.
 */
package com.ali.user.mobile.app.config;

/**
 * Aliuser SDK全局参数类
 */
public class AliuserGlobals {
    public static boolean NEED_ACCS_LOGIN = false;
}
