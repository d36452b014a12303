/*
 * Caches contact profiles (nick and icon) per app key and user id, and fills the cache in the
 * background through the contact service given to init. Lookups never block: the single and batch
 * getters return only entries already fetched with a non-empty nick, and they hand other ids to an
 * async fetch. Each CachedProfile moves through a fetchStatus of unfetched, fetching, success,
 * success-but-empty or failed. Fetch callbacks set that status, push the profile to the service
 * and send a profile-update notice so callers can ask again. The two default profile callbacks
 * route through the same single lookup, and one eager singleton shares the cache.
 */
package com.alibaba.mobileim.gingko.presenter.contact;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.contact.YWAppContactImpl;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.utility.AccountInfoTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class IMProfileCacheUtil {
    private static final String TAG = "IMProfileCacheUtil";
    private IYWContactService mContactService;
    private String mAppKey;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The cache is keyed by the long user id that AccountInfoTools builds from app key and user
     * id. It is only touched in getOrCreateCachedProfile, clearCache and clearAllCache, which are
     * synchronized on this instance.
     */
    private Map<String, CachedProfile> mProfileMap = new HashMap<String, IMProfileCacheUtil.CachedProfile>();
    /**
     * Created eagerly when the class loads, so getsInstance never returns null. It cannot serve
     * lookups until init supplies the contact service.
     */
    private static IMProfileCacheUtil sInstance = new IMProfileCacheUtil();

    public static IMProfileCacheUtil getsInstance() {
        return sInstance;
    }

    private IMProfileCacheUtil() {
    }

    /**
     * Must run before any lookup. With no contact service, getProfileInfo returns null and the
     * batch getters return an empty list after logging a warning. The default single-app callback
     * uses the app key set here, and calling init again replaces both values but keeps the cache.
     */
    public void init(IYWContactService contactService, String appkey) {
        mContactService = contactService;
        mAppKey = appkey;
    }

    /**
     * Single-user lookup behind both default callbacks. It returns the cached entry only when a
     * fetch has succeeded with a non-empty nick; otherwise it returns null and may start a fetch.
     */
    private synchronized YWProfileInfo getProfileInfo(final String appKey, String userId) {
        YWProfileInfo profileInfo = null;
        if (mContactService == null) {
            WxLog.w(TAG, "mContactService is null");
            return null;
        }
        final CachedProfile cachedProfile = getOrCreateCachedProfile(appKey, userId);
        // Unfetched, failed and any unknown status start a fetch and then fall through to the
        // fetching case's break, so a user already being fetched is not requested again. Unlike
        // the batch getters, success-but-empty here neither returns anything nor fetches again.
        switch (cachedProfile.fetchStatus) {
            case CachedProfile.Fetch_Status_UnFetched:
            case CachedProfile.Fetch_Status_FetchFailed:
            default:
                asyncFetchProfile(appKey, userId);
            case CachedProfile.Fetch_Status_Fetching:
                break;
            case CachedProfile.Fetch_Status_FetcheSuccess:
                // A success with an empty nick still yields null, so callers never receive a
                // profile without a name.
                if (!TextUtils.isEmpty(cachedProfile.nick)) {
                    profileInfo = cachedProfile;
                }
                break;
            case CachedProfile.Fetch_Status_FetcheSuccessButEmpty:
                break;

        }
        return profileInfo;
    }

    /**
     * Batch lookup for one app key. It returns the entries that already have a non-empty nick and
     * collects the rest for a single batch fetch. For example, with uids [a, b, c] where a is
     * cached with a nick, b is fetching and c is unfetched, it returns [a] and fetches only [c].
     */
    private synchronized List<YWProfileInfo> getProfileInfos(List<String> uids, String appkey) {
        List<YWProfileInfo> profileResults=new ArrayList<YWProfileInfo>();
        if(mContactService==null){
            WxLog.w(TAG, "mContactService is null");
            return profileResults;
        }
        List<String> noProfileYetUserids=new ArrayList<String>();
        for(String userid:uids){
            CachedProfile cachedProfile = getOrCreateCachedProfile(appkey, userid);
            switch (cachedProfile.fetchStatus) {
            case CachedProfile.Fetch_Status_UnFetched:
            default:
                noProfileYetUserids.add(cachedProfile.userId);
                break;
            // Failed ids are queued for a retry and then fall through into the fetching case's
            // break.
            case CachedProfile.Fetch_Status_FetchFailed:
                noProfileYetUserids.add(cachedProfile.userId);
            case CachedProfile.Fetch_Status_Fetching:
                break;
            case CachedProfile.Fetch_Status_FetcheSuccess:
                if (!TextUtils.isEmpty(cachedProfile.nick)) {
                    profileResults.add(cachedProfile);
                } else {
                    noProfileYetUserids.add(cachedProfile.userId);
                }
                break;
            // Ids the server returned nothing for are requested again on every batch lookup.
            case CachedProfile.Fetch_Status_FetcheSuccessButEmpty:
                noProfileYetUserids.add(cachedProfile.userId);
                break;

        } 
        }
        // Runs even when every id is cached. In that case asyncFetchProfiles returns at once,
        // because the list is empty and no callback is passed.
        asyncFetchProfiles(noProfileYetUserids, appkey,null);
        return profileResults;
    }
    
    /**
     * 拉取跨应用多个用户信息
     * @param userIds
     * @param appkeys
     */
    private synchronized List<YWProfileInfo> getCrossProfileInfos(List<String> userIds, List<String> appkeys) {
        List<YWProfileInfo> profileResults=new ArrayList<YWProfileInfo>();
        if(mContactService==null){
            WxLog.w(TAG, "mContactService is null");
            return profileResults;
        }
        List<String> noProfileYetUserids=new ArrayList<String>();
        List<String> noProfileYetAppkeys = new ArrayList<String>();
        
        // userIds and appkeys are parallel lists: the i-th app key belongs to the i-th user, so
        // appkeys must hold at least as many entries as userIds or get(i) throws. Status handling
        // matches getProfileInfos, with each queued user id's app key queued beside it.
        int size = userIds.size();
        for(int i = 0; i < size; i++){
        	String userid = userIds.get(i);
        	String appkey = appkeys.get(i);
            CachedProfile cachedProfile = getOrCreateCachedProfile(appkey, userid);
            switch (cachedProfile.fetchStatus) {
            case CachedProfile.Fetch_Status_UnFetched:
            default:
                noProfileYetUserids.add(cachedProfile.userId);
                noProfileYetAppkeys.add(cachedProfile.appkey);
                break;
            case CachedProfile.Fetch_Status_FetchFailed:
                noProfileYetUserids.add(cachedProfile.userId);
                noProfileYetAppkeys.add(cachedProfile.appkey);
            case CachedProfile.Fetch_Status_Fetching:
                break;
            case CachedProfile.Fetch_Status_FetcheSuccess:
                if (!TextUtils.isEmpty(cachedProfile.nick)) {
                    profileResults.add(cachedProfile);
                } else {
                    noProfileYetUserids.add(cachedProfile.userId);
                    noProfileYetAppkeys.add(cachedProfile.appkey);
                }
                break;
            case CachedProfile.Fetch_Status_FetcheSuccessButEmpty:
                noProfileYetUserids.add(cachedProfile.userId);
                noProfileYetAppkeys.add(cachedProfile.appkey);
                break;

        }
        }
        // Both queued lists grow together in every branch, so they stay aligned by index for
        // asyncFetchCrossProfiles.
        asyncFetchCrossProfiles(noProfileYetUserids, noProfileYetAppkeys, null);
        return profileResults;
    }
    

    /**
     * Wraps each ready profile in a UserInfo that carries user id, app key, nick and icon. Users
     * not yet cached are left out of the result; they are announced later through
     * notifyContactProfileUpdate once their fetch succeeds.
     */
    public List<IYWContact> getContactsWithProfile(final List<String> uids,
    		final String appkey) {
        List<YWProfileInfo> profileInfos = getProfileInfos(uids, appkey);
        List<IYWContact> retList = new ArrayList<IYWContact>();
        for (YWProfileInfo profileInfo : profileInfos) {
            retList.add(new UserInfo(profileInfo));
        }
        return retList;
    }

    /**
     * Cross-app counterpart of getContactsWithProfile, taking parallel lists of user ids and app
     * keys.
     */
    public List<IYWContact> getCrossContactsWithProfile(final List<String> userIds,
    		final List<String> appkeys) {
        List<YWProfileInfo> profileInfos = getCrossProfileInfos(userIds,
        		appkeys);
        List<IYWContact> retList = new ArrayList<IYWContact>();
        for (YWProfileInfo profileInfo : profileInfos) {
            retList.add(new UserInfo(profileInfo));
        }
        return retList;
    }

    /**
     * Fetches one user through the batch service call, using a one-element list. The callback
     * writes into the CachedProfile captured here.
     */
    private synchronized void asyncFetchProfile(final String appKey, final String userId) {
        final CachedProfile cachedProfile = getOrCreateCachedProfile(appKey, userId);
        // Marked as fetching before the request, so lookups made while it is in flight skip this
        // user and send no second request.
        cachedProfile.fetchStatus = CachedProfile.Fetch_Status_Fetching;
        List<String> uid=new ArrayList<String>();
        uid.add(userId);
        mContactService.fetchUserProfile(uid, appKey, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                List<YWProfileInfo> profileInfos=(List<YWProfileInfo>)result[0];
                // A null or empty result counts as success-but-empty, which the single lookup
                // never retries but the batch lookups do.
                if(profileInfos!=null&&!profileInfos.isEmpty()){
                    YWProfileInfo fetchedInfo=profileInfos.get(0);
                    cachedProfile.updateValue(fetchedInfo);
                    cachedProfile.fetchStatus = CachedProfile.Fetch_Status_FetcheSuccess;
                    WxLog.d(TAG, "fetchUserProfile success notifyContactProfileUpdate");
                    YWAppContactImpl contact=new YWAppContactImpl(new YWAppContactImpl.YWAppContactImplBuilder(userId, appKey));
                    contact.setShowName(cachedProfile.nick);
                    // The cache entry is already filled and marked successful before the notice
                    // goes out, so a listener that looks the user up again gets the new nick.
                    mContactService.updateProfileInfo(appKey, cachedProfile);
                    mContactService.notifyContactProfileUpdate(userId, appKey);
                }else{
                    cachedProfile.fetchStatus = CachedProfile.Fetch_Status_FetcheSuccessButEmpty;
                }

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(int code, String info) {
                // A failure makes the next lookup of this user try the fetch again.
                cachedProfile.fetchStatus = CachedProfile.Fetch_Status_FetchFailed;
            }
        });

    }

    /**
     * Batch fetch for one app key. When a callback is given, it receives the service's progress,
     * result list or error after the cache has been updated.
     */
    private synchronized void asyncFetchProfiles(List<String> userIds,
    		final String appkey, final IWxCallback callback) {
        // A null or empty list sends nothing to the service; with a callback, it reports error -1
        // instead.
        if(userIds==null||userIds.isEmpty()){
            if(callback!=null){
                callback.onError(-1, "uids is empty, pls check!");
            }
            return;
        }
        for (String lUserId : userIds) {
            CachedProfile cachedProfile = getOrCreateCachedProfile(appkey, lUserId);
            cachedProfile.fetchStatus = CachedProfile.Fetch_Status_Fetching;
        }
        // Records which requested ids came back, so the others can be marked empty once the result
        // has been processed.
        final HashSet<String> tFetchedSet = new HashSet<String>();
        final List<String> tUids = userIds;
        mContactService.fetchUserProfile(userIds, appkey, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                List<YWProfileInfo> profileInfos = (List<YWProfileInfo>) result[0];
                // Each returned profile is matched by its own userId, so results in any order land
                // on the right entry.
                for (YWProfileInfo fetchedInfo : profileInfos) {
                    CachedProfile cachedProfile = getOrCreateCachedProfile(appkey,
                                    fetchedInfo.userId);
                    cachedProfile.updateValue(fetchedInfo);
                    cachedProfile.fetchStatus = CachedProfile.Fetch_Status_FetcheSuccess;
                    WxLog.d(TAG, "fetchUserProfile success notifyContactProfileUpdate");
                    mContactService.updateProfileInfo(appkey, cachedProfile);
                    mContactService.notifyContactProfileUpdate(fetchedInfo.userId, appkey);
                    tFetchedSet.add(fetchedInfo.userId);
                }

                // Requested ids missing from the result become success-but-empty, unless another
                // fetch has already stored a success for them. Example: request [a, b] and get
                // back only a; a becomes success and b becomes success-but-empty.
                for (String lUserId : tUids) {
                    if (!tFetchedSet.contains(lUserId)) {
                        CachedProfile cachedProfile = getOrCreateCachedProfile(appkey, lUserId);
                        if (cachedProfile.fetchStatus != CachedProfile.Fetch_Status_FetcheSuccess) {
                            cachedProfile.fetchStatus = CachedProfile.Fetch_Status_FetcheSuccessButEmpty;
                        }
                    }
                }
                if (callback != null) {
                    callback.onSuccess(profileInfos);
                }
            }

            @Override
            public void onProgress(int progress) {
                if (callback != null) {
                    callback.onProgress(progress);
                }
            }

            @Override
            public void onError(int code, String info) {
                // On error, every requested id becomes failed so that it is retried. Ids that
                // already hold a success keep it, along with their cached nick.
                for (String lUserId : tUids) {
                    CachedProfile cachedProfile = getOrCreateCachedProfile(appkey, lUserId);
                    if (cachedProfile.fetchStatus != CachedProfile.Fetch_Status_FetcheSuccess) {
                        cachedProfile.fetchStatus = CachedProfile.Fetch_Status_FetchFailed;
                    }
                }
                if (callback != null) {
                    callback.onError(code, info);
                }

            }
        });

    }
    
    /**
     * 异步拉取跨应用多个用户
     * @param userIds
     * @param appkeys
     * @param callback
     */
    private synchronized void asyncFetchCrossProfiles(List<String> userIds, List<String> appkeys, final IWxCallback callback){
    	// Follows the same flow as asyncFetchProfiles, but each user is paired with its own app
    	// key by index. The cache entry, the stored profile and the notice use the app key carried
    	// in each returned profile.
    	if(userIds == null || userIds.isEmpty()){
            if(callback != null){
                callback.onError(-1, "uids is empty, pls check!");
            }
            return;
    	}
    	
        int size = userIds.size();
        for(int i = 0; i < size; i++){
        	String lUserId = userIds.get(i);
        	String appkey = appkeys.get(i);
            CachedProfile cachedProfile = getOrCreateCachedProfile(appkey, lUserId);
            cachedProfile.fetchStatus = CachedProfile.Fetch_Status_Fetching;
        }
        
        final HashSet<String> tFetchedSet = new HashSet<String>();
        final List<String> tUids = userIds;
        final List<String> tAppkeys = appkeys;
        mContactService.fetchCrossUserProfile(userIds, appkeys, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                List<YWProfileInfo> profileInfos = (List<YWProfileInfo>) result[0];
                for (YWProfileInfo fetchedInfo : profileInfos) {
                    CachedProfile cachedProfile = getOrCreateCachedProfile(fetchedInfo.appkey,
                                    fetchedInfo.userId);
                    cachedProfile.updateValue(fetchedInfo);
                    cachedProfile.fetchStatus = CachedProfile.Fetch_Status_FetcheSuccess;
                    WxLog.d(TAG, "FetchCrossProfiles success notifyContactProfileUpdate");
                    mContactService.updateProfileInfo(fetchedInfo.appkey, cachedProfile);
                    mContactService.notifyContactProfileUpdate(fetchedInfo.userId, fetchedInfo.appkey);
                    // Entries are keyed by user id followed by app key, since one user id can
                    // appear under several apps. For example, user "u1" with app key "k9" is
                    // stored as "u1k9".
                    tFetchedSet.add(fetchedInfo.userId + fetchedInfo.appkey);
                }

                int size = tUids.size();
                for (int i = 0; i < size; i++) {
                	String lUserId = tUids.get(i);
                	String appkey = tAppkeys.get(i);
                	
                    // The key is rebuilt the same way from the request lists to find the pairs the
                    // server left out.
                    if (!tFetchedSet.contains(lUserId+appkey)) {
                        CachedProfile cachedProfile = getOrCreateCachedProfile(appkey, lUserId);
                        if (cachedProfile.fetchStatus != CachedProfile.Fetch_Status_FetcheSuccess) {
                            cachedProfile.fetchStatus = CachedProfile.Fetch_Status_FetcheSuccessButEmpty;
                        }
                    }
                }
                if (callback != null) {
                    callback.onSuccess(profileInfos);
                }
            }

            @Override
            public void onProgress(int progress) {
                if (callback != null) {
                    callback.onProgress(progress);
                }
            }

            @Override
            public void onError(int code, String info) {
                int size = tUids.size();
                for(int i = 0; i < size; i++){
                	String lUserId = tUids.get(i);
                	String appkey = tAppkeys.get(i);
                    CachedProfile cachedProfile = getOrCreateCachedProfile(appkey, lUserId);
                    if (cachedProfile.fetchStatus != CachedProfile.Fetch_Status_FetcheSuccess) {
                        cachedProfile.fetchStatus = CachedProfile.Fetch_Status_FetchFailed;
                    }
                }
                if (callback != null) {
                    callback.onError(code, info);
                }

            }
        });
    }
    
    

    /**
     * Returns the cache entry for the pair, creating an unfetched one on first use. The map key
     * comes from AccountInfoTools.getLongUserId, and clearCache builds its key the same way so
     * that it removes the same entry.
     */
    private synchronized CachedProfile getOrCreateCachedProfile(String appKey,
            String userId) {
        String longUserId = AccountInfoTools.getLongUserId(appKey, userId);
        CachedProfile cachedProfile = mProfileMap.get(longUserId);
        if (cachedProfile == null) {
            cachedProfile = new CachedProfile(userId,appKey);
            mProfileMap.put(longUserId, cachedProfile);
        }
        return cachedProfile;
    }
    
    /**
     * Stores a profile obtained elsewhere and marks it successful whatever its content; if the
     * nick is empty, later single lookups still return null. It returns the cached entry object
     * itself.
     */
    public CachedProfile updateCacheProfile(final YWProfileInfo fetchedInfo, String appKey){
        CachedProfile cachedProfile = getOrCreateCachedProfile(appKey, fetchedInfo.userId);
        cachedProfile.fetchStatus = CachedProfile.Fetch_Status_Fetching;
        cachedProfile.updateValue(fetchedInfo);
        cachedProfile.fetchStatus = CachedProfile.Fetch_Status_FetcheSuccess;
        return cachedProfile;
    }

    /**
     * 获得默认的profile拉取接口
     */
    public IYWContactProfileCallback getDefaultProfileCallback() {
        WxLog.v(TAG, "getDefaultProfileCallback");
        return mDefaultProfileCallback;
    }

    /**
     * 清除缓存
     * @param userId
     * @param appkey
     */
    public synchronized void clearCache(String userId, String appkey){
    	// Removing the entry resets the user to unfetched, so the next lookup fetches again.
    	String longUserId = AccountInfoTools.getLongUserId(appkey, userId);
    	mProfileMap.remove(longUserId);
    }
    
    /**
     * 清除所有缓存信息
     */
    public synchronized void clearAllCache(){
    	mProfileMap.clear();
    }

    
    //获取默认的拉取跨应用用户信息接口
    public IYWCrossContactProfileCallback getDefaultCrossProfileCallback() {
        WxLog.v(TAG, "geDefaultCrossProfileCallback");
        return mDefaultCrossProfileCallback;
    }
    
    /**
     * Default single-app callback. It answers from the cache using the app key given to init,
     * returns null until the user's nick is cached, and its first call for an unfetched user
     * starts the fetch.
     */
    private IYWContactProfileCallback mDefaultProfileCallback = new IYWContactProfileCallback() {
        @Override
        public IYWContact onFetchContactInfo(String userId) {
            YWProfileInfo profileInfo = getProfileInfo(mAppKey, userId);
            // Built from nick and icon only, so this contact's getUserId and getAppKey return
            // null.
            IYWContact userInfo = (profileInfo == null ? null : new UserInfo(
                    profileInfo.nick, profileInfo.icon));
            return userInfo;
        }

        @Override
        public Intent onShowProfileActivity(String userId) {
            // No profile screen is offered by default.
            return null;
        }
    };
    
    //默认拉取跨应用用户信息回调
    private IYWCrossContactProfileCallback mDefaultCrossProfileCallback = new IYWCrossContactProfileCallback() {
        @Override
        public IYWContact onFetchContactInfo(String userId, String appKey) {
            // Uses the app key passed in, not the one from init.
            YWProfileInfo profileInfo = getProfileInfo(appKey, userId);
            IYWContact userInfo = (profileInfo == null ? null : new UserInfo(
                    profileInfo.nick, profileInfo.icon));
            return userInfo;
        }

        @Override
        public Intent onShowProfileActivity(String userId, String appkey) {
            return null;
        }
        
        // Does nothing; this default callback keeps no contact state of its own.
        @Override
        public void updateContactInfo(Contact contact) {
        }
    };

    /**
     * Minimal read-only IYWContact used to hand cached profile data to callers.
     */
    private static class UserInfo implements IYWContact {
        private String mUserNick;
        private String mAvatarPath;
        private String mUserId;
        private String mAppkey;

        public UserInfo(String nickName, String avatarPath) {
            super();
            this.mUserNick = nickName;
            this.mAvatarPath = avatarPath;
        }
        
        /**
         * Copies the four fields once at construction, so later updates to the cache entry do not
         * show in this object.
         */
        public UserInfo(YWProfileInfo profileInfo){
        	this.mUserId = profileInfo.userId;
        	this.mUserNick = profileInfo.nick;
        	this.mAvatarPath = profileInfo.icon;
        	this.mAppkey = profileInfo.appkey;
        }

        @Override
        public String getUserId() {
            return mUserId;
        }

        @Override
        public String getAppKey() {
            return mAppkey;
        }

        @Override
        public String getAvatarPath() {
            return mAvatarPath;
        }

        @Override
        public String getShowName() {
            return mUserNick;
        }
    }
    
    /**
     * A YWProfileInfo with a fetch status added. The same object serves as the cache entry, is
     * handed to updateProfileInfo, and is returned directly by the profile lookups.
     */
    public static class CachedProfile extends YWProfileInfo{
        /**
         * New entries start unfetched. The lookups treat any value outside the five constants
         * below the same way as unfetched.
         */
        public int fetchStatus=Fetch_Status_UnFetched;
        
        public CachedProfile(String userId,String appkey) {
            super(userId,appkey);
        }
        public static final int Fetch_Status_UnFetched=1;
        public static final int Fetch_Status_Fetching=2;
        public static final int Fetch_Status_FetcheSuccess=3;
        public static final int Fetch_Status_FetchFailed=4;
        public static final int Fetch_Status_FetcheSuccessButEmpty=5;
    }
}
