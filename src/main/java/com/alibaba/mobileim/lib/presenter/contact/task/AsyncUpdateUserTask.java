/*
 * Runs in the background once a friend id list is available. Each cached contact of friend type
 * whose key is missing from that list becomes a stranger, and every such friend contact is written
 * back to the contacts provider under the account's id. The result is true when no list was given;
 * otherwise it is true only if the cache size changed during the scan. On the UI thread, a true
 * result makes the ContactManager call onChange(1).
 */
package com.alibaba.mobileim.lib.presenter.contact.task;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.alibaba.mobileim.gingko.presenter.contact.cache.ContactsCache;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.ContactManager;
import com.alibaba.wxlib.util.SysUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pnf.this_.object.does.not.Exist;

public class AsyncUpdateUserTask extends AsyncTask<Object, Void, Boolean> {
    private Account mAccount;
    private ContactManager mManager;
    private ContactsCache contactsCache;
    /**
     * Keys of the current friends. A cached friend whose key is not in this list is demoted, and a
     * null list skips the scan and reports a change.
     */
    private List<String> ids;
    private String TAG = "AsyncUpdateUserTask";

    public AsyncUpdateUserTask(Account ackAccount, List<String> ids, ContactsCache contactMap, ContactManager manager) {
        this.mAccount = ackAccount;
        this.ids = ids;
        this.contactsCache = contactMap;
        this.mManager = manager;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        Exist.mark(Exist.check() ? 1 : 0);
        boolean changed = false;
        if (this.ids != null) {
            int size0 = this.contactsCache.size();
            this.mAccount.getConversationManager();
            Context context = IMChannel.getApplication();
            List<ContentValues> updateUsers = new ArrayList<ContentValues>();
            for (Map.Entry<String, Contact> entry : this.contactsCache.getFriendsMaps().entrySet()) {
                if (entry == null) {
                    continue;
                }
                Contact contact = entry.getValue();
                String key = entry.getKey();
                // Only friend-type entries that have a key are considered; strangers and other
                // types are left as they are.
                if (contact == null || contact.getType() != IYWDBContact.TYPE_FRIEND_YW || key == null) {
                    continue;
                }

                // friends no longer in the server list become strangers
                if (!this.ids.contains(key)) {
                    this.contactsCache.changeUserType(contact, IYWDBContact.TYPE_STRANGER_YW);
                    if (SysUtil.isDebug()) {
                        WxLog.d(this.TAG + "@contact", "contact.lid=" + contact.getLid() + " become stranger");
                    }
                }
                // Added whether or not the contact was demoted, so each friend entry in the cache
                // is rewritten, with its new type if it changed.
                updateUsers.add(contact.getContentValues());
            }

            ContentValues[] insert_users = new ContentValues[updateUsers.size()];
            DataBaseUtils.replaceValue(context, ContactsConstract.WXContacts.CONTENT_URI, this.mAccount.getWXContext().getID(), updateUsers.toArray(insert_users));
            // Only a size change counts: with 10 entries before and 10 after, the result is false
            // even if some friends became strangers.
            changed = (size0 == this.contactsCache.size()) ? false : true;
        } else {
            changed = true;
        }

        return changed;
    }

    @Override
    protected void onPostExecute(Boolean changed) {
        Exist.mark(Exist.check() ? 1 : 0);
        // A null result is treated as no change instead of being unboxed.
        if (changed != null && changed.booleanValue()) {
            this.mManager.onChange(1);
        }
        super.onPostExecute(changed);
    }
}
