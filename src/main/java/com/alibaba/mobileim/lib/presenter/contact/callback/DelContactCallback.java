/*
 * Completes a delete-contact request. A successful reply carries the new contact timestamp and the
 * deleted ids, and the first id is demoted to stranger in both the cache and the contacts table.
 * The caller's success and the manager's delete notification are then posted through the handler
 * the caller supplied. Every outcome, errors included, is delivered on that handler, so the caller
 * chooses the thread.
 */
package com.alibaba.mobileim.lib.presenter.contact.callback;

import android.os.Handler;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspDelcontact;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.alibaba.mobileim.gingko.presenter.contact.cache.ContactsCache;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.ContactManager;

import java.util.List;

public class DelContactCallback implements IWxCallback {

    private Account mAccount;
    private ContactsCache mContactCache;
    private IWxCallback result;
    private String TAG = DelContactCallback.class.getSimpleName();
    private Handler mHandler;
    private ContactManager mManager;

    public DelContactCallback(Account account,ContactsCache usersMap,IWxCallback result,Handler handler,ContactManager manager){
        this.mAccount = account;
        this.mContactCache = usersMap;
        this.result = result;
        this.mHandler = handler;
        this.mManager = manager;
    }

    @Override
    public void onSuccess(Object... obj) {
        if(IMChannel.DEBUG)
            WxLog.d(TAG+"@contact@DelContactCallback", "thread name = " + Thread.currentThread().toString());
        if(obj != null && obj.length == 1 && obj[0] instanceof ImRspDelcontact){
            ImRspDelcontact req = (ImRspDelcontact)obj[0];
            if(req.getRetcode() == 0){//删除联系人操作成功走这里
                int newStamp = req.getTimestamp();//得到服务器保存的联系人时间戳
                List<String> delList = req.getContactList();//得到删除的联系人的list
                // Only the first id in the list is processed; any further ids are ignored. An
                // empty or null list, even with retcode 0, ends in error -1 and leaves the stored
                // timestamp unchanged.
                if(delList != null && delList.size() > 0){
                    final String contactId = delList.get(0);
                    mAccount.setWwContactTimeStamp(newStamp);//保存联系人的时间戳
                    final Contact user = mContactCache.getItem(contactId);
                    if(user != null){//如果内存中没有这个联系人反回值是 null
                        // A contact absent from the cache is neither retyped nor written to the
                        // table, yet the delete notice still runs and success carries a null user.
                        mContactCache.changeUserType(user, IYWDBContact.TYPE_STRANGER_YW);//重置该联系人的类型
                        //修改数据库中保存的联系人状态
                        DataBaseUtils.updateValue(IMChannel.getApplication(),ContactsConstract.WXContacts.CONTENT_URI, 
                        		mAccount.getWXContext().getID(), "userId = ?", new String[]{contactId},user.getContentValues());
                    }
                    if (result!=null) {
                    	// With a caller callback, success is reported before the manager's delete
                    	// notification; both run inside one posted task, so they keep that order.
                    	mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                            	result.onSuccess(user);
                            	mManager.onDeleteContactNotify(new String[]{contactId});
                            }
                        });
                    	return;
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                        	mManager.onDeleteContactNotify(new String[]{contactId});
                        }
                    });
                    return;
                }
            }

        }
        // Reached for a wrong payload, a nonzero retcode or an empty delete list.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
            	if(result!=null)
            		result.onError(-1, "");
            }
        });
    }

    @Override
    public void onError(final int code,final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(result!=null)
                    result.onError(code, msg);
            }
        });
    }

    @Override
    public void onProgress(int progress) {

    }

}
