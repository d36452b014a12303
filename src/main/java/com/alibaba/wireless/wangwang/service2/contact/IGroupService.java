/*
 * Declares the group operations that GroupService carries out: reading groups locally or from the
 * server, creating a group, moving a user into another group and finding a group by id.
 * Asynchronous results come back through UIWXResponseRunnable.
 */
package com.alibaba.wireless.wangwang.service2.contact;

import com.alibaba.wireless.wangwang.model.GroupModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;

import java.util.List;

public interface IGroupService {

    List<GroupModel> getGroupsAndFriendsFromLocal();

    void getGroupsAndFriendsFromServer(UIWXResponseRunnable<List<GroupModel>> cb);

    void addGroup(UIWXResponseRunnable<GroupModel> cb, int tribeType, String groupName);

    void changeGroup(UIWXResponseRunnable<Long> cbs, UserModel userModel, long targetId);

    GroupModel getGroupById(long targetId);

}
