/*
 * Shared constants for the TCMS push SDK: integer codes for offline message types, Android
 * broadcast action strings, extra and storage key names, and a cache directory path. It extends
 * PushVersion, so the version constants can also be read through PushConstant. It holds no state
 * and has no methods; code elsewhere refers to these values so that senders and receivers use
 * exactly the same text and numbers.
 */
package com.alibaba.tcms;

/**
 * 常量配置类
 */
public class PushConstant  extends  PushVersion{


    /**
     * 离线消息类型：数据
     */
	public final static int TRANSMISSION_TYPE = 0;
	/**
	 * 离线消息类型：通知
	 */
	public final static int NOTICE_TYPE = 1;
	/**
	 * 离线消息类型：回执消息
	 */
	public final static int ECHO_TYPE = 9;
	/**
	 * 离线
	 */
	public final static int STATUS_OFFLINE = 0;


	/**
	 * 通知更新扩展参数 clientId
	 */
	public final static String PUSH_CLIENT_ID_UPDATE_ACTION = "com.alibaba.tcms.CLIENTID_UPDATE";
	
	/**
	 * Action strings are matched by exact text, so whoever sends and whoever registers for this
	 * action must both use this constant.
	 */
	public final static String PUSH_DEVICE_ID_INVALID_ACTION = "com.alibaba.tcms.DEVICE_INVALID";

	/**
	 * 接收来自服务器发来的通知 / 信息push event
	 */
	public final static String PUSH_BROADCAST_ACTION = "com.alibaba.tcms.TCMSRECEIVER";

	/**
	 * 注销时发广播，app需要清空根据该广播清空自己的uid
	 */
	public final static String PUSH_BROADCAST_EMPTY_ACTION = "com.alibaba.tcms.empty.TCMSRECEIVER";
	/**
	 * These are string labels for message types, separate from the integer codes
	 * TRANSMISSION_TYPE, NOTICE_TYPE and ECHO_TYPE above.
	 */
	public final static String XPUSH_TYPE_NOTICE = "NOTICE_TYPE";
	public final static String XPUSH_TYPE_DATA = "DATA_TYPE";
	public final static String XPUSH_TYPE_URL_VIEW = "URL_VIEW_TYPE";
	/**
	 * The value is the same text as the constant's name.
	 */
	public final static String XPUSH_NOTICE_CLEAR = "XPUSH_NOTICE_CLEAR";


	/**
	 * TCMS消息回执
	 */
	public final static String XPUSH_EVENT_ID = "xpush_event_id";

	//TCMS 通知栏
	public final static  String XPUSH_APP_NAME = "xpush_app_name";

	/**
	 * 应用的KEY值
	 * */
	public final static String TCMS_DEFAULT_APPKEY = "1";

	/**
	 * This key is the short text "data", unlike the xpush_-prefixed keys below.
	 */
	public final static String XPUSH_RECEIVER_DATA = "data";


	/**
	 * Every key from here to XPUSH_MSG_SIGN shares the xpush_ prefix.
	 */
	public final static String XPUSH_DATA = "xpush_data";
	public final static String XPUSH_MSG_ID = "xpush_msg_id";
	public final static String XPUSH_TYPE = "xpush_type";
	public final static String XPUSH_ACK = "xpush_ack";
	public final static String XPUSH_MSG_SIGN = "xpush_msg_sign";

	/**
	 * service name
	 */
	public final static String LISTENERSERVICE_NAME = "com.alibaba.tcms.service.ListenerService";


	/**
	 *
	 * 唤醒战术
	 */
	public final static String COMMON_WAKEUP_TACTICS = "COMMON_WAKEUP_TACTICS";
	/**********************************************TCMS Channel********************************************************/


	/**
	 *
	 * 图片，音频 等大文件缓存目录
	 */
	public final static String ALI_PUSH_CACHE_DIRECTION = "/ALIPUSH_CACHE";


	/**
	 * The value is the same text as the constant's name.
	 */
	public final static String      TCMS_ENV                           = "TCMS_ENV";

	/**
	 * These are persisted-setting key names; changing their text would make earlier stored values
	 * unreachable under the new key.
	 */
	public final static String PUSH_HEART_FREQ_KEY = "push_heart_freq_key";
	public final static String PUSH_CHANNEL_KEY = "push_channel_key";

	public final static String PUSH_CLIENT_ID_KEY  	=     "push_client_id_key";

	public final static String PUSH_TCMS_CLIENT_ID_KEY  	=     "push_tcms_client_id_key";

	/**
	 * The _V2 and _v1 suffixes are part of the stored key text, so they must stay as written to
	 * read existing data.
	 */
	public final static String G_STOREKEY_TCMSSERVICE_INFO = "XPUSH_SDK_INFO_V2";
	public final static String G_STOREKEY_DID = "push_device_id_key_v1";



	public final static String PUSH_LOG_MONTIOR_ACTION = "com.alibaba.mobileim.LOGMONITOR";

	/**
	 * Enable and disable are separate actions that differ only in their last path segment.
	 */
	public final static String PUSH_STATUS_ENABLE_BROADCAST_ACTION = "com.alibaba.tcms.status.ENABLE";
	public final static String PUSH_STATUS_DISABLE_BROADCAST_ACTION = "com.alibaba.tcms.status.DISABLE";

		public final static String TCMS_STATE_CHANGE_ACTION  =     "com.alibaba.tcms.TCMS_STATE_CHANGE_RECEIVER";
		public final static String LOGIN_STATE_CHANGE_ACTION  =    "com.alibaba.tcms.TCMS_STATE_CHANGE_RECEIVER";
	public final static String PUSH_USER_TRACK_ACTION = "com.alibaba.tcms.USER_TRACK_EVENT";


		public final static String TCMS_SERVICE_BROADCAST_ACTION	=	"com.alibaba.tcms.TCMSHEARTBEATACTION";

	/**
	 * Success and failure of a channel connection use two distinct action strings.
	 */
	public final static String TCMS_CHANNEL_CONNECTION_SUCCESS   = "com.alibaba.tcms.channel.CONNECTIONED";
	public final static String TCMS_CHANNEL_CONNECTION_FAILS   = "com.alibaba.tcms.channel.CONNECTIONFAILS";



}
