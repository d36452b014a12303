/*
 * Exposes contact operations for one logged-in account: most methods turn a short user id and
 * appkey into a long id (the appkey's prefix followed by the user id) and pass it to the account's
 * contact manager, the socket channel or the HTTP channel. Wrapper callbacks translate the raw
 * responses, and many post their results to the main thread through mHandler. mWxAccount, set by
 * setCurrentAccount, is shared state; some methods return or report an error when it is null,
 * while others assume it is set. Profile reads try developer callbacks first and then the profile
 * cache, and fetched profiles are written to the contact cache and database before listeners are
 * notified. The block list lives in mBlackList, which is replaced by a sync and edited by block
 * and unblock responses.
 */
package com.alibaba.mobileim.gingko.presenter.contact;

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
import com.alibaba.mobileim.channel.WxThreadHandler;
import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.contact.IOnlineContact;
import com.alibaba.mobileim.channel.contact.IProfileContact;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspAddblack;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspDelblack;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspGetblack;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactCacheUpdateListener;
import com.alibaba.mobileim.contact.IYWContactOperateNotifyListener;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.alibaba.mobileim.contact.IYWOnlineContact;
import com.alibaba.mobileim.contact.YWAppContactImpl;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.contact.YWOnlineContact;
import com.alibaba.mobileim.contact.YWRichContentContact;
import com.alibaba.mobileim.gingko.presenter.contact.cache.ContactsCache;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.message.YWSystemMessage;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.IContactListListener;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.lib.presenter.conversation.IConversationManager;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;
import com.alibaba.wxlib.util.SysUtil;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Serves one account at a time. The listener sets outlive account changes so they can be attached
 * to whichever account comes next.
 */
public class YWContactManagerImpl extends YWContactManager{
	private static final String TAG = "YWContactManagerImpl";
	/**
	 * Null until setCurrentAccount supplies an account; the guard in each method decides what
	 * happens while it is null.
	 */
	private Account mWxAccount;
	/**
	 * Long ids of blocked contacts. It is filled by syncBlackContacts and edited by block and
	 * unblock responses, always inside runnables posted to mHandler, and isBlackContact reads it.
	 */
	private List<String> mBlackList = new ArrayList<String>();
	/**
	 * Bound to the main looper, so anything posted here runs on the UI thread whichever thread the
	 * channel used for its callback.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Shared singleton. setCurrentAccount initialises it with the account's appkey, and it
	 * supplies the default profile callbacks and the batch profile lookups.
	 */
	private IMProfileCacheUtil profileCacheUtil;
	/**
	 * Kept locally so setCurrentAccount can register them on a new account's contact manager and
	 * clearListener can detach them again.
	 */
	private Set<IYWContactCacheUpdateListener> mCacheContactCacheUpdateListeners;
	private Set<IYWContactOperateNotifyListener> mCacheOperateNotifyListeners;
	/**
	 * Receives onProfileUpdate from both notifyContactProfileUpdate overloads.
	 */
	private Set<IContactProfileUpdateListener> profileUpdateListenerSet;

	public YWContactManagerImpl() {
		profileCacheUtil = IMProfileCacheUtil.getsInstance();
		// CopyOnWriteArraySet iterates over a snapshot, so a listener may add or remove listeners
		// during a notification loop without a ConcurrentModificationException.
		mCacheContactCacheUpdateListeners = new CopyOnWriteArraySet<IYWContactCacheUpdateListener>();
		mCacheOperateNotifyListeners = new CopyOnWriteArraySet<IYWContactOperateNotifyListener>();
		profileUpdateListenerSet = new CopyOnWriteArraySet<IContactProfileUpdateListener>();
	}
		
	/**
	 * Registers every cached listener on the new account's contact manager. It does not detach
	 * them from the previous account: clearListener reads mWxAccount, so it has to run before this
	 * call replaces the account.
	 */
	public void setCurrentAccount(Account wxAccount) {

		WxLog.d(TAG, this.toString());
		mWxAccount = wxAccount;
		// With a null account only the reference is cleared: no listeners are registered and the
		// profile cache is not initialised.
		if(mWxAccount != null){
			IContactManager contactManager = mWxAccount.getContactManager();
			for (IYWContactCacheUpdateListener listener : mCacheContactCacheUpdateListeners) {
				contactManager.addContactCacheUpdateListener(listener);
			}
			for (IYWContactOperateNotifyListener listener : mCacheOperateNotifyListeners) {
				contactManager.addContactOperateNotifyListener(listener);
			}

		}

        if(mWxAccount != null){
            profileCacheUtil.init(this,mWxAccount.getAppkey());
        }


	}

	/**
	 * Removes the cached listeners from the current account's manager but leaves them in the local
	 * sets, so the next setCurrentAccount attaches them again.
	 */
	public void clearListener(){
		if(mWxAccount != null){
			IContactManager contactManager = mWxAccount.getContactManager();
			for (IYWContactCacheUpdateListener listener : mCacheContactCacheUpdateListeners) {
				contactManager.removeContactCacheUpdateListener(listener);
			}
			for (IYWContactOperateNotifyListener listener : mCacheOperateNotifyListeners) {
				contactManager.removeContactOperateNotifyListener(listener);
			}	
		}

	}
	
	/**
	 * 从服务器同步联系人信息，成功后交给跨账号资料回调更新
	 */
	@Override
	public void loadContactInfo(List<String> userIdList, final IWxCallback callback) {
		if (mWxAccount != null) {
			// The ids are copied into a new list, so the sync request does not hold the caller's
			// list.
			List<String> lids = new ArrayList<String>();
			for(String userid:userIdList){
				lids.add(userid);
			}

			IContactManager contactManager = mWxAccount.getContactManager();
			IWxCallback wxCallback = new IWxCallback() {
				@Override
				public void onSuccess(Object... result) {
					// Only a success carrying exactly one List goes to the cross-app profile
					// callback, one updateContactInfo call per contact. The caller's onSuccess
					// still receives the raw result in every success case.
					if (result != null && result.length == 1 && (result[0] instanceof List<?>)) {
						List<Contact> contacts = (List<Contact>) result[0];
						if (contacts !=null && contacts.size()>0) {
							// This getter falls back to the profile cache's default when no
							// developer callback is set, so contacts can be pushed even without
							// any setup.
							IYWCrossContactProfileCallback iYWCrossContactProfileCallback = getCrossContactProfileCallback();
							for (Contact contact:contacts) {
								if(iYWCrossContactProfileCallback != null){
									iYWCrossContactProfileCallback.updateContactInfo(contact);
								}
							}
						}
					}
					if (callback != null) {
						callback.onSuccess(result);
					}
				}

				@Override
				public void onError(int errCode, String description) {
					if (callback != null) {
						callback.onError(errCode, description);
					}
				}

				@Override
				public void onProgress(int progress) {

				}
			};
			contactManager.syncContactsInfo(lids, wxCallback);
		} else if (callback != null) {
			// With no account the caller gets error code 2; with no callback as well, the call
			// does nothing.
			callback.onError(2, "账号未登录");
		}
	}
	

    /* 获取登录用户联系人列表中的指定联系人.
     *
     * @param userId 联系人ID
     * @return IYWContact contact对象
     */
	@Override
	public IYWContact getWXIMContact(String userId) {
		// Uses the logged-in account's own prefix, so this overload finds only contacts from the
		// login app. It returns null when there is no account.
		IYWContact contact = null;
		if(mWxAccount != null){
			String userId2 = mWxAccount.getPrefix() + userId;
			IContactManager contactManager = mWxAccount.getContactManager();
			contact = contactManager.getContact(userId2);
		}
		return contact;
	}

    /* 获取登录用户联系人列表中的指定联系人.
     *
     * @param userId 联系人ID
     * @return IYWContact contact对象
     */
    @Override
    public IYWContact getWXIMContact(String appKey, String userId) {
        IYWContact contact = null;
        if(mWxAccount != null){
            IContactManager contactManager = mWxAccount.getContactManager();
            // The prefix comes from the given appKey, so contacts from another app resolve too.
            contact = contactManager.getContact(AccountInfoTools
                    .getPrefix(appKey) + userId);
        }
        return contact;
    }

