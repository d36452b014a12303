package com.alibaba.mobileim.channel.event;

import com.alibaba.mobileim.channel.itf.mpcsc.RoomUserInfo;

import java.util.List;

/**
 * 讨论组各种状态处理，目前用来处理收取讨论组消息回调<br>
 */
public interface IRoomMessageCallback {

	/**
	 * 讨论组创建成功的回调<br>
	 * 
	 * @param chatPartnerId
	 *            讨论组id
	 * @param chatRoomName
	 *            讨论组显示名字
	 * @param createTime
	 *            创建的时间
	 * @param ownerWWId
	 *            创建者id
	 * @param membersList
	 *            讨论组成员列表
	 * **/
	public void onCreateRoom(String chatPartnerId, String chatRoomName, long createTime, long ownerWWId,
			List<RoomUserInfo> membersList);
	/**
	 * 讨论组成员变化通知<br>
	 * 
	 * @param roomId
	 *            讨论组id
	 * @param chatRoomName
	 *            讨论组名
	 * @param userId
	 *            变化的成员id
	 * @param showuserName
	 *            变化的成员名
	 * @param msgType
	 *            变化类型
	 * @param time
	 *            时间
	 * @param ispushmsg
	 *            是否为推送消息
	 * **/
	public boolean onRoomMemberChange(String roomId, String chatRoomName, String userId, String showuserName, byte msgType, long time, boolean ispushmsg);

	/**
	 * Notification for a single room id.
	 */
	public void onRoomMessageNotify(String groupId);
	
	/**
	 * Batched form of onRoomMessageNotify, with one list of room ids. Implementations should treat
	 * it the same way as the single-room call.
	 */
	public void onRoomsMessageNotify(List<String> groupIdList);


	
}
