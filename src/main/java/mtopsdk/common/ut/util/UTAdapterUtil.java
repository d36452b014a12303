package mtopsdk.common.ut.util;

import java.util.Map;

import mtopsdk.common.ut.UTCallback;
import mtopsdk.common.util.TBSdkLog;

public class UTAdapterUtil {

    private static final String TAG = "mtopsdk.UTAdapterUtil";

    /**
     * While null, every commit is silently dropped.
     */
    private static UTCallback utCallback = null;

    private UTAdapterUtil() {
    }

    public static void setUtCallback(UTCallback utCallback) {
        UTAdapterUtil.utCallback = utCallback;
    }

    /**
     * @param pageName UT统计页面名称
     * @param eventId  UT统计事件ID
     * @param arg1     参数1
     * @param arg2     参数2
     * @param arg3     参数3
     * @param args     UT信息参数
     * @deprecated
     */
    @Deprecated
    public static void commit(String pageName, int eventId, int arg1, String arg2, String arg3, Map<String, String> args) {
        /**
         * indeed invoke commit(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String,String> args)
         */
        commit(pageName, eventId, String.valueOf(arg1), arg2, arg3, args);
    }


    /**
     * @param pageName UT统计页面名称
     * @param eventId  UT统计事件ID
     * @param arg1     参数1
     * @param arg2     参数2
     * @param arg3     参数3
     * @param args     UT信息参数
     * @deprecated
     */
    @Deprecated
    public static void commit(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        // Catches Throwable so a failing callback never reaches the caller. Only a fixed message
        // is logged, not the exception. The int overload reaches here with arg1 as text, for
        // example 7 becomes "7".
        try {
            if (utCallback != null) utCallback.onCommit(pageName, eventId, arg1, arg2, arg3, args);
        } catch (Throwable e) {
            TBSdkLog.e(TAG, "UTAdapterUtil commit(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String," +
                    "String> args) failed. ---");
        }
    }
}
