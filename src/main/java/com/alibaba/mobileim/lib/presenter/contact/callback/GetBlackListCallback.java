/*
 * Applies a blacklist sync reply to the contact cache, the contacts table and a stored sync stamp.
 * On retcode 0, every previously blocked contact is first demoted to stranger, each id in the
 * reply is then marked blocked, and the table rows are rewritten to match. Retcode 1 changes no
 * contacts and only updates the stamp. Both paths post the reply's total count to the caller on
 * the main thread, and only retcode 0 also posts a TYPE_BLACK change.
 */
package com.alibaba.mobileim.lib.presenter.contact.callback;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspGetblack;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.alibaba.mobileim.gingko.presenter.contact.cache.ContactsCache;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.ContactManager;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GetBlackListCallback implements IWxCallback {
	
	private static final String TAG = GetBlackListCallback.class.getSimpleName();
	private ContactsCache mContactCache;
	private Account mAccount;
	/**
	 * The stamp the request was made with; it is compared against the reply's timestamp to decide
	 * whether the preference is written.
	 */
	private int stamp;
	private ContactManager mContactManager;
	private IWxCallback mCallback;

	public GetBlackListCallback(ContactsCache contactCache,Account account,ContactManager manager,IWxCallback result,int stamp){
		mContactCache = contactCache;
	    this.mAccount = account;
	    this.stamp = stamp;
	    this.mContactManager = manager;
	    this.mCallback = result;
	}
    @Override
    public void onSuccess(Object... obj) {
        if(obj != null && obj.length == 1 && obj[0] instanceof CntRspGetblack){
            CntRspGetblack req = (CntRspGetblack)obj[0];
            ArrayList<String> blackList= req.getBlackList();
            int timeStamp = req.getTimestamp();
            final int totalSize = req.getTotalCount();
            if(req.getRetcode() == 0){
                // Every cached blocked contact is demoted first, re-added under its stranger type,
                // and the blacklist map is emptied. A contact missing from the new list therefore
                // ends up a stranger.
                Map<String, Contact> oldUsersMap= mContactCache.getBlacksMaps();
                List<Contact> oldUsers = new ArrayList<Contact>();
                for(Iterator<Contact> users = oldUsersMap.values().iterator();users.hasNext();){
                    Contact oldUser = users.next();
                    oldUser.setType(IYWDBContact.TYPE_STRANGER_YW);
                    mContactCache.addItem(oldUser);
                    oldUsers.add(oldUser);
                }
                oldUsersMap.clear();
                Context mContext = IMChannel.getApplication();
                List<Contact> newUsersList = new ArrayList<Contact>();
                EgoAccount mAccountId = mAccount.getWXContext();
                if(blackList != null && blackList.size() > 0){
                    int size = blackList.size();
                    String userId = null;
                    Contact blackContact = null;
                    for(int i = 0; i < size; i++){
                        userId = blackList.get(i);
                        blackContact = mContactCache.getUserinfoOrNewOne(userId,null);
                        mContactCache.changeUserType(blackContact, IYWDBContact.TYPE_BLOCK_YW);
                        newUsersList.add(blackContact);
                        // A contact that is still blocked is taken out of oldUsers, leaving only
                        // the contacts that were demoted.
                        if(oldUsers.contains(blackContact)){
                            oldUsers.remove(blackContact);
                        }
                    }
                    // Demoted contacts join the write list so their rows are rewritten as
                    // strangers alongside the blocked ones. Example: old blocks A and B, reply
                    // lists B and C; B and C are written as blocked, and A is written as a
                    // stranger.
                    if(oldUsers.size()>0){
                    	for(Iterator<Contact> it = oldUsers.iterator();it.hasNext();){
                    		Contact old = it.next();
                    		if(!newUsersList.contains(old)){
                    			newUsersList.add(old);
                    		}
                    	}
                    }
                    // Rows with type 5 for this account are deleted first, then every collected
                    // row is written back.
                    DataBaseUtils.deleteValue(mContext,ContactsConstract.WXContacts.CONTENT_URI, 
                    		mAccountId.getID(), "type=5", null);
                    int newSize = newUsersList.size();
                    if(newSize > 0){
                        ContentValues[] values = new ContentValues[newSize];
                        for(int i = 0; i < newSize; i++){
                            values[i] = newUsersList.get(i).getContentValues();
                        }
                        DataBaseUtils.replaceValue(mContext,ContactsConstract.WXContacts.CONTENT_URI, 
                        		mAccountId.getID(),values);
                    }
                }else{
                    // With an empty or null reply list, each previously blocked contact is
                    // rewritten as a stranger and no rows are deleted.
                    int len = oldUsers.size();
                    if(len > 0){
                        ContentValues[] cvs = new ContentValues[len];
                        for(int i = 0; i < len; i++){
                            Contact user = oldUsers.get(i);
                            cvs[i] = user.getContentValues();
                            mContactCache.changeUserType(user, IYWDBContact.TYPE_STRANGER_YW);
                        }
                        DataBaseUtils.replaceValue(mContext,ContactsConstract.WXContacts.CONTENT_URI, 
                        		mAccountId.getID(),cvs);
                    }
                }
                // When blackList is null, the second branch above runs as well: the demoted rows
                // are rewritten with type 0, matching the emptied cache.
                if((blackList == null||blackList.size() == 0)&&stamp == timeStamp&&totalSize>0&&mContactCache.getBlacksMaps().size() == 0)
               		timeStamp = timeStamp-1;
                // The preference is written only when the timestamp differs from the request
                // stamp. Example: stamp 500, reply timestamp 500, total 3, empty list and no
                // cached blocks; the check above lowers the timestamp to 499, which differs from
                // 500, so 499 is stored.
                if(stamp!= timeStamp)
                	mAccount.getInternalConfig().setIntPrefs(IMChannel.getApplication(),"black_list_timestamp_new", timeStamp);
                // Listeners are notified before the caller, both on the main thread. The caller
                // receives the reply's total count, not the number of ids in this reply.
                Handler handler = new Handler(Looper.getMainLooper());
    			handler.post(new Runnable() {
    				@Override
    				public void run() {
    			      	mContactManager.onChange(IContactManager.TYPE_BLACK);
    			      	if(mCallback!=null)
    			      		mCallback.onSuccess(totalSize);
    				}
    			});
                return;
            }else if(req.getRetcode() == 1){//表示没有要同步的联系人
            	// Retcode 1 gets the same stamp adjustment and write as retcode 0, but the cache
            	// and table are left alone and no change notice is sent.
            	if((blackList == null||blackList.size() == 0)&&stamp== timeStamp&&totalSize>0&&mContactCache.getBlacksMaps().size() == 0)
            		timeStamp = timeStamp-1;
            	if(stamp!= timeStamp)
            		mAccount.getInternalConfig().setIntPrefs(IMChannel.getApplication(),"black_list_timestamp_new", timeStamp);
            	Handler handler = new Handler(Looper.getMainLooper());
    			handler.post(new Runnable() {
    				@Override
    				public void run() {
    					if(mCallback!=null)
    						mCallback.onSuccess(totalSize);
    				}
    			});
                return;
            }
        }
        // Other retcodes and payloads report -1 on the thread that delivered the reply, without
        // posting to the main thread.
        if(mCallback!=null)
            mCallback.onError(-1, "");
    }

    @Override
    public void onError(int code, String info) {

    	// Channel errors pass through unchanged on the calling thread.
    	if (mCallback != null)
    		mCallback.onError(code, info);
    }

    @Override
    public void onProgress(int progress) {

    }

}
