/*
 * Dispatches commands carried in a CallJavaNode: callJavaFunc switches on cmd, runs the matching
 * helper and stores any result in the node's r-prefixed fields. Crypto commands go to PushCipher;
 * wake lock, inactivity, heartbeat, status, alarm reset, logging and key-value storage commands
 * are forwarded through SysUtil's reflective invoke helpers to classes named by string; network
 * type and screen state come straight from SysUtil.
 */
package com.alibaba.wxlib.jnilib;

import com.alibaba.wxlib.cipher.PushCipher;
import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.util.SysUtil;

public class JNIUtil {
    private static final String TAG = "JNIUtil";

    /**
     * Each constant must equal the number the other side puts in CallJavaNode.cmd; renumbering one
     * routes that command to the logging default branch instead.
     */
    private static final int Cmd_inetMd5 = 1;  

    private static final int Cmd_getRSAEncryptKey = 2; 

    private static final int Cmd_uniEncodeString = 3;  

    private static final int Cmd_uniDecodeString = 4;  

    private static final int Cmd_aquireWakeLock = 5; 

    private static final int Cmd_releaseWakeLock = 6;  

    private static final int Cmd_getInactive = 7;  

    private static final int Cmd_StoreProxy_putInt64 = 10;
    private static final int Cmd_StoreProxy_getInt64 = 11;
    private static final int Cmd_StoreProxy_putString = 12;


    /**
     * IDs are not contiguous, e.g. string get is 28 while string put is 12, so check both sides
     * when adding one.
     */
    private static final int Cmd_StoreProxy_getString = 28;

    private static final int Cmd_nativeLog = 20; 

    private static final int Cmd_sendHeartbeat = 21;   

    private static final int Cmd_sendTcmsStatus = 22;

    
    private static final int Cmd_getDataNetworkType = 24;

    
    private static final int Cmd_notifySendHeartbeatOk = 25;

    
    private static final int Cmd_isScreenOn = 26;

    
    private static final int Cmd_resetRTCWakeup = 27;


    public static byte[] getRSAEncryptKey(byte[] src, String server) {
        return PushCipher.getRSAEncryptKey(src, server);
    }

    public static byte[] encodeString(byte[] key, byte[] content, String transformation) {
        return PushCipher.encodeString(key, content, transformation);
    }

    public static byte[] decodeString(byte[] key, byte[] content, String transformation) {
        return PushCipher.decodeString(key, content, transformation);
    }


    /**
     * The target class and method are named only by strings, so the compiler cannot check them; a
     * rename on that side shows up only at run time.
     */
    static void aquireWakeLock() {
        SysUtil.invokeVoidStaticMethod("com.alibaba.tcms.util.TCMStaticDelegate", "aquireWakeLock", null);
    }

    static void releaseWakeLock() {
        SysUtil.invokeVoidStaticMethod("com.alibaba.tcms.util.TCMStaticDelegate", "releaseWakeLock", null);
    }

    
    /**
     * The reflective result is cast to Integer and unboxed, so the target must return a non-null
     * Integer or this throws.
     */
    static public int getInactive() {
        return (Integer)SysUtil.invokeObjectStaticMethod("com.alibaba.tcms.util.TCMStaticDelegate", "getInactive", null);
    }

    
    /**
     * The Class array declares String and boxed Long; at the call site the node's primitive l1 is
     * autoboxed to match.
     */
    private static void putInt64(String key, Long value) {
        SysUtil.invokeVoidStaticMethod("com.alibaba.tcms.util.NativeStoreProxy", "putInt64", new Class<?>[]{
                String.class, Long.class}, key, value);
    }

    /**
     * Passes node.l1 through as the second argument; the returned Object is cast to Long and
     * unboxed into rl1, so a null result throws NullPointerException.
     */
    private static long getInt64(String key, Long value) {
        return (Long)SysUtil.invokeObjectStaticMethod("com.alibaba.tcms.util.NativeStoreProxy", "getInt64", new Class<?>[]{
                String.class, Long.class}, key, value);
    }

    private static void putString(String key, String value) {
        SysUtil.invokeVoidStaticMethod("com.alibaba.tcms.util.NativeStoreProxy", "putString", new Class<?>[]{
                String.class, String.class}, key, value);
    }

    private static String getString(String key) {
        return (String)SysUtil.invokeObjectStaticMethod("com.alibaba.tcms.util.NativeStoreProxy", "getString", new Class<?>[]{
                String.class}, key);
    }


