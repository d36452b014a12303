// Stand-in for the mtop SDK (not served): the answer codes of the gateway and the client, and their groups.
package mtopsdk.mtop.util;

public final class ErrorConstant {
    public static final String ERRCODE_SUCCESS = "SUCCESS";
    public static final String ERRMSG_SUCCESS = "调用成功";
    public static final String ERRCODE_API_NOT_FOUND = "FAIL_SYS_API_NOT_FOUNDED";
    public static final String ERRMSG_API_NOT_FOUND = "API不存在";
    public static final String ERRCODE_SESSION_EXPIRED = "FAIL_SYS_SESSION_EXPIRED";
    public static final String ERRMSG_SESSION_EXPIRED = "Session过期";
    public static final String ERRCODE_ILLEGAL_SIGN = "FAIL_SYS_ILLEGAL_SIGN";
    public static final String ERRCODE_API_LOCKED = "FAIL_SYS_API_STOP_SERVICE";
    public static final String ERRCODE_TRAFFIC_LIMIT = "FAIL_SYS_TRAFFIC_LIMIT";
    public static final String ERRCODE_REQUEST_EXPIRED = "FAIL_SYS_REQUEST_EXPIRED";
    public static final String ERRCODE_NETWORK_ERROR = "ANDROID_SYS_NETWORK_ERROR";
    public static final String ERRCODE_NO_NETWORK = "ANDROID_SYS_NO_NETWORK";
    public static final String ERRCODE_JSONDATA_BLANK = "ANDROID_SYS_JSONDATA_BLANK";
    public static final String ERRMSG_JSONDATA_BLANK = "返回JSONDATA为空";
    public static final String ERRCODE_JSONDATA_PARSE_ERROR = "ANDROID_SYS_JSONDATA_PARSE_ERROR";
    public static final String ERRMSG_JSONDATA_PARSE_ERROR = "解析JSONDATA错误";

    private ErrorConstant() {
    }

    public static boolean isSystemError(String code) {
        return code != null && code.startsWith("FAIL_SYS_");
    }

    public static boolean isNetworkError(String code) {
        return ERRCODE_NETWORK_ERROR.equals(code) || ERRCODE_NO_NETWORK.equals(code);
    }

    public static boolean isSessionInvalid(String code) {
        return ERRCODE_SESSION_EXPIRED.equals(code) || "ERR_SID_INVALID".equals(code);
    }

    public static boolean isIllegelSign(String code) {
        return ERRCODE_ILLEGAL_SIGN.equals(code);
    }

    public static boolean is41XResult(String code) {
        return ERRCODE_API_NOT_FOUND.equals(code);
    }

    public static boolean isApiLockedResult(String code) {
        return ERRCODE_API_LOCKED.equals(code) || ERRCODE_TRAFFIC_LIMIT.equals(code);
    }

    public static boolean isMtopSdkError(String code) {
        return code != null && code.startsWith("ANDROID_SYS_");
    }

    public static boolean isExpiredRequest(String code) {
        return ERRCODE_REQUEST_EXPIRED.equals(code);
    }
}
