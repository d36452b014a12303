package com.alibaba.mobileim.lib.presenter.message;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.SystemMessage;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.lib.presenter.account.Account;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Reads the stored messages of one conversation of an account page by page, newest first,
 * and remembers which messages it has seen (to drop duplicates).
 */
public class MessageLoader {

    protected Context mContext;
    protected Account mWxAccount;
    protected EgoAccount mEgoAccount;
    protected String mConversationId;
    protected YWConversationType mConversationType;
    /** Long id of the account: the name of its database. */
    protected String mUserId;
    protected long mTribeId;
    protected Set<String> mDistinct = Collections.synchronizedSet(new HashSet<String>());
    /** Rows read so far; the next page starts after them. */
    private int mLoadedCount;
    /** Time (seconds) of the oldest message read so far; 0 before the first page. */
    protected long msgMinTime;
    /** Authors of the system messages listed (one request per author). */
    protected Set<String> sysMsgIds = Collections.synchronizedSet(new HashSet<String>());

    public MessageLoader(Context context, Account wxAccount, String conversationId, YWConversationType conversationType) {
        mContext = context;
        mWxAccount = wxAccount;
        mEgoAccount = wxAccount.getWXContext();
        mUserId = mEgoAccount.getID();
        mConversationId = conversationId;
        mConversationType = conversationType;
    }

    public MessageLoader(Context context, Account wxAccount, String conversationId, YWConversationType conversationType,
                         long tribeId) {
        this(context, wxAccount, conversationId, conversationType);
        mTribeId = tribeId;
    }

    /** Reads all conversations of the account's database (used to prime the duplicate cache). */
    public MessageLoader(Context context, String userId) {
        mContext = context;
        mUserId = userId;
    }

    /** Key that tells messages apart: conversation, author and message id. */
    public static String getDistinctKey(String conversationId, IMsg msg) {
        return conversationId + "_" + msg.getAuthorId() + "_" + msg.getMsgId();
    }

    /** Forgets what was read, so the next page starts again at the newest message. */
    public void clear() {
        mLoadedCount = 0;
        msgMinTime = 0;
        mDistinct.clear();
        sysMsgIds.clear();
    }

    /** Name to show for an author: the contact's name when it is a known contact. */
    protected String getAuthorName(String authorId, String name) {
        if (mWxAccount != null && mWxAccount.getContactManager() != null && !TextUtils.isEmpty(authorId)) {
            IWxContact contact = mWxAccount.getContactManager().getContact(authorId);
            if (contact != null && !TextUtils.isEmpty(contact.getShowName())) {
                return contact.getShowName();
            }
        }
        return name;
    }

    /**
     * The next page of stored messages, oldest first. Without a conversation id it reads the
     * newest messages of all conversations.
     */
    public List<Message> loadMessages(int count) {
        List<Message> list = new LinkedList<Message>();
        Cursor cursor = null;
        try {
            String selection = mConversationId == null ? "deleted=?" : "conversationId=? and deleted=?";
            String[] args = mConversationId == null ? new String[]{"0"} : new String[]{mConversationId, "0"};
            cursor = DataBaseUtils.doContentResolverQueryWrapper(mContext, Constract.Messages.CONTENT_URI, mUserId,
                    null, selection, args, "time desc limit " + mLoadedCount + "," + count);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Message message = new Message(cursor);
                    if (mDistinct.add(getDistinctKey(message.getConversationId(), message))) {
                        list.add(0, message);
                    }
                    mLoadedCount++;
                    msgMinTime = message.getTime();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /** The next page of stored system messages (contact and tribe requests), oldest first. */
    public List<Message> loadSysMessage(int count) {
        List<Message> list = new LinkedList<Message>();
        Cursor cursor = null;
        try {
            cursor = DataBaseUtils.doContentResolverQueryWrapper(mContext, Constract.Messages.CONTENT_URI, mUserId,
                    null, "conversationId=? and deleted=?", new String[]{mConversationId, "0"},
                    "time desc limit " + mLoadedCount + "," + count);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    SystemMessage message = new SystemMessage(cursor);
                    if (mDistinct.add(getDistinctKey(message.getConversationId(), message))) {
                        list.add(0, message);
                        sysMsgIds.add(message.getAuthorId());
                    }
                    mLoadedCount++;
                    msgMinTime = message.getTime();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /** Writes a changed message back to its row. */
    public void updateToDB(Message message) {
        DataBaseUtils.updateValue(mContext, Constract.Messages.CONTENT_URI, mUserId,
                "messageId=? and conversationId=?",
                new String[]{String.valueOf(message.getMsgId()), message.getConversationId()}, message);
    }
}
