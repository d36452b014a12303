/*
 * Declares the conversation-list operations the app calls: refreshing and clearing recent
 * contacts, removing, pinning and marking conversations read, unread counts, and profile or
 * online-status lookups. The interface holds no state. Lookups such as getUserProfiles and
 * updateOnlineStatus hand their data to a RangeDataChangeListener instead of returning it.
 */
package com.alibaba.wireless.wangwang.service2.conversation;

import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.msg.model.SystemMessage;

import java.util.List;

/**
 * 会话相关接口封装
 */
public interface IConversationService {

	/**
	 * 刷新最近联系人列表
	 */
	void refreshRecentContactList();

	/**
	 * 获取对话列表
	 */
    List<ConversationModel> getConversationList();

	/**
	 * 清空对话列表
	 */
    void clearRecentContact();

	/**
	 * 删除对话
	 */
    void removeConversation(String userId);

	/**
	 * 设置置顶
	 * @param userId 用户ID
	 * @param toBeTop true 是要置顶   false 是取消置顶
	 */
    void setConversationTopType(String userId, boolean toBeTop);
	/**
	 * 标记已读
	 */
    void markReaded(String userId);

	/**
	 * 判断是否置顶
	 */
    boolean judgeConversationTop(String userId);

	void getUserProfiles(List<String> userList,
                                RangeDataChangeListener<UserModel> rangeDataChangeListener);

    /**
     * Two unread totals are exposed separately; how messages are split between them is left to the
     * implementation.
     */
    int getNormalUnread();
    int getPointUnread();
    ConversationModel getConversationById(String def);
    void addAgooConversation(SystemMessage systemMessage);

	void setConversationRecType(String userId, int type);
    void updateOnlineStatus(List<String> liveWWLongId,RangeDataChangeListener<ConversationModel> callback);
}
