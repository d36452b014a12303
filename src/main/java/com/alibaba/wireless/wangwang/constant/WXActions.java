/*
 * Declares the intent action strings the messaging module uses: activity actions that open its
 * screens, broadcast actions for friend list changes, and actions for login, logout, network
 * change and forced logout. Each value is a compile-time constant, so callers get the literal
 * string inlined where they use it.
 */
package com.alibaba.wireless.wangwang.constant;

public class WXActions {
	/**
	 * Actions use two prefixes, com.alibaba.wireless and android.alibaba. A sender and its
	 * receiver must use exactly the same string, so changing a prefix here breaks the match with
	 * any intent filter that declares the old value.
	 */
	public final static String ACTION_START_WW_SERVICE = "com.alibaba.wireless.service.wx_service";
	/**
	 * ACTION_LOGIN and LOGIN are different strings, so a receiver registered for one does not see
	 * broadcasts sent with the other.
	 */
	public final static String ACTION_LOGIN = "android.alibaba.action.login";
	public final static String LOGIN = "com.alibaba.wireless.action.login";
	public final static String LOGOUT = "com.alibaba.wireless.action.logout";
	
	public final static String NET_STATE_CHANGE = "com.alibaba.wireless.action.netChange";

	public final static String ACTION_ADD_FRIEND = "com.alibaba.wireless.action.addfriend_activity";

	/**
	 * 添加好友broadcast
	 */
	public final static String ACTION_ADD_FRIEND_BROADCAST = "android.alibaba.action.add_friend_broadcast";

	/**
	 * 删除好友broadcast
	 */
	public final static String ACTION_DEL_FRIEND_BROADCAST = "android.alibaba.action.del_friend_broadcast";

	/**
	 * 刷新好友列表消息
	 */
	public final static String ACTION_FRIEND_REFRESH_BROADCAST = "android.alibaba.action.friend_refresh_broadcast";
	
	public final static String ACTION_TALK_HISTORY = "android.alibaba.action.WXTalkHistoryActivity";
	
	public final static String ACTION_NAV = "android.alibaba.action.nav";
    public final static String ACTION_REMARK = "com.alibaba.wireless.action.remark_activity";

	public final static String ACTION_GROUP_CONTACT = "android.alibaba.action.TribeMemberActivity";

	public final static String ACTION_USER_INFO = "android.alibaba.action.FriendDetailActivity";
	
	public final static String ACTION_GROUP = "com.alibaba.wireless.action.group_activity";

	public final static String ACTION_STRANGER = "android.alibaba.action.StrangerActivity";

	public final static String ACTION_PICTURE_SLIDE = "android.alibaba.action.WXTalkingPictureSlideActivity";

    public final static String ACTION_TALKING = "android.alibaba.action.TalkingActivity";

	public final static String ACTION_FAST_REPLY = "android.alibaba.action.FastReplyActivity";

	public final static String ACTION_EDIT_FAST_REPLY = "android.alibaba.action.EditFastReplyActivity";

	public final static String ACTION_WX_MAIN = "android.alibaba.action.WXMainActivity";

	public final static String ACTION_BUSINESS_ACCURATE = "android.alibaba.action.BusinessAccurateListActivity";

	public final static String ACTION_BUSINESS_ACCURATE_DETAIL = "android.alibaba.action.BusinessAccurateDetailActivity";

	public final static String ACTION_TRIBE_DETAIL = "android.alibaba.action.TribeDetailActivity";

	/**
	 * Holds the same string as ACTION_WX_MAIN, so an intent built with either action cannot be
	 * told apart by its action.
	 */
	public final static String ACTION_WX_SHORT_CUT = "android.alibaba.action.WXMainActivity";

	public final static String ACTION_SYSTEM_MESSAGE_DETAIL = "android.alibaba.action.SystemMessageActivity";

	public final static String ACTION_WX_SETTING = "android.alibaba.action.WXSettingActivity";

	/**
	 * 通知客户端退出
	 */
	public static final String FORCE_LOGINOUT = "com.alibaba.wireless.action.forceLogout";

	/**
	 * Intent actions are matched case-sensitively, so the mixed case in this value must be kept
	 * exactly as written.
	 */
	public static final String KEEP_ONLINE_STATUS = "com.alibaba.wireless.action.Keep_online_status";

}