	/* 更新用户信息.
	 * 
	 * 包括用户的昵称，头像，邮箱，电话等.
	 * @param callback 更新用户信息的回调
	 */
	@Override
	public void updateProfileInfoToServer(final YWProfileInfo profileInfo,
			final IWxCallback callback) {
		
		// With no account, neither the server request nor any callback happens.
		if(mWxAccount != null){
			// The long id is built from the profile's own appkey and user id. The server receives
			// the field map from getFieldMap.
			final String lid = AccountInfoTools.getPrefix(profileInfo.appkey) + profileInfo.userId;
			mWxAccount.getContactManager().setCasContact(lid, getFieldMap(profileInfo), new IWxCallback() {
				
				@Override
				public void onSuccess(final Object... result) {
					// Posting makes the local cache and database update, and the caller's
					// onSuccess, run on the main thread. Errors and progress are forwarded on
					// whatever thread the channel uses.
					mHandler.post(new Runnable() {
						public void run() {
							updateProfileInfo(profileInfo.appkey, profileInfo);
							if (callback != null) {
								callback.onSuccess(result);
							}
						}
					});
				}
				
				@Override
				public void onError(int code, String info) {
					if(callback != null){
						callback.onError(code, info);
					}
				}
				
				@Override
				public void onProgress(int progress) {
					if(callback != null){
						callback.onProgress(progress);
					}
				}
			});
		}
	}
	
	/* 更新Contact的头像和昵称信息（如果没有则创建，有则更新）.
	 */
	@Override
	public void updateProfileInfo(String appkey, YWProfileInfo profileInfo){
		// Returns with no change when the appkey is empty, the info is null, or both nick and icon
		// are empty. A profile that carries only extra is therefore not stored.
		if(TextUtils.isEmpty(appkey) || profileInfo == null)
			return;
		
		if(TextUtils.isEmpty(profileInfo.nick) && TextUtils.isEmpty(profileInfo.icon))
			return;
		
		// Empty values are normalised to "" on the caller's object, so the comparisons and setters
		// below see "" rather than null.
		if(TextUtils.isEmpty(profileInfo.nick)){
			profileInfo.nick = "";
		}
		
		if(TextUtils.isEmpty(profileInfo.icon)){
			profileInfo.icon = "";
		}
		
		// Reads mWxAccount directly, so an account must already be set by setCurrentAccount.
		ContactsCache contactsCache = mWxAccount.getContactManager().getContactsCache();
		String lid = new StringBuilder(AccountInfoTools.getPrefix(appkey)).append(profileInfo.userId).toString();
		Contact cachedContact = contactsCache.getItem(lid); 
		// On a cache miss a new Contact is created and inserted under the long id, so later
		// lookups find it.
		if (cachedContact == null) {
			cachedContact = new Contact(lid);
			contactsCache.addItem(cachedContact);
		}
		
		// Writes happen only when nick, icon or extra differs from the cached contact. For
		// example, the same nick and icon with a new extra still triggers the database write.
		if (!TextUtils.equals(profileInfo.nick, cachedContact.getShowName()) 
				|| !TextUtils.equals(profileInfo.icon, cachedContact.getAvatarPath()) 
				|| !TextUtils.equals(profileInfo.extra, cachedContact.getRawExtraValue())) {
			
			cachedContact.setIconUrl(profileInfo.icon);
			cachedContact.setRawExtraValue(profileInfo.extra);
			cachedContact.setUserProfileName(profileInfo.nick);
			// Runs after the new name is set, so the generated spelling follows the updated nick.
			cachedContact.generateSpell();
			
			WxLog.d(TAG, "Lid = "+mWxAccount.getLid());
			WxLog.d(TAG, "appKey = "+appkey+", userId = "+profileInfo.userId);
			WxLog.d(TAG, "prefix = "+AccountInfoTools.getPrefix(appkey));
			// When the profile is the logged-in user's own (prefix plus userId equals the account
			// lid), the account's user name is updated too.
			if(mWxAccount.getLid().equals(AccountInfoTools.getPrefix(appkey)+profileInfo.userId)){
				WxLog.i(TAG, "showName = "+profileInfo.nick);
				mWxAccount.setUserName(profileInfo.nick);
			}
			
			// Upserts the contact's row in the account's contact table, keyed by the account lid.
			DataBaseUtils.replaceValue(IMChannel.getApplication(), ContactsConstract.WXContacts.CONTENT_URI, mWxAccount.getLid(), cachedContact.getContentValues());
		}
	}
	
	/**
	 * 清除某个用户的资料缓存，并清空数据库中该联系人的头像和昵称
	 *
	 * @param userId 待清除用户信息的userId
     */
	@Override
	public void clearContactInfoCache(String userId,String appkey) {
		// The in-memory profile cache is cleared first, then the avatar and nick columns in the
		// database.
		profileCacheUtil.clearCache(userId,appkey);
		clearContactInfo(userId,appkey);
	}

	/**
	 * 清除所有用户资料缓存，并清空数据库中所有联系人的头像和昵称
	 */
	@Override
	public void clearAllContactInfoCache() {
		profileCacheUtil.clearAllCache();
		// Passing null for both user id and appkey selects the branch that blanks every row for
		// the account.
		clearContactInfo(null,null);
	}

	/**
	 * Blanks headPath and nickName instead of deleting rows, so the contacts themselves stay in
	 * the table.
	 */
	private void clearContactInfo(String userid,String appkey) {
		final ContentValues value = new ContentValues();
		value.put("headPath", "");
		value.put("nickName", "");
		// Both empty means a null selection and every row is updated. Otherwise only the row whose
		// userId equals the long id changes, even when just one of the two arguments is empty.
		if (TextUtils.isEmpty(userid) && TextUtils.isEmpty(appkey)) {
			DataBaseUtils.updateValue(IMChannel.getApplication(),
					ContactsConstract.WXContacts.CONTENT_URI,
					mWxAccount.getLid(), null, null, value);
		} else {
			String selection = "userId=?";
			// The long id has the same prefix-plus-id form that the cache and the other methods
			// use.
			String[] selectionArgs = new String[]{AccountInfoTools.getLongUserId(appkey,userid)};
			DataBaseUtils.updateValue(IMChannel.getApplication(),
					ContactsConstract.WXContacts.CONTENT_URI,
					mWxAccount.getLid(), selection, selectionArgs, value);
		}
	}
	
	/**
	 * 获得当前的黑名单列表
	 *
	 * @return List<String>
	 */
	public List<String> getBlackList() {
		// Returns the live list, not a copy. Its contents change as block responses arrive, and a
		// sync swaps in a new list object, so a reference held from an earlier call can stop
		// reflecting the current state.
		return this.mBlackList;
	}
	
	/**
	 * 反向同步黑名单（同步服务器端的数据到本地）
	 */
	@Override
	public void syncBlackContacts(IWxCallback result) {
		// Without an account nothing is requested and the callback is never called. The response
		// goes to GetBlackListCallback, which replaces mBlackList.
		if(mWxAccount != null){
			SocketChannel.getInstance().getBlackList(mWxAccount.getWXContext(),
					new GetBlackListCallback(result),
					1, 20, 20, 10);
		}
	}


	/**
	 * 把联系人加入黑名单
     *
     * @param userId
     *            联系人ID
	 * @param appKey
	 *            联系人appKey
	 */
	@Override
	public void addBlackContact(final String userId, String appKey, IWxCallback result) {
		// When the feature is disabled, onError(-1) is called right away without a null check, so
		// result must be non-null here.
		if (!IYWContactService.isBlackListEnable()) {
			result.onError(-1, "黑名单功能未开启，请先开启黑名单功能");
			WxLog.e("Error", "黑名单功能未开启，请先开启黑名单功能");
		} else {
			// An empty appKey falls back to the logged-in account's prefix. For example, appKey ""
			// and userId "u1" give the account prefix followed by "u1".
			String mPrefix = AccountInfoTools.getPrefix(appKey);
            if(TextUtils.isEmpty(appKey)){
                mPrefix = mWxAccount.getPrefix();
            }
            String lid = mPrefix+userId;
            IWxCallback mBlockCallback = new BlockContactCallback(result);
            // BlockContactCallback handles the reply; on retcode 0 it appends the server's
            // returned id to mBlackList.
            SocketChannel.getInstance().addBlack(mWxAccount.getWXContext(),
                    mBlockCallback, lid, (byte) 1, "", 10);
		}
	}

