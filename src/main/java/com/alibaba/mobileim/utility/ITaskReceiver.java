/*
 * Declares the integer ids and the two callbacks that a host implements so that TaskReceiverMgr
 * can pass task starts and custom-data lookups on to it.
 */
package com.alibaba.mobileim.utility;

public interface ITaskReceiver {

	int REFRESH_ONLINE_STATE_TASKID = 1;

	int FORWARD_MESSAGE_TASKID = 2;

	int DATA_ID_HJTRIBE_Conversation = 1;

	int UPDATE_HJTribe_Conversation = 3;

	int IS_SELLER = 3;

	int HYBRID_INTENT = 4;

	int DELETE_CUSTOM_CONVERSATION_IN_WX = 5;
	int Main_Intent = 2;
	void onTaskBegin(int taskId, Object param, Runnable run);

	Object getCustomData(int dataId, Object... param);
}
