/*
 * Keeps the signed-in account's groups, friends, strangers and blacklist in a per-account
 * ContactsCache and a local database, and syncs them with the server through SocketChannel and
 * HttpChannel. Server replies arrive on channel threads. Most results for callers and most
 * listener notifications are posted through mHandler onto the main looper. onChange and
 * onDeleteContactNotify record mContactsChangeTimeStamp and notify the registered listener lists.
 * Friend-operation pushes arrive in onContactOperate and take one of two branches, picked by
 * whether the global app key's prefix is a group account (one-way) or not (double-way).
 * initContacts fills the cache from the database.
 */
package com.alibaba.mobileim.lib.presenter.contact;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.contact.IOnlineContact;
import com.alibaba.mobileim.channel.contact.IProfileContact;
import com.alibaba.mobileim.channel.event.IContactCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.CascRspSiteApp;
import com.alibaba.mobileim.channel.itf.mimsc.ChgContactInfo;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspAddgroup;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspChgContact;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspChggroup;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspDelgroup;
import com.alibaba.mobileim.channel.itf.mimsc.ContactInfo;
import com.alibaba.mobileim.channel.itf.mimsc.FriendRecommendItem;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspAddcntackNew;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspAddcontactNew;
import com.alibaba.mobileim.channel.itf.mimsc.UserChggroup;
import com.alibaba.mobileim.channel.itf.mimsc.UserGroup;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContactCacheUpdateListener;
import com.alibaba.mobileim.contact.IYWContactOperateNotifyListener;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.alibaba.mobileim.contact.YWRichContentContact;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.contact.WxPhoneContact;
import com.alibaba.mobileim.gingko.presenter.contact.IContact;
import com.alibaba.mobileim.gingko.presenter.contact.IGroup;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.gingko.presenter.contact.cache.ContactsCache;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.contact.Group;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.account.IAccount;
import com.alibaba.mobileim.lib.presenter.contact.callback.BlockContactCallback;
import com.alibaba.mobileim.lib.presenter.contact.callback.CONTACTS_STATE;
import com.alibaba.mobileim.lib.presenter.contact.callback.ChgContactRemarkCallback;
import com.alibaba.mobileim.lib.presenter.contact.callback.CompleteCallBack;
import com.alibaba.mobileim.lib.presenter.contact.callback.DelContactCallback;
import com.alibaba.mobileim.lib.presenter.contact.callback.GetBlackListCallback;
import com.alibaba.mobileim.lib.presenter.contact.callback.GetContactsCallback;
import com.alibaba.mobileim.lib.presenter.contact.callback.GetGroupsCallback;
import com.alibaba.mobileim.lib.presenter.contact.callback.UnBlockContactCallback;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMPrefsTools;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IContactCallback, so the channel can report contact pushes (onChange,
 * onContactOperate) to this class, and IContactManager for callers. Every operation that changes
 * friends, groups or the blacklist first sends a request with the account's EgoAccount. It then
 * updates mContactCache and the database rows keyed by mWxContext.getID() in that request's
 * callback.
 */
public class ContactManager implements IContactCallback,IContactManager {

    private static final String TAG = ContactManager.class.getSimpleName();

    /**
     * Passed to onChange after profile refreshes. It is not 4096, so onChange(0) reaches only the
     * contact-list listeners and never the cache-update listeners.
     */
    public final static int ONLY_CHANGE_PROFILE = 0;    //联系人信息中只有头像现称等变化
    /**
     * Shared cache instance for the account's lid, taken from ContactsCache.getInstance.
     * initContacts takes it again before loading stored data into it.
     */
    private ContactsCache mContactCache;
    /**
     * Cast from IAccount in the constructor, so passing any other IAccount implementation throws
     * ClassCastException there.
     */
    private Account mAccount;
    /**
     * Sent with every channel request. Its getID() is the owner key for every database row written
     * here.
     */
    private EgoAccount mWxContext;
    private Context mContext;
    /**
     * Bound to the main looper, so every Runnable posted here, including listener loops and caller
     * callbacks, runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Plain list without locking. onChange walks it on whatever thread calls onChange, and
     * onDeleteContactNotify walks it on the main thread.
     */
    private List<IContactListListener> mContactsListeners = new ArrayList<IContactListListener>();

    /**
     * Copy-on-write sets let listeners be added or removed while a posted notification loop
     * iterates them. Adding the same listener twice keeps one entry.
     */
    private Set<IYWContactOperateNotifyListener> mContactOperateNotifyListeners = new CopyOnWriteArraySet<IYWContactOperateNotifyListener>();
    private Set<IYWContactCacheUpdateListener> mContactCacheUpdateListeners = new CopyOnWriteArraySet<IYWContactCacheUpdateListener>();
    /**
     * Display name and id of a feedback account, read once from preferences with "" as the
     * default. getContact(String) uses the name only for a lid that equals mFeedbackAccount.
     */
    private String mFeedbackAccountShowName;
    private String mFeedbackAccount;
    /**
     * Returned as-is by getOnlineCache. No code in this class writes to it.
     */
    private Map<String,Long> wwFriendOnlineCache = new HashMap<String, Long>();
    /**
     * Set while a one-way normal add whose target is a WxPhoneContact is processed, so that
     * AddContactCallback can also rewrite the phone-contact row. It is reset to null at the start
     * of each normal-add response and after AddContactCallback uses it.
     */
    private WxPhoneContact mWxPhoneContact;

    /**
     * Wall-clock milliseconds of the last onChange or onDeleteContactNotify. It stays 0 until
     * either one runs.
     */
    public long mContactsChangeTimeStamp = 0;
    /**
     * Only reads preferences and takes the cache instance. Stored contacts are not loaded until
     * initContacts runs.
     */
    public ContactManager(IAccount account, Context context) {
        mAccount = (Account)account;
        this.mWxContext = account.getWXContext();
        mContext = context;
        // One cache per lid, so two managers for the same account share the same contact data.
        mContactCache = ContactsCache.getInstance(mAccount.getLid());
        mFeedbackAccountShowName = IMPrefsTools.getStringPrefs(context, "FeedbackAccountName","");
        mFeedbackAccount = IMPrefsTools.getStringPrefs(context, "FeedbackAccount","");

    }

    @Override
    public void onChange(int type){
        mContactsChangeTimeStamp = System.currentTimeMillis();
        if (IMChannel.DEBUG)
        WxLog.d(TAG + "@contact", " onChange, timestamp = " + mContactsChangeTimeStamp);
        for (IContactListListener listener : mContactsListeners) {
            listener.onChange(type);
        }
        for (IYWContactCacheUpdateListener listener : mContactCacheUpdateListeners) {
            // The type test sits inside the loop, so for any type other than 4096 the loop visits
            // every listener and calls none.
            if (type == 4096){
                listener.onFriendCacheUpdate(mAccount.getSid(), mAccount.getAppkey());
            }
        }
    }

