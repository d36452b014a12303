/*
 * Adapts an account's tribe manager to the IYWTribeService interface. Most calls forward to the
 * ITribeManager taken from the current Account, after user ids are rewritten to the account's
 * prefix plus the lowercased id. Listeners registered here are kept in a local set, so they can be
 * moved to a new manager when setCurrentAccount switches accounts, or attached later when a
 * missing manager is fetched lazily. Several operations wrap the caller's callback in
 * CommonCallback. Most methods use mTribeManager with no null check, so setCurrentAccount must
 * first run with an account whose manager is non-null.
 */
package com.alibaba.mobileim.tribe;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.ITribe;
import com.alibaba.mobileim.gingko.model.tribe.WxTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeCheckMode;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.gingko.presenter.tribe.ITribeManager;
import com.alibaba.mobileim.gingko.presenter.tribe.IYWTribeChangeListener;
import com.alibaba.mobileim.gingko.presenter.tribe.TribeOperationMgr;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pnf.this_.object.does.not.Exist;

/**
 * 管理群信息，拉群好友为群成员，退出群等操作
 * 
 */
public class YWTribeManagerImpl implements IYWTribeService {

	private static final String TAG = "YWTribeManagerImpl";
	private ITribeManager mTribeManager;
	private Account mWxAccount;
	private EgoAccount mEgoAccount;
	/**
	 * Holds every listener added through addTribeListener, independent of any manager, so
	 * registrations survive account switches; being a HashSet, adding the same listener twice
	 * keeps one entry.
	 */
	private Set<IYWTribeChangeListener> cachedTribeChangeListener = new HashSet<IYWTribeChangeListener>();

	/**
	 * Detaches each cached listener from the old manager before replacing the account, its context
	 * and its manager, then attaches them to the new one; account must be non-null because
	 * getWXContext is called on it directly.
	 */
	public synchronized void setCurrentAccount(Account account) {
		if(mTribeManager!=null){
			for(IYWTribeChangeListener listener:cachedTribeChangeListener){
				mTribeManager.removeTribeListener(listener);
			}
		}
		mWxAccount = account;
		mEgoAccount = mWxAccount.getWXContext();
		mTribeManager = mWxAccount.getTribeManager();
		if(mTribeManager!=null){
			for(IYWTribeChangeListener listener:cachedTribeChangeListener){
				// Removing before adding keeps a listener from being registered twice when the new
				// manager is the same object as the old one or already holds it.
				mTribeManager.removeTribeListener(listener);
				mTribeManager.addTribeListener(listener);
			}
		}
	}

	@Override
	public void getAllTribesFromServer(final IWxCallback cb) {
		Exist.b(Exist.a() ? 1 : 0);
		// If setCurrentAccount left the manager null, it is fetched again here and the cached
		// listeners are attached; if it is still null, no sync starts and cb is never called.
		if(mTribeManager==null && mWxAccount!=null){
			mTribeManager = mWxAccount.getTribeManager();
			if(mTribeManager!=null){
				for(IYWTribeChangeListener listener:cachedTribeChangeListener){
					mTribeManager.addTribeListener(listener);
				}
			}
		}
		if(mTribeManager!=null){
			mTribeManager.syncTribes(cb);
		}
	}

	@Override
	public List<YWTribe> getAllTribes() {
		Exist.b(Exist.a() ? 1 : 0);
		// Callers must handle null here, which is different from an empty list meaning no tribe
		// passed the cache-type filter.
		if (mTribeManager == null) {
			return null;
		}
		List<YWTribe> list = new ArrayList<YWTribe>();
		if (mTribeManager != null) {
			List<ITribe> tempList = mTribeManager.getTribes();
			for (ITribe tribe : tempList) {
				//1代表缓存的数据
				if (((WxTribe)tribe).getCacheType() == 1) {
					list.add(tribe);
				}
			}
		}
		return list;
	}
	
	@Override
	public void getTribeFromServer(final IWxCallback cb, long tid) {
		// Same lazy manager lookup as getAllTribesFromServer; with no manager the request is
		// dropped without calling cb.
		if(mTribeManager==null && mWxAccount!=null){
			mTribeManager = mWxAccount.getTribeManager();
			if(mTribeManager!=null){
				for(IYWTribeChangeListener listener:cachedTribeChangeListener){
					mTribeManager.addTribeListener(listener);
				}
			}
		}
		if(mTribeManager!=null){
			mTribeManager.getTribeInfo(tid, cb);
		}
	}

