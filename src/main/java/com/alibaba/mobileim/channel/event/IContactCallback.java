package com.alibaba.mobileim.channel.event;

import com.alibaba.mobileim.channel.itf.mimsc.FriendRecommendItem;
import com.alibaba.mobileim.channel.itf.mimsc.UserChggroup;

import java.util.List;

/**
 * 接收推送的关系数据回调，主要包括联系人操作回调，联系人同步回调和推荐用户回调
 */
public interface IContactCallback {
	/**
	 * 联系人相关操作
	 * @param currop 操作类型
	 * @param userid 操作的联系人
	 * @param nick 联系人昵称
	 * @param group 对应的分组
	 * @param issyn 是否为同步联系人
	 */
	public void onContactOperate(byte currop, String userid, String nick, String group, boolean issyn);
	
	/**
	 * 同步联系人，组，组成员回调
	 * @param cmd 命令类型
	 * @param userchgroups 不同的同步命令，传回相应对象列表
	 * @param version 同步返回版本号
	 */
	public void onGroupInfoChanged(int cmd,List<UserChggroup> userchgroups,long version);
	
	/**
	 * 推荐用户列表
	 * @param userlist 推荐用户列表
	 * @param cansync 是否可以继续同步
	 */
	public void onRecommendFriend(List<FriendRecommendItem> userlist,boolean cansync);
}
