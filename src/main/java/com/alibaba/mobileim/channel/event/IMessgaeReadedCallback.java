/*
 * Receives read-time lists with a hasmore flag, single read-time notifications, and the end of
 * offline-message pushing.
 */
package com.alibaba.mobileim.channel.event;

import com.alibaba.mobileim.channel.message.ReadTimeItem;

import java.util.List;

public interface IMessgaeReadedCallback {
	public void onFinishPushOfflineMsg();

	public void onReadTimesRsp(List<ReadTimeItem> readtimes, int hasmore);

	public void onReadTimesNotify(ReadTimeItem readTime);
}
