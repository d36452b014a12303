/*
 * Lists the point cuts where advice can be attached. Each constant carries a name string that
 * AdviceBinder can use for lookup, and that name can be changed at runtime through setName.
 */
package com.alibaba.mobileim.aop;

/**
 * 切面切点的枚举类
 *
 */
public enum PointCutEnum {
	CHATTING_FRAGMENT_POINTCUT("ChattingFragment"),
	CHATTING_FRAGMENT_UI_POINTCUT("ChattingFragmentUI"),
	CHATTING_FRAGMENT_OPERATION_POINTCUT("ChattingFragmentOperation"),
	CONVERSATION_FRAGMENT_POINTCUT("WxConversationFragment"),
	CONVERSATION_FRAGMENT_UI_POINTCUT("ConversationFragmentUI"),
	CONVERSATION_FRAGMENT_OPERATION_POINTCUT("ConversationFragmentOperation"),
	NOTIFICATION_POINTCUT("IMPushNotificationHandler"),
	FRIENDS_POINTCUT("FriendsFragment"),
	CONTACTS_UI_POINTCUT("ContactsFragmentUI"),
	CONTACTS_OP_POINTCUT("ContactsFragmentOP"),
	YWSDK_GLOBAL_CONFIG_POINTCUT("YWSDKGlobalConfig"),
	YWSDK_MTOP_POINTCUT("YWSDKMtopAdvice"),
	TRIBE_ACTIVITY_AT_MSG_LIST("AtMsgListActivity"),
	TRIBE_FRAGMENT_AT_MSG_DETAIL("SendAtMessageDetailFragment"),
	TRIBE_ACTIVITY_SELECT_AT_MEMBER("SelectTribeAtMemberActivity");
	
	/**
	 * Not final: enum constants are single shared instances, so setName changes the name for every
	 * user of that constant in the process.
	 */
	private String name;
	PointCutEnum(String name){
		this.name = name;
	}
	
	public String getName(){
		return name;
	}
	
	public void setName(String name){
		this.name = name;
	}
}
