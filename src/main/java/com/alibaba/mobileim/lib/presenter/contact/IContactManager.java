/*
 * Declares the contact operations for the current account. Lookups of contacts and groups return
 * results directly, while server operations such as syncing, adding, deleting, blocking, remarking
 * and grouping report through an IWxCallback. Listeners can be registered for list changes,
 * operate notifications and cache updates. The callbacks in this package finish block, remark and
 * blacklist requests by updating the ContactsCache and the contacts table, then calling onChange
 * on the main thread with one of the TYPE constants below.
 */
package com.alibaba.mobileim.lib.presenter.contact;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactCacheUpdateListener;
import com.alibaba.mobileim.contact.IYWContactOperateNotifyListener;
import com.alibaba.mobileim.contact.YWRichContentContact;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.presenter.contact.IContact;
import com.alibaba.mobileim.gingko.presenter.contact.IGroup;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.gingko.presenter.contact.cache.ContactsCache;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.contact.Group;

import java.util.List;
import java.util.Map;

public interface IContactManager {
    /**
     * The three type flags are distinct bits, 0x1000 (4096), 0x100 (256) and 0x1, so they never
     * overlap. The callbacks pass TYPE_BLACK after a block or a blacklist sync and TYPE_FRIEND
     * after a remark change.
     */
    public static final int TYPE_FRIEND = 0x1000;
    public static final int TYPE_STRANGE = 0x100;
	public static final int TYPE_BLACK = 0x1;

    /**
     * 获取联系人主信息
     * 
     */
    public IWxContact getContact(String userId);

    /**
     * 异步方式获取用户信息
     */
    public IContact getContact(String userId,IWxCallback context);
    
    /**
     * 获取联系人主信息
     */
    public List<IWxContact> getContacts(String[] userIds);
    
    /**
     * 获取分组列表
     * 
     */
    public List<IGroup> getGroupContacts();

	
    /** 注册一个联系人的 观察者 */
    public void registerContactsListener(IContactListListener lis);

    /** 从联人的 观察者当中 移除某个用户 */
    public void unRegisterContactsListener(IContactListListener lis);

    /**
     * 同步联系人信息表
     */
    public void syncContacts(int lastSyncTime,IWxCallback context);

    /**
     * 同步黑名单
     */
    public void syncBlackContacts(int laststamp,IWxCallback context,boolean increment);

    /**
     * 同步联系人详细信息
     */
	public void syncContactsInfo(List<String> longids, IWxCallback context);

    /**
     * Returns the change stamp as a long, whereas syncContacts and syncBlackContacts take int
     * stamps, so a value passed back into them must be narrowed to int.
     */
    public long getContactsChangeTimeStamp();

    /**
     * 添加联系人
     */
	public void addContact(IContact contact,String topic,String nick, IWxCallback context,
			WXType.WXAddContactType type);

    /**
     * 删除联系人
     */
    public void delContact(String longId,IWxCallback context);

    /**
     * 拉黑联系人
     */
    public void blockContact(final String longId,IWxCallback context);

    /**
     * 取消拉黑联系人
     */
    public void unBlockContact(IContact Contact,IWxCallback context);

    /**
     * 修改联系人备注
     */
    public void chgContactRemark(final String longId, String remark, IWxCallback context);

    /**
     * 应答添加联系人请求
     */
	public void ackAddContact(IContact contact, String topic, boolean ack, IWxCallback ctx);

    /**
     * 获取联系人某个信息
     * @param propertyKey 指定keys
     * @param longId  
     */
	public void getCasContact(List<String> propertyKey, List<String> longId, IWxCallback context);

    /**
     * 设置联系人某个信息
     */
	public void setCasContact(String stringid, Map<String, String> propertyKey, IWxCallback context);
	
	/**
	 * 获取联系人列表
	 */
	public List<Contact> getContacts(int type);

    /**
     * 修改联系人信息
     */
    public void changeContactInfo(String userId, String toProcessSearch, String habitSearch, long lastAcceptTime,
                                  WXType.WxContactOperate operater, IWxCallback ctl);
    
    /**
     *   改变群组
     * @param userlist  会话对象列表
     * @param type      操作类型
     */
    public void changeGroup(List<Group> userlist, int type, IWxCallback context);

    /**
     * 得到服务端群组列表
     */
    public void getGroupListFromServer(IWxCallback context);

    /**
     * 添加组
     */
	public void addGroup(int startid, String topic, IWxCallback context);

    /**
     * 删除组
     */
	public void delGroup(List<Long> delidlist, IWxCallback context);
    
    /**
     * 从联系人缓存中获取或创建富内容联系人
     * @param userId
     * @return
     */
    public YWRichContentContact getOrCreateRichContentContactFromContactCache(String userId);

    public void updateContactSystemMessage(YWMessage mBuilder);

    /**
     * Pair each add with a remove of the same listener instance when its owner goes away; the
     * cache update listeners below follow the same pattern.
     */
    public void addContactOperateNotifyListener(IYWContactOperateNotifyListener listener);
    
    public void removeContactOperateNotifyListener(IYWContactOperateNotifyListener listener);

    public void addContactCacheUpdateListener(IYWContactCacheUpdateListener listener);

    public void removeContactCacheUpdateListener(IYWContactCacheUpdateListener listener);
    
    public void syncContactsOnlineStatus(List<String> longids, IWxCallback context);

    /**
     * Returns the contact cache. The callbacks in this package change it directly and then call
     * onChange so that listeners learn of the change.
     */
    public ContactsCache getContactsCache();

    /**
     * Called with one of the TYPE constants. The callbacks here post it to the main looper rather
     * than calling it on the thread that delivered the reply.
     */
    public void onChange(int type);

    /**
     * Sets whether others need verification to add this account; the outcome is reported through
     * the callback.
     */
    public void setContactAddNeedVerify(boolean isAddNeedVerify, IWxCallback context);

    public Map<String,Long> getOnlineCache();
    
}
