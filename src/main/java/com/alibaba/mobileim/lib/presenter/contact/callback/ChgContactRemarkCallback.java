/*
 * Completes a contact remark change. On a CntRspChgContact reply it saves the reply's timestamp on
 * the account, renames the cached contact to the new remark, regenerates its spelling, and updates
 * the cache and the contacts table. It then posts a TYPE_FRIEND change to the main thread.
 */
package com.alibaba.mobileim.lib.presenter.contact.callback;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspChgContact;
import com.alibaba.mobileim.gingko.presenter.contact.IContact;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.ContactManager;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;

public class ChgContactRemarkCallback implements IWxCallback {

	private String targetUid;
	private IWxCallback result;
	private ContactManager mContactManager;
	private String curUserName;
	private Account mAccount;

	public ChgContactRemarkCallback(String targetUid,String curUserName,IWxCallback result,ContactManager contactManager,Account account){
	    this.targetUid = targetUid;
	    this.result = result;
	    this.mContactManager = contactManager;
	    this.curUserName = curUserName;
	    this.mAccount = account;
	}

    @Override
    public void onSuccess(Object... obj) {
        if(obj != null && obj.length == 1 && obj[0] instanceof CntRspChgContact){
            CntRspChgContact rsp = (CntRspChgContact)obj[0];
            // The timestamp is saved whenever the reply has the right type, even when the contact
            // cannot be found locally.
            mAccount.setWwContactTimeStamp(rsp.getTimestamp());
            if (mContactManager != null) {
				IContact contact = mContactManager.getContact(targetUid);
				// A missing contact, or one of another IContact type, is left unchanged, yet the
				// caller still gets success below.
				if (contact!=null&&contact instanceof Contact) {
					Contact lvContact = (Contact)contact;
					lvContact.setUserName(curUserName);
                    //更新好友的拼音
                    lvContact.generateSpell();
                    //更新内存中的好友数据
                    mContactManager.updateCacheContact(lvContact);
                    //更新好友的数据库
            		DataBaseUtils.replaceValue(IMChannel.getApplication(),ContactsConstract.WXContacts.CONTENT_URI, 
                    		mAccount.getWXContext().getID(),lvContact.getContentValues());
            		Handler handler = new Handler(Looper.getMainLooper());
        			handler.post(new Runnable() {
        				@Override
        				public void run() {
        			      	mContactManager.onChange(IContactManager.TYPE_FRIEND);
        				}
        			});
				}
			}
			result.onSuccess();
        }else{
        	// Any other payload, and any channel error below, is reported as -1 with an empty
        	// message; the original code and text are dropped.
        	result.onError(-1, "");
        }
    }

    @Override
    public void onError(int err, String desc) {

    	result.onError(-1, "");
    }

    @Override
    public void onProgress(int progress) {

    }

}
