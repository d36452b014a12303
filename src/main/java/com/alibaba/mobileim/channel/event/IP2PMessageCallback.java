/*
 * Callbacks for one-to-one chat events. They cover pushed messages in batches grouped by session
 * or for one session, read receipts and read-time queries, typing status, and per-message
 * security, auth-check and filter notices. The batch push method returns true when the listener
 * consumed the messages and false when it did not handle them.
 */
package com.alibaba.mobileim.channel.event;

import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.IReadedNotify;

import java.util.List;
import java.util.Map;

/**
 * P2P单聊各消息状态处理回调<br>
 */
public interface IP2PMessageCallback {
	/**
	 * 消息已读回调<br>
	 * @param msgs  已读的消息
	 * @param targetId  消息接受者id
	 * **/
	public void onMsgReallyReaded(List<IMsg> msgs, String targetId);

	/**消息推送（批量上推）<br>
	 * 返回含义，true表示已经消费了，false表示未消费。如果不是要处理的消息，请返回false<br>
	 * @param msgId2Msgs 按会话分组的消息<br>
	 * @param ispublic 标示是否是上推公众号消息<br>
	 * **/
	public boolean onPushMessages(Map<String, List<IMsg>> msgId2Msgs, boolean ispublic);
	/**
	 * Per-session counterpart of onPushMessages, taking the session id and that session's
	 * messages.
	 */
	public boolean onPushMessage(String sessionId, List<IMsg> msgpushes,  boolean ispublic);
	/**
	 * 查询已读时间的返回<br>
	 * timestamps为服务器返回的对端已读的时间<br>
	 */
	public void onReadTime(String targetId, int timestamps);

	/**已读批量查询返回操作<br>
	 * **/
	public void onReadTimes(List<IReadedNotify> notifies, boolean hasmore);


	/**
	 * 同步联系人消息推送<br>
	 */
	public void onPushSyncContactMsg(String targetId, IMsg msgpush, boolean ispublic);

	public void onInputStatus(byte opType, final String sessionId);

	void onMsgSecurity(long subMsgId, final String sessionId, List<String> tags, int securityType);

	void onNeedAuthCheck(long subMsgId, final String sessionId, final String identity);

	void onMsgFilter(long subMsgId, final String sessionId);

	void onConversationAccountChanged(final String sessionId);

}
