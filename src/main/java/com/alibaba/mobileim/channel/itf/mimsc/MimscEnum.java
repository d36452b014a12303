/*
 * Groups integer codes used by the messaging protocol: contact edits, message and input types,
 * handshake steps, add-contact outcomes, search kinds, logon and logoff results, offline-message
 * and notify kinds, and device types. It has no state or methods, and values repeat across groups,
 * so a code only has meaning together with the field it came from.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

/**
 * Mimsc
 */
public class MimscEnum
{
	/**
	 * MOVE_CONTACT, CHGNICK_NAME and CHG_IMPORTANCE are distinct powers of two: 2, 1 and 4.
	 */
	public static final int MOVE_CONTACT = 2;

	public static final int CHGNICK_NAME = 1;

	public static final int CHG_IMPORTANCE = 4;

	/**
	 * AlibbContact
	 */
	public static final int MSG_RICHTEXT = 0;

	/**
	 * The MSG_* values 0 to 2 overlap the INPUT_STATUS_* and ack values below, so compare them
	 * only within their own group.
	 */
	public static final int MSG_INPUTSTATUS = 1;

	public static final int MSG_ACK = 2;

	/**
	 * STOP is 0, and the other input statuses are 1, 2 and 4, one bit each.
	 */
	public static final int INPUT_STATUS_STOP = 0;

	public static final int INPUT_STATUS_TEXT = 1;

	public static final int INPUT_STATUS_AUDIO = 2;

	public static final int INPUT_STATUS_PICTURE = 4;

	/**
	 * SEND_OK, RECV_OK and READ_OK also take single bits: 1, 2 and 4.
	 */
	public static final int SEND_OK = 1;

	public static final int RECV_OK = 2;

	public static final int READ_OK = 4;

	/**
	 * MimsProtocol
	 */
	public static final int CLIENT_HELLO = 0;

	public static final int CLIENT_KEY_EXCHANGE = 1;

	/**
	 * The server steps reuse 0 and 1 from the client steps above.
	 */
	public static final int SERVER_HELLO = 0;

	public static final int SERVER_KEY_EXCHANGE = 1;

	public static final int ADDCNT_OK = 0;

	public static final int ADDCNT_VERIFY = 1;

	public static final int ADDCNT_DENY = 2;

	public static final int ADDCNT_NOUID = 3;

	public static final int ADDCNT_UNKNOWN = 4;

	/**
	 * 0x10 is 16, a bit that lies clear of the 0 to 4 results above.
	 */
	public static final int ADDCNT_QUESTION = 0x10;

	/**
	 * VERIFY_ADD_REQUEST through DENY_VERIFY_REQUEST run 1 to 3; the IM_VERIFY_ADD_CONTACT pair
	 * reuses 1 and 2.
	 */
	public static final int VERIFY_ADD_REQUEST = 1;

	public static final int ACCEPT_VERIFY_REQUEST = 2;

	public static final int DENY_VERIFY_REQUEST = 3;

	public static final int IM_VERIFY_ADD_CONTACT_REQUEST = 1;

	public static final int IM_VERIFY_ADD_CONTACT_RESPONSE = 2;

	public static final int CONTACT_GET_DATA_OK = 0;

	public static final int CONTACT_CLIENT_DATA_OK = 1;

	public static final int CONTACT_SERVER_ERROR = 2;

	/**
	 * misc
	 */
	public static final int NOMAL_ADD = 0;

	public static final int VERIFY_ADD = 1;

	public static final int CHATED_ADD = 2;

	/**
	 * Sits in the same 0 to 3 run as the add kinds NOMAL_ADD, VERIFY_ADD and CHATED_ADD.
	 */
	public static final int CLEAR_GPS_DATA = 3;