	@Override
	public void getMembersFromServer(final IWxCallback cb, long tid) {
		// The inner callback passes only result[0], cast to List, to the caller, and skips every
		// forward when cb is null.
		mTribeManager.getMembers(tid, new IWxCallback() {
			
			@Override
			public void onSuccess(Object... result) {
				Exist.b(Exist.a() ? 1 : 0);
				if(cb!=null){
					cb.onSuccess((List) result[0]);
				}
			}
			
			@Override
			public void onProgress(int progress) {
				Exist.b(Exist.a() ? 1 : 0);
				if(cb!=null){
					cb.onProgress(progress);
				}
			}
			
			@Override
			public void onError(int errCode, String description) {
				Exist.b(Exist.a() ? 1 : 0);
				if(cb!=null){
					cb.onError(errCode,description);
				}	
			}
		});
	}

	@Override
	public void exitFromTribe(IWxCallback cb, long tid) {
		mTribeManager.quitTribeFromServer(tid,cb);
	}


	@Override
	public void createTribe(IWxCallback cb,String tribeName, String notice, List<String> contacts){
		Exist.b(Exist.a() ? 1 : 0);
		// Member ids go through addPrefix, so plain user ids are turned into prefixed, lowercased
		// account ids before creation.
		mTribeManager.createTribe(cb, tribeName,notice,addPrefix(contacts));	
	}

	/**
	 * Builds a new list in the same order; null or empty input yields an empty list, never null.
	 */
	private List<String> addPrefix(List<String> contacts) {
		Exist.b(Exist.a() ? 1 : 0);
		List<String> users = new ArrayList<String>();
		if (contacts == null || contacts.isEmpty()) {
			return users;
		} 
		for (String user:contacts){
			String prre = addPrefix(user);
			users.add(prre);	
		}
		return users;
	}
	
	/**
	 * For prefix P and contact "Bob" the result is P + "bob"; null or empty contacts are returned
	 * unchanged and no prefix is read.
	 */
	private String addPrefix(String contact){
		Exist.b(Exist.a() ? 1 : 0);
		if(!TextUtils.isEmpty(contact)){
			return mWxAccount.getPrefix() + contact.toLowerCase();
		}else{
			return contact;
		}
		
	}

	@Override
	public void inviteMembers(IWxCallback cb, long tid, List<String> users) {
		// With login account type 0 the ids are sent as given; for any other type each one is
		// prefixed through addPrefix.
		if(mEgoAccount.getLoginParam().getAccountType() == 0){
			TribeOperationMgr.inviteTribeUsers(mEgoAccount, new CommonCallback(cb), tid, users);
		}else{
			TribeOperationMgr.inviteTribeUsers(mEgoAccount, new CommonCallback(cb), tid, addPrefix(users));
		}
	}
	
	/**
	 * Wraps a possibly null callback so each event is forwarded only when a callback exists.
	 */
	private static class CommonCallback implements IWxCallback{

		private IWxCallback mCallback;
		
		public CommonCallback(IWxCallback cb){
			mCallback=cb;
		}

		@Override
		public void onError(int errCode, String description) {
			Exist.b(Exist.a() ? 1 : 0);
			if(mCallback!=null){
				mCallback.onError(errCode, description);
			}
		}

		@Override
		public void onProgress(int progress) {
			Exist.b(Exist.a() ? 1 : 0);
			if(mCallback!=null){
				mCallback.onProgress(progress);
			}
		}

		@Override
		public void onSuccess(Object... result) {
			Exist.b(Exist.a() ? 1 : 0);
			if(mCallback!=null){
				// The server's result values are dropped: the caller's onSuccess always receives
				// the single value 0.
				mCallback.onSuccess(0);
			}
		}
		
	}

	@Override
	public void joinTribe(IWxCallback cb, long tid) {
		// Joins with NO_VERIFICATION and an empty verification text.
		mTribeManager.joinTribe(tid, YWTribeCheckMode.NO_VERIFICATION, "", new CommonCallback(cb));
	}
	
