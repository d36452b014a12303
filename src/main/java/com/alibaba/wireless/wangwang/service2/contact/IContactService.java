/*
 * Declares the contact operations the app uses: looking up one user, adding, deleting and
 * answering contact requests, changing remarks, listing friends and strangers, checking friendship
 * and online status, fetching user profiles, and refreshing the contact list. Asynchronous results
 * come back through IWxCallback or through a RangeDataChangeListener of UserModel.
 */
package com.alibaba.wireless.wangwang.service2.contact;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.model.UserModel;

import java.util.List;

public interface IContactService {

    UserModel getUserByUserId(String userId);

    /**
     * 添加联系人
     */
    void addContact(String userId, String id,IWxCallback cb, WXType.WXAddContactType addContactType);


    void deleteContact(String userId, String id);

    void ackAddContact(String userId, String appKey, boolean isAgree, String summary, IWxCallback cb);

    void chgContactRemark(String userId, String id, String remark);

    List<UserModel> getAllFriendList();

    List<UserModel> getStrangerList();

    boolean isFriend(String userId);

    void getUsersOnlineStatus(List<String> users, IWxCallback callback);

    void registerContactListener();

    void getNeedRefreshUsersProfiles(List<String> users,  RangeDataChangeListener<UserModel> cb);

    void getUsersProfiles(List<String> users,  RangeDataChangeListener<UserModel> cb);

    void refreshContactList(boolean bForce);


}
