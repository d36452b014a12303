/*
 * Holds an in-memory contact cache for one logged-in user, split into four maps keyed by lid
 * (friends, blocked, strangers and recommended contacts with idTag 1), plus a group list and a map
 * of message-receive flags. getInstance replaces the singleton whenever a different user id is
 * passed, so a new user starts with empty caches. initUserInfoMap and initGroups fill the cache
 * from content-provider queries. addItem chooses the map for each contact, and the lookup methods
 * search the maps in a fixed order, creating and adding a new Contact when no match is found.
 * changeUserType and changeUserTag remove a contact and then add it again, so it lands in the map
 * that its new state selects.
 */
package com.alibaba.mobileim.gingko.presenter.contact.cache;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.alibaba.mobileim.gingko.presenter.contact.IGroup;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.contact.Group;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract;
import com.alibaba.wxlib.util.SysUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ContactsCache {
	private static String TAG = "ContactsCache";
	/**
	 * Volatile so the double-checked locking in getInstance sees a fully built instance.
	 */
	public volatile static ContactsCache mInstance = null;
	private Map<String, Contact> strangersMaps;
	private Map<String, Contact> friendsMaps;
	private Map<String, Contact> recommendsMaps;
	private Map<String, Contact> blacksMaps;
	private List<IGroup> mGroupCache;
	
	/**
	 * Keyed by lid. initUserInfoMap reads it in its non-2 app branch to set each loaded contact's
	 * flag, so it has to be filled before that load to have any effect.
	 */
	private Map<String, Integer> msgReceiveFlagCache;
	/**
	 * Page size for the provider reads in initUserInfoMap; a page with fewer rows than this ends
	 * the loop.
	 */
	private static final int MAX_LOCAL_READ_COUNT = 100;
	
	/**
	 * Static and shared by all instances; getUserOrSave also passes it as the owner of the
	 * database row it writes.
	 */
	private static volatile String mUserId = null;

	private ContactsCache(String userId){
		msgReceiveFlagCache = new ConcurrentHashMap<String, Integer>();
		friendsMaps = new ConcurrentHashMap<String, Contact>();
		strangersMaps = new ConcurrentHashMap<String, Contact>();
		// Recommended and blocked contacts use insertion-ordered LinkedHashMaps, while friends and
		// strangers use ConcurrentHashMaps.
		recommendsMaps = new LinkedHashMap<String, Contact>();
		blacksMaps = new LinkedHashMap<String, Contact>();
		mUserId = userId;
		mGroupCache = new ArrayList<IGroup>();
	}
	
	public static ContactsCache getInstance(String userId) {
		//如果用户已经改变了，则重新new一个ContactsCache对象出来
		if (mInstance == null || !TextUtils.equals(userId, mUserId)) {
			synchronized (ContactsCache.class) {
				if (mInstance == null || !TextUtils.equals(userId, mUserId)) {
					mInstance = new ContactsCache(userId);
					WxLog.d(TAG+"@contact@cache", "ContactsCache.getInstance singlton, id = " + userId);
				}
			}
		}

		return mInstance;
    }

	
	/**
	 * Read-only lookup in the order friends, blocked, strangers, recommended; an empty key or a
	 * miss returns null and nothing is created.
	 */
	public Contact getItem(String position) {
		if(TextUtils.isEmpty(position)){
			return null;
		}
		Contact contact = friendsMaps.get(position);
		if(contact==null){
			contact = blacksMaps.get(position);
		}
		if(contact==null){
			contact = strangersMaps.get(position);
		}
		if(contact==null){
			contact = recommendsMaps.get(position);
		}
		return contact;
	}
	
	public static String getUserId() {
		return mUserId;
	}
	
	/**
	 * Searches friends, then blocked, then strangers; on a miss it builds a Contact named after
	 * the account, generates its spell and files it through addItem.
	 */
	public synchronized Contact getUserinfoOrNewOne(String userId, String account){
	 	Contact userInfo = null;
	 	if(TextUtils.isEmpty(userId)){
	 		return userInfo;
	 	}
		userInfo = friendsMaps.get(userId);
		if(userInfo == null){
			userInfo = blacksMaps.get(userId);
			if(userInfo == null){
				userInfo = strangersMaps.get(userId);
				if(userInfo == null){
					userInfo = new Contact(userId);
					userInfo.setUserName(account);
					userInfo.generateSpell();
					addItem(userInfo);
				}
			}
		}
		return userInfo;
	}
	
	public synchronized Contact getUserinfoOrNewOne(String userId, String nickName, String appKey){
	 	// Reentrant call on the same monitor. The appKey is set on existing contacts as well as
	 	// new ones.
	 	Contact userInfo = getUserinfoOrNewOne(userId, nickName);
	 	if(userInfo != null){
	 		userInfo.setAppKey(appKey);
	 	}
		return userInfo;
	}
	
    /**
     * Counts only friends, so initUserInfoMap reports false when it loaded only strangers or
     * blocked contacts.
     */
    public int size() {
		return friendsMaps.size();
	}
    
    public Map<String, Contact> getStrangersMaps() {
    	return strangersMaps;
    }
	
	public boolean initUserInfoMap(Context context, EgoAccount account) {
	    // App id 2 skips rows whose type is "4", pages in _id order and falls back to the account
	    // name when the ID is empty. Every other app id pages by lastUpdateProfile, newest first,
	    // using getID() directly, and applies the cached message flags.
	    if(IMChannel.getAppId() == 2) {
	        int offset = 0;
	        String selection = "type!=?";
	        String mid = "";
	        if(TextUtils.isEmpty(account.getID())) {
	            if(account.getAccount() != null) {
	                mid = account.getAccount();
	            }
	        }else {
	            mid = account.getID();
	        }
	        // With no account key at all, nothing is queried and the load reports failure.
	        if(TextUtils.isEmpty(mid)) {
	            return false;
	        }else {
	            while (true) {
	                Cursor cursor = null;
	                int rows = 0;
	                try {
	                    cursor = DataBaseUtils.doContentResolverQueryWrapper(context, ContactsConstract.WXContacts.CONTENT_URI, mid, null, selection, new String[]{"4"},
	                            "_id asc limit "+offset +","+MAX_LOCAL_READ_COUNT);
	                    if(cursor != null) {
	                        while (cursor.moveToNext()) {
	                            String userId = cursor.getString(cursor.getColumnIndex("userId"));
	                            if (!TextUtils.isEmpty(userId)) {
	                            	Contact userInfo = new Contact(userId);
	                                userInfo.setUserinfo(cursor);
	                               // Rows whose lid equals this fixed string are read but never
	                               // cached.
	                               if(!"cnhhupan\u65fa\u4fe1\u56e2\u961f".equals(userInfo.getLid())) {
	                               	addItem(userInfo);
	                               }
	                            }
	                        }
	                        // A null cursor leaves rows at 0, which ends the loop after this pass.
	                        rows = cursor.getCount();
	                    }
	                } finally {
	                    if(cursor!=null) {
	                        cursor.close();
	                    }
	                    
	                }
	                offset += MAX_LOCAL_READ_COUNT;
	                // For 250 rows the pages hold 100, 100 and 50, and the 50 stops the loop. For
	                // exactly 200 rows, a third query returns 0 rows and then stops.
	                if(rows < MAX_LOCAL_READ_COUNT){
	                    break;
	                }
	            }
	            return size()>0;
	        }
	    }else {
	        int offset = 0;
	        while(true){
	                        
	                                        Cursor cursor = null;
	                                        int rows = 0;
	                                        try {
	                                                cursor = DataBaseUtils.doContentResolverQueryWrapper(context, ContactsConstract.WXContacts.CONTENT_URI, account.getID(), null, null,null,
	                                                                "lastUpdateProfile desc "+"limit "+offset +","+MAX_LOCAL_READ_COUNT );
	                                                if(cursor != null) {
	                                                        while(cursor.moveToNext()){
	                                                                String userId = cursor.getString(cursor.getColumnIndex("userId"));
	                                                                if(!TextUtils.isEmpty(userId)){
	                                                                	Contact userInfo = new Contact(userId);
	                                                                    userInfo.setUserinfo(cursor);
	                                                                    // Applies the flag stored under this lid.
	                                                                    if(msgReceiveFlagCache != null && msgReceiveFlagCache.containsKey(userInfo.getLid())){
	                                                                            userInfo.setMsgRecFlag(msgReceiveFlagCache.get(userInfo.getLid()));
	                                                                    }
	                                                                    addItem(userInfo);
	                                                                }
	                                                                
	                                                        }
	                                                        rows = cursor.getCount();
	                                                }
	                                        }finally{
	                                                if(cursor!=null){
	                                                        cursor.close();
	                                                }
	                                        }
	                                      offset+=MAX_LOCAL_READ_COUNT;
	                                      if(rows<MAX_LOCAL_READ_COUNT){
	                                              break;
	                                      }
            }
		    return size()>0;
	    }
	        
	}
	
	public Map<String, Integer> getMsgReceiveFlagCache() {
		return msgReceiveFlagCache;
	}

	public void addItem(Contact item){
		// The user id is rewritten with tbIdToHupanId before any map is keyed by getLid().
		if(AccountUtils.isCnTaobaoUserId(item.getLid())){
			item.setUserId(AccountUtils.tbIdToHupanId(item.getLid()));
		}

		// Blocked status wins over the friend type. Otherwise a friend type goes to friends, idTag
		// 1 goes to recommended and the rest go to strangers. A put replaces an entry with the
		// same key in the same map but leaves copies in the other maps, which is why
		// changeUserType and changeUserTag call removeItem first.
		if(item.isBlocked()){
			blacksMaps.put(item.getLid(), item);
			if(SysUtil.isDebug()){
				WxLog.d(TAG+"@contact@put", "contact.lid="+item.getLid()+" become blocked");
			}
		}else if( item.getType() == IYWDBContact.TYPE_FRIEND_YW){
			friendsMaps.put(item.getLid(), item);
			if(SysUtil.isDebug()){
				WxLog.d(TAG+"@contact@put", "contact.lid="+item.getLid()+" become friend");
			}
		}else{
		    if(item.getIdTag() == 1) {
		        //特殊账号的类型为陌生人，但是不放在陌生人里面
		        recommendsMaps.put(item.getLid(), item);
		    
		    }else {
		        strangersMaps.put(item.getLid(), item);
		        if(SysUtil.isDebug()){
		            WxLog.d(TAG+"@contact@put", "contact.lid="+item.getLid()+" become stranger");
		            // In debug builds, logs the call stack that turned this contact into a
		            // stranger.
		            WxLog.d(TAG+"@contact@put", SysUtil.getCallStack(2,"android."));
		        }
		    }
		}

	}
	
	/**
	 * Empties every contact map and the flag cache; mGroupCache is left as it is.
	 */
	public void clear(){
		strangersMaps.clear();
		friendsMaps.clear();
		recommendsMaps.clear();
		blacksMaps.clear();
		msgReceiveFlagCache.clear();
	}

	 
	/**
	 * 从内存中删除改好友
	 */
	public Contact removeItem(String id) {
		// Converts the id the same way addItem does, so removal finds the key under which the
		// contact was stored. Removal stops at the first map that held the id.
		if(AccountUtils.isCnTaobaoUserId(id)){
			id = AccountUtils.tbIdToHupanId(id);
		}
		Contact model = friendsMaps.remove(id);
		if(model==null){
			model = blacksMaps.remove(id);
		}
		if(model==null){
			model = recommendsMaps.remove(id);
		}
		if (model == null) {
			model = strangersMaps.remove(id);
		}
		return model;
	}

	/**
	 * 添加一系列联系人到内存中
	 */
	 
	public void addItem(List<Contact> contactItems) {
		// Unlike the single-item addItem, this version skips contacts with a null lid, does not
		// convert ids and checks the friend type before blocked status, so a blocked contact of
		// friend type goes to friends here.
		for (Contact model : contactItems) {
			if (model.getLid() == null) {
				continue;
			}
			if( model.getType() == IYWDBContact.TYPE_FRIEND_YW){
				friendsMaps.put(model.getLid(), model);
			}else{
				if(model.isBlocked()){
					blacksMaps.put(model.getLid(), model);
					continue;
				}
				if(model.getIdTag() == 1) {
                    //特殊账号的类型为陌生人，但是不放在陌生人里面
                    recommendsMaps.put(model.getLid(), model);
                
                }else {
				strangersMaps.put(model.getLid(), model);
                }
			}
		}
	}

	/**
	 * 从内存中获取指定Id的用户，不存在则创建Model，needSave为true时将该用户保存到数据库中
	 */
	
	public synchronized Contact getUserOrSave(String userId, String account, boolean needSave) {
		// Searches all four maps. On a miss, the name falls back to the short user id when account
		// is empty.
		if(TextUtils.isEmpty(userId)){
			return null;
		}
		Contact userInfo = friendsMaps.get(userId);
		if(userInfo == null){
			userInfo = blacksMaps.get(userId);
			if(userInfo == null){
				userInfo = strangersMaps.get(userId);
				if(userInfo == null){
					userInfo = recommendsMaps.get(userId);
					if(userInfo == null){
						userInfo = new Contact(userId);
						if(TextUtils.isEmpty(account)){
							userInfo.setUserName(AccountUtils.getShortUserID(userId));
						}else{
							userInfo.setUserName(account);
						}
						userInfo.generateSpell();
						if(needSave){
							// Writes the new contact to the provider under the current mUserId
							// before caching it, and only when needSave is set.
							DataBaseUtils.replaceValue(IMChannel.getApplication(), 
							        ContactsConstract.WXContacts.CONTENT_URI, mUserId,
									userInfo.getContentValues());
						}
						addItem(userInfo);
					}
				}
			}
		}
		return userInfo;
	}

	
	
	/**
	 * Drops only strangers; friends, blocked, recommended contacts and flags stay.
	 */
	public void clearCache() {
		strangersMaps.clear();
	}

	/**
	 * 根据UserId获取存在内存里面的Model，不存在则创建
	 */
	public synchronized Contact getUserinfo(String userId,String account) {
		// Same lookup and creation as getUserOrSave with needSave false, so nothing reaches the
		// database.
		if(TextUtils.isEmpty(userId)){
			return null;
		}
		Contact userInfo = friendsMaps.get(userId);
		if(userInfo == null){
			userInfo = blacksMaps.get(userId);
			if(userInfo == null){
				userInfo = strangersMaps.get(userId);
				if(userInfo == null){
					userInfo = recommendsMaps.get(userId);
					if(userInfo == null){
						userInfo = new Contact(userId);
						if(TextUtils.isEmpty(account)){
							userInfo.setUserName(AccountUtils.getShortUserID(userId));
						}else{
							userInfo.setUserName(account);
						}
						userInfo.generateSpell();
						addItem(userInfo);
					}
				}
			}
		}
		return userInfo;
	}

	/**
	 * 修改联系人的type，并放入对应的缓存
	 * @param userInfo 
	 * @param type 新type
	 */
	public void changeUserType(Contact userInfo,int type) {
		// Removing first keeps a contact in a single map. A friend changed to another type would
		// otherwise stay in friendsMaps as well as landing in strangersMaps.
		removeItem(userInfo.getLid());
		userInfo.setType(type);
		addItem(userInfo);
	}

	/**
	 * 修改IdTag
	 */
	public void changeUserTag(Contact userInfo,int tag){
		// Same remove-then-add move; setting tag 1 on a non-blocked, non-friend contact moves it
		// into recommended.
		removeItem(userInfo.getLid());
		userInfo.setIdTag(tag);
		addItem(userInfo);
	}
	/**
	 * 重置好友、黑名单和陌生人的LastUpdateProfile
	 */
	public void resetLastUpdateProfileTime(){
		// Sets lastUpdateProfile to 0 for friends, blocked contacts and strangers; recommended
		// contacts keep theirs.
		Contact tempUserInfo;
		Iterator<Map.Entry<String,Contact>> frineds = friendsMaps.entrySet().iterator();
		while(frineds.hasNext()){
			Map.Entry<String,Contact> entry = frineds.next();
			if(entry != null){
				tempUserInfo = entry.getValue();
				if(tempUserInfo != null){
					tempUserInfo.setLastUpdateProfile(0L);
				}
			}
		}
		frineds = blacksMaps.entrySet().iterator();
		while(frineds.hasNext()){
			Map.Entry<String,Contact> entry = frineds.next();
			if(entry != null){
				tempUserInfo = entry.getValue();
				if(tempUserInfo != null){
					tempUserInfo.setLastUpdateProfile(0L);
				}
			}
		}
		frineds = strangersMaps.entrySet().iterator();
		while(frineds.hasNext()){
			Map.Entry<String,Contact> entry = frineds.next();
			if(entry != null){
				tempUserInfo = entry.getValue();
				if(tempUserInfo != null){
					tempUserInfo.setLastUpdateProfile(0L);
				}
			}
		}
	}
	public Map<String, Contact> getRecommendsMaps() {
		return recommendsMaps;
	}
	public void setRecommendsMaps(Map<String, Contact> recommendsMaps) {
		// Every later lookup, add and remove uses the map passed here, with that map's own
		// ordering and concurrency.
		this.recommendsMaps = recommendsMaps;
	}

	public Map<String, Contact> getBlacksMaps() { return blacksMaps;}

	public Map<String,Contact> getFriendsMaps() { return friendsMaps;}
	
	public List<IGroup> getGroups() {
		return mGroupCache;
	}
	
	public boolean initGroups(Context context, EgoAccount account) {
		// Cleared first, so a failed or empty query leaves no groups from an earlier load.
		mGroupCache.clear();
		Cursor groupCursor = null;
		try {
			// Reads all groups for the account in one query, without the paging used for contacts.
			groupCursor = context.getContentResolver().query(Uri.withAppendedPath(ContactsConstract.Groups.CONTENT_URI, account.getID()), null, null, null, null);
	        if (groupCursor != null) {
	            while (groupCursor.moveToNext()) {
	                Group group=new Group();
	                group.setGroupInfo(groupCursor);
	                mGroupCache.add(group);
	            }
	        } 
		}finally {
        	if(groupCursor != null) {
        		groupCursor.close();
        	}
	    }
        // Reports whether at least one group was loaded.
        return !mGroupCache.isEmpty();
    }
	
}
