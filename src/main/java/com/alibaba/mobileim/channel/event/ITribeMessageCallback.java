/*
 * Callbacks for group messages: read-time replies, regular and system message pushes, invitations
 * and other group messages. The push methods carry an offline flag.
 */
package com.alibaba.mobileim.channel.event;

import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.IReadedNotify;
import com.alibaba.mobileim.channel.message.ITribeSysMsg;

import java.util.List;

/**
 * 群消息各种状态处理，接收群消息回调等<br>
 */
public interface ITribeMessageCallback {

	/**
	 * 群查询已读时间的返回<br>
	 * timestamps为服务器返回的对端已读的时间<br>
	 */
	public void onTribeReadTime(long groupId, int timestamps);

	/**
	 * 已读批量查询返回操作<br>
	 **/
	public void onTribeReadTimes(List<IReadedNotify> readtimes, boolean hasmore);

	/**
	 * 群消息通知<br>
	 **/
	public boolean onTribeMessage(long guid, List<IMsg> msg, boolean offline);

	/**
	 * 群系统消息<br>
	 **/
	public boolean onTribeSysMessage(long guid, List<ITribeSysMsg> msg, boolean offline);

	/**
	 * Reports a group invitation with its inviter, invitee, status id and extra data, flagged like
	 * the other pushes with offline.
	 */
	public boolean onTribeInvite(long guid, String sId, int statudId, String inviteUser, String toInviteUser,
			String extra, boolean offline);

	/**
	 * 其他群消息，msg为具体消息<br>
	 **/
	public void onOtherTribeMsg(String sId, String fromUid, int action, int type, String msg, boolean offline);

}