	/**
	 * Add-contact results are not contiguous: 0 to 10 and 12, then 32 to 35, 253 and 255.
	 */
	public static final int IMADDCONTACTRESULT_SUCCESS = 0;
	  public static final int IMADDCONTACTRESULT_ADDED = 1;
	  public static final int IMADDCONTACTRESULT_NOID = 2;
	  //对方好友满了
	  public static final int IMADDCONTACTRESULT_FULL = 3;
	  //对方今天的好友名额已经满了
	  public static final int IMADDCONTACTRESULT_FULLTODAY = 4;
	  //对方设置加好友需要验证
	  public static final int IMADDCONTACTRESULT_NEEDAUTH = 5;
	  public static final int IMADDCONTACTRESULT_NORIGHT = 6;
	  //对方在异常状态
	  public static final int IMADDCONTACTRESULT_NOTACTIVEID = 7;
	  //黑名单
	  public static final int IMADDCONTACTRESULT_BLACKLISTERROR = 253;
	  //添加等待认证的好友
	  public static final int IMADDCONTACTRESULT_WAITAUTH = 8;
	  //打开了拒绝所有加好友 
	  public static final int IMADDCONTACTRESULT_DENYALL = 9;
	  //频繁
	  public static final int IMADDCONTACTRESULT_HIGHFRENQ = 10;
	  //对方是客户专员
	  public static final int IMADDCONTACTRESULT_ESERVICETEAMMATE = 12;
	  //需要回答问题
	  public static final int IMADDCONTACTRESULT_NEEDANSWER = 34;
	  //未知错误	
	  public static final int IMADDCONTACTRESULT_OTHERERROR = 255;
	  //答案错误
	  public static final int IMADDCONTACTRESULT_WRONGANSWER = 32;
	  //消息屏蔽 
	  public static final int IMADDCONTACTRESULT_FILTMSG = 33;
	  //添加好友需要验证码
	  public static final int IMADDCONTACTRESULT_NEEDAUTHCODE = 35;
	  
	  //查询类型
	  public static final int SEARCH_SNS_CONTACT = 0;
      public static final int SEARCH_LBS_NEIGHBOUR = 1;
      public static final int SEARCH_LBS_ONEKEY_ADD = 2;
      /**
       * Each TB_ code is its plain counterpart plus 8; e.g. TB_SEARCH_LBS_NEIGHBOUR, 9, is
       * SEARCH_LBS_NEIGHBOUR, 1, plus 8.
       */
      public static final int TB_SEARCH_SNS_CONTACT = 0x0008;
      public static final int TB_SEARCH_LBS_NEIGHBOUR = 0x0009;
      public static final int TB_SEARCH_LBS_ONEKEY_ADD = 0x000a;
	
	/**
	 * TcpSession
	 */
	public static final int LOGON_OK = 1;

	// ==============================

	public static final int LOGON_FAIL_INVALIDUSER = 0x01;

	public static final int LOGON_FAIL_INVALIDPWD = 0x02;

	public static final int LOGON_FAIL_SYSBLOCK = 0x03;

	public static final int LOGON_FAIL_NOAUTHORITY = 0x04;

	public static final int LOGON_FAIL_TOOMANYID = 0x05;

	public static final int LOGON_FAIL_INVALIDSERVER = 0x06;

	public static final int LOGON_FAIL_WANGHAO_PROHIBITED = 0x07;

	public static final int LOGON_FAIL_LONGID_PROHIBITED = 0x08;

	public static final int LOGON_FAIL_INVALID_WANGHAO = 0x09;

	public static final int LOGON_FAIL_NOT_SUPPORT = 0x0a;

	public static final int LOGON_FAIL_LONGID_NOTBIND = 0x0b;

	public static final int LOGON_FAIL_OTHER_BINDED = 0x0c;

	public static final int LOGON_FAIL_OTHER_ADDEDLIST = 0x0d;

	public static final int LOGON_FAIL_MOBILE_NOTACTIVE = 0x0e;

	public static final int LOGON_FAIL_MOBILE_NOTBIND = 0x0f;

	/**
	 * The basic logon failures end at 0x10, decimal 16, and the sub-account codes resume at 0x15,
	 * decimal 21.
	 */
	public static final int LOGON_FAIL_ENUID_DISABLED = 0x10;

	// ----------------- 子账户的错误定义------------------------
	public static final int LOGON_FAIL_CHILD_ACCOUNT_EXPIRED = 0x15;

	public static final int LOGON_FAIL_CHILD_ACCOUNT_STOPED = 0x16;

	public static final int LOGON_FAIL_CHILD_ACCOUNT_PAUSED = 0x17;

	/**
	 * 0x18 is 24, directly after the three sub-account codes 21 to 23.
	 */
	public static final int LOGIN_FAIL_RID = 0x18;// 查不到子账号信息

	// --------------------------------

	public static final int LOGON_FAIL_CTU_PROHIBITED = 0x1F;