	/**
	 * 把联系人移出黑名单
	 *
	 * @param userId
	 *            联系人ID
	 * @param appKey
	 *            联系人appKey
	 */
	@Override
	public void removeBlackContact(final String userId, String appKey, IWxCallback result) {
		// Mirrors addBlackContact: same disabled check and same long-id rule, but the request goes
		// to delBlack.
		if (!IYWContactService.isBlackListEnable()) {
			result.onError(-1, "黑名单功能未开启，请先开启黑名单功能");
			WxLog.e("Error", "黑名单功能未开启，请先开启黑名单功能");
		} else {
			String mPrefix = AccountInfoTools.getPrefix(appKey);
            if(TextUtils.isEmpty(appKey)){
                mPrefix = mWxAccount.getPrefix();
            }
            String lid = mPrefix+userId;
            // UnblockContactCallback removes the server's returned id from mBlackList on retcode
            // 0.
            IWxCallback mUnblockCallback = new UnblockContactCallback(result);
            SocketChannel.getInstance().delBlack(mWxAccount.getWXContext(),
                    mUnblockCallback, lid, (byte) 0, "", 10);
		}
	}

	/**
	 * 判断该联系人是否是黑名单成员
	 * 
	 * @param userId
	 *            联系人ID
	 * @param appKey
	 *            联系人appKey
	 */
	@Override
	public boolean isBlackContact(String userId, String appKey) {
		// Checks only the local mBlackList, with no network call. It returns false when the
		// feature is disabled or before any sync or block has filled the list. The long id is
		// formed exactly as in add and remove, so the ids match.
		boolean isFind = false;
		if (!IYWContactService.isBlackListEnable()) {
			WxLog.e("Error", "黑名单功能未开启，请先开启黑名单功能");
		} else {
			String mPrefix = AccountInfoTools.getPrefix(appKey);
            if(TextUtils.isEmpty(appKey)){
                mPrefix = mWxAccount.getPrefix();
            }
            String lid = mPrefix+userId;
            isFind = mBlackList.contains(lid);
		}
		return isFind;
	}

	/**
	 * 获取当前登录appkey下用户的个人信息
	 *
	 * @param uids 待获取个人信息的数组
     */
	@Override
	public void fetchUserProfiles(List<String> uids, IWxCallback result){
		// Delegates using the logged-in account's appkey, so it reads mWxAccount without a null
		// check.
		fetchUserProfile(uids, mWxAccount.getAppkey(), result);
	}

	/**
	 * 获取指定appkey下用户的个人信息
	 *
	 * @param uids 待获取个人信息的数组
     */
	@Override
	public void fetchUserProfile(final List<String> uids, String appkey, IWxCallback result) {
		// Debug builds log the ids together with a trimmed call stack to trace who requests
		// profiles.
		if(IMChannel.DEBUG  && uids instanceof AbstractList){
			WxLog.d("YWContactManagerImpl@profile",  "fetchUserProfile called! ("+uids.toString()+") " + SysUtil.getCallStack(2, "android."));
		}
		
		// An empty id list or empty appkey is reported as error -1, and nothing is fetched.
		if(uids == null || uids.isEmpty()){
			if(result != null){
				result.onError(-1, "uids is empty, pls check!");
			}
			return;
		}
		
		if(TextUtils.isEmpty(appkey)){
			if(result != null){
				result.onError(-1, "appkey is empty, pls check!");
			}
			return;
		}
		
		// An appkey whose prefix comes back empty is rejected, but only when a callback exists to
		// receive the error.
		String prefix = AccountInfoTools.getPrefix(appkey);
		if(TextUtils.isEmpty(prefix) && result != null){
			result.onError(-1, "appkey is not valid.");
			return;
		}
		
		EgoAccount egoAccount = mWxAccount.getWXContext();
		// Two paths. Prefixes for which isAliGroupAccount is true go to the HTTP profile-list call
		// with lowercased long ids; all others become app contacts for the cas-contact request in
		// fetchUserProfileExImpl.
		if (AccountUtils.isAliGroupAccount(prefix)) {
			List<String> tmp = new ArrayList<String>();
			if (uids != null && !uids.isEmpty()) {
				for (String uid : uids) {
					if (uid != null) {
						// Locale.US keeps lowercasing independent of the device language; for
						// example, "Bob" becomes "bob" even under a Turkish locale.
						uid = uid.toLowerCase(Locale.US);
					}
					tmp.add(prefix + uid);
				}
			}
			IWxCallback jsonInterpret = new FetchOpenAliGroupProfilesCallback(result);
			HttpChannel.getInstance().asyncGetContactProfileList(egoAccount, tmp, jsonInterpret);
		} else {
			List<IYWContact> contactList = new ArrayList<IYWContact>();
			if (uids != null && !uids.isEmpty()) {
				for (String uid : uids) {
					if (uid != null) {
						// Null ids are skipped here. If every id is null, no request is sent and
						// the callback is not invoked.
						contactList.add(YWContactFactory.createAPPContact(uid.toLowerCase(Locale.US), appkey));
					}
				}
			}
			if (!contactList.isEmpty()) {
				fetchUserProfileExImpl(contactList, result);
			}
		}
	}

	/**
	 * 获取个人信息
	 * 
	 * @param uids 待获取个人信息的id数据和appkey数据（这两个数组一一对应）
     */
	@Override
	public  void fetchCrossUserProfile(final List<String> uids, final List<String> appkeys, final IWxCallback result) {
		// Debug-only trace of both parallel lists and the caller's stack.
		if(IMChannel.DEBUG  && uids instanceof AbstractList){
			WxLog.d("YWContactManagerImpl@profile",  "fetchCrossUserProfile called! ("
					+uids.toString()+") "+"("+String.valueOf(appkeys)+")" + SysUtil.getCallStack(2, "android."));
		}
		
		if(uids == null || uids.isEmpty()){
			if(result != null){
				result.onError(-1, "uids is empty, pls check!");
			}
			return;
		}
		
		// Both lists must be non-empty. appkeys is read by the same index as uids, so it must be
		// at least as long.
		if(appkeys == null || appkeys.isEmpty()){
			if(result != null){
				result.onError(-1, "appkey is empty, pls check!");
			}
			return;
		}

		EgoAccount egoAccount = mWxAccount.getWXContext();
		List<IYWContact> openimUserList = new ArrayList<IYWContact>();
		List<String> aliGroupAccountList = new ArrayList<String>();
		int i =0;
		if (uids != null && !uids.isEmpty()) {
			int size = uids.size();
			// Each pair is routed by its prefix type. A batch that mixes both kinds sends two
			// requests, and the same result callback can then be invoked twice, once per path.
			for (i=0; i < size; i++) {
				String uid = uids.get(i);
				String appkey = appkeys.get(i);
				if (uid != null) {
					uid = uid.toLowerCase(Locale.US);
				}
				String prefix = null;
				prefix = AccountInfoTools.getPrefix(appkey);
				
				if (AccountUtils.isAliGroupAccount(prefix)) {
					aliGroupAccountList.add(prefix+ uid);
				}else{
					openimUserList.add(YWContactFactory.createAPPContact(uid, appkey));
				}
			}
		}
		if(!openimUserList.isEmpty()){
			fetchUserProfileExImpl(openimUserList, result);
		}
		if(!aliGroupAccountList.isEmpty()){
			IWxCallback jsonInterpret = new FetchOpenAliGroupProfilesCallback(result);
			HttpChannel.getInstance().asyncGetContactProfileList(egoAccount, aliGroupAccountList, jsonInterpret);
		}
	}
	
	/**
	 * Turns contacts into long ids, using the login appkey's prefix when a contact has no appKey,
	 * and requests the default field list through getCasContact.
	 */
	private void fetchUserProfileExImpl(List<IYWContact> conatctList, final IWxCallback callback) {
		if(conatctList == null || conatctList.isEmpty()){
			if (callback!= null) {
				// Invalid input and a missing account are both reported with error code 0.
				callback.onError(0, "illegalArgument error");
			}
			return;
		}
		
		if(mWxAccount == null || mWxAccount.getContactManager() == null){
			if (callback!= null) {
				callback.onError(0, "mWxAccount or mWxAccount.getContactManager() is null");
			}
			return;
		}
		
		List<String> uids = new ArrayList<String>();
		for (IYWContact contact : conatctList) {
			if (TextUtils.isEmpty(contact.getAppKey())) {
				uids.add(AccountInfoTools.getPrefix(mWxAccount.getAppkey())
						+ contact.getUserId());
			} else {
				uids.add(AccountInfoTools.getPrefix(contact.getAppKey())
						+ contact.getUserId());
			}

		}

		mWxAccount.getContactManager().getCasContact(uids,
				getDefaultFieldList(), new FetchUserProfileExCallback(callback));

	}

