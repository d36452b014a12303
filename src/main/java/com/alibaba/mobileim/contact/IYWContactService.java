/*
 * Declares the contact service contract that subclasses implement: fetching user profiles for one
 * or several application keys, keeping a contact cache in step with the server, sending friend
 * requests, acknowledgements, remark changes and deletions, per-contact message-receive flags,
 * black-list membership, and registering listeners and profile callbacks. Most operations that
 * change state report through an IWxCallback, while lookups such as getContactProfileInfo,
 * isBlackContact, getContactsFromCache and getMsgRecFlagForContact return a value directly. The
 * only concrete state is a static black-list switch, shared by all instances and read through
 * isBlackListEnable.
 */
package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.presenter.contact.IContactProfileUpdateListener;
import com.alibaba.mobileim.lib.model.message.YWSystemMessage;
import com.alibaba.mobileim.lib.presenter.contact.IContactListListener;

import java.util.List;

public abstract class IYWContactService {
	/**
	 * Read once from the global SDK configuration when the class is initialised, so YWAPI must be
	 * able to supply its global config before IYWContactService is first used; being static, the
	 * value is shared by every service instance.
	 */
	private static boolean ENABLE_BLACK_LIST = YWAPI.getYWSDKGlobalConfig().enableBlackList();
	/**
	 * Can only switch the black-list feature on; no method here turns it off again, whatever the
	 * global config said.
	 */
	public static void enableBlackList(){
		ENABLE_BLACK_LIST = true;
	}

	/**
	 * Returns the configured default, or true once enableBlackList has been called.
	 */
	public static boolean isBlackListEnable(){
		return ENABLE_BLACK_LIST;
	}

    /**
     * 从网络接口更新联系人完整信息，特别注意，该网络操作与syncContacts无关，该网络操作会在IYWContactService所在的线程立即执行<br>
     * 例如当在主线程调用该接口，则该接口也会在主线程执行（耗时高，并阻塞）<br>
     * 该接口与register接口更新类似，会进行服务器交互操作<br>
     * 若要保证在主线程调用该接口，仅需要保证在主线程使用fetch接口，例如<br> 
     * 在主线程中将fetch接口的包装放入Async Task中进行异步调用<br>
     * @param userids 需要拉取完整信息的联系人列表
     * @param callback 回调callback
     */
    public abstract void fetchUserProfile(List<String> userids,String appKey, IWxCallback callback);
    /**
     * Cross-application variant of fetchUserProfile that takes a list of app keys in place of a
     * single one, so users from more than one application can be requested in one call.
     */
    public abstract void fetchCrossUserProfile(List<String> userids,List<String> appKeys, IWxCallback callback);
    
    /**
     * 根据id拉取联系人的个人信息
     * 请使用<br>
     * {@link #fetchUserProfile(List, String, IWxCallback)}
     * @param ids 需要拉取个人信息的联系人列表
     */
    public abstract void fetchUserProfiles(List<String> ids,IWxCallback callback);
    
    /**
     * 设置联系人体系使用的体系，不设置，则默认使用Wangxin；
     * 在第三方客户体系内，需要自己设置Profile回调，包括获取联系人信息的方法，
     * 获取联系人显示名称的方法（UserContext），获取联系人头像的方法（UserContext），
     * 注册或列表页点击联系人回调(ContactOperationCallback)
     * @param contactProfileCallback 获取自己体系联系人信息的回调
     */
    public abstract void setContactProfileCallback(IYWContactProfileCallback contactProfileCallback);
   
    /**
     * 设置跨联系人体系使用的需要在拉取应用用户信息的时候，指定appKey，和userId共同组成唯一标识<br>
     *  
     * @param contactProfileCallback 获取自己体系联系人信息的回调
     */
    public abstract void setCrossContactProfileCallback(IYWCrossContactProfileCallback contactProfileCallback);
    
    /**
     * 设置联系人头像点击回调
     * @param callback 联系人头像点击回调
     */
    public abstract void setContactHeadClickCallback(IYWContactHeadClickCallback callback);
    /**
     * 获取具体联系人IYWContact
     * @param userId 联系人id
     * @return IYWContact
     */
    public abstract IYWContact getContactProfileInfo(String userId,String appKey);
    
    
    
    
    /**
     * 获取具体联系人IYWContact
     * @param userId 联系人id
     * @return IYWContact
     */
    public abstract List<IYWContact> getContactProfileInfos(List<String> userIds,String appKey);
    