	@Override
	public void joinTribe(IWxCallback cb, long tid, YWTribeCheckMode checkMode,String vinfo) {
		mTribeManager.joinTribe(tid, checkMode, vinfo, new CommonCallback(cb));
	}

	@Override
	public void expelMember(IWxCallback cb, long tid, String exMember) {
		mTribeManager.expelTribeMember(mEgoAccount,cb, tid, addPrefix(exMember));
	}

	@Override
	public void modifyTribeInfo(IWxCallback cb, long tid, String tribeName, String notice) {
		mTribeManager.modifyTribeInfo(tid, tribeName, notice, cb);
	}
	

	@Override
	public void modifyTribeCheckMode(IWxCallback cb, long tId, int checkMode, String vinfo) {
		mTribeManager.modifyTribeCheckMode(tId, checkMode, vinfo, cb);
	}
	
	@Override
	public void modifyTribeCheckMode(IWxCallback cb, long tId, YWTribeCheckMode checkMode, String vinfo) {
		// Converts the enum to its type field and delegates to the int overload.
		modifyTribeCheckMode(cb, tId, checkMode.type, vinfo);
	}

	@Override
	public YWTribe getTribe(long tid) {
		return mTribeManager.getSingleTribe(tid);
	}

	@Override
	public void addTribeListener(IYWTribeChangeListener tribeChangeListener) {
		Exist.b(Exist.a() ? 1 : 0);
		if(tribeChangeListener!=null){
			// Removing first means a repeated add leaves one registration with the manager; with
			// no manager yet, the listener is only cached and attached once a manager is obtained.
			removeTribeListener(tribeChangeListener);
			cachedTribeChangeListener.add(tribeChangeListener);
			if(mTribeManager!=null){
				mTribeManager.addTribeListener(tribeChangeListener);
			}
			WxLog.d(TAG,"addTribeListener"+" listener="+tribeChangeListener+" totalSize="+cachedTribeChangeListener.size());
		}
	}

	@Override
	public void removeTribeListener(IYWTribeChangeListener tribeChangeListener) {
		Exist.b(Exist.a() ? 1 : 0);
		if(tribeChangeListener!=null){
			cachedTribeChangeListener.remove(tribeChangeListener);
			if(mTribeManager!=null){
				mTribeManager.removeTribeListener(tribeChangeListener);
			}
			WxLog.d(TAG,"removeTribeListener"+" listener="+tribeChangeListener+" totalSize="+cachedTribeChangeListener.size());
		}
	}
	
	
	
	
	@Override
	public void getMembers(IWxCallback callback, long tid) {
		if (mTribeManager != null)
			mTribeManager.getLocalMembers(tid, callback);
	}

	@Override
	public void createTribe(IWxCallback callback,
			YWTribeCreationParam creationParam) {
		Exist.b(Exist.a() ? 1 : 0);
		// CHATTING_GROUP creates a tribe with the prefixed users; CHATTING_TRIBE creates a normal
		// tribe with an empty member list, ignoring getUsers, and passes 0 as the last argument;
		// any other type does nothing and never calls the callback.
		if (creationParam.getTribeType()== YWTribeType.CHATTING_GROUP) {
			mTribeManager.createTribe(callback, creationParam.getTribeName(),creationParam.getNotice(), addPrefix(creationParam.getUsers()));
		}else if (creationParam.getTribeType()== YWTribeType.CHATTING_TRIBE) {
			List<String> contacts = new ArrayList<String>();
			mTribeManager.createNormalTribe(callback, creationParam.getTribeName(),creationParam.getNotice(), addPrefix(contacts),0);
		}	
	}

	@Override
	public void setMemberRole(IWxCallback callback, long tribeId, String userId,
			int role) {
		// The role value is passed unchanged as the member level; only userId is prefixed.
		mTribeManager.setMemberLevel(tribeId, addPrefix(userId), role, callback);
	}

	@Override
	public void disbandTribe(IWxCallback callback, long tribeId) {
		mTribeManager.closeTribe(tribeId, callback);
	}
	
	@Override
	public void accept(IWxCallback callback, long tribeId, String inviteUserId) {
		mTribeManager.agreeTribeInvite(mEgoAccount, callback, tribeId, addPrefix(inviteUserId));
	}
	
