/*
 * Single-method callback that receives the UserModel to add as a friend.
 */
package com.alibaba.wireless.wangwang.ui2.detail.listener;

import com.alibaba.wireless.wangwang.model.UserModel;

public interface OnAddFriendListener {
	void addFriend(UserModel um);
}
