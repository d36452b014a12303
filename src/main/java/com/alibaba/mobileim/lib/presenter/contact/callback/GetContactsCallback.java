/*
 * Receives the server's contact-list response and applies it to the contact cache. onSuccess
 * stores a response whose retcode is 0 or -2 and sets the state to success; any other response
 * sets it to failed. Every onSuccess and onError call notifies the listener. dealWithContactRsp
 * must run only after a successful onSuccess, because it reads the stored response. It skips the
 * work when the response timestamp equals the account's, and otherwise merges each contact into
 * the cache as a friend, posts an AsyncUpdateUserTask for the collected ids and saves the new
 * timestamp.
 */
package com.alibaba.mobileim.lib.presenter.contact.callback;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ContactInfo;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetUnionContact;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.alibaba.mobileim.gingko.presenter.contact.cache.ContactsCache;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.ContactManager;
import com.alibaba.mobileim.lib.presenter.contact.task.AsyncUpdateUserTask;
import com.alibaba.wxlib.util.SysUtil;

import java.util.ArrayList;
import java.util.List;

public class GetContactsCallback implements IWxCallback {
    public static final String TAG = GetContactsCallback.class.getSimpleName();
    private CompleteCallBack mListener;
    /**
     * Starts at STATE_INIT; only onSuccess and setState change it, so onError leaves the previous
     * value in place.
     */
    private CONTACTS_STATE mGetContactState = CONTACTS_STATE.STATE_INIT;
    /**
     * Null until onSuccess accepts a response; dealWithContactRsp reads it.
     */
    private ImRspGetUnionContact mWwContactRsp;
    private ContactManager mContactManager;
    public GetContactsCallback(CompleteCallBack listner,ContactManager contactManager) {
        mListener = listner;
        mContactManager = contactManager;
    }

    public CONTACTS_STATE getState() {
        return mGetContactState;
    }

    public void setState(CONTACTS_STATE mState) {
        this.mGetContactState = mState;
    }

    @Override
    public void onSuccess(Object... objects) {
        // Anything other than exactly one argument takes the failure branch; a single argument of
        // another type makes the cast throw ClassCastException.
        if (objects != null && objects.length == 1) {
            ImRspGetUnionContact rsp = (ImRspGetUnionContact) objects[0];
            // Retcodes 0 and -2 both count as success; a null response or any other code is a
            // failure.
            if (rsp != null && (rsp.getRetcode()==0 || rsp.getRetcode()==-2)) {
                mWwContactRsp = rsp;
                mGetContactState = CONTACTS_STATE.STATE_SUCCESS;
                // The state is set before onFinish so that the listener reading getState sees the
                // new outcome.
                mListener.onFinish();
            } else {
               String msg = "get contact err";
               if (rsp != null) {
                   // Only a non-null response can add its retcode, e.g. "get contact err =5"; a
                   // null response logs the bare text.
                   msg = msg + " =" + rsp.getRetcode();
               }
                WxLog.w(TAG, msg);
                mGetContactState = CONTACTS_STATE.STATE_FAILED;
                mListener.onFinish();
            }
        } else {
            mGetContactState = CONTACTS_STATE.STATE_FAILED;
            mListener.onFinish();
            if (IMChannel.DEBUG) {
                WxLog.d(TAG, "failed");
            }
        }
    }

    /**
     * Returns false with nothing changed when the timestamps match, and true after the cache has
     * been updated and the task posted.
     */
    public boolean dealWithContactRsp(ContactsCache cache,ContactManager manager, Account account) {
        int timeStamp = mWwContactRsp.getTimestamp();
        if (IMChannel.DEBUG){
            WxLog.d(TAG +"@contact" , "timeStamp = " + timeStamp + "account.getWwContactTimeStamp() = " + account.getWwContactTimeStamp());
        }
        // A timestamp equal to the stored one, e.g. 42 and 42, means this list was already
        // applied.
        if (timeStamp == account.getWwContactTimeStamp()) {
            if (IMChannel.DEBUG){
                WxLog.d(TAG +"@contact" , "timeStamp == account.getWwContactTimeStamp(),,return false!No UPDATE!");
            }

            return false;
        }
        List<String> ids = new ArrayList<>();
        StringBuilder uids = new StringBuilder();
        List<ContactInfo> contacts = mWwContactRsp.getContactList();
        if (SysUtil.isDebug()) {
            for (ContactInfo contact : contacts) {
                WxLog.d(TAG +"@contact" ,"contact.lid=" + contact.getContactId() + ", contact.nick=" + contact.getNickName());
            }
        }
        final int size = contacts.size();
        ContentValues[] values = new ContentValues[size];
        for (int i = 0; i < size; i++) {
            ContactInfo contact = contacts.get(i);

            // Null entries and entries without an id are skipped, so their slot in values stays
            // null and their id is not collected.
            if (contact != null && contact.getContactId() != null) {
                String cntId = contact.getContactId();
                // An id that isCnTaobaoUserId matches is converted with tbIdToHupanId. It is then
                // written back into the ContactInfo so that the cache key, the response and ids
                // all use the same form.
                if (AccountUtils.isCnTaobaoUserId(cntId)) {
                    cntId = AccountUtils.tbIdToHupanId(cntId);
                }
                contact.setContactId(cntId);
                Contact wxContact = cache.getUserinfoOrNewOne(cntId, contact.getNickName());

                // The name changes only for a non-empty nickname that differs from the cached one;
                // the spelling is regenerated so the pinyin matches the new name.
                if (!TextUtils.isEmpty(contact.getNickName())
                        && !contact.getNickName().equals(wxContact.getUserName())) {
                    wxContact.setUserName(contact.getNickName());
                    wxContact.generateSpell();
                }
                // Covers a contact whose name did not change but which has no pinyin yet, such as
                // one created just now with its nickname already set.
                if (wxContact.getShortPinyins() == null) {
                    wxContact.generateSpell();
                }
                wxContact.setGroupId(contact.getGroupId());
                cache.changeUserType(wxContact, IYWDBContact.TYPE_FRIEND_YW);
                //记录头像字段为空的联系人
                if (TextUtils.isEmpty(wxContact.getAvatarPath())) {
                    uids.append(cntId);
                    uids.append(",");
                }
                // The receive flag is copied only when the flag map exists and holds this
                // contact's lid.
                if (cache.getMsgReceiveFlagCache() != null && cache.getMsgReceiveFlagCache().containsKey(wxContact.getLid())){
                    Integer msgRecFlag = cache.getMsgReceiveFlagCache().get(wxContact.getLid());
                    wxContact.setMsgRecFlag(msgRecFlag);
                }
                values[i] = wxContact.getContentValues();
                ids.add(cntId);
                if (IMChannel.DEBUG) {
                    WxLog.d(TAG +"@contact" , "ids.add(cntId):"+cntId);
                }
            }
        }

        // Posting to the main looper means execute() is called on the main thread, whatever thread
        // called this method.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                new AsyncUpdateUserTask(account,ids,cache,manager).execute();
            }
        });

        // The timestamp is stored right after posting, not after the task runs, so a repeat call
        // with the same timestamp returns false at the early check.
        account.setWwContactTimeStamp(timeStamp);
         return true;
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onError(int code, String info) {
        // Notifies the listener without changing mGetContactState.
        mListener.onFinish();
        if (IMChannel.DEBUG) {
            WxLog.d(TAG, "onError code=" + code + " info=" + info);
        }
    }

}
