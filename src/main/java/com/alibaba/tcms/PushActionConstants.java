package com.alibaba.tcms;

public class PushActionConstants {
	public final static String SERVICE_START_ACTION = "xpushnative://xpush/serviceStart";
    public final static String SERVICE_STOP_ACTION =  "xpushnative://xpush/serviceStop";
    /**
     * The segment setAppStauts is part of the value and must match SERVICE_PATH_SETAPPSTAUTS
     * character for character.
     */
    public final static String SET_APP_STATUS_ACTION = "xpushnative://xpush/setAppStauts";
    public final static String START_PERIOD_ALARM_ACTION = "xpushnative://xpush/startPeriodAlarm";
    public final static String SERVICE_PATH_BINDALIAS_ACTION = "xpushnative://xpush/bindAlias";
    public final static String SERVICE_PATH_UNBINDALIAS_ACTION = "xpushnative://xpush/unbindAlias";
    public final static String SWITCH_ENV_ACTION = "xpushnative://xpush/switchEnv";
    public final static String SERVICE_NOTIFY_CLEAR_WEARYCHECK_ACTION="xpushnative://xpush/clearWearyCheck";
    public final static String SERVICE_USER_TRACK_ACTION = "xpushnative://xpush/userTrackEvent";
    public final static String FILE_LOG_UPLOAD_ACTION = "xpushnative://xpush/fileLogUpload";
    public static final String SERVICE_DUMP_ACTION = "xpushnative://xpush/dump";
    public final static String GET_CLIENT_ID_ACTION = "xpushnative://xpush/getClientId";
    public static final String UNREG_CLIENT_ID_ACTION = "xpushnative://xpush/unregClientId";
    public static final String GET_CHANNEL_NO_ACTION = "xpushnative://xpush/getChannelNo";
    public static final String GET_SERVICE_TIME_ACTION = "xpushnative://xpush/getServiceTime";
    /**
     * This URI ends in plural setTags while UNSET_TAG_ACTION ends in singular unsetTag, matching
     * SERVICE_PATH_SETTAGS and SERVICE_PATH_UNSETTAG.
     */
    public final static String SET_TAG_ACTION = "xpushnative://xpush/setTags";
    public static final String SETDEBUG_ACTION = "xpushnative://xpush/setDebug";
    public final static String UNSET_TAG_ACTION = "xpushnative://xpush/unsetTag";
    public static final String GET_CONNECT_STATUS_ACTION = "xpushnative://xpush/getConnectStatus";
	
    /**
     * Bare path names equal to the last URI segments above; constant names vary, e.g.
     * GET_CHANNEL_NO holds getChannelNo and SERVICE_SETDEBUG_ENV holds setDebug.
     */
    public final static String SERVICE_PATH_START = "serviceStart";//启动命令
    public final static String SERVICE_PATH_STOP = "serviceStop";//停止服务
    public final static String SERVICE_PATH_SETAPPSTAUTS = "setAppStauts";//设置程序状态
    public final static String SERVICE_PATH_PERIOD_ALARM = "startPeriodAlarm";//设置周期闹钟状态
    /**
     * Despite the _TRACK suffix these pair with the bindAlias and unbindAlias URIs, not with
     * userTrackEvent.
     */
    public final static String SERVICE_PATH_BINDALIAS_TRACK= "bindAlias";
    public final static String SERVICE_PATH_UNBINDALIAS_TRACK= "unbindAlias";
    public final static String SERVICE_PATH_SWITCH_ENV = "switchEnv";
    public static final String SERVICE_SETDEBUG_ENV = "setDebug";
    
    public final static String SERVICE_NOTIFY_CLEAR_WEARYCHECK = "clearWearyCheck";
    public final static String SERVICE_PATH_USER_TRACK = "userTrackEvent";//用户track
    public static final String SERVICE_FILE_LOG_UPLOAD = "fileLogUpload";
    public static final String SERVICE_DUMP = "dump";
    public static final String SERVICE_PATH_GETCLIENTID="getClientId";
    public static final String SERVICE_PATH_UNREGCLIENTID="unregClientId";
    public static final String GET_CHANNEL_NO = "getChannelNo";
    public static final String SERVICE_PATH_SERVICE_TIME = "getServiceTime";
    public final static String SERVICE_PATH_SETTAGS = "setTags";//设置tags
    public final static String SERVICE_PATH_UNSETTAG = "unsetTag";//删除tags
    public static final String SERVICE_PATH_CONNECT_STATUS = "getConnectStatus";
}
