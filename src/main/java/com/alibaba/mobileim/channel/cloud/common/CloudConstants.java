/*
 * Collects the integer error codes used for cloud requests, grouped by range. 50001–50018 cover
 * request and parameter faults. 55000–55010 cover server-side failures of roaming, recent-contact
 * and message-history operations. 51000–51005 cover authentication, and 60000 is the unknown-error
 * code.
 */
package com.alibaba.mobileim.channel.cloud.common;

public class CloudConstants {

	/** 未知错误 */
	public static final int UNKNOW_ERROR_CODE = 60000;

	/** 缺少参数 */
	public static final int PARAM_LACK_ERROR = 50001;
	/** 参数类型不对 */
	public static final int PARAM_TYPE_ERROR = 50002;
	/** 操作类型无效 */
	public static final int OPTYPE_INVALID_ERROR = 50003;
	/** JSON解析失败 */
	public static final int JSON_PARSE_ERROR = 50004;
	/** 账号错误 */
	public static final int ACCOUNT_INVALID_ERROR = 50005;
	/** 时间范围错误 */
	public static final int TIME_RANGE_ERROR = 50006;
	/** 数量错误 */
	public static final int COUNT_INVALID_ERROR = 50007;
	/** 出绑定参数合法性判断通不过 */
	public static final int OUT_PARAM_INVALID_ERROR = 50013;
	/** CMD参数合法性判断通不过 */
	public static final int CMD_PARAM_INVALID_ERROR = 50014;
	/** UserID参数合法性判断通不过 */
	public static final int UID_PARAM_INVALID_ERROR = 50015;
	/** STAT参数合法性判断通不过 */
	public static final int STAT_PARAM_INVALID_ERROR = 50016;
	/** CAS协议ID无效 */
	public static final int CAS_PROTOCOL_ID_INVALID_ERROR = 50017;
	/** CAS解包失败 */
	public static final int CAS_UNPACK_PACKAGE_ERROR = 50018;

	/** 服务器内部错误 */
	public static final int SERVER_INTERNAL_ERROR = 55000;
	/** 获取漫游状态失败 */
	public static final int GET_ROAMING_STATUS_ERROR = 55001;
	/** 设置漫游状态失败 */
	public static final int SET_ROAMING_STATUS_ERROR = 55002;
	/** 获取最近联系人列表失败 */
	public static final int GET_RECENT_CONTACT_ERROR = 55003;
	/** 删除某个最近联系人失败 */
	public static final int DEL_RECENT_CONTACT_ERROR = 55004;
	/** 获取单聊记录错误 */
	public static final int GET_P2P_MSG_ERROR = 55009;
	/** 获取群聊记录错误 */
	public static final int GET_TRIBE_MSG_ERROR = 55010;

	/** 鉴权错误码状态 */
	public static final int AUTH_ERROR = 51000;
	/**
	 * The remaining authentication codes count up from AUTH_ERROR (51000) in steps of one, so the
	 * whole authentication group stays within 51000–51005 and apart from the 50000 and 55000
	 * blocks.
	 */
	public static final int AUTH_ERR_TOKEN_ERROR = 51001;
	public static final int AUTH_ERR_QUERY_PWD_ERROR = 51002;
	public static final int AUTH_ERR_TIME_OUT = 51003;
	public static final int AUTH_ERR_DATA_NOSAVE = 51004;
	public static final int AUTH_ERR_QTIME_OUT_OF_RANGE = 51005;
}
