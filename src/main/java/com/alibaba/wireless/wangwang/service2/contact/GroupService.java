/*
 * Wraps the contact manager from TSYKit to list, create and look up contact groups and to move a
 * contact into another group, converting the IM library's groups into GroupModel objects. One
 * shared instance lives in a holder class, and getInstance replaces it whenever its manager is
 * null, so the manager is read again once it becomes available. Every operation checks the manager
 * first: synchronous reads fall back to an empty list or null, while asynchronous ones report
 * failure code -1001 with a login-error message. Server results arrive through IWxCallback and are
 * passed on to the caller's callback, and a null callback drops the outcome.
 */
package com.alibaba.wireless.wangwang.service2.contact;

import android.util.Log;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.ILoginCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.presenter.contact.IGroup;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.contact.Group;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.wireless.wangwang.model.GroupModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组相关逻辑处理类
 */
public class GroupService implements ILoginCallback, IGroupService {

    /**
     * Read once, when the instance is built, and never reassigned afterwards, so a null manager is
     * recovered only by getInstance building a new service.
     */
    private IContactManager mIContactManager = TSYKit.getInstance().getContactManager();

    /**
     * Returns the held instance, but builds a fresh one if it is missing or its manager was null,
     * e.g. when the first call came before the kit had a contact manager.
     */
    public static GroupService getInstance(){
        if(GroupServiceHolder.instance == null || !isYwContactServiceOK()){
            GroupServiceHolder.instance = new GroupService();
        }
        return GroupServiceHolder.instance;
    }

    /**
     * Reached only after getInstance has checked that the instance is non-null, because the ||
     * stops at the first true operand; on a null instance this would throw.
     */
    private static boolean isYwContactServiceOK() {
        return GroupServiceHolder.instance.mIContactManager != null;
    }

    /**
     * Only logs when the manager is missing; the object is still created so that callers get the
     * empty or failure results.
     */
    private GroupService(){
        if(mIContactManager == null){
            Log.i("GroupService", "GroupService is not ok");
        }
    }

    @Override
    public List<GroupModel> getGroupsAndFriendsFromLocal(){
        if(mIContactManager == null){
            return new ArrayList<GroupModel>();
        }
        return GroupModel.transfer(mIContactManager.getGroupContacts());
    }

    @Override
    public void getGroupsAndFriendsFromServer(final UIWXResponseRunnable<List<GroupModel>> cb){
        if(mIContactManager == null){
            if (cb != null) {
                cb.onFail(-1001,"登录异常");
            }
            return;
        }
        // The result arrives asynchronously, so this method returns before the callback fires.
        mIContactManager.getGroupListFromServer(new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                // The first result element is cast unchecked to a list of IGroup; any other type
                // would throw ClassCastException here.
                List<IGroup> ret = (List<IGroup>)result[0];
                if (cb != null) {
                    cb.onSuccess(GroupModel.transfer(ret));
                }
            }

            @Override
            public void onError(int code, String info) {
                if (cb != null) {
                    cb.onFail(code,info);
                }
            }

            @Override
            public void onProgress(int i) {

            }
        });
    }

    @Override
    public void addGroup(final UIWXResponseRunnable<GroupModel> cb, int tribeType, String groupName){
        if(mIContactManager == null){
            if (cb != null) {
                cb.onFail(-1001,"登录异常");
            }
            return;
        }
        mIContactManager.addGroup(tribeType, groupName, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                if (cb != null) {
                    // The group is converted only when someone will receive it.
                    Group group = (Group) result[0];
                    GroupModel gm = GroupModel.transfer(group);
                    cb.onSuccess(gm);
                }
            }

            @Override
            public void onError(int code, String info) {
                if (cb != null) {
                    cb.onFail(code,info);
                }
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    @Override
    public void changeGroup(final UIWXResponseRunnable<Long> cb, UserModel userModel, long targetId){
        if(mIContactManager == null){
            if (cb != null) {
                cb.onFail(-1001,"登录异常");
            }
            return;
        }
        // Moves the contact, identified by user id, app key and nick name, into the group whose id
        // is targetId.
        mIContactManager.changeContactInfo(userModel.getUserId(), userModel.getAppKey(), userModel.getNickName(),
                targetId, WXType.WxContactOperate.move_contact, new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        // The cast runs even when cb is null. The caller receives the group id
                        // read from the returned contact, not targetId itself.
                        Contact c = (Contact) result[0];
                        if (cb != null) {
                            cb.onSuccess(c.getGroupId());
                        }
                    }

                    @Override
                    public void onError(int code, String info) {
                        if (cb != null) {
                            cb.onFail(code,info);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
    }

    @Override
    public GroupModel getGroupById(long targetId) {
        if (mIContactManager != null) {
            // Rebuilds the whole model list on every call, then scans it in order. For ids 3, 7, 7
            // and a targetId of 7, the second entry is returned, and null is returned if nothing
            // matches.
            List<GroupModel> gms = GroupModel.transfer(mIContactManager.getGroupContacts());
            for (int i =0; i < gms.size(); i++) {
                if (gms.get(i).getGroupId() == targetId) {
                    return gms.get(i);
                }
            }
        }
        return null;
    }

    /**
     * The JVM initialises this nested class on first access, so the first instance is created
     * lazily inside the first getInstance call.
     */
    private static class GroupServiceHolder{
        private static GroupService instance = new GroupService();
    }
    @Override
    public void onServerAddressNotify(String serverIp) {

    }

    @Override
    public void onFail(int i) {

    }

    @Override
    public void onLoginSuccess(String s, String s1) {

    }

    @Override
    public void onVersionNotify(String s, String s1) {

    }

    @Override
    public void onForceDisconnect(byte reasonCode, String serviceId, String sid) {

    }

    @Override
    public void onOtherPlatformLoginStateChange(int clientType, int state, int oldstate) {

    }

    @Override
    public void onLogining() {

    }

    @Override
    public void onReLoginSuccess() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onEServiceStatusUpdate(byte status) {

    }
}