    /**
     * Casting the argument means anything other than a CallJavaNode throws ClassCastException.
     * Inputs come from i1, i2, l1, s1, s2, a1 and a2; results go to ra1, rcode, rl1 or rs1
     * depending on cmd, and void commands leave the result fields as they were.
     */
    public static void callJavaFunc(Object nodeway) {
        CallJavaNode node = (CallJavaNode) nodeway;

        switch (node.cmd) {
            case Cmd_getRSAEncryptKey:
                node.ra1 = getRSAEncryptKey(node.a1, node.s1);
                break;
            case Cmd_uniEncodeString:
                // a1 is the AES key, a2 the data and s1 the Cipher transformation, e.g.
                // "AES/ECB/PKCS5Padding"; a failure leaves ra1 null.
                node.ra1 = encodeString(node.a1, node.a2, node.s1);
                break;
            case Cmd_uniDecodeString:
                node.ra1 = decodeString(node.a1, node.a2, node.s1);
                break;
            case Cmd_aquireWakeLock:
                aquireWakeLock();
                break;
            case Cmd_releaseWakeLock:
                releaseWakeLock();
                break;
            case Cmd_getInactive:
                node.rcode = getInactive();
                break;
            case Cmd_StoreProxy_putInt64:
                putInt64(node.s1, node.l1);
                break;
            case Cmd_StoreProxy_getInt64:
                node.rl1 = getInt64(node.s1, node.l1);
                break;
            case Cmd_StoreProxy_putString:
                putString(node.s1, node.s2);
                break;
            case Cmd_StoreProxy_getString:
                node.rs1 = getString(node.s1);
                break;
            case Cmd_nativeLog:
                nativeLog(node.i1, node.s1, node.s2);
                break;
            case Cmd_sendHeartbeat:
                sendHeartbeat();
                break;
            case Cmd_sendTcmsStatus:
                sendTcmsStatus(node.i1);
                break;
            case Cmd_getDataNetworkType:
                node.rcode = getDataNetworkType(node.i1);
                break;
            case Cmd_notifySendHeartbeatOk:
                // This command reads its int from i2, not i1 as the other int-taking commands do.
                notifySendHeartbeatOk(node.s1, node.i2);
                break;
            case Cmd_isScreenOn:
                node.rcode = isScreenOn();
                break;
            case Cmd_resetRTCWakeup:
                resetRTCWakeup();
                break;
            // Unknown IDs only log a warning; the node keeps whatever result values it already
            // held.
            default:
                BaseLog.w(TAG, "不支持的jni javacall, cmd:" + node.cmd);
                break;
        }
    }

    
    private static void resetRTCWakeup() {
        BaseLog.w(TAG, "resetRTCWakeup");
        SysUtil.invokeVoidStaticMethod("com.alibaba.tcms.util.TCMStaticDelegate", "resetRTCWakeup", null);
    }

    
    private static void notifySendHeartbeatOk(String ipstring, int porttype) {
        BaseLog.w(TAG, "notifySendHeartbeatOk");
        SysUtil.invokeVoidStaticMethod("com.alibaba.tcms.util.TCMStaticDelegate", "notifySendHeartbeatOk", new Class<?>[]{
                String.class, int.class}, ipstring, porttype);
    }

    /**
     * Logs locally under tag plus "mynative" at warning level whatever type is, e.g. tag "Net"
     * becomes "Netmynative", then forwards all three values reflectively.
     */
    private static void nativeLog(int type, String tag, String log) {
        BaseLog.w(tag + "mynative", log);
        SysUtil.invokeVoidStaticMethod("com.alibaba.tcms.util.NativeLogProxy", "nativeLog", new Class<?>[]{
                int.class, String.class, String.class}, type, tag, log);
    }

    private static void sendHeartbeat() {
        BaseLog.i(TAG, "tcmsCheckHeartbeat");
        SysUtil.invokeVoidStaticMethod("com.alibaba.tcms.util.TCMStaticDelegate", "sendHeartbeat", null);
    }

    private static void sendTcmsStatus(int istatus) {
        BaseLog.i(TAG, "sendTcmsStatus");
        SysUtil.invokeVoidStaticMethod("com.alibaba.tcms.util.TCMStaticDelegate", "sendTcmsStatus", new Class<?>[]{
                int.class}, istatus);
    }

    
    /**
     * Logs the requested ipType with the returned value, then hands the value back for rcode.
     */
    private static int getDataNetworkType(int ipType) {
        int net = SysUtil.getDataNetworkType(ipType);
        BaseLog.i(TAG, "getDataNetworkType " + ipType + " ret=" + net);
        return net;
    }


    
    /**
     * Returns SysUtil's int unchanged so it can go straight into the int field rcode.
     */
    private static int isScreenOn() {
        int screenOn = SysUtil.isScreenOn();
        return screenOn;
    }

}