    /**
     * 跨应用获取具体联系人IYWContact
     * @param userId 联系人id
     * @return IYWContact
     */
    public abstract List<IYWContact> getCrossContactProfileInfos(List<String> userIds,List<String> appKey);
    /**
     * This overload takes no app key, so only the implementation decides which application the id
     * is resolved against.
     */
    public abstract IYWContact getWXIMContact(String userid);
    public abstract IYWContact getWXIMContact(String userid,String appkey);
    
    /**
     * Returns the richer contact type, which carries a remark and a profile nickname alongside the
     * show name.
     */
    public abstract YWRichContentContact getRichContentContact(String userID,String appKey);
    
    /**
     * 更新联系人个人信息，包括昵称、头像、邮件地址等<br>
     * 默认当昵称为null或空字符，头像URL为null或空字符，邮件地址为null或空字符等状态的时候，<br>
     * 不进行更新，若要进行更新可使用以下接口：<br> 
     * @param ywProfileInfo 需要更新的个人信息
     */
    public abstract void updateProfileInfoToServer(YWProfileInfo ywProfileInfo, IWxCallback callback);

    /**
     * 返回当前的联系人c组，该接口在获取联系人服务器推送之后，会进行变更
     * 根据以下接口，IM混合云的demo中，已经包含一份联系人缓存，搭配IYWContactManager.mContactsChangeTimeStamp
     * 
     * 当需要开发者自行维护一份联系人缓存（如果需要，可找IM技术支持咨询）
     * 并配合IYWContactChangeListener使用
     */
    public abstract List<IYWDBContact> getContactsFromCache();
    /**
     * Timestamp that goes with the cached contact list returned by getContactsFromCache.
     */
    public abstract long getContactsChangeTimeStamp();

    /**
     * 同步操作，会较耗时，执行过程中，进行networkProgress回调<br>
     * 同步返回的结果，需要被asynchronousSyncContactsToCacheAndDB使用<br>
     * 请不要在UI线程调用该接口，该接口网络交互消耗高，效果接口为
     * <ul>
     * <li>在IMkit内部更新联系人列表，供IMkit构造联系人ListView等组件使用，并reloadContactList</li>
     * <li>组装IYWDBContact对象，供开发者混合云方案编译缓存到数据库</li>
     * </ul>
     * 详情查看Conversation.java中通过wip的getConversationService().isInitComplete()判断同步是否完成<br>
     * 以及接口Conversation.java中注释
     * 对于有混合数据库方案的应用，禁止使用registerContacts,因为头像昵称一般都不是好友的显示规则
     */
    public abstract void syncContacts(IWxCallback callback);

    /**
     * This method and unRegisterContactsListener below are both deprecated.
     */
    @Deprecated
    /**
     * <font color="red">该方法不适用于全网同步，请勿使用</font>
     */
    public abstract void registerContactsListener(IContactListListener listener);
    @Deprecated
    public abstract void unRegisterContactsListener(IContactListListener listener);
    
    /**
     * 扩展接口
     * cacheContacts是对于应用中contact数据库仅存储昵称头像的方法
     * 该接口会将contacts中通过接口设置的用户的显示昵称、头像昵称等保存到数据库
     * 对于有混合数据库方案的应用，禁止使用该方法，使用方法见syncContacts()注释
     *  
     * {@link #fetchUserProfiles(List, IWxCallback)}
     */
    public abstract void asynchronousSyncContactsToCacheAndDB(List<IYWDBContact> contacts,IWxCallback callback);

    /**
	 * 联系人列表中在线状态同步接口
	 * @param list
	 */
    public abstract void syncContactsOnlineStatus(List<IYWContact> list, IWxCallback callback);
    /**
     * Cross-application counterpart of syncContactsOnlineStatus; each IYWContact exposes its own
     * getAppKey, so one list can mix applications.
     */
    public abstract void syncCrossContactsOnlineStatus(List<IYWContact> list, IWxCallback callback);

    /**
     * 添加联系人，服务端会做原子操作，若对方也调用添加，则双方自动实现互为好友。
     * @param userId 要添加的好友的id
     * @param appKey 要添加的好友所在应用的appKey
     * @param remarks 给好友的备注
     * @param verifyMsg 验证消息
     * @param callback
     */
    public abstract void addContact(String userId, String appKey, String remarks, String verifyMsg, IWxCallback callback);

