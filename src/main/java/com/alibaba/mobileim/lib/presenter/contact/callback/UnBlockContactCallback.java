/*
 * Adapts the server's unblock response for a caller's callback. A CntRspDelblack with retcode 0
 * makes the contact a stranger in the cache, writes its row to the database and passes the
 * response's black id to the caller. Any other reply, and any onError, reaches the caller's
 * onError instead.
 */
package com.alibaba.mobileim.lib.presenter.contact.callback;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspDelblack;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.alibaba.mobileim.gingko.presenter.contact.cache.ContactsCache;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract;
import com.alibaba.mobileim.lib.presenter.contact.ContactManager;

public class UnBlockContactCallback implements IWxCallback {
	private EgoAccount mWxContext;
	private IWxCallback result;
	private Contact wxContact;
	private ContactsCache mContactCache;
	private ContactManager mManager;
	public UnBlockContactCallback(EgoAccount wxContext,IWxCallback callBack, Contact contact, ContactsCache cache, ContactManager manager) {
		this.mWxContext = wxContext;
		this.result = callBack;
		this.wxContact = contact;
		mContactCache = cache;
		mManager = manager;
	}

	@Override
	public void onSuccess(Object... objects) {
		// The instanceof check sends a reply of the wrong type or count to the failure path
		// instead of throwing.
		if (objects != null && objects.length == 1 && objects[0] instanceof CntRspDelblack) {
			CntRspDelblack rsp = (CntRspDelblack) objects[0];
			if (rsp.getRetcode() == 0) {
				if (IMChannel.DEBUG) {
					WxLog.d("test", "移出黑名单成功");
				}
				// With no contact given, only the caller is notified; nothing in the cache or the
				// database changes.
				if (wxContact != null) {
					mContactCache.changeUserType(wxContact, IYWDBContact.TYPE_STRANGER_YW);
					DataBaseUtils.replaceValue(IMChannel.getApplication(),
							ContactsConstract.WXContacts.CONTENT_URI, mWxContext.getID(), wxContact.getContentValues());
				}
				String id = rsp.getBlackId();
				if (result != null) {
					result.onSuccess(id);
				}
				// The return stops a successful reply from also falling through to the failure
				// report below.
				return;
			}
		}
		if (IMChannel.DEBUG) {
			WxLog.d("test", "移出黑名单失败");
		}
		if (result != null) {
			// A non-zero retcode is not forwarded; the caller always gets -1 with an empty
			// message.
			result.onError(-1,"");
		}
	}

	@Override
	public void onProgress(int progress) {

	}

	@Override
	public void onError(int code, String info) {
		// Channel errors pass through with their original code and text.
		if (result != null) {
			result.onError(code,info);
		}
	}
}
