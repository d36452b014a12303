/*
 * Completes an add-to-blacklist request. When the server reply confirms the expected contact, it
 * marks that contact blocked in the contact cache, rewrites its row in the contacts table, drops
 * its conversation, tells the caller, and then posts a TYPE_BLACK change to the main thread. Any
 * other reply becomes an error for the caller.
 */
package com.alibaba.mobileim.lib.presenter.contact.callback;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspAddblack;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.alibaba.mobileim.gingko.presenter.contact.cache.ContactsCache;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.ContactManager;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.lib.presenter.conversation.IConversationManager;

public class BlockContactCallback implements IWxCallback {

	private Contact wxContact;
	private IWxCallback result;
	private ContactsCache mContactCache;
	private ContactManager mManager;
	private Account mAccount;

	public BlockContactCallback(Account account,IWxCallback result,Contact wxContact,ContactsCache contactCache,ContactManager manager){
	    this.result = result;
		this.wxContact = wxContact;
		this.mAccount = account;
		this.mContactCache = contactCache;
		this.mManager = manager;
	}
    @Override
    public void onSuccess(Object... obj) {
        // Success requires a single CntRspAddblack with retcode 0 and a black id equal to the
        // contact's lid. A null contact, a different id or any other payload falls through to
        // error 11.
        if(obj != null && obj.length == 1 && obj[0] instanceof CntRspAddblack){
            CntRspAddblack req = (CntRspAddblack)obj[0];
            //如果黑名单添加成功就走这里
            if(req.getRetcode()==0){
                if(IMChannel.DEBUG)
                    WxLog.d("test", "加入黑名单成功");
                String blackid = req.getBlackId();//得到加到黑名单的Id
                if(wxContact!=null&&wxContact.getLid().equals(blackid)){
                	// The cache type changes before the database write, so the row is written from
                	// the contact after it became blocked.
                	mContactCache.changeUserType(wxContact, IYWDBContact.TYPE_BLOCK_YW);//将联系人的状态在内存中变为黑名单
                	//在数据库中修改该联系人状态为黑名单
                	DataBaseUtils.replaceValue(IMChannel.getApplication(),ContactsConstract.WXContacts.CONTENT_URI, 
                    		mAccount.getWXContext().getID(),wxContact.getContentValues());
                	IConversationManager mConversationManager = mAccount.getConversationManager();
                	if(mConversationManager!=null){
                		mConversationManager.removeConversation(wxContact.getLid());
                	}
                	// The caller hears success on the thread that delivered the reply, before the
                	// list-change notice reaches the main thread.
                	if(result!=null)
                		result.onSuccess();
                	Handler handler = new Handler(Looper.getMainLooper());
        			handler.post(new Runnable() {
        				@Override
        				public void run() {
        					mManager.onChange(IContactManager.TYPE_BLACK);
        				}
        			});
        			return;
                }
            }
        }
        //通过result的onError方法将加黑失败的信息分别传递给开发者
        if(IMChannel.DEBUG)
            WxLog.d("test", "加入黑名单失败");
        // Failures on the reply path use code 11 with an empty message, whereas onError below
        // forwards the channel's own code and text.
        if(result!=null)
            result.onError(11, "");

    }

    @Override
    public void onError(int code, String info) {

        if(result!=null)
            result.onError(code,info);

    }

    @Override
    public void onProgress(int progress) {

    }

}
