/*
 * Static helpers for validating config models, formatting exceptions for logs and comparing the
 * app's version against version bounds. getVersionName reads the installed version once and caches
 * it in a static field. isVersionInter compares that version, using compareString, against
 * optional minimum and maximum bounds.
 */
package com.alibaba.wireless.spacex.util;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.wireless.spacex.monitor.SpaceXMonitor;
import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;
import com.alibaba.wireless.util.AppUtil;

public class SpacexUtils {
    private static String sAppVersion;

    /**
     * Null counts as invalid; otherwise the model's own isValid decides.
     */
    public static boolean isDataValid(ConfigDataModel dataModule) {
        if (dataModule == null) {
            return false;
        }

        if (!dataModule.isValid()) {
            return false;
        }

        return true;
    }


    // 获取异常栈信息
    public static String getExceptionMsg(String methodName, Throwable throwable) {
        // Builds a tab-indented block: the method name, exception class and message on the first
        // line, then one "at" line per stack frame, each line ending in CRLF; a null throwable
        // gives an empty string.
        if (throwable == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        String msg = throwable.getMessage();
        String className = throwable.getClass().getName();
        sb.append("\t");
        sb.append(methodName + "\t");
        sb.append(className);
        sb.append("  ");
        sb.append(msg);
        sb.append("\r\n");
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        if (stackTraceElements == null)
            return sb.toString();
        for (int i = 0; i < stackTraceElements.length; i++) {
            sb.append("\tat  ");
            sb.append(stackTraceElements[i]);
            sb.append("\r\n");
        }
        return sb.toString();
    }

    /**
     * 版本信息
     */
    public static String getVersionName(){
        // The lookup runs only while the cache is empty, so a failed lookup is tried again on the
        // next call.
        if(TextUtils.isEmpty(sAppVersion)){
            try {
                sAppVersion = AppUtil.getApplication().getPackageManager().getPackageInfo(AppUtil.getApplication().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                SpaceXMonitor.e("spacex.SpacexUtils", SpacexUtils.getExceptionMsg("", e));
            }
        }

        // When no version can be read, a fixed default string is returned instead.
        return TextUtils.isEmpty(sAppVersion) ? "5.0.0.0" : sAppVersion;
    }


    /**
     * 判断版本区间
     */
    public static boolean isVersionInter(String minVersion, String maxVersion) {
        // Both bounds are inclusive and each is optional, and with neither set any version passes;
        // for example app "5.2" with min "5.0" and max "5.2" passes, while max "5.1" rejects it.
        String appVersion = getVersionName();
        if(TextUtils.isEmpty(minVersion) && TextUtils.isEmpty(maxVersion)){

        }else if(!TextUtils.isEmpty(minVersion) && !TextUtils.isEmpty(maxVersion)){
            if(compareString(appVersion,minVersion)< 0 || compareString(appVersion,maxVersion)> 0){
                return false;
            }
        }else if(!TextUtils.isEmpty(minVersion) && TextUtils.isEmpty(maxVersion)){
            if(compareString(appVersion,minVersion)< 0){
                return false;
            }
        }else if(TextUtils.isEmpty(minVersion) && !TextUtils.isEmpty(maxVersion)){
            if(compareString(appVersion,maxVersion)> 0){
                return false;
            }
        }
        return true;
    }

    /**
     * 判断版本的大小
     * @return 0 相等 负数减法小 正数减法大
     */
    public static long compareString(String first, String second) {
        // Compares dot-separated numeric parts, and each part must parse as a long or
        // Long.parseLong throws NumberFormatException; an empty string sorts before any non-empty
        // one.
        if(TextUtils.isEmpty(first) && TextUtils.isEmpty(second)){
            return 0;
        }

        if(TextUtils.isEmpty(first)){
            return -1;
        }else if(TextUtils.isEmpty(second)){
            return 1;
        }

        String[] firstArray = first.split("\\.");
        String [] secondArray = second.split("\\.");

        // The loop always walks the shorter array: when first is longer, the arguments are swapped
        // and the sign flipped, so "1.2.1" against "1.2" returns 1.
        if(firstArray.length > secondArray.length){
            return  -compareString(second,first);
        }else{
            for (int i = 0; i < firstArray.length; i++) {
                if(Long.parseLong(firstArray[i]) != Long.parseLong(secondArray[i])){
                    // Returns the difference of the first unequal parts, compared as numbers, so
                    // "9.10" against "9.9" gives 1.
                    return Long.parseLong(firstArray[i])-Long.parseLong(secondArray[i]);
                }
            }

            // Extra parts of the longer version must be the literal "0" to count as equal, so
            // "1.2" equals "1.2.0" but is less than "1.2.1".
            for (int j=firstArray.length;j<secondArray.length;j++){
                if(!"0".equals(secondArray[j])){
                    return -1;
                }
            }
        }
        return 0;
    }
}
