/*
 * String event ids for the push events the SDK tracks, such as heartbeat, message receipt,
 * notices, clientId update and log upload. The values hold numeric text but are kept as strings,
 * and the order of declaration does not follow their numeric order.
 */
package com.alibaba.tcms;

public class TBSEventID {

	/**
	 * 心跳请求事件
	 */
	public static final String HEARTBEAT_EVENT_ID = "8";

	/**
	 * 转播消息事件
	 */
	public static final String ONPUSH_TRANSFER_BOARDCAST_EVENT_ID = "13";

	/**
	 * 普通通知消息事件
	 */
	public static final String ONPUSH_NOTICE_BOARDCAST_EVENT_ID = "14";

	/**
	 * 回执管道消息事件
	 */
	public static final String ONPUSH_NOTICE_ECHO_EVENT_ID = "15";

	/**
	 * 接收到消息的事件
	 */
	public static final String ONPUSH_RECEIVED_MSG_EVENT_ID = "3";

	/**
	 * 使用带有透传消息，打开activity事件
	 */
	public static final String ONPUSH_OPEN_TRANSFER_EVENT_ID = "4";

	/**
	 * 使用url，打开webview事件
	 */
	public static final String ONPUSH_OPEN_URL_EVENT_ID = "4";

	/**
	 * 包含通知,透传消息的日志
	 */
	public static final String ONPUSH_DATA_EVENT_ID = "6";

	/**
	 * 服务端发送的离线消息
	 */
	public static final String ONPUSH_OFFLINE_DATA_EVENT_ID = "11";

	/**
	 * 无效应用的消息
	 */
	public static final String ONPUSH_INVALID_APP_MSG_EVENT_ID = "12";

	/**
	 * Id for the notice-clear event; like the others it is compared as text.
	 */
	public static final String ONPUSH_NOTICE_CLEAR_EVENT_ID = "18";

	/**
	 * Id recorded for API call events.
	 */
	public static final String API_CALL_EVENT_ID = "10";

	/**
	 * clientId 更新事件
	 */
	public static final String ONPUSH_CLIENTID_UPDATE_EVENT_ID = "19";

	/**
	 * 命令通知事件
	 */
	public static final String ONPUSH_NTF_COMMAND_EVENT_ID = "20";

	/**
	 * 上传tcms日志事件
	 */
	public static final String UPLOAD_LOGCAT_LOG_EVENT_ID = "21";

}