    /**
     * 添加联系人的state-ristate的好友管理
     * 当添加联系人现在还是单向接口，如果同步的是单项结果，那么停留在非最终结果上
     * 那么，上面的接口可以直接通过state切换好友状态
     * 当收到添加好友请求消息时，可以通过此接口进行ack
     * @param appKey 对方ID的appKey
     * @param accept 是否接受好友请求
     */
    public abstract void ackAddContact(String userId, String appKey, boolean accept, String verifyMessage, IWxCallback callback);
    /**
     * 修改好友的备注，也就是昵称
     * @param userId 好友id
     * @param appKey 好友id对应的appKey
     * @param remark 备注
     * @param callback 完成后回调callback
     */
    public abstract void chgContactRemark(String userId, String appKey, String remark, IWxCallback callback);

    /**
     * 删除联系人，服务端会做完整性的处理，你删了别人，但别人没有删你，则其还是你的好友
     * 注意：删除联系人的时候，如该联系人在黑名单内，会自动将该联系人从黑名单表中删除。
     * @param userId 删除好友的id
     * @param appKey 删除好友id对应的appKey
     * @param callback
     */
    public abstract void delContact(String userId, String appKey, IWxCallback callback);
    
    //好友类型相关
    public abstract void setContactMsgRecType(IYWContact contact, int msgFlag, int topicID, IWxCallback callback);
    /**
     * 优先从内存获取 
     * @param contact
     * @return
     */
    public abstract int getMsgRecFlagForContact(IYWContact contact);
    /**
     * Overload keyed by user id and app key in place of an IYWContact, for callers that hold only
     * the identifiers.
     */
    public abstract int getMsgRecFlagForContact(String userId, String appKey);

    /**
     * Server-side counterpart of the flag getters: it takes a topic id like the topicID passed to
     * setContactMsgRecType, and reports through the callback instead of returning a value.
     */
    public abstract void getMsgRecFlagForContactFromServer(String userId, String appKey, int topic, IWxCallback callback);

    //黑名单相关
    public abstract void addBlackContact(String userId, String appKey, IWxCallback callback);
    /**
     * Black-list operations are keyed by the user id plus app key pair, the same pair
     * YWAppContactImpl uses for equality.
     */
    public abstract void removeBlackContact(String userId, String appKey, IWxCallback callback);
    public abstract void syncBlackContacts(IWxCallback callback);
    /**
     * Answers synchronously, unlike the callback-based add, remove and sync calls above.
     */
    public abstract boolean isBlackContact(String userId, String appKey);

    //好友操作审核相关
    
    public abstract void addContactOperateNotifyListener(IYWContactOperateNotifyListener listener);
    /**
     * Undoes addContactOperateNotifyListener for the given listener.
     */
    public abstract void removeContactOperateNotifyListener(IYWContactOperateNotifyListener listener);

    //profile相关
    public abstract void addProfileUpdateListener(IContactProfileUpdateListener listener);
    public abstract void removeProfileUpdateListener(IContactProfileUpdateListener listener);
    /**
     * Each getter pair tells the active profile callback apart from the developer-supplied one;
     * YWContactManager returns the same field from both members of each pair.
     */
    public abstract IYWContactProfileCallback getContactProfileCallback();
    public abstract IYWContactProfileCallback getDeveloperDefineContactProfileCallback();
    public abstract IYWCrossContactProfileCallback getCrossContactProfileCallback();
    public abstract IYWCrossContactProfileCallback getDeveloperDefineCrossContactProfileCallback();

    /**
     * Clears cached profile data for one user id and app key pair; clearAllContactInfoCache below
     * drops every entry.
     */
    public abstract void clearContactInfoCache(String userId, String appKey);
    public abstract void clearAllContactInfoCache();
    public abstract IYWContactHeadClickCallback getContactHeadClickCallback();
    /**
     * One overload announces a profile change for a single user id and app key; the other takes no
     * arguments.
     */
    public abstract void notifyContactProfileUpdate(String userId, String appKey);
    public abstract void notifyContactProfileUpdate();

    //下面的接口只供内部使用
    public abstract void updateProfileInfo(String userId, YWProfileInfo ywProfileInfo);
    public abstract void updateContactSystemMessage(YWSystemMessage msg);

    //插件相关
    public abstract void addContactCacheUpdateListener(IYWContactCacheUpdateListener listener);
    /**
     * Counterpart of addContactCacheUpdateListener above.
     */
    public abstract void removeContactCacheUpdateListener(IYWContactCacheUpdateListener listener);
    

    

}