	/**
	 * For each returned profile, it merges the profile into the profile cache, writes the merged
	 * version to the contact cache and database, and notifies profile listeners. Then it passes
	 * the raw result to the caller. A success with an empty result array reaches no callback.
	 */
	private class FetchUserProfileExCallback implements IWxCallback {
		IWxCallback callback;
		FetchUserProfileExCallback(IWxCallback callback){
			this.callback = callback;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void onSuccess(Object... result) {
			if (result != null && result.length > 0) {
				List<YWProfileInfo> list = (List<YWProfileInfo>) result[0];
				if(list != null && list.size()>0){
					
					for(YWProfileInfo profileInfo : list) {
						if(profileCacheUtil != null){
							// updateProfileInfo receives the cache's merged info rather than the
							// raw server record.
							YWProfileInfo cacheInfo = profileCacheUtil.updateCacheProfile(profileInfo, profileInfo.appkey);
							updateProfileInfo(profileInfo.appkey, cacheInfo);
						}
						// Notification happens even when profileCacheUtil is null; the overload
						// posts it to the main thread.
						notifyContactProfileUpdate(profileInfo.userId, profileInfo.appkey);
					}						
				}				
				if (callback != null) {
					callback.onSuccess(result);
				}
			}
		}

		@Override
		public void onError(int code, String info) {
			if (callback != null) {
				callback.onError(code, info);
			}
		}

		@Override
		public void onProgress(int progress) {
			if (callback != null) {
				callback.onProgress(progress);
			}
		}

	}

	/**
	 * Names of the fields requested from the server. They overlap the keys getFieldMap writes,
	 * except userid, which only identifies the record.
	 */
	private List<String> getDefaultFieldList() {
		List<String> field_list = new ArrayList<String>();
		field_list.add("userid");
		field_list.add("nickname");
		field_list.add("email");
		field_list.add("phone");
		field_list.add("extra");
		field_list.add("avatar");
		return field_list;
	}

	/**
	 * Maps local fields to server keys: nick to nickname, icon to avatar, mobile to phone. Null
	 * fields are put as null values.
	 */
	private Map<String, String> getFieldMap(YWProfileInfo profileInfo) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("nickname", profileInfo.nick);
		map.put("extra", profileInfo.extra);
		map.put("avatar", profileInfo.icon);
		map.put("email", profileInfo.email);
		map.put("phone", profileInfo.mobile);
		return map;
	}

	/**
	 * 增量更新联系人在线状态
	 *
	 * @param contactList 待同步联系人列表
	 * @param result	  回调函数，HashMap<String, IYWOnlineContact>
     */
	@Override
	public void syncContactsOnlineStatus(List<IYWContact> contactList, IWxCallback result) {

		// Without an account it returns with no callback at all.
		if(mWxAccount == null)
			return;
		int size = contactList.size();
		if(contactList == null || size <= 0)
			return;

		EgoAccount egoAccount = mWxAccount.getWXContext();

		List<String> lids = new ArrayList<String>();

		for (IYWContact contact : contactList) {
            // A contact whose appkey yields an empty prefix falls back to the logged-in account's
            // prefix.
            String shortPrefix =  AccountInfoTools.getPrefix(contact.getAppKey());
            if(shortPrefix.isEmpty()){
                shortPrefix = mWxAccount.getPrefix();
            }
            String lid = new StringBuilder(shortPrefix).append(contact.getUserId()).toString();
			lids.add(lid);
		}
		
		// OnlineStatusCallback turns the reply into a map keyed by short user id.
		HttpChannel.getInstance().asyncContactOnlineInfo(egoAccount, lids,
				new OnlineStatusCallback(result));
	}

	/**
	 * 增量更新联系人在线状态-->支持跨账号
	 *
	 * @param contactList 待同步联系人列表
	 * @param result	  回调函数，HashMap<YWAppContactImpl, IYWOnlineContact>
	 */
	@Override
	public void syncCrossContactsOnlineStatus(List<IYWContact> contactList, IWxCallback result) {
		// Same request as syncContactsOnlineStatus. The reply is keyed by YWAppContactImpl, so
		// user "u1" in two different apps stays two entries instead of sharing one short-id key.
		if(mWxAccount == null)
			return;
		int size = contactList.size();
		if(contactList == null || size <= 0)
			return;

		EgoAccount egoAccount = mWxAccount.getWXContext();

		List<String> lids = new ArrayList<String>();

		for (IYWContact contact : contactList) {
			String shortPrefix =  AccountInfoTools.getPrefix(contact.getAppKey());
			if(shortPrefix.isEmpty()){
				shortPrefix = mWxAccount.getPrefix();
			}
			String lid = new StringBuilder(shortPrefix).append(contact.getUserId()).toString();
			lids.add(lid);
		}

		HttpChannel.getInstance().asyncContactOnlineInfo(egoAccount, lids,
				new CrossOnlineStatusCallback(result));
	}
    /**
     * 获取用户资料来源回调
     */
	@Override
	public IYWContactProfileCallback getContactProfileCallback() {
		// Prefers the developer-registered callback from the superclass; when none is set, it uses
		// the profile cache's default.
		IYWContactProfileCallback temp = super.getContactProfileCallback();
		WxLog.i(TAG, "getContactProfileCallback, temp = "+temp);
		if(temp == null){
			temp = profileCacheUtil.getDefaultProfileCallback();
		}

		return temp;
	}
    /**
     * 获取用户资料来源回调
     */
	@Override
	public IYWCrossContactProfileCallback getCrossContactProfileCallback() {
		// Same fallback as getContactProfileCallback, for the cross-app callback.
		IYWCrossContactProfileCallback temp =  super.getCrossContactProfileCallback();
		WxLog.i(TAG, "getCrossContactProfileCallback, temp = "+temp);
		if(temp == null){
			temp = profileCacheUtil.getDefaultCrossProfileCallback();
		}

		return temp;
	}


	/**
     * 获取用户资料来源回调(获取用户手动设置的回调)
     */
    @Override
    public IYWContactProfileCallback getDeveloperDefineContactProfileCallback(){
    	// Returns only what the developer registered, with no default, so callers can tell whether
    	// one was set.
    	return super.getContactProfileCallback();
    }
    
    
    /**
     * 获取用户资料来源回调(获取用户手动设置的回调)
     */
    @Override
    public IYWCrossContactProfileCallback getDeveloperDefineCrossContactProfileCallback(){
    	// Cross-app counterpart: no fallback to the cache's default.
    	return super.getCrossContactProfileCallback();
    }