	public static final int LOGON_FAIL_NEED2NDAUTH = 0x21;
	public static final int LOGON_FAIL_OLD_VERSION = 0x22;
	public static final int LOGON_FAIL_NO_TB_PHONE = 0x23;

	public static final int LOGON_FAIL_TB_PHONE_USED = 0x24;
	public static final int LOGON_FAIL_NOT_FIT_SERVER = 0x25;

	/**
	 * Declared out of order: 0x20 is 32, between 0x1F (31) and 0x21 (33).
	 */
	public static final int LOGON_FAIL_NEEDAUTHCHECK  = 0x20;

	/**
	 * 0x26 and 0x27, decimal 38 and 39, follow 0x25 in value although they are declared here.
	 */
	public static final int LOGIN_FAIL_WRONG_AUTH  = 0x27;

	public static final int LOGIN_FAIL_NEED_AUTH = 0x26;

	/**
	 * 0xf4 is 244 and 0xfe is 254, well above the 0x01 to 0x27 run.
	 */
	public static final int LOGIN_FAIL_MULTIPLE_ACCOUNT = 0xf4;

	public static final int LOGON_FAIL_UNKNOWN = 0xfe;

	public static final int OFFMSG_DEL_OK = 0;

	public static final int OFFMSG_IMS_ERROR = 1;

	public static final int OFFMSG_OFFSRV_ERROR = 2;
	
	public static final int CLIENT_DEVICE_TYPE_PC = 0;

	/**
	 * Logoff results sit at 250 and 255, outside the logon ranges.
	 */
	public static final int LOGOFF_OK = 250;

	public static final int LOGOFF_FAIL_UNKNOWN = 255;

	/**
	 * Offline-message kinds run 0 to 5, and the IM_NOTIFY_* kinds below run 0 to 3.
	 */
	public static final int OFFMSG_P2P = 0;

	public static final int OFFMSG_CONTACT = 1;

	public static final int OFFMSG_MPC = 2;

	public static final int OFFMSG_SERVER_NOTIFY = 3;

	public static final int OFFMSG_PLUGIN = 4;

	public static final int OFFMSG_FRIEND_RECOMMEND = 5;

	public static final int IM_NOTIFY_OFFMSG = 0;

	public static final int IM_NOTIFY_CONTACT = 1;

	public static final int IM_NOTIFY_PLUGIN = 2;
	
	public static final int IM_NOTIFY_FRIEND_RECOMMEND = 3;

	/**
	 * The IM_* media types 0 to 3 and the ALI_IM_* kinds 0 to 7 reuse the same small numbers.
	 */
	public static final int IM_TEXT = 0;

	public static final int IM_IMAGE = 1;

	public static final int IM_VIDEO = 2;

	public static final int IM_AUDIO = 3;

	public static final int ALI_IM_TEXT = 0;

	public static final int ALI_IM_BUZZ = 1;

	public static final int ALI_IM_P2P = 2;

	public static final int ALI_IM_AUTO_REPLY = 3;

	public static final int ALI_IM_MSG_ACK = 4;

	public static final int ALI_IM_CONTACT = 5;

	public static final int ALI_IM_TYPING_NOTIFY = 6;

    public static final int ALI_IM_GROUP_BROADCAST = 7;

	/**
	 * The NOTIFY_* values are declared out of order and cover 4 to 7.
	 */
	public static final int NOTIFY_ADD_OK = 4;
	
	public static final int NOTIFY_CONTACT_NEED_SYNC = 7;

	public static final int NOTIFY_SERVER_ADD = 5;

	public static final int NOTIFY_SUGGEST_ADD = 6;

	/**
	 * Device types here are 1 to 4, 7 and 8, with PC at 0 declared above.
	 */
	public static final int CLIENT_DEVICE_TYPE_IPHONE = 1;
	public static final int CLIENT_DEVICE_TYPE_ANDRIODPHONE = 2;
	public static final int CLIENT_DEVICE_TYPE_SYMBIAN = 3;
	public static final int CLIENT_DEVICE_TYPE_IPAD = 4;
	public static final int CLIENT_DEVICE_TYPE_IPHONE_WANGWANG = 7;
	public static final int CLIENT_DEVICE_TYPE_ANDRIODPHONE_WANGWANG = 8;
}