	@Override
	public void setTribeManager(IWxCallback callback, long tribeId, String userId) {
		// Fixed level 2 is passed to setMemberLevel; cancelTribeManager passes 3.
		mTribeManager.setMemberLevel(tribeId, addPrefix(userId), 2, callback);
		
	}

	@Override
	public void cancelTribeManager(IWxCallback callback, long tribeId, String userId) {
		mTribeManager.setMemberLevel(tribeId, addPrefix(userId), 3, callback);		
	}

	@Override
	public void getTribeSystemMessages(IWxCallback callback) {
		Exist.b(Exist.a() ? 1 : 0);
		mTribeManager.getTribeSystemMessages(callback, mWxAccount);
	}
	
	@Override
	public void updateTribeSystemMessage(YWMessage message) {
		Exist.b(Exist.a() ? 1 : 0);
		mTribeManager.updateTribeSystemMessage(message);
	}
	@Override
	public void modifyTribeUserNick(long tribeId, String appKey, String userId, String nickName, IWxCallback callback) {
		// The prefix comes from appKey, not the current account, and the id is not lowercased; for
		// prefix P, "bob" becomes P + "bob" while P + "bob" is left as it is.
		String prefix = AccountInfoTools.getPrefix(appKey);
		if (!userId.startsWith(prefix)){
			userId = prefix + userId;
		}
		mTribeManager.modifyTribeUserNick(tribeId, userId, nickName, callback);
	}

	@Override
	public void blockAtMessage(YWTribe tribe, IWxCallback callback) {
		Exist.b(Exist.a() ? 1 : 0);
		// The cast requires the given YWTribe to also be an ITribe; the block and unblock methods
		// below rely on the same cast.
		mTribeManager.blockAtMessage((ITribe) tribe, callback);
		
	}
	@Override
	public void blockTribe(YWTribe tribe, IWxCallback result) {
		Exist.b(Exist.a() ? 1 : 0);
		mTribeManager.blockTribe((ITribe) tribe, result);
	}
	@Override
	public void unblockAtMessage(YWTribe tribe, IWxCallback callback) {
		Exist.b(Exist.a() ? 1 : 0);
		mTribeManager.unblockAtMessage((ITribe) tribe, callback);
		
	}
	@Override
	public void getMySelfInfoInTribe(long tribeId, IWxCallback callback) {
		mTribeManager.getMySelfInfoInTribe(tribeId, callback);	
	}
	@Override
	public void unblockTribe(YWTribe tribe, IWxCallback result) {
		Exist.b(Exist.a() ? 1 : 0);
		mTribeManager.unblockTribe((ITribe) tribe, result);
	}
	@Override
	public void receiveNotAlertTribeMsg(YWTribe tribe, IWxCallback result) {
		Exist.b(Exist.a() ? 1 : 0);
		mTribeManager.receiveNotAlertTribeMsg((ITribe) tribe, result);
	}
	@Override
	public void getTribesMsgRecSettingsFromServer(List<Long> tribeIds,int flag,IWxCallback result) {
		Exist.b(Exist.a() ? 1 : 0);
		// Reads receive settings through the YWIMPersonalSettings singleton with the current
		// account, bypassing the tribe manager.
		YWIMPersonalSettings.getInstance().getTribeMsgReceiveSettings(mWxAccount, tribeIds, flag, result);
	}
	@Override
	public void getTribeMemberNickFromServer(long tribeId, List<String> userIds,String appKey,final IWxCallback callback) {
		// User ids get the current account's prefix before the request.
		mTribeManager.getTribeMemberNickFromServer(tribeId, addPrefix(userIds), callback);
	}
    
	/**
	 * Returns the manager as it stands, which is null until an account with a manager has been set
	 * or fetched.
	 */
	public ITribeManager getTribeManager(){
		Exist.b(Exist.a() ? 1 : 0);
		return mTribeManager;
	}

	@Override
	public void clearTribeSystemMessages(long userId) {
		// This overload clears system messages for one user id; the one below clears them all.
		mTribeManager.clearTribeSystemMessages(userId);
	}
	@Override
	public void clearTribeSystemMessages() {
		Exist.b(Exist.a() ? 1 : 0);
		mTribeManager.clearTribeSystemMessages();
	}

}
