/*
 * Callbacks for public-account messages: batch pushes in a map or pushes for one id, and batch or
 * single read-time replies, with a hasmore flag on the batch form.
 */
package com.alibaba.mobileim.channel.event;

import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.IReadedNotify;

import java.util.List;
import java.util.Map;

public interface IPublicMessageCallback {
	public boolean onPushPublicMessages(Map<String, List<IMsg>> msgs, boolean ispublic);
	
	public boolean onPushPublicMessage(String tenPushid, List<IMsg> msgpushes, boolean ispublic);

	public void onPublicReadTimes(List<IReadedNotify> notifies, boolean hasmore);

	public void onPublicReadTime(String subject, int timestamps);

	
}
