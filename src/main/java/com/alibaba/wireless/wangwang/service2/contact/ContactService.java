/*
 * Keeps an in-memory copy of the signed-in user's contacts, split into friends and others, and
 * announces every change on the EventBus as a ContactChangeEvent. A refresh first fills the two
 * maps from the IM SDK's local contact store, then asks the server to sync and reloads that store
 * when the sync succeeds. Profile requests serve entries refreshed within the last day from memory
 * and fetch the rest through the SDK. Add, delete, remark and accept calls go to the SDK and post
 * change events when they succeed. Login callbacks attach or detach the SDK listeners that trigger
 * reloads, and logout empties both maps.
 */
package com.alibaba.wireless.wangwang.service2.contact;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.ILoginCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactCacheUpdateListener;
import com.alibaba.mobileim.contact.IYWContactOperateNotifyListener;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.service2.callback.WXCallBack;
import com.alibaba.wireless.wangwang.service2.event.ContactChangeEvent;
import com.alibaba.wireless.wangwang.service2.event.ConversationChangeEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ContactService implements ILoginCallback, IContactService {

    /**
     * Held as volatile so the double-checked creation in getInstance never hands out a half-built
     * object to another thread.
     */
    private static volatile ContactService instance;
    /**
     * 联系人更新监听器
     */
    private IYWContactOperateNotifyListener mContactOperatelistener;
    /**
     * Created lazily by registerContactListener and kept so the same instance can later be removed
     * from the contact service.
     */
    private IYWContactCacheUpdateListener mCacheUpadteListtener;
    /**
     * Guards both maps. It is reentrant, so getContactFromCache can hold the write lock while
     * clearItems, addItem and getItem take it again.
     */
    private ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Keyed by full user id. Through addItem, an id sits in at most one of the two maps.
     */
    private ArrayMap<String, UserModel> friendMap = new ArrayMap<>();
    private ArrayMap<String, UserModel> strangerMap = new ArrayMap<>();

    private ContactService() {
    }

    public static ContactService getInstance() {
        // The first check skips the lock once the instance exists. The second one, made under the
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (ContactService.class) {
                if (instance == null) {
                    instance = new ContactService();
                }
            }
        }
        return instance;
    }

    private void notifyDataChanged() {
        EventBus.getDefault().post(new ContactChangeEvent());
    }

    private void notifyDataChanged(boolean needRemoteSync) {
        EventBus.getDefault().post(new ContactChangeEvent(needRemoteSync));
    }

    @Override
    public List<UserModel> getAllFriendList() {
        lock.readLock().lock();
        try {
            // Returns a copy, so callers can iterate while the maps are rebuilt on another thread.
            return new ArrayList<>(friendMap.values());
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public List<UserModel> getStrangerList() {
        lock.readLock().lock();
        try {
            return new ArrayList<>(strangerMap.values());
        } finally {
            lock.readLock().unlock();
        }
    }


    @Override
    public void refreshContactList(boolean needRemoteSync) {
        // When logged out, nothing is loaded. An event with needRemoteSync true is still posted,
        // so listeners are not left waiting.
        if (WXAliContext.isLogin()) {
            // This timer is ended only in the remote sync's success callback.
            AppMonitor.Stat.begin("WangWang", "Page_ContactList", "onDataResponseTime");
            // Example: with an empty map and needRemoteSync true, the cache is read. If that
            // yields entries, listeners hear now, the remote sync runs, and they hear again after
            // it succeeds.
            if (friendMap == null || friendMap.size() == 0) {
                getContactFromCache();
                // an empty cache with no remote sync to follow is told too (the contacts tab ends its loading)
                if (friendMap != null && friendMap.size() != 0 || !needRemoteSync) {
                    notifyDataChanged();
                }
            } else {
                notifyDataChanged();
            }
            if (needRemoteSync) {
                getContactFromRemote();
            }
        } else {
            notifyDataChanged(true);
        }
    }

    /**
     * 从本地缓存加载好友联系人列表
     */
    private void getContactFromCache() {
        // Leaves both maps untouched when the IM core or its contact manager is missing, so a
        // refresh then changes nothing.
        if (TSYKit.getInstance().getIMCore() != null) {
            IContactManager contactManager = TSYKit.getInstance().getIMCore().getWXContactManager();
            if (contactManager != null) {

                // Held across the clear and both loads, so a reader never sees the maps half
                // rebuilt.
                lock.writeLock().lock();
                try {
                    clearItems();

                    // Despite the variable name, each entry from both calls goes through addItem,
                    // which picks the map by the model's type alone.
                    List<Contact> strangerList = contactManager.getContacts(256);
                    for (Contact contact : strangerList) {
                        UserModel userModel = new UserModel();
                        userModel.setProxy(contact);
                        addItem(userModel);
                    }

                    List<? extends IYWDBContact> ywDBContacts = contactManager.getContacts(4096);
                    for (IYWDBContact contact : ywDBContacts) {
                        UserModel userModel = new UserModel();
                        userModel.setProxy((Contact) contact);
                        addItem(userModel);
                    }
                } finally {
                    lock.writeLock().unlock();
                }
            }
        }
    }


    /**
     * 从服务端同步好友联系人列表
     */
    private void getContactFromRemote() {
        IYWContactService contactService = TSYKit.getInstance().getYWContactService();
        if (contactService != null) {
            // On success the local store holds the server's contacts, so the maps are rebuilt from
            // it and listeners are told with needRemoteSync true. On error, listeners are still
            // told so they can stop waiting, but the maps keep what the earlier cache load gave.
            contactService.syncContacts(new WXCallBack() {
                @Override
                public void onSuccess(Object... objects) {
                    // Ends the response timer started in refreshContactList and starts a render
                    // timer that is not ended here.
                    AppMonitor.Stat.end("WangWang", "Page_ContactList", "onDataResponseTime");
                    AppMonitor.Stat.begin("WangWang", "Page_ContactList", "onDataMergeTime");
                    getContactFromCache();
                    AppMonitor.Stat.end("WangWang", "Page_ContactList", "onDataMergeTime");
                    AppMonitor.Stat.begin("WangWang", "Page_ContactList", "onDataRenderTime");
                    notifyDataChanged(true);

                }

                @Override
                public void onError(int code, String info) {
                    super.onError(code, info);
                    AppMonitor.Alarm.commitFail("WangWang", "Page_ContactList", "onError", code + info);
                    notifyDataChanged();
                }
            });
        }

    }


    @Override
    public UserModel getUserByUserId(String fullUserId) {
        // Looks in friends first, then in others. Returns null when the id is in neither map.
        return getItem(fullUserId);
    }


    @Override
    public void getNeedRefreshUsersProfiles(List<String> longUserIdList, RangeDataChangeListener<UserModel> listener) {
        // Pre-filters to the ids that are missing or stale. getUsersProfiles checks each of these
        // again and requests them.
        List<String> needRerefreshList = getNeedRefreshList(longUserIdList);
        if (needRerefreshList == null || needRerefreshList.size() == 0) {
            return;
        }
        getUsersProfiles(needRerefreshList, listener);
    }

    /**
     * 根据用户id列表同步用户个性信息
     *
     * @param listener     用于listview的adapter监听更新数据
     * @param longUserIds
     */
    @Override
    public void getUsersProfiles(final List<String> longUserIds, final RangeDataChangeListener<UserModel> listener) {
        // Null or empty input returns before any listener call.
        if (longUserIds == null || longUserIds.size() == 0) {
            return;
        }
        YWContactManager contactManager = TSYKit.getInstance().getYWContactManager();
        if (contactManager != null) {
            AppMonitor.Stat.begin("WangWang", "Contact_Profile", "requestTime");
            final List<String> reqList = new ArrayList<>();
            final List<UserModel> rangeNeedUpdateData = new ArrayList<>();
            // Splits the ids. Cached entries less than a day old are reported to the listener at
            // once and collected for the range update. Missing or older ones go into reqList to be
            // fetched.
            for (String longUserId : longUserIds) {
                UserModel userModel = getUserByUserId(longUserId);
                if (userModel != null && !needRefreshItem(longUserId)) {
                    if (listener != null) {
                        listener.notifyItemChange(userModel);
                    }
                    rangeNeedUpdateData.add(userModel);
                } else {
                    reqList.add(longUserId);
                }
            }
            // When every id was fresh, the range is reported here and no request is made.
            if (reqList.size() == 0 && listener != null) {
                listener.notifyRangeChange(rangeNeedUpdateData);
            } else {

                // In the callback, rangeNeedUpdateData already holds the fresh cached models.
                // Fetched ones are appended, so the final range covers both.
                contactManager.loadContactInfo(reqList, new WXCallBack() {
                    @Override
                    public void onSuccess(Object... objects) {
                        AppMonitor.Stat.end("WangWang", "Contact_Profile", "requestTime");
                        // The result is expected to be a List of Contact in the first argument.
                        List<Contact> result = (List<Contact>) objects[0];
                        if (result != null && !result.isEmpty()) {

                            boolean letterChanged = false;
                            for (Contact contact : result) {
                                String userId = contact.getLid();

                                UserModel oldModel = getItem(userId);
                                // Read before the update because updateUserModelProfile may write
                                // into this same object, which would make the comparison see only
                                // the new value.
                                String oldLetter = oldModel == null ? null : oldModel.getFirstChar();


                                UserModel updateItem = updateUserModelProfile(getItem(userId), contact);

                                // A contact that was not cached before, or whose first character
                                // changed, sets letterChanged. The whole list is then announced
                                // once after the loop, not once per contact.
                                if (oldLetter == null || !oldLetter.equals(contact.getFirstChar())) {
                                    letterChanged = true;
                                }

                                // Re-files the model by its possibly new type, which can move it
                                // between the friend and other maps.
                                addItem(updateItem);
                                rangeNeedUpdateData.add(updateItem);
                                if (listener != null) {
                                    listener.notifyItemChange(updateItem);
                                }
                            }
                            if (letterChanged) {
                                notifyDataChanged();
                            }
                        }
                        // Called even when the result is null or empty, so the listener still gets
                        // the fresh cached models.
                        if (listener != null) {
                            listener.notifyRangeChange(rangeNeedUpdateData);
                        }

                    }

                    @Override
                    public void onError(int code, String info) {
                        super.onError(code, info);
                        // Only records the failure. The listener hears nothing on error, so fresh
                        // models it received by item are not followed by a range update.
                        AppMonitor.Alarm.commitFail("WangWang", "Contact_Profile", "onError", code + info);
                    }
                });
            }

        }
    }


    /**
     * Reuses the cached model when it has a non-empty full user id, so views holding that object
     * see the new data. Otherwise it builds a new one.
     */
    private UserModel updateUserModelProfile(UserModel userModel, Contact profile) {
        if (userModel == null || TextUtils.isEmpty(userModel.getFullUserId())) {
            userModel = new UserModel();
        }
        userModel.setProxy(profile);
        // Sets the head path from the profile's avatar path, on top of setProxy.
        userModel.setHeadPath(profile.getAvatarPath());
        return userModel;
    }


    private List<String> getNeedRefreshList(List<String> longUserIdList) {
        List<String> result = new ArrayList<>();
        for (String userId : longUserIdList) {
            if (needRefreshItem(userId)) {
                result.add(userId);
            }
        }
        return result;
    }


    /**
     * Ids not cached at all always need refreshing.
     */
    private boolean needRefreshItem(String userId) {
        boolean needRefresh = true;
        UserModel userModel = getItem(userId);
        if (userModel != null) {
            long nowTime = System.currentTimeMillis();
            long recordTime = userModel.getLastUpdateProfile();
            long subFlag = nowTime - recordTime;
            // One day is 86,400,000 ms. A record 3,600,000 ms old gives day 0, so no refresh. One
            // 90,000,000 ms old gives day 1, so refresh. A timestamp in the future makes subFlag
            // negative, which is clamped to 0, so no refresh.
            int day = (int) (subFlag > 0 ? (subFlag / (1000 * 24 * 3600)) : 0);
            if (day < 1) {
                needRefresh = false;
            }

        }
        return needRefresh;
    }


    @Override
    public void getUsersOnlineStatus(List<String> longUserIdList, IWxCallback mWXContactOnlineCallback) {
        // Returns without calling the callback when the SDK contact service is missing.
        IYWContactService contactManager = TSYKit.getInstance().getYWContactService();
        if (contactManager == null) {
            return;
        }
        List<IYWContact> listContact = new ArrayList<>();
        // Each id is wrapped in a new Contact only to carry the id. longUserIdList must not be
        // null.
        for (String longUserId : longUserIdList) {
            final Contact contact = new Contact(longUserId);
            listContact.add(contact);
        }
        contactManager.syncCrossContactsOnlineStatus(listContact, mWXContactOnlineCallback);
    }


    @Override
    public void chgContactRemark(final String userId, String row_appKey, String row_previousRemarkName) {
        IYWContactService contactService = TSYKit.getInstance().getYWContactService();
        if (contactService != null) {
            contactService.chgContactRemark(userId, row_appKey, row_previousRemarkName, new WXCallBack() {
                @Override
                public void onSuccess(Object... objects) {
                    ToastUtil.showToast("修改备注成功");
                    EventBus.getDefault().post(new ConversationChangeEvent());
                    notifyDataChanged();
                    Intent intent = new Intent("android.alibaba.action.friend_refresh_broadcast");
                    intent.setPackage(AppUtil.getPackageName());
                    AppUtil.getApplication().sendBroadcast(intent);
                }

                @Override
                public void onError(int code, String info) {
                    super.onError(code, info);
                    ToastUtil.showToast("修改备注失败");
                    AppMonitor.Alarm.commitFail("WangWang", "addFriend", "onError", code + info);
                }
            });
        }
    }

    @Override
    public void addContact(String longUserId, String addContactMsg, final IWxCallback callback, WXType.WXAddContactType addContactType) {
        // Uses the IM core's contact manager, not the YW contact service used by the other write
        // methods. When that manager or the id is null, nothing happens and the callback is never
        // called.
        IContactManager contactManager = TSYKit.getInstance().getContactManager();
        if (contactManager != null && longUserId != null) {
            Contact contact = new Contact(longUserId);
            // The callback must not be null: it is called after the local events on success, and
            // after the base handling on error.
            contactManager.addContact(contact, "", addContactMsg, new WXCallBack() {
                @Override
                public void onSuccess(Object... objects) {
                    notifyDataChanged();
                    EventBus.getDefault().post(new ConversationChangeEvent());
                    callback.onSuccess(objects);
                }

                @Override
                public void onError(int code, String info) {
                    super.onError(code, info);
                    callback.onError(code, info);
                }
            }, addContactType);
        }
    }

    @Override
    public void ackAddContact(String userId, String appKey, boolean agree, String eMsg, IWxCallback callback) {
        IYWContactService contactService = TSYKit.getInstance().getYWContactService();
        if (contactService != null) {
            // Passes straight through. The maps change later, through the operate listener's
            // notifications.
            contactService.ackAddContact(userId, appKey, agree, eMsg, callback);
        }
    }

    @Override
    public void deleteContact(final String userId, String row_appKey) {
        IYWContactService contactService = TSYKit.getInstance().getYWContactService();
        if (contactService != null) {
            contactService.delContact(userId, row_appKey, new WXCallBack() {
                @Override
                public void onSuccess(Object... objects) {
                    ToastUtil.showToast("删除好友成功");
                    // Removes the id reported in the callback's first argument, not the userId
                    // passed in.
                    Contact contact = (Contact) objects[0];
                    removeItem(contact.getLid());
                    notifyDataChanged();
                    EventBus.getDefault().post(new ConversationChangeEvent());
                }

                @Override
                public void onError(int code, String info) {
                    super.onError(code, info);
                    ToastUtil.showToast("删除好友失败");
                    AppMonitor.Alarm.commitFail("WangWang", "removeFriend", "onError", code + info);
                }
            });
        }
    }


    @Override
    public boolean isFriend(String userId) {
        lock.readLock().lock();
        try {
            UserModel userModel = friendMap.get(userId);
            if (userModel != null) {
                return true;
            }
        } finally {
            lock.readLock().unlock();
        }
        return false;
    }


    private UserModel getItem(String id) {
        UserModel userModel = null;
        lock.readLock().lock();
        try {
            userModel = friendMap.get(id);
            if (userModel == null) {
                userModel = strangerMap.get(id);
            }
        } finally {
            lock.readLock().unlock();
        }
        return userModel;
    }


    /**
     * Takes the write lock itself, so it is safe to call both alone (logout) and with the lock
     * already held (cache load).
     */
    private void clearItems() {
        lock.writeLock().lock();
        try {
            friendMap.clear();
            strangerMap.clear();
        } finally {
            lock.writeLock().unlock();
        }
    }


    private void addItem(UserModel userModel) {
        lock.writeLock().lock();
        try {
            // Type 1 files the model as a friend. Any other type files it in the other map. Each
            // side first removes the id from the opposite map, which keeps an id in at most one
            // map.
            if (userModel.getType() == 1) {
                if (strangerMap.size() > 0) {
                    strangerMap.remove(userModel.getFullUserId());
                }
                friendMap.put(userModel.getFullUserId(), userModel);
            } else {
                if (friendMap.size() > 0) {
                    friendMap.remove(userModel.getFullUserId());
                }
                strangerMap.put(userModel.getFullUserId(), userModel);
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    private void removeItem(String id) {
        lock.writeLock().lock();
        try {
            friendMap.remove(id);
            strangerMap.remove(id);
        } finally {
            lock.writeLock().unlock();
        }
    }


    @Override
    public void onLoginSuccess(String userId, String userAppKey) {
        // Listeners are attached on every successful login. Nothing is loaded here; loading waits
        // for refreshContactList.
        registerContactListener();
    }

    @Override
    public void onVersionNotify(String force, String recommend) {

    }


    @Override
    public void onLogout() {
        // Detaches first, so a late SDK notification cannot refill the maps after they are
        // emptied.
        unregisterContactChangeListener();
        clearItems();
        notifyDataChanged();
    }

    @Override
    public void onEServiceStatusUpdate(byte eServiceStatus) {

    }

    @Override
    public void onServerAddressNotify(String server_address) {

    }

    @Override
    public void onFail(int errorCode) {

    }

    @Override
    public void onForceDisconnect(byte kickDeviceType, String ip, String deviceString) {
        // Only detaches. Unlike onLogout, the maps keep their entries.
        unregisterContactChangeListener();
    }

    @Override
    public void onOtherPlatformLoginStateChange(int platform, int state, int kickedType) {

    }

    @Override
    public void onLogining() {

    }

    @Override
    public void onReLoginSuccess() {

    }

    @Override
    public void registerContactListener() {
        IYWContactService contactService = TSYKit.getInstance().getYWContactService();
        if (contactService != null) {
            // Each listener is built only once and then reused, so unregisterContactChangeListener
            // removes the exact instance that was added.
            if (mContactOperatelistener == null) {
                /**
                 * 好友加减删，包括服务器同步到本地与发起好友加减删
                 */
                mContactOperatelistener = new IYWContactOperateNotifyListener() {
                    @Override
                    public void onVerifyAddRequest(IYWContact iywContact, String s) {
                        ToastUtil.showToast(iywContact.getUserId() + "请求加你为好友");
                    }

                    @Override
                    public void onAcceptVerifyRequest(IYWContact iywContact) {
                        ToastUtil.showToast(iywContact.getUserId() + "接受了你的好友请求");
                        // An accepted request is followed by a full reload from the local store,
                        // as are the sync-add and delete notifications below.
                        getContactFromCache();
                        notifyDataChanged();
                    }

                    @Override
                    public void onDenyVerifyRequest(IYWContact iywContact) {
                        ToastUtil.showToast(iywContact.getUserId() + "拒绝了你的好友请求");
                    }

                    @Override
                    public void onSyncAddOKNotify(IYWContact iywContact) {
                        ToastUtil.showToast("你添加了" + iywContact.getUserId());
                        getContactFromCache();
                        notifyDataChanged();
                    }

                    @Override
                    public void onDeleteOKNotify(IYWContact iywContact) {
                        getContactFromCache();
                        notifyDataChanged();
                    }

                    @Override
                    public void onNotifyAddOK(IYWContact iywContact) {
                    }
                };
            }

            if (mCacheUpadteListtener == null) {

                /**
                 * 联系人缓存更新监听器
                 */
                mCacheUpadteListtener = new IYWContactCacheUpdateListener() {
                    @Override
                    public void onFriendCacheUpdate(String currentUserid,
                                                    String currentAppkey) {
                        getContactFromCache();
                        notifyDataChanged();
                    }
                };
            }

            // The same instances are handed to the service on each call, including after an
            // unregister.
            if (mContactOperatelistener != null) {
                contactService.addContactOperateNotifyListener(mContactOperatelistener);
            }

            if (mCacheUpadteListtener != null) {
                contactService.addContactCacheUpdateListener(mCacheUpadteListtener);
            }
        }
    }

    private void unregisterContactChangeListener() {
        // Does nothing when the service is missing. The listener fields are kept so the next
        // registration reuses them.
        IYWContactService contactService = TSYKit.getInstance().getYWContactService();
        if (contactService != null) {
            if (mContactOperatelistener != null) {
                contactService.removeContactOperateNotifyListener(mContactOperatelistener);
            }

            if (mCacheUpadteListtener != null) {
                contactService.removeContactCacheUpdateListener(mCacheUpadteListtener);
            }
        }
    }
}
