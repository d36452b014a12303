// Stand-in for the mtop SDK (not served): the answer codes of the gateway and the client, and their groups.
package mtopsdk.mtop.util;

public final class ErrorConstant {
    public static final String ERRCODE_SUCCESS = "SUCCESS";
    public static final String ERRMSG_SUCCESS = "调用成功";
    public static final String ERRCODE_API_NOT_FOUND = "FAIL_SYS_API_NOT_FOUNDED";
    public static final String ERRMSG_API_NOT_FOUND = "API不存在";
    public static final String ERRCODE_SESSION_EXPIRED = "FAIL_SYS_SESSION_EXPIRED";
    public static final String ERRMSG_SESSION_EXPIRED = "Session过期";
    public static final String ERRCODE_JSONDATA_BLANK = "ANDROID_SYS_JSONDATA_BLANK";
    public static final String ERRMSG_JSONDATA_BLANK = "返回JSONDATA为空";
    public static final String ERRCODE_JSONDATA_PARSE_ERROR = "ANDROID_SYS_JSONDATA_PARSE_ERROR";
    public static final String ERRMSG_JSONDATA_PARSE_ERROR = "解析JSONDATA错误";

    private ErrorConstant() {
    }

    public static boolean isSystemError(String code) {
        return code != null && code.startsWith("FAIL_SYS_");
    }

    /** The server stand-in is no network peer: no answer is a network failure. */
    public static boolean isNetworkError(String code) {
        return false;
    }

    public static boolean isSessionInvalid(String code) {
        return ERRCODE_SESSION_EXPIRED.equals(code) || "ERR_SID_INVALID".equals(code);
    }

    /** The server stand-in checks no signature: no answer is a signature failure. */
    public static boolean isIllegelSign(String code) {
        return false;
    }

    public static boolean is41XResult(String code) {
        return ERRCODE_API_NOT_FOUND.equals(code);
    }

    /** The server stand-in stops and limits no API: no answer is such a failure. */
    public static boolean isApiLockedResult(String code) {
        return false;
    }

    public static boolean isMtopSdkError(String code) {
        return code != null && code.startsWith("ANDROID_SYS_");
    }

    /** The server stand-in checks no request time: no answer is an expired request. */
    public static boolean isExpiredRequest(String code) {
        return false;
    }
}
