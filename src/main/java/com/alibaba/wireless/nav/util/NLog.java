/*
 * Sends navigation logging down two paths: debug console output and structured DLog events. While
 * sReplace is set, the console methods replace the caller's tag with TAG. They print only when
 * their gate passes: v, i, w, e, exception and dumpNavChain check DEBUG, while d and dumpTime
 * check Global.isDebug(). The event methods send DLog records keyed by the codes declared here,
 * with either a text message or a small string map as payload.
 */
package com.alibaba.wireless.nav.util;

import android.net.Uri;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dlog.DLog;

import java.util.HashMap;
import java.util.Map;

public class NLog {

    /**
     * Gate for most console methods; nothing in this class reassigns it, so those methods print
     * while it stays true.
     */
    private static boolean DEBUG = true;

    private static final String TAG = "Navn";

    /**
     * When true, each console method drops the tag it was given and logs under TAG, so all
     * navigation output shares one filter tag.
     */
    private static boolean sReplace = true;

    //成功
    public static final String SUCCESS_SPECIAL_SCHEME = "1000";
    public static final String SUCCESS_WINDVANE = "1001";
    public static final String SUCCESS_NATIVE = "1002";
    //错误
    public static final String FAIL_ILLEGAL_URL = "2000";
    public static final String FAIL_PAGE_STACK_OVERSIZE = "2001";
    public static final String FAIL_ACTION_NOT_FOUND = "2002";
    //节点
    public static final String NODE_REDIRECT = "3000";
    public static final String NODE_INTERCEPT = "3001";

    public static void v(String tag, String msg) {
        if (DEBUG) {
            if (sReplace) {
                tag = TAG;
            }
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (Global.isDebug()) {
            if (sReplace) {
                tag = TAG;
            }
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            if (sReplace) {
                tag = TAG;
            }
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            if (sReplace) {
                tag = TAG;
            }
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            if (sReplace) {
                tag = TAG;
            }
            Log.e(tag, msg);
        }
    }

    public static void exception(Throwable e) {
        if (DEBUG) {
            e.printStackTrace();
        }
    }

    /**
     * i repeats the DEBUG check and the tag swap, so the output is the same as calling i directly.
     */
    public static void dumpNavChain(String tag, String msg){
        if(DEBUG) {
            if(sReplace){
                tag = TAG;
            }
            i(tag, msg);
        }
    }

    /**
     * Appends a space and the current millisecond count to msg, so successive calls can be
     * subtracted to time steps; d checks Global.isDebug() again.
     */
    public static void dumpTime(String tag, String msg){
        if(Global.isDebug()){
            if(sReplace){
                tag = TAG;
            }
            d(tag, msg + " " + System.currentTimeMillis());
        }
    }

    public static void illegalUrl(Uri uri){
        // There is no try block here, so a null uri throws NullPointerException to the caller,
        // unlike the map-based events below.
        DLog.e(TAG, FAIL_ILLEGAL_URL, "Url为空或不合法:" + uri.toString(), null);
    }

    public static void systemScheme(Uri uri){
        DLog.i(TAG, SUCCESS_SPECIAL_SCHEME, "特殊Scheme:" + uri.toString(), null);
    }

    public static void pageStackOversize(Uri uri){
        DLog.e(TAG, FAIL_PAGE_STACK_OVERSIZE, "页面栈过深:" + uri.toString(), null);
    }

    /**
     * Any exception while building the map, such as a null from or to, is printed and no event is
     * sent.
     */
    public static void redirect(Uri from, Uri to, String redirect, int redirectCount){
        try{
            Map<String, String> map = new HashMap<String, String>(4);
            map.put("from", from.toString());
            map.put("to", to.toString());
            map.put("redirect", redirect);
            map.put("redirectCount", String.valueOf(redirectCount));

            DLog.i(TAG, NODE_REDIRECT, map, null);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * isIntercepted is stored as the string "true" or "false" because the payload map holds only
     * strings.
     */
    public static void intercept(Uri uri, String interceptorName, boolean isIntercepted){
        try{
            Map<String, String> map = new HashMap<String, String>(3);
            map.put("uri", uri.toString());
            map.put("interceptorName", interceptorName);
            map.put("isIntercepted", String.valueOf(isIntercepted));

            DLog.i(TAG, NODE_INTERCEPT, map, null);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static void jumpToWindvane(String handlerName){
        DLog.i(TAG, SUCCESS_WINDVANE, "通过Windvane打开:" + handlerName, null);
    }

    public static void jumpToNative(Uri uri, String page){
        try{
            Map<String, String> map = new HashMap<String, String>(2);
            map.put("uri", uri.toString());
            map.put("action", page);

            DLog.i(TAG, SUCCESS_NATIVE, map, null);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Logged at error level, while jumpToNative reports the same uri and action pair at info level
     * as a success.
     */
    public static void actionNotFound(Uri uri, String action){
        try{
            Map<String, String> map = new HashMap<String, String>(2);
            map.put("uri", uri.toString());
            map.put("action", action);

            DLog.e(TAG, FAIL_ACTION_NOT_FOUND, map, null);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