    /**
     * 删除
     * @param ids
     */
    public void  onDeleteContactNotify(final String[] ids){
        mContactsChangeTimeStamp = System.currentTimeMillis();
        if (IMChannel.DEBUG)
        WxLog.d(TAG + "@contact", " onDeleteContactNotify, timestamp = " + mContactsChangeTimeStamp);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IContactListListener listener : mContactsListeners) {
                    listener.onDeleteContact(ids);
                }
                for (IYWContactCacheUpdateListener listener : mContactCacheUpdateListeners) {
                    listener.onFriendCacheUpdate(mAccount.getSid(),mAccount.getAppkey());
                }
            }
        });
    }

    @Override
    public long getContactsChangeTimeStamp(){
        return mContactsChangeTimeStamp;
    }

    @Override
    public List<IGroup> getGroupContacts(){
        return mContactCache.getGroups();
    }

    @Override
    public void getGroupListFromServer(final IWxCallback callback){
        // Resets the cache's last profile update time before asking the server, as syncContacts
        // also does.
        mContactCache.resetLastUpdateProfileTime();
        final CountDownLatch latch = new CountDownLatch(1);
        final GetGroupsCallback groupCallback = new GetGroupsCallback(new CompleteCallBack() {
            @Override
            public void onFinish() {
                latch.countDown();
            }
        });
        // Sends the stored group timestamp. The trailing 10 is passed to every channel call in
        // this class.
        SocketChannel.getInstance().getGroupList(mWxContext, groupCallback, mAccount.getWwGroupTimeStamp(), 10);
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                try {
                    // The boolean from await is ignored. After a timeout, the state check alone
                    // decides, so a reply that has not finished by then counts as a failure.
                    latch.await(10, TimeUnit.SECONDS);
                    if(groupCallback.getState() == CONTACTS_STATE.STATE_SUCCESS){
                        groupCallback.dealWithGroupRsp(mContactCache.getGroups(),mAccount);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(callback!=null){
                                    callback.onSuccess(mContactCache.getGroups());
                                }
                            }
                        });
                    }else{
                        if(IMChannel.DEBUG)
                            WxLog.d(TAG + "@contact", "groupBack failed");
                        if(callback!=null){
                            callback.onError(0, "rsp error");
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void addGroup(int parentId, String groupName,final IWxCallback callback){
        if(mAccount==null){
            if(callback!=null) callback.onError(-1, "");
            return;
        }

        SocketChannel.getInstance().addGroup(mWxContext, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                if(result!=null&&result.length>0){
                    CntRspAddgroup cntRspAddgroup = (CntRspAddgroup) result[0];
                    int retCode = cntRspAddgroup.getRetcode();
                    if(retCode==0){
                        UserGroup userGroup = cntRspAddgroup.getGroupInfo();
                        List<IGroup> iGroups = mContactCache.getGroups();
                        Group iGroup = new Group();
                        iGroup.setParentId(userGroup.getParentId());
                        iGroup.setId(userGroup.getGroupId());
                        iGroup.setName(userGroup.getGroupName());
                        // Appended to the same list object that getGroupContacts returns.
                        iGroups.add(iGroup);
                        // Insert rather than replace, keyed by the account's id.
                        DataBaseUtils.insertValue(mContext, ContactsConstract.Groups.CONTENT_URI, mAccount.getWXContext().getID(), iGroup.getContentValues());
                        if(callback!=null)
                            callback.onSuccess(iGroup);
                    }else{
                        if(callback!=null) callback.onError(0, "rsp error");
                    }
                }else{
                    if(callback!=null) callback.onError(0, "rsp error");
                }
            }

            @Override
            public void onError(int code, String info) {
                if(callback!=null) callback.onError(code, info);
            }

            @Override
            public void onProgress(int progress) {

            }
        },parentId, groupName, 10);
    }

    @Override
    public void changeGroup(final List<Group> list, int opType, final IWxCallback callback){
        if(mAccount==null){
            if(callback!=null) callback.onError(-1, "");
            return;
        }
        // A null or empty list fails with -2 before any request is sent.
        if(list==null||list.size()==0) {
            if(callback!=null) callback.onError(-2, "list 不能为空");
            return;
        }
        List<UserChggroup> groupList = new ArrayList<UserChggroup>();
        for(IGroup iGroup : list){
            UserChggroup userChggroup = new UserChggroup();
            userChggroup.setParentId(iGroup.getParentId());
            userChggroup.setGroupId(iGroup.getId());
            userChggroup.setGroupName(iGroup.getName());
            userChggroup.setMask(opType);
            groupList.add(userChggroup);
        }
        SocketChannel.getInstance().changeGroup(mWxContext, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                if(result!=null&&result.length>0){
                    CntRspChggroup cntRspChggroup = (CntRspChggroup) result[0];
                    int retCode = cntRspChggroup.getRetcode();
                    if(retCode==0){
                        ContentValues[] groupCvs = new ContentValues[list.size()];
                        for (int i = 0,size =list.size(); i < size; i++) {
                            groupCvs[i] = list.get(i).getContentValues();
                        }
                        DataBaseUtils.replaceValue(mContext,ContactsConstract.Groups.CONTENT_URI, mAccount.getWXContext().getID(),groupCvs);
                        if(callback!=null) callback.onSuccess(true);
                     }else{
                      // A non-zero server retcode is passed through as the error code, with empty
                      // info.
                      if(callback!=null) callback.onError(retCode,"");
                    }
                }else{
                    if(callback!=null) callback.onError(0, " rsp error");
                }
            }

            @Override
            public void onError(int code, String info) {
                if(callback!=null) callback.onError(code,info);
            }

            @Override
            public void onProgress(int progress) {

            }
        },groupList, 10);
    }

    @Override
    public void delGroup(final List<Long> list, final IWxCallback callback){
        if(mAccount==null){
         if(callback!=null) callback.onError(-1, "");
         return;
        }
        if(list==null||list.size()==0){
            if(callback!=null) callback.onError(-2, "list 不能为空");
            return;
        }
        SocketChannel.getInstance().deleteGroup(mWxContext, new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        if(result!=null&&result.length>0){
                            CntRspDelgroup cntRspDelgroup = (CntRspDelgroup) result[0];
                            int retCode = cntRspDelgroup.getRetcode();
                            if(retCode==0){
                                List<IGroup> iGroups = mContactCache.getGroups();
                                // Matches are collected first and removed afterwards, because
                                // removing from iGroups inside the for-each over it would throw
                                // ConcurrentModificationException.
                                List<IGroup> deleteGroup = new ArrayList<IGroup>();
                                if(iGroups!=null&&iGroups.size()>0){
                                    for(long groupId : list){
                                        for(IGroup iGroup : iGroups){
                                           // Compares every requested id with every cached group.
                                           // A duplicate requested id adds the same group twice,
                                           // and removing it a second time does nothing to the
                                           // list.
                                           if(iGroup.getId()==groupId)
                                               deleteGroup.add(iGroup);
                                        }
                                    }
                                    if(deleteGroup.size()>0){
                                        for(IGroup iGroup : deleteGroup){
                                            iGroups.remove(iGroup);
                                            DataBaseUtils.deleteValue(mContext, ContactsConstract.Groups.CONTENT_URI, mAccount.getWXContext().getID(), "groupId=?", new String[]{String.valueOf(iGroup.getId())});
                                        }
                                    }
                                }
                                if(callback!=null)
                                    callback.onSuccess(true);
                             }else{
                                if(callback!=null) callback.onError(retCode,"");
                            }
                        }else{
                            if(callback!=null) callback.onError(0, " rsp error");
                        }
                    }

                    @Override
                    public void onError(int code, String info) {
                        if(callback!=null) callback.onError(code, info);
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                }, list, 10);
    }

    @Override
    public void changeContactInfo(String targetUserId,String targetAppkey,String remarkName,long groupId, WXType.WxContactOperate oprate,final IWxCallback callback){
        // With prefix P and user id U, the id sent is the plain concatenation "PU".
        String uid = AccountInfoTools.getPrefix(targetAppkey) + targetUserId;
        SocketChannel.getInstance().chgContactInfo(mWxContext, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                if(result!=null&&result.length>0){
                    CntRspChgContact cntRspChgContact = (CntRspChgContact) result[0];
                    int retCode = cntRspChgContact.getRetcode();
                    if(retCode==0){
                        List<ChgContactInfo> list = cntRspChgContact.getContactList();
                        if(list!=null&&list.size()>0){
                            ChgContactInfo chgContactInfo = list.get(0);
                            // The cache key is the id the server returned, which is not
                            // necessarily the uid built above.
                            Contact iContact = mContactCache.getItem(chgContactInfo.getContactId());
                            if(iContact==null){
                                iContact = new Contact(chgContactInfo.getContactId());
                                mContactCache.addItem(iContact);
                            }
                            iContact.setGroupId(chgContactInfo.getGroupId());
                            iContact.setUserName(chgContactInfo.getNickName());
                            DataBaseUtils.replaceValue(mContext, ContactsConstract.WXContacts.CONTENT_URI, mWxContext.getID(), iContact.getContentValues());
                            if(callback!=null)
                                callback.onSuccess(iContact);
                        }else{
                            if(callback!=null) callback.onError(0, "rsp error");
                        }
                    }else{
                        if(callback!=null) callback.onError(retCode,"");
                    }
                }else{
                    if(callback!=null) callback.onError(0, " rsp error");
                }

            }

            @Override
            public void onError(int code, String info) {
             if(callback!=null) callback.onError(code,info);
            }

            @Override
            public void onProgress(int progress) {

            }
        },uid,remarkName,groupId,oprate, 10);
    }

    @Override
    public void syncContacts(final int type, final IWxCallback callback){
        // A null account gives onError(-1, "") and sends no request.
        if(mAccount==null){
            if(callback!=null) callback.onError(-1, "");
        }else{
            mContactCache.resetLastUpdateProfileTime();
            final CountDownLatch latch = new CountDownLatch(2);
            final GetGroupsCallback groupBack = new GetGroupsCallback(new CompleteCallBack() {
                                                                          @Override
                                                                          public void onFinish() {
                                                                              latch.countDown();
                                                                          }
                                                                      });
            final GetContactsCallback contactBack = new GetContactsCallback(new CompleteCallBack() {
                                                                          @Override
                                                                          public void onFinish() {
                                                                              latch.countDown();
                                                                          }
                                                                            },this);

            SocketChannel.getInstance().getGroupList(mWxContext, groupBack, mAccount.getWwGroupTimeStamp(), 10);
            // Sends the stored contact timestamp and the current number of cached contacts along
            // with the request.
            SocketChannel.getInstance().getAllDomainContactList(mWxContext, contactBack, mAccount.getWwContactTimeStamp(), mContactCache.size(), 10);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        latch.await(20, TimeUnit.SECONDS);
                        // Runs on the worker thread. startHandleContacts posts its own callbacks
                        // to the main thread.
                        startHandleContacts(groupBack, contactBack, callback);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    public List<Contact> getContacts(int type){
        List<Contact> contactLists = new ArrayList<Contact>();
        if((type&IContactManager.TYPE_FRIEND)==IContactManager.TYPE_FRIEND) {
            Map<String, Contact> userInfoMap = mContactCache.getFriendsMaps();
            for (Contact contact : userInfoMap.values()) {
                // Leaves out the signed-in user's own entry from the friend map.
                if(!contact.getLid().equals(mWxContext.getID())){
                    // Builds pinyin only when it has not been built yet, so later calls reuse it.
                    if(contact.getShortPinyins()==null){
                        contact.generateSpell();
                    }
                    contactLists.add(contact);
                }
            }
        }else if((type&IContactManager.TYPE_BLACK)==IContactManager.TYPE_BLACK) {
            Map<String, Contact> blackMapCache = mContactCache.getBlacksMaps();
            for (Contact contact : blackMapCache.values()) {
                contactLists.add(contact);
            }
        }else if((type&IContactManager.TYPE_STRANGE)==IContactManager.TYPE_STRANGE){
            Map<String,Contact> strangerMapCache = mContactCache.getStrangersMaps();
            for(Contact contact : strangerMapCache.values()){
                contactLists.add(contact);
            }

        }

        return contactLists;
    }

    @Override
    public List<IWxContact> getContacts(String[] lids) {
        List<IWxContact> wxContacts = new ArrayList<IWxContact>();
        if(lids != null){
            for(String lid : lids){
                if(!TextUtils.isEmpty(lid)){
                    IWxContact wxContact = mContactCache.getUserinfoOrNewOne(lid, null);
                    wxContacts.add(wxContact);
                }
            }
        }
        return wxContacts;
    }

    @Override
    public void syncContactsOnlineStatus(List<String> list, final IWxCallback result){
        if (list != null && list.size() > 0) {
                HttpChannel.getInstance().asyncContactOnlineInfo(mWxContext, list, new IWxCallback() {
                    @Override
                    public void onSuccess(final Object... obj) {
                        if (obj != null && obj.length == 1) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Map<String,IOnlineContact> wxContacts = (Map<String, IOnlineContact>) obj[0];
                                    if(wxContacts!=null){
                                        for(Map.Entry<String,IOnlineContact> entry : wxContacts.entrySet()){
                                            IOnlineContact ct = entry.getValue();
                                            String id = entry.getKey();
                                            // getContact(String) creates and caches an entry for
                                            // an id not yet known, so every returned id ends up in
                                            // the cache.
                                            IWxContact wxContact = getContact(id);
                                            if(wxContact instanceof Contact){
                                                ((Contact)wxContact).setOnline(ct.getOnlineStatus());
                                            }
                                        }
                                        if(result!=null){
                                            result.onSuccess();
                                        }
                                    }

                                }
                            });

                        } else {
                            // Calls this anonymous callback's own onError, so the error is still
                            // posted to the main thread.
                            onError(11, "");
                        }
                    }

                    @Override
                    public void onProgress(final int progress) {
                        // Progress is forwarded on the main thread, like the other results.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(result!=null){
                                    result.onProgress(progress);
                                }
                            }
                        });

                    }

                    @Override
                    public void onError(final int code, final String info) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(result!=null){
                                    result.onError(code, info);
                                }
                            }
                        });

                    }
                });
            }
    }

    @Override
    public void syncContactsInfo(final List<String> ids,final IWxCallback iPresenterResult) {
        HttpChannel.getInstance().asyncGetContactProfileList(mWxContext, ids, new IWxCallback() {
            @Override
            public void onSuccess(Object... obj) {
                if (obj != null && obj.length == 1 && obj[0] instanceof Map) {
                    final Map<String,IProfileContact> profileInfoList = (Map<String, IProfileContact>) obj[0];
                    if (profileInfoList != null) {
                        final List<Contact> users = new ArrayList<Contact>();
                        // Locks the returned map while iterating it, so code that changes it under
                        // the same lock cannot do so mid-loop.
                        synchronized (profileInfoList){
                            for(Map.Entry<String,IProfileContact> entry : profileInfoList.entrySet()) {
                                String id = entry.getKey();
                                String currentAccountPrefix = mAccount.getPrefix();
                                // Only for a CN Taobao prefix is the key converted before the
                                // cache lookup. A newly created Contact still uses the profile's
                                // own lid.
                                if (AccountUtils.isCnTaobaoUserId(currentAccountPrefix)) {
                                    id = AccountUtils.hupanIdToTbId(id);
                                }
                                IProfileContact contactProfile = entry.getValue();
                                if (mContactCache != null) {
                                    Contact wxContact = mContactCache.getItem(id);
                                    if (wxContact == null) {
                                        wxContact = new Contact(contactProfile.getLid());
                                        mContactCache.addItem(wxContact);
                                    }
                                    wxContact.setUserinfo(contactProfile);
                                    users.add(wxContact);
                                }
                            }
                        }
                        int size = users.size();
                        if(size>0) {
                            // One batch replace for all updated contacts instead of one write per
                            // contact.
                            ContentValues[] contactCvs = new ContentValues[size];
                            for (int i = 0; i < users.size(); i++) {
                                contactCvs[i] = users.get(i).getContentValues();
                            }
                            DataBaseUtils.replaceValue(mContext,ContactsConstract.WXContacts.CONTENT_URI, mWxContext.getID(), contactCvs);
                        }
                        // These are the caller's original ids, not the converted keys used above.
                        // The ids list must be non-null here.
                        for(String id:ids){
                            Contact wxContact = mContactCache.getItem(id);
                            if(wxContact !=null&&wxContact.isNeedRequestServer()){
                                // Marks with the value 2 any requested contact that still reports
                                // needing a server request after this reply.
                                wxContact.setHadHead(2);
                            }
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                iPresenterResult.onSuccess(users);
                                // The profile-only change type runs after the caller's callback,
                                // in the same main-thread task.
                                onChange(ONLY_CHANGE_PROFILE);
                            }
                        });

                    } else {
                        // Any reply that is not a single map falls to onError, which posts the
                        // error to the main thread.
                        onError(11, "get contactinfo error");
                    }
                } else {
                    onError(11, "get contactinfo error");
                }

            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(final int code, final String info) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iPresenterResult.onError(code, info);
                    }
                });

            }
        });
    }

    /**
     * Runs on the sync thread after the latch. Contacts must succeed, while a group failure is
     * only logged. When dealWithContactRsp returns true, onSuccess and then onChange(TYPE_FRIEND)
     * are posted. When it returns false, only onSuccess is posted. A failed contact reply posts
     * onError(0, "error").
     */
    private void startHandleContacts(final GetGroupsCallback groupBack, final GetContactsCallback contactBack,final IWxCallback result) {
        if (contactBack.getState() == CONTACTS_STATE.STATE_SUCCESS) {

            // If the account is gone, the method returns without calling result at all.
            if (null == mAccount)
                return;

            // 记录更新联系人时间戳
            mAccount.getInternalConfig().setLongPrefs(mContext,"get_contact_stamp", System.currentTimeMillis());

            if (groupBack.getState() == CONTACTS_STATE.STATE_SUCCESS) {
                // Groups are merged into the cache before contacts are processed.
                groupBack.dealWithGroupRsp(mContactCache.getGroups(),mAccount);
            } else {
                if(IMChannel.DEBUG)
                    WxLog.d(TAG + "@contact", "groupBack failed");
            }
            boolean contactOK = contactBack.dealWithContactRsp(mContactCache, this,mAccount);

            if (contactOK) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            result.onSuccess();
                        }
                        onChange(IContactManager.TYPE_FRIEND);
                    }
                });
            } else {
                if(result!=null){
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            result.onSuccess();
                        }
                    });
                }
            }

        } else {
            if(result!=null){
                  mHandler.post(new Runnable() {
                      @Override
                      public void run() {
                          result.onError(0, "error");
                      }
                  });
            }
        }

    }

    @Override
    public IContact getContact(String lid, final IWxCallback iPresenterResult) {
        IWxCallback jsonInterpret = new IWxCallback() {
            @Override
            public void onSuccess(Object... obj) {
                // A reply that does not hold exactly one element is ignored, with no callback.
                if (obj != null && obj.length == 1) {
                    IProfileContact contactProfile = (IProfileContact) obj[0];
                    if (contactProfile != null) {
                        Contact wxContact = mContactCache.getItem(contactProfile.getLid());
                        if (wxContact == null) {
                            wxContact = new Contact(contactProfile.getLid());
                            mContactCache.addItem(wxContact);
                        }
                        wxContact.setUserinfo(contactProfile);
                        DataBaseUtils.replaceValue(mContext,ContactsConstract.WXContacts.CONTENT_URI, mWxContext.getID(),wxContact.getContentValues());
                        if (null != iPresenterResult){
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onChange(ONLY_CHANGE_PROFILE);
                                }
                            });
                            // Not posted, so this runs on the channel's thread.
                            iPresenterResult.onSuccess(wxContact);
                            return;
                        }
                    }
                    onError(11, "");
                }
            }

            @Override
            public void onError(int code, String info) {
                if (null != iPresenterResult)
                    iPresenterResult.onError(code, info);
            }

            @Override
            public void onProgress(int progress) {

            }
        };
        // 请求资料
        HttpChannel.getInstance().asyncContactProfile(mWxContext,lid, jsonInterpret);
        return null;
    }

    @Override
    public void getCasContact(final List<String> lidList,final List<String> fieldList, final IWxCallback iPresenterResult){
        if(lidList==null || lidList.size() ==0){
            if(null != iPresenterResult)
                iPresenterResult.onError(0, "");
            return;
        }
        IWxCallback jsonInterpret = new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                // A result that is not a CascRspSiteApp is dropped without any callback.
                if(result!=null&& result.length>0&&result[0] instanceof CascRspSiteApp){
                    CascRspSiteApp cascRspSiteApp = (CascRspSiteApp) result[0];
                    String rspData = cascRspSiteApp.getRspData();
                    WxLog.d(TAG, "getCasContact onSuccess rspData=" + rspData);
                    if(!TextUtils.isEmpty(rspData)){
                        try {
                            JSONObject rspDataJson = new JSONObject(rspData);
                            int code = rspDataJson.optInt("code");
                            // Only code 200 counts as success. A missing code reads as 0 through
                            // optInt.
                            if(code == 200 ){
                                JSONArray usersArray = rspDataJson.getJSONArray("users");
                                List<YWProfileInfo> yWProfileInfoList = new ArrayList<YWProfileInfo>();
                                for(int i = 0 ; i< usersArray.length(); i++){
                                    JSONObject userJsonObj = usersArray.getJSONObject(i);
                                    // Each full userid is split into a short id and its app key.
                                    // Missing string fields come back from optString as "".
                                    String userId = AccountUtils.getShortUserID(userJsonObj.optString("userid"));
                                    String appkey = AccountInfoTools.getAppkeyFromUserId(userJsonObj.optString("userid"));
                                    YWProfileInfo yWProfileInfo = new YWProfileInfo(userId,appkey);
                                    yWProfileInfo.nick = userJsonObj.optString("nickname");
                                    yWProfileInfo.email = userJsonObj.optString("email");
                                    yWProfileInfo.mobile = userJsonObj.optString("phone");
                                    yWProfileInfo.extra = userJsonObj.optString("extra");
                                    yWProfileInfo.icon = userJsonObj.optString("avatar");
                                    yWProfileInfoList.add(yWProfileInfo);
                                }
                                if(null != iPresenterResult){
                                    iPresenterResult.onSuccess(yWProfileInfoList);
                                }
                                // Returning here keeps the fallthrough onError from also firing
                                // after success.
                                return;
                            }
                        } catch (JSONException e) {
                            // A malformed reply, such as one without a "users" array, drops to the
                            // onError(0, "") below.
                            e.printStackTrace();
                        }

                    }
                    onError(0, "");
                }

            }

            @Override
            public void onError(int code, String info) {
                WxLog.d(TAG, "getCasContact onError code=" + code + " info=" + info);
                if (null != iPresenterResult)
                    iPresenterResult.onError(code, info);
            }

            @Override
            public void onProgress(int progress) {

            }
        };
        JSONObject reqData = new JSONObject();
        try {
            reqData.put("method", "getprofile");
            JSONObject request = new JSONObject();
            JSONArray userids = new JSONArray();
            for(String lid : lidList){
                userids.put(lid);
            }
            request.put("userids",userids);
            JSONArray fields = new JSONArray();
            // With a null fieldList the request carries only userids, for example
            // {"userids":["a","b"]}.
            if(fieldList!=null){
                for(String field : fieldList){
                    fields.put(field);
                }
                request.put("fields", fields);
            }
            reqData.put("request",request);
            SocketChannel.getInstance().reqCascSiteApp(mWxContext, jsonInterpret, reqData.toString(), "openim","openim",10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setCasContact(final String lid, final Map<String,String> fieldMap, final IWxCallback iPresenterResult){
        if(lid==null ){
            if(null != iPresenterResult)
                iPresenterResult.onError(0, "");
            return;
        }
        IWxCallback jsonInterpret = new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                if(result!=null&& result.length>0&&result[0] instanceof CascRspSiteApp){
                    CascRspSiteApp cascRspSiteApp = (CascRspSiteApp) result[0];
                    String rspData = cascRspSiteApp.getRspData();
                    if(!TextUtils.isEmpty(rspData)){
                        try {
                            JSONObject rspDataJson = new JSONObject(rspData);
                            int code = rspDataJson.optInt("code");
                            if(code == 200 ){
                               if(null != iPresenterResult){
                                    iPresenterResult.onSuccess();
                                }
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    onError(0, "");
                }

            }

            @Override
            public void onError(int code, String info) {
                if (null != iPresenterResult)
                    iPresenterResult.onError(code, info);
            }

            @Override
            public void onProgress(int progress) {

            }
        };
        JSONObject reqData = new JSONObject();
        try {
            reqData.put("method", "setprofile");
            JSONObject request = new JSONObject();
            request.put("userid",lid);
            JSONObject profileJsonObj = new JSONObject();
            Iterator<Map.Entry<String, String>> iterator = fieldMap.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                // org.json's put with a null value removes the key, so an entry whose value is
                // null does not appear in the profile sent.
                profileJsonObj.put(key,value);
            }
            request.put("profile",profileJsonObj);
            reqData.put("request",request);
            SocketChannel.getInstance().reqCascSiteApp(mWxContext, jsonInterpret, reqData.toString(), "openim","openim",10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IWxContact getContact(String lid) {
        Contact wxContact = null;
        if (TextUtils.isEmpty(lid))
            return wxContact;
        wxContact = mContactCache.getItem(lid);
        if (null == wxContact) {
            wxContact = new Contact(lid);
            String shortUserId = AccountUtils.getShortUserID(lid);
            // The feedback display name is used only when both it and the short id are non-empty
            // and lid equals mFeedbackAccount exactly. Every other new contact is named with its
            // short user id.
            if( !TextUtils.isEmpty(shortUserId)&& !TextUtils.isEmpty(mFeedbackAccountShowName) && lid.equals(mFeedbackAccount)){
                wxContact.setUserName(mFeedbackAccountShowName);
            }else{
                wxContact.setUserName(shortUserId);
            }
            mContactCache.addItem(wxContact);
        }
        return wxContact;
    }

    /**
     * Takes the cache instance for the lid again, then loads users and then groups from the
     * database for this account.
     */
    public void initContacts() {
        mContactCache = ContactsCache.getInstance(mAccount.getLid());
        mContactCache.initUserInfoMap(mContext,mWxContext);
        mContactCache.initGroups(mContext,mWxContext);
    }

    @Override
    public ContactsCache getContactsCache(){
        return mContactCache;
    }

    @Override
    public void registerContactsListener(IContactListListener contactCallback){
        mContactsListeners.add(contactCallback);
    }

    @Override
    public void unRegisterContactsListener(IContactListListener contactCallback){
        mContactsListeners.remove(contactCallback);
    }

    @Override
    public Map<String,Long> getOnlineCache(){
        return wwFriendOnlineCache;
    }

    @Override
    public void syncBlackContacts(int maxcount, IWxCallback result, boolean isForce){
        if(mAccount!=null){
            int timeStamp = 0;
            if(isForce){
                timeStamp = 0;
            }else{
                timeStamp = mAccount.getInternalConfig().getIntPrefs(mContext, "black_list_timestamp_new",0);
            }
            SocketChannel.getInstance().getBlackList(mWxContext , new GetBlackListCallback(mContactCache,mAccount,this,result,timeStamp),timeStamp,mContactCache.getBlacksMaps().size(),maxcount, 10);
        }
    }

    /**
     * 将用户加入黑名单
     *
     * @param lid 用户id
     * @param result
     */
    @Override
    public void blockContact(final String lid, final IWxCallback result) {
        if (mAccount == null) {
            result.onError(6, "account null");
            return;
        }
        IWxCallback delPresenterResult = new IWxCallback() {
            @Override
            public void onSuccess(Object... sucResult) {
                // getContact creates and caches an entry when lid is not yet known, so
                // BlockContactCallback gets a Contact object for any non-empty lid.
                Contact iContact = (Contact) getContact(lid);
                SocketChannel.getInstance().addBlack(mWxContext, new BlockContactCallback(mAccount,result, iContact,mContactCache,ContactManager.this), lid, (byte) 1,"", 10);
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(int code, String info) {
                if (result != null){
                    result.onError(code, info);
                }
            }
        };
        ArrayList<String> deletedUser = new ArrayList<String>();
        deletedUser.add(lid);
        // DelContactCallback gets mHandler and this manager, and its success path leads into
        // delPresenterResult above.
        SocketChannel.getInstance().deleteContact(mWxContext, new DelContactCallback(mAccount,mContactCache,delPresenterResult,mHandler,ContactManager.this), deletedUser,10);
    }

    @Override
    public void unBlockContact(IContact contact, final IWxCallback result) {
        if(contact instanceof Contact && !TextUtils.isEmpty(((Contact) contact).getLid())){
            final Contact wxContact = (Contact)contact;
            SocketChannel.getInstance().delBlack(mWxContext, new UnBlockContactCallback(mWxContext,result, wxContact, mContactCache,ContactManager.this),wxContact.getLid(), (byte) 1,"", 10);
            return;
        }
        SocketChannel.getInstance().delBlack(mWxContext, result, contact.getLid(), (byte) 3,"", 10);
    }
    /*
     * 好友操作通知的回调
     */
    @Override
    public void onContactOperate( byte opType, final String uid, String name,
                                      final String message,final boolean dingdong) {
        if (IMChannel.DEBUG)
        WxLog.d(TAG + "@contact@onContactOperate", "onContactOperate excuted, @thread: " + Thread.currentThread().toString());

        // Declared final and assigned at most once in each case, so the Runnables posted below can
        // capture them.
        final Contact iContact;
        final Contact userinfo;

        // isDoubleWay and isOneWay are exact opposites, so exactly one branch runs for each push.
        if (isDoubleWay()) {
            switch (opType) {
                case 2 :// 被对方接受添加为好友
                    if (IMChannel.DEBUG)
                    WxLog.d(TAG + "@contact@onContactOperate", "ACCEPT_VERIFY_REQUEST excuted");
                    userinfo = mContactCache.getUserinfoOrNewOne(uid, name);
                    if (userinfo != null) {
                        if (mAccount != null) {
                            // A null result means onAddSuccess only marks the user as a friend,
                            // writes the row and raises onChange.
                            onAddSuccess(userinfo, mAccount, null);
                        } else
                            WxLog.e(TAG, "ACCEPT_VERIFY_REQUEST account is null");
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (IYWContactOperateNotifyListener mContactOperateNotifyListener : mContactOperateNotifyListeners) {
                                mContactOperateNotifyListener.onAcceptVerifyRequest(userinfo);
                            }
                        }
                    });
                    break;

                case 4 :// 添加好友成功的通知
                    if (IMChannel.DEBUG)
                    WxLog.d(TAG + "@contact@onContactOperate", "NOTIFY_ADD_OK excuted");
                    mContactCache.getUserinfoOrNewOne(uid, name);
                    // Listeners get a new Contact holding only the uid, not the cached instance
                    // fetched on the line above.
                    iContact = new Contact(uid);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (IYWContactOperateNotifyListener mContactOperateNotifyListener : mContactOperateNotifyListeners) {
                                mContactOperateNotifyListener.onNotifyAddOK(iContact);
                            }
                        }
                    });
                    break;

                case 10 :
                    if (IMChannel.DEBUG)
                    WxLog.d(TAG + "@contact@onContactOperate", "NOTIFY_ACCEPT_OK excuted");
                    break;

                case 3 :// 拒绝好友请求
                    if (IMChannel.DEBUG)
                    WxLog.d(TAG + "@contact@onContactOperate", "DENY_VERIFY_REQUEST excuted");
                    userinfo = mContactCache.getUserinfoOrNewOne(uid, name);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (IYWContactOperateNotifyListener mContactOperateNotifyListener : mContactOperateNotifyListeners) {
                                mContactOperateNotifyListener.onDenyVerifyRequest(userinfo);
                            }
                        }
                    });
                    break;

                case 1 :// 请求加好友
                    if (IMChannel.DEBUG)
                    WxLog.d(TAG + "@contact@onContactOperate", "VERIFY_ADD_REQUEST excuted");
                    if (IMChannel.DEBUG)
                    WxLog.d(TAG + "@contact@onContactOperate", "好友添加备注 =  " + message);
                    iContact = new Contact(uid);

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (IYWContactOperateNotifyListener mContactOperateNotifyListener : mContactOperateNotifyListeners) {
                                mContactOperateNotifyListener.onVerifyAddRequest(iContact, message);
                            }
                        }
                    });
                    break;

                case 5 :
                    if (IMChannel.DEBUG)
                    WxLog.d(TAG + "@contact@onContactOperate", "NOTIFY_SERVER_ADD excuted");
                    break;

                case 6 :
                    if (IMChannel.DEBUG)
                    WxLog.d(TAG + "@contact@onContactOperate", "NOTIFY_SUGGEST_ADD excuted");
                    break;

                case 12 :
                    if (IMChannel.DEBUG)
                    WxLog.d(TAG + "@contact@onContactOperate", "NOTIFY_SYNC_ADD_OK excuted");
                    userinfo = mContactCache.getUserinfoOrNewOne(uid, name);
                    if (userinfo != null) {
                        if (mAccount != null) {
                            onAddSuccess(userinfo, mAccount, null);
                        } else
                            WxLog.e(TAG, "NOTIFY_SYNC_ADD_OK account is null");
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (IYWContactOperateNotifyListener mContactOperateNotifyListener : mContactOperateNotifyListeners) {
                                mContactOperateNotifyListener.onSyncAddOKNotify(userinfo);
                            }
                        }
                    });

                    break;

                case 7 :
                    if (IMChannel.DEBUG)
                    WxLog.d(TAG + "@contact@onContactOperate", "NOTIFY_CONTACT_NEED_SYNC excuted");
                    // Starts a full resync with no caller callback. syncContacts does not use the
                    // type value it is given.
                    syncContacts(4096, null);
                    break;
                case 13 :
                    if (IMChannel.DEBUG)
                    WxLog.d(TAG + "@contact@onContactOperate", "NOTIFY_DEL_OK excuted");
                    final Contact userinfoOrNewOne1 = mContactCache.getUserinfoOrNewOne(uid, name);
                    // The user is moved to type 256 in the cache before the delete notifications
                    // are posted.
                    mContactCache.changeUserType(userinfoOrNewOne1,256);
                    // Posts the list-listener and cache-update notifications first. The delete
                    // listeners below are posted after them, so they run after them on the main
                    // thread.
                    onDeleteContactNotify(new String[]{uid});
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (IYWContactOperateNotifyListener contactOperateNotifyListener : mContactOperateNotifyListeners) {
                                contactOperateNotifyListener.onDeleteOKNotify(userinfoOrNewOne1);
                            }
                        }
                    });
                    break;
            }
        } else if (isOneWay()) {
            switch (opType) {
                case 2 :// 被对方接受添加为好友
                    if (IMChannel.DEBUG)
                    WxLog.d(TAG + "@contact@onContactOperate", "ACCEPT_VERIFY_REQUEST excuted");
                    // The one-way branch resolves users with getUserOrSave, passing false here and
                    // in case 12, and true in cases 4 and 1.
                    userinfo = mContactCache.getUserOrSave(uid, name, false);
                    if (userinfo != null) {
                        if (mAccount != null) {
                            onAddSuccess(userinfo, mAccount, null);
                        } else
                            WxLog.e(TAG, "ACCEPT_VERIFY_REQUEST account is null");
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (IYWContactOperateNotifyListener mContactOperateNotifyListener : mContactOperateNotifyListeners) {
                                mContactOperateNotifyListener.onAcceptVerifyRequest(userinfo);
                            }
                        }
                    });
                    break;

                case 4 :// 添加好友成功的通知
                    if (IMChannel.DEBUG)
                    WxLog.d(TAG + "@contact@onContactOperate", "NOTIFY_ADD_OK excuted");
                    mContactCache.getUserOrSave(uid, name, true);
                    iContact = new Contact(uid);

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (IYWContactOperateNotifyListener mContactOperateNotifyListener : mContactOperateNotifyListeners) {
                                mContactOperateNotifyListener.onNotifyAddOK(iContact);
                            }
                        }
                    });
                    break;
                case 10 :
                    if (IMChannel.DEBUG)
                    WxLog.d(TAG + "@contact@onContactOperate", "NOTIFY_ACCEPT_OK excuted");
                    break;
                case 13 :
                    // In one-way mode a delete push is only logged. The cache and the listeners
                    // are left unchanged.
                    if (IMChannel.DEBUG)
                    WxLog.d(TAG + "@contact@onContactOperate", "NOTIFY_DEL_OK excuted");
                    break;
                case 3 :// 拒绝好友请求
                    if (IMChannel.DEBUG)
                    WxLog.d(TAG + "@contact@onContactOperate", "DENY_VERIFY_REQUEST excuted");
                    // This case uses getUserinfoOrNewOne, the same lookup as the double-way
                    // branch.
                    userinfo = mContactCache.getUserinfoOrNewOne(uid, name);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (IYWContactOperateNotifyListener mContactOperateNotifyListener : mContactOperateNotifyListeners) {
                                mContactOperateNotifyListener.onDenyVerifyRequest(userinfo);
                            }
                        }
                    });
                    break;

                case 1 :// 请求加好友
                    // One-way mode stores the requester before the listeners are notified. The
                    // double-way branch does not store the requester.
                    mContactCache.getUserOrSave(uid, name, true);
                    if (IMChannel.DEBUG)
                    WxLog.d(TAG + "@contact@onContactOperate", "VERIFY_ADD_REQUEST excuted");
                    if (IMChannel.DEBUG)
                    WxLog.d(TAG + "@contact@onContactOperate", "好友添加备注 =  " + message);
                    iContact = new Contact(uid);

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (IYWContactOperateNotifyListener mContactOperateNotifyListener : mContactOperateNotifyListeners) {
                                mContactOperateNotifyListener.onVerifyAddRequest(iContact, message);
                            }
                        }
                    });
                    break;

                case 5 :
                    if (IMChannel.DEBUG)
                    WxLog.d(TAG + "@contact@onContactOperate", "NOTIFY_SERVER_ADD excuted");
                    break;

                case 6 :
                    if (IMChannel.DEBUG)
                    WxLog.d(TAG + "@contact@onContactOperate", "NOTIFY_SUGGEST_ADD excuted");
                    break;

                case 12 :
                    if (IMChannel.DEBUG)
                    WxLog.d(TAG + "@contact@onContactOperate", "NOTIFY_SYNC_ADD_OK excuted");
                    userinfo = mContactCache.getUserOrSave(uid, name, false);

                    if (userinfo != null) {
                        if (mAccount != null) {
                            onAddSuccess(userinfo, mAccount, null);
                        } else
                            WxLog.e(TAG, "NOTIFY_SYNC_ADD_OK account is null");
                    }

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (IYWContactOperateNotifyListener mContactOperateNotifyListener : mContactOperateNotifyListeners) {
                                mContactOperateNotifyListener.onSyncAddOKNotify(userinfo);
                            }
                        }
                    });

                    break;

                case 7 :
                    if (IMChannel.DEBUG)
                    WxLog.d(TAG + "@contact@onContactOperate", "NOTIFY_CONTACT_NEED_SYNC excuted");
                    syncContacts(4096, null);
                    break;
            }

        }
    }

    @Override
    public void addContactOperateNotifyListener(IYWContactOperateNotifyListener pIYWContactOperateNotifyListener) {
        // Set-backed, so adding a listener that is already registered changes nothing.
        mContactOperateNotifyListeners.add(pIYWContactOperateNotifyListener);
    }

    @Override
    public void removeContactOperateNotifyListener(IYWContactOperateNotifyListener pIYWContactOperateNotifyListener) {
        mContactOperateNotifyListeners.remove(pIYWContactOperateNotifyListener);
    }

    @Override
    public void addContactCacheUpdateListener(IYWContactCacheUpdateListener pIYWContactCacheUpdateListener) {
        // These listeners are called by onChange only for type 4096, and by onDeleteContactNotify
        // on every delete.
        mContactCacheUpdateListeners.add(pIYWContactCacheUpdateListener);
    }

    @Override
    public void removeContactCacheUpdateListener(IYWContactCacheUpdateListener pIYWContactCacheUpdateListener) {
        mContactCacheUpdateListeners.remove(pIYWContactCacheUpdateListener);
    }

    @Override
    public YWRichContentContact getOrCreateRichContentContactFromContactCache(String id){
        if (TextUtils.isEmpty(id))
            return null;
        Contact tmpRunContact = mContactCache.getItem(id);
        if (tmpRunContact == null){
            tmpRunContact = new Contact(id);
            mContactCache.addItem(tmpRunContact);
        }
        return new YWRichContentContact(tmpRunContact);
    }

    @Override
    public void onRecommendFriend(List<FriendRecommendItem> list, boolean isSyncMessage) {

    }

    @Override
    public void onGroupInfoChanged(int optype, List<UserChggroup> groupinfo, long timestamp) {
    }

    /**
     * Reads the global app key from YWChannel, not the account's own app key. It is true whenever
     * that prefix is not an Ali group account.
     */
    private boolean isDoubleWay(){
        String prefix = AccountInfoTools.getPrefix(YWChannel.getAppKey());
        return !AccountUtils.isAliGroupAccount(prefix);
    }

    /**
     * Always the exact opposite of isDoubleWay.
     */
    private boolean isOneWay(){
        String prefix =AccountInfoTools.getPrefix(YWChannel.getAppKey());
        return AccountUtils.isAliGroupAccount(prefix);
    }


    @Override
    public void addContact(final IContact ct,final String nickName,final String msgConfirm,final IWxCallback result,final WXType.WXAddContactType wxAddContactType){

        if(mAccount==null){
            result.onError(6,"account is null");
            return;
        }
        if(isDoubleWay()){
            if(wxAddContactType== WXType.WXAddContactType.doubleWayNeedVerify){
                if(!(ct instanceof Contact)){
                    result.onError(6,"account not Contact");
                    return;
                }
                Contact contact = (Contact) ct;
                SocketChannel.getInstance().addContact(mWxContext, new AddContactCallback(result, contact, true,mAccount), contact.getLid(), nickName, null, wxAddContactType, msgConfirm,10);
            }
        }else if(isOneWay()){
            if(wxAddContactType == WXType.WXAddContactType.normal){
                if(!(ct instanceof Contact) && !(ct instanceof WxPhoneContact)){
                    result.onError(6,"account is not wxcontact");
                    return;
                }
                // Chooses the Contact to report: a phone contact is copied into a new Contact and
                // kept in mWxPhoneContact, while a plain Contact is used as is. Then it branches
                // on retcode. For example, 34 calls onSuccess(34, contact, question), and 35 calls
                // onSuccess(35, question) without the contact.
                IWxCallback callback = new IWxCallback() {
                    @Override
                    public void onSuccess(Object... obj) {
                        if (obj != null && obj.length == 1) {
                            final ImRspAddcontactNew cntRspAddContact = (ImRspAddcontactNew) obj[0];

                            if (cntRspAddContact != null){
                                // Cleared for every reply, so an earlier phone contact cannot leak
                                // into this add.
                                mWxPhoneContact = null;
                                final Contact iContact;
                                if(ct instanceof WxPhoneContact){
                                    mWxPhoneContact = (WxPhoneContact) ct;
                                    iContact = new Contact(mWxPhoneContact.getLid());
                                    iContact.setLocalName(mWxPhoneContact.getShowName());
                                    iContact.setMd5Phone(mWxPhoneContact.getMd5Phone());
                                    iContact.setUserName(mWxPhoneContact.getShowName());
                                    iContact.setIconUrl(mWxPhoneContact.getAvatarPath());
                                }else{
                                    iContact = (Contact)ct;
                                }

                                int retCode = cntRspAddContact.getRetcode();

                                if (IMChannel.DEBUG)
                                WxLog.d(TAG, "addContact retCode:" + retCode);

                                // Retcodes 0 and 1 both count as success, but only when the reply
                                // carries a non-empty contact id.
                                if (retCode == 0 || retCode == 1) {
                                    ContactInfo info = cntRspAddContact.getContact();
                                    if(info!=null&&!TextUtils.isEmpty(info.getContactId())){
                                        if(mWxPhoneContact!=null){
                                            mWxPhoneContact.setUserId(info.getContactId());
                                            DataBaseUtils.replaceValue(mContext, ContactsConstract.PhoneContacts.CONTENT_URI, mWxContext.getID(), mWxPhoneContact.getContentValues());
                                        }
                                        iContact.setUserId(info.getContactId());
                                        // The server timestamp is saved before the contact is
                                        // marked as a friend.
                                        mAccount.setWwContactTimeStamp(cntRspAddContact.getTimestamp());
                                        // onAddSuccess posts the friend update and then
                                        // result.onSuccess() to the main thread.
                                        onAddSuccess(iContact, mAccount, result);
                                    }else{
                                        // A success retcode without a contact id still ends in
                                        // onError(11, "").
                                        onError(11,"");
                                    }
                                } else if(retCode==34){
                                    result.onSuccess(retCode,iContact,cntRspAddContact.getQuestion());
                                }else if(retCode==253){
                                    // Reported as an error with a fixed message. Every other
                                    // retcode here goes to onSuccess.
                                    result.onError(retCode,"该用户在您的黑名单中");
                                }else if(retCode == 35){
                                    WxLog.d(TAG,"普通添加好友及移除黑名单后需弹出验证码");
                                    String question = cntRspAddContact.getQuestion();
                                    result.onSuccess(retCode,question);

                                } else {
                                    // Any retcode not handled above is passed to onSuccess
                                    // together with the contact, so callers must check the code.
                                    result.onSuccess(retCode,iContact);
                                }
                            } else {
                                onError(11, "");
                            }

                        } else {
                            onError(11, "");
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        result.onProgress(progress);
                    }

                    @Override
                    public void onError(int code, String info) {
                        result.onError(code, info);
                    }
                };

                // The name sent with the request is the phone contact's show name, or the
                // Contact's local name falling back to its user name.
                String realName;
                if(ct instanceof WxPhoneContact){
                    realName = ct.getShowName();
                }else{
                    Contact contact = (Contact) ct;
                    realName = contact.getLocalName();
                    if (TextUtils.isEmpty(realName)) {
                        realName = contact.getUserName();
                    }
                }

                SocketChannel.getInstance().addContact(mWxContext, callback, ct.getLid(), realName, ct.getMd5Phone(), WXType.WXAddContactType.normal, msgConfirm,10);
            }else {
                if(!(ct instanceof Contact)){
                    result.onError(6,"account is not wxcontact");
                    return;
                }
                Contact contact = (Contact) ct;
                // Same local-name-then-user-name fallback as the normal add.
                String realName = contact.getLocalName();
                if (TextUtils.isEmpty(realName)) {
                    realName = contact.getUserName();
                }
                if(wxAddContactType==WXType.WXAddContactType.answerQuestion){
                    SocketChannel.getInstance().addContact(mWxContext, new AddContactCallback(result, contact, false,mAccount), contact.getLid(), realName, contact.getMd5Phone(), WXType.WXAddContactType.answerQuestion, msgConfirm,10);
                }else if(wxAddContactType == WXType.WXAddContactType.needVerify){
                    SocketChannel.getInstance().addContact(mWxContext, new AddContactCallback(result, contact, true,mAccount), contact.getLid(), realName, contact.getMd5Phone(), WXType.WXAddContactType.needVerify, msgConfirm,10);
                }
            }
        }
    }

    /**
     * Does nothing, and never calls result, when the contact is null. Otherwise, on the main
     * thread, it builds missing pinyin, sets the cached user type to TYPE_FRIEND_YW, replaces the
     * database row and raises onChange(TYPE_FRIEND). Only then does it call result. The cache is
     * changed before onChange, so listeners already see the user as a friend.
     */
    private void onAddSuccess(final Contact iContact, final Account account, final IWxCallback result) {
        if (iContact != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                        // 本地状态修改
                        if (TextUtils.isEmpty(iContact.getNameSpell())) {
                            iContact.generateSpell();
                        }
                        mContactCache.changeUserType(iContact, IYWDBContact.TYPE_FRIEND_YW);

                        DataBaseUtils.replaceValue(mContext, ContactsConstract.WXContacts.CONTENT_URI, account.getWXContext().getID(), iContact.getContentValues());
                        onChange(IContactManager.TYPE_FRIEND);
                        if (result != null) {
                            result.onSuccess();
                        }
                }
            });

        }
    }

    @Override
    public void delContact(String userId,final IWxCallback result) {
        if (mAccount == null) {
            if (result != null)
                result.onError(6, "");
            return;
        }
        ArrayList<String> deletedUser = new ArrayList<String>();
        deletedUser.add(userId);
        SocketChannel.getInstance().deleteContact(mWxContext, new DelContactCallback(mAccount,mContactCache,result,mHandler,ContactManager.this), deletedUser,10);
    }

    @Override
    public void ackAddContact(final IContact ct,String content,final boolean flag,final IWxCallback result){
        if(mAccount==null){
            result.onError(6,"account null");
            return;
        }
        if(!(ct instanceof Contact)){
            result.onError(6,"account not Contact");
            return;
        }
        final Contact contact = (Contact) ct;
        SocketChannel.getInstance().ackAddContact(mWxContext, new IWxCallback() {
            @Override
            public void onSuccess(final Object... obj) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (flag){
                            if (obj != null && obj.length == 1 && obj[0] instanceof ImRspAddcntackNew) {
                                final ImRspAddcntackNew cntRspAckContact  = (ImRspAddcntackNew) obj[0];
                                int retCode = cntRspAckContact.getRetcode();
                                if(isDoubleWay()){
                                    onAddSuccess(contact, mAccount, result);
                                }else if(isOneWay()){
                                    if (retCode == 0 || retCode == 1){
                                        String contactId = cntRspAckContact.getContactId();
                                        // With retcode 0 or 1 but a missing or different contact
                                        // id, neither branch calls result.
                                        if(contactId!=null&&contactId.equals(contact.getLid())){
                                            onAddSuccess(contact, mAccount, result);
                                            // A follow-up add of type chated is sent with a null
                                            // callback, so its outcome is not observed here.
                                            SocketChannel.getInstance().addContact(mWxContext, null, contact.getLid(), contact.getShowName(), contact.getMd5Phone(), WXType.WXAddContactType.chated, null,10);
                                        }
                                    }else {
                                        if (result != null) {
                                            result.onSuccess(retCode);
                                        }
                                    }
                                }

                            } else {
                                // A reply of the wrong shape goes to this callback's onError,
                                // which logs it and forwards it on the main thread.
                                onError(11, "");
                            }
                        }else{
                                if (result != null) {
                                    result.onSuccess();
                                }
                        }
                    }
                });
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(int code, String info) {
                WxLog.e(TAG,"ackAddContact failed,code="+code+" info="+info);
                if (result != null)
                    result.onError(code,info);
            }
        },flag,contact.getLid(),contact.getShowName(),content,10);
    }

    @Override
    public void chgContactRemark(final String targetUserid,final String remarkName, final IWxCallback result){
        if(mAccount==null){
            result.onError(6,"account null");
            return;
        }
        SocketChannel.getInstance().chgContact(mWxContext, new ChgContactRemarkCallback(targetUserid,remarkName,result,ContactManager.this,mAccount),targetUserid,remarkName, WXType.WxContactOperate.chgnick_name,10);
    }

    @Override
    public void setContactAddNeedVerify(boolean verify,IWxCallback result){
        if(mAccount==null){
            result.onError(6,"account null");
            return;
        }
        HttpChannel.getInstance().setContactVerify(mWxContext,verify,result);
    }

    /**
     * Removes and re-adds the entry, so the cache holds the given instance in place of any earlier
     * one with the same lid.
     */
    public void updateCacheContact(Contact contact) {
        mContactCache.removeItem(contact.getLid());
        mContactCache.addItem(contact);
    }

    /**
     * 更新开放平台系统消息
     * @param message
     */
    @Override
    public void updateContactSystemMessage(YWMessage message) {
        Message msg = (Message)message;
        DataBaseUtils.replaceValue(mContext, Constract.Messages.CONTENT_URI, mWxContext.getID(), msg.getContentValues());
    }

    /**
     * Clears the per-account cache shared with other holders of the same instance. Listeners and
     * the other fields are kept.
     */
    public void recycle() {
        mContactCache.clear();
    }

    /**
     * Handles add-contact replies for the verify and answer-question paths. In double-way mode any
     * reply of the expected type saves the timestamp and calls onSuccess() whatever the retcode.
     * In one-way mode retcode 0 sets the user id. Then, when isVerify is false, the contact is
     * marked as a friend, and when it is true only onSuccess() is called. Other retcodes go to
     * onSuccess with the code.
     */
    private class AddContactCallback implements IWxCallback{
        private IWxCallback result;
        private Contact iContact;
        private boolean isVerify;
        private Account account;

        private AddContactCallback(IWxCallback result,Contact contact,boolean isVerify,Account account){
            this.result = result;
            this.iContact = contact;
            this.isVerify = isVerify;
            this.account = account;
        }

        @Override
        public void onSuccess(Object... obj) {
            // Anything other than exactly one ImRspAddcontactNew gives onError(11, "").
            if(obj!=null&&obj.length==1&&obj[0] instanceof ImRspAddcontactNew){
                ImRspAddcontactNew cntRspAddContact = (ImRspAddcontactNew) obj[0];
                if(isDoubleWay()){
                    account.setWwContactTimeStamp(cntRspAddContact.getTimestamp());
                    if(result!=null)
                        result.onSuccess();
                }else if(isOneWay()){
                     int retCode = cntRspAddContact.getRetcode();
                     if(retCode==0){
                          ContactInfo info = cntRspAddContact.getContact();
                          if(info!=null&&!TextUtils.isEmpty(info.getContactId())){
                              iContact.setUserId(info.getContactId());
                              // The pending phone contact and its new friend row are written only
                              // when an earlier normal add left one in mWxPhoneContact.
                              if(mWxPhoneContact!=null){
                                  mWxPhoneContact.setUserId(info.getContactId());
                                  DataBaseUtils.replaceValue(mContext, ContactsConstract.PhoneContacts.CONTENT_URI, mWxContext.getID(), mWxPhoneContact.getContentValues());
                                  if(TextUtils.isEmpty(iContact.getNameSpell())){
                                      iContact.generateSpell();
                                  }
                                  DataBaseUtils.replaceValue(mContext, ContactsConstract.WXContacts.CONTENT_URI, mWxContext.getID(), iContact.getContentValues());
                              }
                              // Cleared only when the reply carried a contact id.
                              mWxPhoneContact = null;
                          }
                          // A verify request is not confirmed yet, so the contact is not made a
                          // friend locally. The answer-question path is saved at once.
                          if(!isVerify){
                            account.setWwContactTimeStamp(cntRspAddContact.getTimestamp());
                              onAddSuccess(iContact, account, result);
                          }else{
                              result.onSuccess();
                          }
                     }else if(retCode==35){
                         WxLog.d(TAG,"验证及回答问题后需弹出验证码");
                         String question = cntRspAddContact.getQuestion();
                         // Like the normal add, 35 passes the question without the contact.
                         result.onSuccess(retCode, question);
                     }else {
                         result.onSuccess(retCode);
                     }
                }
            }else{
               result.onError(11,"");
            }
        }

        @Override
        public void onProgress(int progress) {
            // Forwarded without a null check, so result must be non-null.
            result.onProgress(progress);
        }

        @Override
        public void onError(int code, String info) {
            result.onError(code,info);
        }
    }
}
