/*
 * Contact group copied from an IGroup, together with its contacts converted to UserModel objects.
 * The IGroup is kept as well, and the uncloned list getter calls its getContacts, so transfer or
 * setIGroup must run first. Both list getters synchronize on the instance.
 */
package com.alibaba.wireless.wangwang.model;

import com.alibaba.mobileim.gingko.presenter.contact.IGroup;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupModel extends WXBaseModel {

    private static final long serialVersionUID = -3394540316107961135L;
    /**
     * Both the id and groupId accessor pairs read and write this one field.
     */
    private long id;
    private String groupName;
    private long parentId;
    private List<UserModel> userModelList = new ArrayList();
    private int groupOnlineCount;//群组在线数量
    private IGroup mIGroup;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getGroupId() {
        return id;
    }

    public void setGroupId(long groupId) {
        this.id = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public synchronized List<UserModel> getUserModelList() {
        return getUserModelList(false);
    }

    /**
     * With clone true, the caller gets a new list of the same UserModel objects, so adding or
     * removing on it leaves this group alone. With false, getContacts is called on the IGroup with
     * its result discarded, and the stored list itself is returned.
     */
    public synchronized List<UserModel> getUserModelList(boolean clone) {
        if (clone) {
            return new ArrayList(userModelList);
        } else {
            mIGroup.getContacts();
            return userModelList;
        }
    }

    public void setUserModelList(List<UserModel> userModelList) {
        this.userModelList = userModelList;
    }

    public int getGroupOnlineCount() {
        return groupOnlineCount;
    }

    public void setGroupOnlineCount(int groupOnlineCount) {
        this.groupOnlineCount = groupOnlineCount;
    }

    public IGroup getIGroup() {
        return mIGroup;
    }

    public void setIGroup(IGroup group) {
        mIGroup = group;
    }

    public static GroupModel transfer(IGroup iGroup) {
        GroupModel groupModel = new GroupModel();
        groupModel.setGroupName(iGroup.getName());
        groupModel.setParentId(iGroup.getParentId());
        groupModel.setId(iGroup.getId());
        groupModel.setIGroup(iGroup);
        groupModel.setUserModelList(UserModel.transferIWxContactToUserModelList(iGroup.getContacts()));
        return groupModel;
    }

    /**
     * Input that CollectionUtil.isEmpty judges empty yields null, not an empty list; otherwise
     * there is one GroupModel per IGroup, in input order.
     */
    public static List<GroupModel> transfer(List<IGroup> iGroupList) {
        List<GroupModel> groupModels = null;
        if (CollectionUtil.isEmpty(iGroupList)) {
            groupModels = null;
        } else {
            groupModels = new ArrayList<GroupModel>();
            for (int index = 0; index < iGroupList.size(); index++) {
                groupModels.add(transfer(iGroupList.get(index)));
            }
        }

        return groupModels;
    }


}
