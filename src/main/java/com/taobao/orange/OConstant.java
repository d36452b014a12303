/*
 * Collects shared constants: config and index storage names and prefixes, monitoring module and
 * point names, and numeric error codes.
 */
package com.taobao.orange;

/**
 * orange常量
 *
 */
@SuppressWarnings("all")
public class OConstant {

    /**
     * 配置文件前缀
     */
    public static final String UNDER_LINE_SEPARATOR = "_";

    public static final String CONFIG_STORE_NAME = "orange_config";
    public static final String CONFIG_STORE_FILE_PRE = "oconfig_";
    public static final String INDEX_STORE_FILE_PRE = "oindex_";

    /**
     * The lowercase rate point names are separate keys from the uppercase private point
     * identifiers below.
     */
    public static final String APP_MONITOR_POINT_INDEX_RATE    = "index_rate";
    public static final String APP_MONITOR_POINT_CONFIG_RATE   = "config_rate";

    /**
     * 监控PointID
     */
    public static final String APP_MONITOR_MODULE           = "OrangeConfig";
    public static final String APP_MONITOR_PRIVATE_POINT_INDEX_RATE     ="ORANGE_INDEX_RATE_POINT";
    public static final String APP_MONITOR_PRIVATE_POINT_CFG_RATE = "ORANGE_GROUP_RATE_POINT";
    public static final String APP_MONITOR_PRIVATE_EXCEPTION    = "ORANGE_EXCEPTION";

    public static final String APP_MONITOR_MODULE_PRIVATE   = "private_orange";

    /**
     * 错误码
     */
    public static final int ERROR_RESULT_NULL = 8000;
    /**
     * The error codes form the consecutive range 8000 to 8004, and each value is distinct.
     */
    public static final int ERROR_EXCEPTION = 8001;
    public static final int ERROR_UNKNOWN = 8002;
    public static final int ERROR_PARAM = 8003;
    public static final int ERROR_MD5 = 8004;
}