	/**
	 * 异步全量同步联系人到缓存与数据库
	 * <p/>
	 * 传入的联系人标记为好友；缓存中不在列表内的好友转为陌生人并删除其会话，
	 * 随后写入数据库，并在主线程回调，缓存有变化时通知联系人变更。
	 */
	@Override
	public void asynchronousSyncContactsToCacheAndDB(final List<IYWDBContact> contacts, final IWxCallback result) {
		// Without an account no work is done and result is never called.
		if (mWxAccount != null) {
			// Snapshot of the caller's list, taken before the post. The loop runs on the worker
			// thread, so the caller may change its own list without disturbing this pass.
			final ArrayList<IYWDBContact> tempStableContact = new ArrayList<>(contacts);
			// The whole sync runs on the worker handler; only the final callbacks return to the
			// main thread.
			WxThreadHandler.getInstance().getHandler().post(new Runnable() {
				@Override
				public void run() {

					IYWDBContact contact = null;
					String userId;
					String prefix;
					List<String> lids = new ArrayList<String>();

					int size = tempStableContact.size();
					boolean changed = false;
					ContactsCache imCache = mWxAccount.getContactManager().getContactsCache();
					// Hash codes of the friends, strangers and blacks maps are taken before and
					// after the sync as a cheap change test. Equal codes for all three maps count
					// as unchanged.
					int oldFriendsFromCacheHashCode = imCache.getFriendsMaps().hashCode();
					int oldStrangersFromCacheHashCode = imCache.getStrangersMaps().hashCode();
					int oldBlacksFromCacheHashCode = imCache.getBlacksMaps().hashCode();
					for (int i = 0; i < size; i++) {
						contact = tempStableContact.get(i);
						// The long id, the prefix from the contact's appkey plus its user id, is
						// the friends-map key that the second pass compares against.
						prefix = AccountInfoTools.getPrefix(contact.getAppKey());
						userId = new StringBuilder(prefix).append(contact.getUserId()).toString();

						if(contact == null || userId == null)
							continue;
						
						// Finds or creates the cached user, fills in its spelling only when
						// missing, and marks it as a friend.
						Contact user = imCache.getUserinfoOrNewOne(userId, contact.getShowName(), contact.getAppKey());
						if(user != null){
							if(user.getShortPinyins() == null){
								user.generateSpell();
							}
							imCache.changeUserType(user, IYWDBContact.TYPE_FRIEND_YW);
						}
						lids.add(userId);
					}
					// lids is never null at this point, so this block always runs.
					if(lids != null){
						IConversationManager conversationManager = mWxAccount.getConversationManager();
						Context context = IMChannel.getApplication();
						List<ContentValues> updateUsers = new ArrayList<ContentValues>();
						// Every cached friend of friend type that is absent from the incoming list
						// is demoted to stranger, and its conversation, keyed by the same long id,
						// is removed. For example, cache {a, b} with incoming {a} removes b's
						// conversation and makes b a stranger.
						for(Map.Entry<String, Contact> entry: imCache.getFriendsMaps().entrySet()){
							if(entry != null){
								Contact wxUser = entry.getValue();
								String cvsId = entry.getKey();
								if(wxUser != null && wxUser.getType() == IYWDBContact.TYPE_FRIEND_YW && cvsId != null){
									if(!lids.contains(cvsId)){
										conversationManager.removeConversation(cvsId);
										WxLog.d(TAG, "removeConversation, cvsId = "+cvsId);
										imCache.changeUserType(wxUser, IYWDBContact.TYPE_STRANGER_YW);
									}
									// Each friend-type entry, kept or demoted, joins the database
									// batch.
									updateUsers.add(wxUser.getContentValues());
								}
							}
						}
						int newFriendsFromCacheHashCode = imCache.getFriendsMaps().hashCode();
						int newStrangersFromCacheHashCode = imCache.getStrangersMaps().hashCode();
						int newBlacksFromCacheHashCode = imCache.getBlacksMaps().hashCode();
						if (!(newFriendsFromCacheHashCode == oldFriendsFromCacheHashCode
								&& newStrangersFromCacheHashCode == oldStrangersFromCacheHashCode && newBlacksFromCacheHashCode == oldBlacksFromCacheHashCode)) {
							changed = true;
						}
						final boolean fchanged = changed;
						ContentValues[] users = new ContentValues[updateUsers.size()];
						// One batch replace under the account's id writes all collected rows.
						DataBaseUtils.replaceValue(context, ContactsConstract.WXContacts.CONTENT_URI, mWxAccount.getWXContext().getID(), updateUsers.toArray(users));
						// On the main thread, result.onSuccess runs first, then onChange(1) only
						// if any of the three hash codes differed.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								if (result != null) {
									result.onSuccess();
								}
								if (fchanged) {
									mWxAccount.getContactManager().onChange(1);
								}
							}
						});
					}
				}
			});
		}
	}



	/**
	 * 获得联系人管理类的缓存
     */
	@Override
	public ContactsCache getContactsCache() {
		// Returns null when no account is set.
		ContactsCache contactsCache = null;
		if(mWxAccount != null){

			IContactManager contactManager = mWxAccount.getContactManager();
			contactsCache = contactManager.getContactsCache();
		
		}
		return contactsCache;
	}



	/**
	 * 从缓存获取联系人列表数据
     */
	@Override
	public List<IYWDBContact> getContactsFromCache(){
		WxLog.d(TAG, this.toString());
        List<IYWDBContact> contacts = new ArrayList<>();
		if(mWxAccount != null) {
			// Raw cast of the manager's friend list; an empty list is returned when there is no
			// account.
			contacts = (List<IYWDBContact>) (List) mWxAccount.getContactManager().getContacts(IContactManager.TYPE_FRIEND);
		}
		return contacts;
	}
	
	/**
	 * 注册联系人列表变更监听器.
     */
	@Override
	public void registerContactsListener(IContactListListener callback) {
		// Ignored when there is no account. Unlike the cached listener sets, these are not
		// reattached after an account change.
		if(mWxAccount !=null){
			IContactManager mContactManager = mWxAccount.getContactManager();
			mContactManager.registerContactsListener(callback);
		}
	}

	/**
	 * 注销联系人列表变更监听器.
	 */
	@Override
	public void unRegisterContactsListener(IContactListListener callback) {
		if(mWxAccount != null){
			IContactManager mContactManager = mWxAccount.getContactManager();
			mContactManager.unRegisterContactsListener(callback);
		}
	}

	/**
	 * 通知所有个人数据修改监听器
	 */
    @Override
    public void notifyContactProfileUpdate(){
        // Runs synchronously on the caller's thread, unlike the per-user overload, which posts to
        // the main thread.
        for(IContactProfileUpdateListener listener : profileUpdateListenerSet) {
            WxLog.v(TAG, "notifyContactProfileUpdate = " + listener);
            listener.onProfileUpdate();
        }
    }

	@Override
	public void notifyContactProfileUpdate(final String userid, final String appkey) {
		// Posted so listeners always run on the main thread, whatever thread fetched the profile.
		mHandler.post((new Runnable() {
			@Override
			public void run() {
				for(IContactProfileUpdateListener listener : profileUpdateListenerSet) {
					WxLog.v(TAG, "notifyContactProfileUpdate = " + listener + " userid="+userid+ " appkey ="+appkey);
					listener.onProfileUpdate(userid, appkey);
				}
			}
		}));
	}

	/**
	 * 添加个人数据修改监听器
	 */
	@Override
    public void addProfileUpdateListener(IContactProfileUpdateListener listener){
        if(listener != null){
            WxLog.v(TAG, "addProfileUpdateListener = "+listener);
            // Set.add keeps an element that is already present. Removing first means an equal
            // listener replaces the stored instance instead of being dropped.
            this.profileUpdateListenerSet.remove(listener);
            this.profileUpdateListenerSet.add(listener);
        }
    }
    
	/**
	 * 移除个人数据修改监听器
	 */
	@Override
    public void removeProfileUpdateListener(IContactProfileUpdateListener listener){
        if(listener != null){
            WxLog.d(TAG, "removeProfileUpdateListener = "+listener);
            this.profileUpdateListenerSet.remove(listener);
        }
    }

	@Override
	public int getMsgRecFlagForContact(IYWContact contact){
		// An IContact supplies its own flag. Any other non-null contact is looked up in the flag
		// cache under its long id, which reads mWxAccount directly. The default is 0.
		int result = 0;
		if(contact instanceof IContact){
			result = ((IContact)contact).getMsgRecFlag();
		}else if(contact != null &&
				mWxAccount.getContactManager().getContactsCache() != null){
			String longUserId = AccountInfoTools.getPrefix(contact.getAppKey()) + contact.getUserId();
			if(mWxAccount.getContactManager().getContactsCache().getMsgReceiveFlagCache().containsKey(longUserId)){
				result = mWxAccount.getContactManager().getContactsCache().getMsgReceiveFlagCache().get(longUserId);
			}
		}
		return result;
	}

	@Override
	public int getMsgRecFlagForContact(String userId, String appKey){
		// Looks up the contact through getWXIMContact, then the friends, blacks and strangers maps
		// in that order. If none is an IContact, it falls back to the flag cache. It returns 0
		// when nothing matches or there is no account.
		int result = 0;
		String longUserId = AccountInfoTools.getPrefix(appKey) + userId;
		if(mWxAccount != null) {
			ContactsCache contactsCache = mWxAccount.getContactManager()
					.getContactsCache();
			IYWContact contact = getWXIMContact(appKey, userId);
			if (contact == null && contactsCache != null) {
				if (contactsCache.getFriendsMaps().containsKey(longUserId)) {
					contact = (IYWContact) contactsCache.getFriendsMaps().get(longUserId);
				}
				if (contact == null && contactsCache.getBlacksMaps().containsKey(longUserId)) {
					contact = (IYWContact) contactsCache.getBlacksMaps().get(longUserId);
				}
				if (contact == null && contactsCache.getStrangersMaps().containsKey(longUserId)) {
					contact = (IYWContact) contactsCache.getStrangersMaps().get(longUserId);
				}
			}
			if (contact != null && contact instanceof IContact) {
				result = ((IContact) contact).getMsgRecFlag();
			} else if (contactsCache != null
					&& contactsCache.getMsgReceiveFlagCache() != null
					&& contactsCache.getMsgReceiveFlagCache().containsKey(longUserId)) {
				result = contactsCache.getMsgReceiveFlagCache().get(longUserId);
			}
		}else{
			result = 0;
		}
		return result;
	}

	@Override
	public IYWContact getContactProfileInfo(final String userId,final String appkey) {
		String tag = "YWContactManagerImpl";
		
		WxLog.v(tag, "getContactProfileInfo userId="+userId+" appkey="+appkey);

		// Both defaults come from the profile cache; the developer callbacks come from the
		// superclass with no fallback.
		IYWContactProfileCallback defaultCallbak = profileCacheUtil.getDefaultProfileCallback();
		IYWCrossContactProfileCallback defaultCrossCallback = profileCacheUtil.getDefaultCrossProfileCallback();
		
		IYWContactProfileCallback userCallback = super.getContactProfileCallback();
		IYWCrossContactProfileCallback userCrossCallback = super.getCrossContactProfileCallback();
		IYWContact result = null;

		// do/while(false) lets each successful stage break out and skip the later ones. The order
		// is developer callback, developer cross callback, then one of the defaults.
		do {
			if(userCallback != null) {
				WxLog.d(tag, "userCallback called");
				result = userCallback.onFetchContactInfo(userId);
				if(result != null){
					break;
				}
			}

			if(userCrossCallback != null) {
				result = userCrossCallback.onFetchContactInfo(userId, appkey);
				if(result != null){
					break;
				}
			}

			// Stays "" with no account, so the equality test fails and the cross default is used.
			String currentLoginAppkey = "";
			if(mWxAccount != null){
				currentLoginAppkey = mWxAccount.getAppkey();
			}

			// The single-app default is used only when appkey equals the login appkey. For
			// example, with no developer callbacks and a matching appkey, defaultCallbak answers;
			// any other appkey goes to defaultCrossCallback.
			if(defaultCallbak != null && appkey.equals(currentLoginAppkey) ) {
				WxLog.d(tag, "defaultCallbak called");
				result = defaultCallbak.onFetchContactInfo(userId);
			} else if(defaultCrossCallback != null){
				WxLog.d(tag, "userCallback called");
				result = defaultCrossCallback.onFetchContactInfo(userId, appkey);
			}

		} while(false);

		if (result != null) {
			WxLog.v(tag, "result nick="+result.getShowName()
					+" headUrl="+result.getAvatarPath()+" appkey="+result.getAppKey());
		}else{
			WxLog.d(tag, "result is null");
		}

		return result;
	}

	@Override
	public List<IYWContact> getContactProfileInfos(final List<String> userIds, final String appkey) {
		// The output order is not the input order: developer-resolved contacts come first, in
		// input order, followed by the profile cache's batch results.
		ArrayList<IYWContact> retList = new ArrayList<IYWContact>();

		if(IMChannel.DEBUG  && userIds instanceof AbstractList){
			WxLog.d("YWContactManagerImpl@profile",  "getContactProfileInfos userIds="+(AbstractList<String>)userIds+" appkey="+appkey);
		}
		
		List<String> sdkNeedHandleProfiles = new ArrayList<String>();

		for (String userId : userIds) {
			// Re-read on every iteration, so a callback registered during the loop takes effect
			// for later ids.
			IYWContactProfileCallback userCallback = super.getContactProfileCallback();
			IYWCrossContactProfileCallback userCrossCallback = super.getCrossContactProfileCallback();

			IYWContact result = null;

			do {
				if(userCallback != null) {
					WxLog.d("YWContactManagerImpl@profile",  "userCallback called("+userId+")");
					result = userCallback.onFetchContactInfo(userId);
					if (result != null) {
						retList.add(result);
						break;
					}
				}

				if(userCrossCallback != null) {
					WxLog.d("YWContactManagerImpl@profile",  "userCrossCallback called("+userId+")");
					result = userCrossCallback.onFetchContactInfo(userId, appkey);
					if (result != null) {
						retList.add(result);
					} else {
						// Ids that neither developer callback resolves are collected for a single
						// batch lookup in the profile cache.
						sdkNeedHandleProfiles.add(userId);
					}
				} else {
					sdkNeedHandleProfiles.add(userId);
				}

			} while (false);

			if (result != null) {
				WxLog.d("YWContactManagerImpl@profile", "result ["+userId+"] nick="+result.getShowName()
						+" headUrl="+result.getAvatarPath()+" appkey="+result.getAppKey());
			}else{
				WxLog.d("YWContactManagerImpl@profile", "result ["+userId+"]  is sdkNeedHandleProfile");
			}
		}

		// A single batch call resolves all remaining ids under the shared appkey.
		List<IYWContact> profileInfos = profileCacheUtil.getContactsWithProfile(sdkNeedHandleProfiles, appkey);
		retList.addAll(profileInfos);

		return retList;
	}

	@Override
	public List<IYWContact> getCrossContactProfileInfos(final List<String> userIds, final List<String> appkeys) {
		ArrayList<IYWContact> retList = new ArrayList<IYWContact>();
		
		if(IMChannel.DEBUG  && userIds instanceof AbstractList){
			WxLog.d("YWContactManagerImpl@profile",  "getContactProfileInfos userIds="+(AbstractList<String>)userIds+" appkeys="+(AbstractList<String>)appkeys);
		}
		List<String> sdkNeedHandleProfilesUserIds = new ArrayList<String>();
		List<String> sdkNeedHandleProfileAppkeys = new ArrayList<String>();

		// appkeys is indexed in parallel with userIds, so it must be at least as long.
		int size = userIds.size();
		for (int i = 0; i < size; i++) {
			String userId = userIds.get(i);
			String appkey = appkeys.get(i);

			IYWContactProfileCallback userCallback = super.getContactProfileCallback();
			IYWCrossContactProfileCallback userCrossCallback = super.getCrossContactProfileCallback();

			IYWContact result = null;

			do {
				if(userCallback != null) {
					WxLog.d("YWContactManagerImpl@profile",  "userCallback called("+userId+")");
					result = userCallback.onFetchContactInfo(userId);
					if (result != null) {
						retList.add(result);
						break;
					}
				}

				if(userCrossCallback != null) {
					WxLog.d("YWContactManagerImpl@profile",  "userCrossCallback called("+userId+")");
					result = userCrossCallback.onFetchContactInfo(userId, appkey);
					if (result != null) {
						retList.add(result);
					} else {
						sdkNeedHandleProfilesUserIds.add(userId);
						// The two pending lists grow together, so index i still pairs each user id
						// with its appkey for the batch lookup.
						sdkNeedHandleProfileAppkeys.add(appkey);
					}
				} else {
					sdkNeedHandleProfilesUserIds.add(userId);
					sdkNeedHandleProfileAppkeys.add(appkey);
				}

			} while (false);

			if (result != null) {
				WxLog.d("YWContactManagerImpl@profile", "result ["+userId+"] nick="+result.getShowName()
						+" headUrl="+result.getAvatarPath()+" appkey="+result.getAppKey());
			}else{
				WxLog.d("YWContactManagerImpl@profile", "result ["+userId+"]  is sdkNeedHandleProfile");
			}
		}

		List<IYWContact> profileInfos = profileCacheUtil.getCrossContactsWithProfile(sdkNeedHandleProfilesUserIds, sdkNeedHandleProfileAppkeys);
		retList.addAll(profileInfos);

		return retList;
	}

	@Override
	public void getMsgRecFlagForContactFromServer(String userId, String appKey, final int timeout, final IWxCallback callback){
		// A non-empty userId yields a one-element list holding whatever getWXIMContact finds,
		// which may be null; an empty userId passes a null list.
		List<IYWContact> contactList = null;
		if(!TextUtils.isEmpty(userId) || !TextUtils.isEmpty(userId)){
			contactList = new ArrayList<IYWContact>(1);
			contactList.add(getWXIMContact(appKey, userId));
		}
		YWIMPersonalSettings.getInstance().getP2PMsgReceiveSettings(mWxAccount, contactList, timeout, callback);
	}

	@Override
	public void setContactMsgRecType(IYWContact contact, final int msgRecType, final int timeout, final IWxCallback callback){
		// Passes the contact's appkey and user id, together with the account, to the
		// personal-settings singleton.
		YWIMPersonalSettings.getInstance().configP2PMsgReceiveSettings(mWxAccount, contact.getAppKey(), contact.getUserId(), msgRecType, timeout, callback);
	}
	
	@Override
	public void syncContacts(IWxCallback callback) {
		// Without an account no sync starts and the callback is not called.
		if(mWxAccount != null){
			mWxAccount.getContactManager().syncContacts(4096,callback);
		}
	}
	
	@Override
	public void addContact(String userId, String appKey,String remarkName,
			String msg, IWxCallback callback) {
		// Without an account, or with a null userId or appKey, nothing is sent and no callback
		// fires.
		if(mWxAccount != null){
			IContactManager contactManager = mWxAccount.getContactManager();
			WXType.WXAddContactType type = WXType.WXAddContactType.doubleWayNeedVerify;
			if(userId != null && appKey != null){
				String longUserId = AccountInfoTools.getLongUserId(appKey, userId);
				Contact contact = new Contact(longUserId);
				contact.setUserName(remarkName);
				// The request type becomes normal when isOneWay holds; otherwise it stays
				// doubleWayNeedVerify.
				if(isOneWay()){
					type = WXType.WXAddContactType.normal;
				}
				contactManager.addContact(contact, remarkName, msg, callback,type);
			}
		}
	}

	/**
	 * Decided by the SDK's global appkey from YWChannel, not the contact's appkey.
	 */
	private boolean isOneWay(){
		return AccountUtils.isAliGroupAccount(AccountInfoTools.getPrefix(YWChannel.getAppKey()));
	}

	@Override
	public void delContact(String userId, String appKey, IWxCallback callback){
		if(mWxAccount != null){
			IContactManager contactManager = mWxAccount.getContactManager();
			// Null ids or a missing account make this a silent no-op.
			if(userId != null && appKey != null){
				String longUserId = AccountInfoTools.getLongUserId(appKey, userId);
				contactManager.delContact(longUserId, callback);
			}
		}
	}

	@Override
	public void ackAddContact(String userId, String appKey,boolean isAccept,
			String rejectReason, IWxCallback callback) {
		if(mWxAccount != null){
			IContactManager contactManager = mWxAccount.getContactManager();
			if(userId != null && appKey != null){
				String longUserId = AccountInfoTools.getLongUserId(appKey, userId);
				// Only the long id is set on the Contact; the accept flag and reject reason are
				// passed separately.
				Contact contact = new Contact(longUserId);
				contactManager.ackAddContact(contact, rejectReason, isAccept, callback);
			}
		}
	}

	@Override
	public void chgContactRemark(String userId,String appKey, String remarkName, IWxCallback result) {
		if(mWxAccount != null){
			IContactManager contactManager = mWxAccount.getContactManager();
			// Null ids or a missing account make this a silent no-op.
			if(userId != null && appKey != null){
				String longUserId = AccountInfoTools.getLongUserId(appKey, userId);
				contactManager.chgContactRemark(longUserId, remarkName, result);
			}
		}
	}

	@Override
	public void updateContactSystemMessage(YWSystemMessage systemMessage) {
		if(mWxAccount != null){
			IContactManager contactManager = mWxAccount.getContactManager();
			contactManager.updateContactSystemMessage(systemMessage);
		}
	}

	@Override
	public void addContactOperateNotifyListener(
			IYWContactOperateNotifyListener listener) {
		// Registered now if an account exists, and always cached, so later account changes
		// register it again.
		if(mWxAccount != null){
			IContactManager contactManager = mWxAccount.getContactManager();
			contactManager.addContactOperateNotifyListener(listener);
		}
		mCacheOperateNotifyListeners.add(listener);
	}

	@Override
	public void removeContactOperateNotifyListener(
			IYWContactOperateNotifyListener listener) {
		// Removed from the current manager and from the cache, so setCurrentAccount will not
		// register it again.
		if(mWxAccount != null){
			IContactManager contactManager = mWxAccount.getContactManager();
			contactManager.removeContactOperateNotifyListener(listener);
		}
		mCacheOperateNotifyListeners.remove(listener);
	}

	@Override
	public void addContactCacheUpdateListener(
			IYWContactCacheUpdateListener listener) {
		// Same pattern as the operate-notify listeners: attached now if possible and cached for
		// later accounts.
		if(mWxAccount != null){
			IContactManager contactManager = mWxAccount.getContactManager();
			contactManager.addContactCacheUpdateListener(listener);
		}
		mCacheContactCacheUpdateListeners.add(listener);
	}

	@Override
	public void removeContactCacheUpdateListener(
			IYWContactCacheUpdateListener listener) {
		if(mWxAccount != null){
			IContactManager contactManager = mWxAccount.getContactManager();
			contactManager.removeContactCacheUpdateListener(listener);
		}
		mCacheContactCacheUpdateListeners.remove(listener);
	}

	@Override
	public long getContactsChangeTimeStamp() {
		// -1 means no account is set.
		long timeStamp = -1;
		if(mWxAccount != null){
			IContactManager contactManager = mWxAccount.getContactManager();
			timeStamp = contactManager.getContactsChangeTimeStamp();
		}
		return timeStamp;
	}

	@Override
	public YWRichContentContact getRichContentContact(String userId,
			String appKey) {
		// Prefers the contact derived from the cache. Otherwise, including when there is no
		// account or an id is null, it builds a bare contact from the raw ids.
		if(mWxAccount != null){
			IContactManager contactManager = mWxAccount.getContactManager();
			if(userId != null && appKey != null){
				String longUserId = AccountInfoTools.getLongUserId(appKey, userId);
				YWRichContentContact contact = contactManager.getOrCreateRichContentContactFromContactCache(longUserId);
				  if(contact != null){
				       return contact;
				  }
			}
		}
		
		return new YWRichContentContact(new YWAppContactImpl.YWAppContactImplBuilder(userId, appKey));
	}

	/**
	 * Turns the HTTP reply, a map of IProfileContact, into YWProfileInfo records carrying only
	 * nick and icon, splitting each lid back into short id and appkey. Any other reply shape
	 * becomes onError(11, "").
	 */
	public class FetchOpenAliGroupProfilesCallback implements IWxCallback{
		private IWxCallback callback;
		
		public FetchOpenAliGroupProfilesCallback(IWxCallback callback) {
			this.callback = callback;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(Object... obj) {
			if (obj != null && obj.length == 1 && (obj[0] instanceof Map))  {	
				Map <String,IProfileContact> contacts = (Map <String,IProfileContact>) obj[0];
				if (contacts != null) {
					ArrayList<YWProfileInfo> ywProfileInfos = new ArrayList<YWProfileInfo>();
					// Iterates while holding the map's monitor, matching any writer that
					// synchronizes on the same map.
					synchronized (contacts) {
						for (Map.Entry<String, IProfileContact> entry : contacts.entrySet()) {
							IProfileContact contact = entry.getValue();
							String userId = AccountUtils.getShortUserID(contact.getLid());
							String appkey = AccountInfoTools.getAppkeyFromUserId(contact.getLid());
							YWProfileInfo info = new YWProfileInfo(userId,appkey);
							info.nick=contact.getProfileName();
							info.icon=contact.getAvatarUrl();
							ywProfileInfos.add(info);
						}
					}
					if(callback != null)
						callback.onSuccess(ywProfileInfos);
				} else {
					onError(11, "");
				}
			} else {
				onError(11, "");
			}
		}

		@Override
		public void onError(int errCode, String description) {
			if (callback != null) {
				callback.onError(errCode, description);
			}
		}

		@Override
		public void onProgress(int progress) {
		}
	}
	
	/**
	 * Rebuilds the reply on the main thread as a map keyed by short user id. Two long ids with the
	 * same short id from different apps collapse into one entry, and the later one wins.
	 */
	private class OnlineStatusCallback implements IWxCallback {
		IWxCallback result;
		OnlineStatusCallback(IWxCallback callback) {
			result = callback;
		}
		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(final Object... obj) {
			if (obj != null && obj.length == 1) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Map<String, IOnlineContact> tempContacts = (Map<String, IOnlineContact>) obj[0];
						Map<String, IYWOnlineContact> contacts = new HashMap<String, IYWOnlineContact>();
						for (Map.Entry<String, IOnlineContact> entry : tempContacts
								.entrySet()) {
							YWOnlineContact ywOnlineContact = new YWOnlineContact();
							ywOnlineContact.setOnlineStatus(entry.getValue().getOnlineStatus());
							String keyId = AccountUtils.getShortUserID(entry.getKey());
							contacts.put(keyId, ywOnlineContact);
						}
						// contacts is never null here, so only result is checked.
						if (contacts != null && result != null) {
							result.onSuccess(contacts);
						} 
					}
				});

			} else {
				// A reply that is not exactly one element becomes error 11, which is posted like
				// any other error.
				this.onError(11, "");
			}
		}

		@Override
		public void onError(final int code, final String info) {
			// Errors and progress are posted too, so every callback from this class arrives on the
			// main thread.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if(result != null){
						result.onError(code, info);
					}
				}
			});
		}

		@Override
		public void onProgress(final int progress) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if(result != null){
						result.onProgress(progress);
					}
				}
			});
		}
	}

	/**
	 * 增量更新联系人状态-->跨账号
	 */
	private class CrossOnlineStatusCallback implements IWxCallback {
		IWxCallback result;
		CrossOnlineStatusCallback(IWxCallback callback) {
			result = callback;
		}
		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(final Object... obj) {
			if (obj != null && obj.length == 1) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Map<String, IOnlineContact> tempContacts = (Map<String, IOnlineContact>) obj[0];
						Map<YWAppContactImpl, IYWOnlineContact> contacts = new HashMap<YWAppContactImpl, IYWOnlineContact>();
						for (Map.Entry<String, IOnlineContact> entry : tempContacts
								.entrySet()) {
							YWOnlineContact ywOnlineContact = new YWOnlineContact();
							ywOnlineContact.setOnlineStatus(entry.getValue().getOnlineStatus());
							YWAppContactImpl contact = new YWAppContactImpl(
									new YWAppContactImpl.YWAppContactImplBuilder(
											AccountInfoTools.getShortUserID(entry.getKey()),
											AccountInfoTools.getAppkeyFromUserId(entry.getKey())));
							contacts.put(contact, ywOnlineContact);
						}
						if (contacts != null && result != null) {
							result.onSuccess(contacts);
						}
					}
				});

			} else {
				// A malformed reply becomes error 11, delivered on the main thread.
				this.onError(11, "");
			}
		}

		@Override
		public void onError(final int code, final String info) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if(result != null){
						result.onError(code, info);
					}
				}
			});
		}

		@Override
		public void onProgress(final int progress) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if(result != null){
						result.onProgress(progress);
					}
				}
			});
		}
	}

	/**
	 * Handles the socket reply to addBlack. Retcode 0 appends the returned id to mBlackList and
	 * reports an app contact split from that id; any other retcode goes to onError on the main
	 * thread.
	 */
	private class BlockContactCallback implements IWxCallback {
		IWxCallback result;
		BlockContactCallback(IWxCallback callback) {
			result = callback;
		}
		@Override
		public void onSuccess(Object... obj) {
			// Expects at least one result element. Any other response type reaches neither
			// onSuccess nor onError; a nonzero retcode is passed to onError.
			if (obj[0] instanceof CntRspAddblack) {
				final CntRspAddblack cntRspAddblack = (CntRspAddblack) obj[0];
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						int retcode = cntRspAddblack.getRetcode();
						if(retcode != 0 && result != null){
							result.onError(retcode, "");
						}
						if(retcode == 0){
							if(IMChannel.DEBUG){
								WxLog.d("test", "加入黑名单成功");
							}
							String blackID = cntRspAddblack.getBlackId();
							// ArrayList.add appends even if the id is already present. Blocking
							// the same id twice stores it twice, and one unblock removes only the
							// first copy.
							mBlackList.add(blackID);

							if (result != null) {

								String appKey = AccountInfoTools.getAppkeyFromUserId(blackID);
								String userId = AccountUtils.getShortUserID(blackID);

								// The returned id is split back into short id and appkey, so the
								// caller gets the same form it passed in.
								IYWContact contact = YWContactFactory.createAPPContact(userId,appKey);
								result.onSuccess(contact);

							}
						}
					}
				});
			}
		}

		@Override
		public void onError(int code, String info) {
			// Channel errors are forwarded on the channel's thread, not posted.
			if (result != null) {
				result.onError(code, info);
			}
		}

		@Override
		public void onProgress(int progress) {

		}

	}

	/**
	 * Mirror of BlockContactCallback for delBlack replies. On retcode 0 the returned id is removed
	 * from mBlackList.
	 */
	private class UnblockContactCallback implements IWxCallback {
		IWxCallback result;
		UnblockContactCallback(IWxCallback callback) {
			result = callback;
		}
		@Override
		public void onSuccess(Object... obj) {
			if (obj[0] instanceof CntRspDelblack) {
				final CntRspDelblack cntRspDelblack = (CntRspDelblack) obj[0];
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						int retcode = cntRspDelblack.getRetcode();
						if(retcode != 0 && result != null){
							result.onError(retcode, "");
						}
						if(retcode == 0){
							if(IMChannel.DEBUG){
								WxLog.d("test", "移出黑名单成功");
							}
							String blackID = cntRspDelblack.getBlackId();
							// List.remove(Object) deletes the first equal entry; if the id is
							// absent, nothing changes.
							mBlackList.remove(blackID);

							if (result != null) {

								String appKey = AccountInfoTools.getAppkeyFromUserId(blackID);
								String userId = AccountUtils.getShortUserID(blackID);

								IYWContact contact = YWContactFactory.createAPPContact(userId,appKey);
								result.onSuccess(contact);

							}
						}
					}
				});
			}
		}

		@Override
		public void onError(int code, String info) {
			if (result != null) {
				result.onError(code, info);
			}
		}

		@Override
		public void onProgress(int progress) {

		}

	}

	/**
	 * Handles the socket reply to getBlackList on the main thread. Every long id becomes an app
	 * contact, and the caller receives the list, which is empty when the server has none.
	 */
	private class GetBlackListCallback implements IWxCallback {
		IWxCallback result;

		GetBlackListCallback(IWxCallback callback) {
			result = callback;
		}

		@Override
		public void onSuccess(Object... obj) {
			if (obj[0] instanceof CntRspGetblack) {
				final CntRspGetblack cntRspGetblack = (CntRspGetblack) obj[0];
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// Replaces the whole local list with the server's copy, or an empty list
						// when the server sends none.
						// The callback receives app contacts split back into short id and appkey.
						mBlackList = cntRspGetblack.getBlackList();
						if (mBlackList == null) {
							mBlackList = new ArrayList<String>();
						}
						List<IYWContact> blackList = new ArrayList<IYWContact>();
						if (mBlackList != null && mBlackList.size() > 0) {
							for (String id:mBlackList) {
								String appKey = AccountInfoTools.getAppkeyFromUserId(id);
								String userID = AccountUtils.getShortUserID(id);
								IYWContact contact = YWContactFactory.createAPPContact(userID , appKey);
								blackList.add(contact);
							}
						}
						if (result != null) {
							result.onSuccess(blackList);
						}
					}
				});
			}
		}

		@Override
		public void onError(int code, String info) {
			// Errors are passed through directly; mBlackList keeps its previous contents.
			if (result != null) {
				result.onError(code, info);
			}
		}

		@Override
		public void onProgress(int progress) {

		}

	}



}
