/*
 * Defines the status codes and messages for a location result: 0 means success, and 1 to 12 match
 * the AMap error codes, which mappingAMapLocation copies unchanged. Code 13 is the timeout that
 * the manager produces itself when LocationTimeoutTask runs out of time. The MSG strings give
 * readable text for these cases, and each instance carries exactly one code.
 */
package com.tmall.wireless.location;

public final class TMLocationStatus {
    
    
    public static final int LOCATION_SUCCESS = 0;
    /**
     * 无效参数
     */
    public static final int ERROR_CODE_INVALID_PARAMETER = 1;
    /**
     * wifi信息不足
     */
    public static final int ERROR_CODE_FAILURE_WIFI_INFO = 2;
    /**
     * 定位请求参数错误
     */
    public static final int ERROR_CODE_FAILURE_LOCATION_PARAMETER = 3;
    /**
     * 网络连接异常
     */
    public static final int ERROR_CODE_FAILURE_CONNECTION = 4;
    /**
     * 返回结果解析失败
     */
    public static final int ERROR_CODE_FAILURE_PARSER = 5;
    /**
     * 定位失败，由于结构体异常导致定位失败
     */
    public static final int ERROR_CODE_FAILURE_LOCATION = 6;
    /**
     * KEY鉴权失败
     */
    public static final int ERROR_CODE_FAILURE_AUTH = 7;
    /**
     * 未知错误
     */
    public static final int ERROR_CODE_UNKNOWN = 8;
    /**
     * 定位初始化时出现异常，请重新启动定位
     */
    public static final int ERROR_CODE_FAILURE_INIT = 9;
    /**
     * 定位服务启动失败
     */
    public static final int ERROR_CODE_SERVICE_FAIL = 10;
    /**
     * 定位失败，由于仅扫描到单个wifi，且没有基站信息
     */
    public static final int ERROR_CODE_FAILURE_CELL = 11;
    /**
     * 缺少定位权限
     */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    /**
     * 定位超时
     */
    public static final int ERROR_CODE_TIMEOUT = 13;
    
    /**
     * 定位成功
     */
    public final static String MSG_OK="定位成功";
    /**
     * The messages are plain constants and nothing ties them to a code, so a caller must pick the
     * text for a code on its own.
     */
    public final static String MSG_PARAMTER_NULL="一些重要参数为空，如context";
    public final static String MSG_REQPARAMTER_NULL="获取到的请求参数为空，可能获取过程中出现异常。";
    public final static String MSG_PARSE_EXCE="返回的XML格式错误，解析失败。";
    public final static String MSG_CONNECTION_EXCE="网络连接异常";
    public final static String MSG_KEY_ERROR="KEY建权失败";
    public final static String MSG_NO_PERMISSION="缺少定位权限";
    public final static String MSG_LOCATION_FAILURE="由于结构体异常导致定位失败。";
    public final static String MSG_UNKNOWN="Android exception通用错误";
    public final static String MSG_INIT_EXCE="定位初始化时出现异常，请重新启动定位";
    public final static String MSG_START_ERROR="定位客户端启动失败，请检查AndroidManifest.xml文件中是否在正确位置配置了";
    public final static String MSG_NO_STATION="定位失败，由于仅扫描到单个wifi，且没有基站信息";
    public final static String MSG_STATION_ERROR="定位时的基站信息错误";
    public final static String MSG_TIMEOUT="定位超时";

    /**
     * Same value as LOCATION_SUCCESS.
     */
    @Deprecated
    public final static int OK = 0;
    
    /**
     * The only constructor overwrites this default, so every instance holds the code it was built
     * with.
     */
    public int mErrorCode = ERROR_CODE_TIMEOUT;

    
	/**
	 * Although deprecated, this is the only way to build a status, and the manager calls it for
	 * every result, including timeout and connection failure.
	 */
	@Deprecated
    public TMLocationStatus(int errorCode) {
        mErrorCode = errorCode;
    }



}
