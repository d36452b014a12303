/*
 * Names the Intent extra keys and the broadcast action used to hand a target Intent to
 * ActionTransActivity and report its result back.
 */
package com.alibaba.mobileim.gingko.plugin.action;

public class ActionConstant {
	public static final String TARGET_INTENT="target_intent";//跳转调用时，传过来的必须是一个intent：key的名称和value
	public static final String TARGET_CALLBACK="target_callback";//指定事件的回调
	public static final String ACTION_CALLBACK="action_callback";//指定事件执行完成后的回调
	public static final String CALLBACK_DATA="callback_data";//回调后数据信息
	public static final String CALLBACK_CODE="callback_code"; //回调的状态码信息
}
