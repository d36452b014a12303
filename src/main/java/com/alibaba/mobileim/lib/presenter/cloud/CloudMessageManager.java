/*
 * Loads a conversation's message history from the device store or from the cloud service, and
 * keeps each account's cloud sync switch in the default shared preferences. getCloudMessages reads
 * that switch and then does one of two things: it starts loadLocal on a worker thread, or it asks
 * HttpChannel for tribe or P2P messages and falls back to loadLocal on a network error. Every path
 * ends in finish, which posts to the main thread and reports through the AutoCloudChatNotify tag.
 * cancelLoadMessage marks a listener in mCanceled, so its next delivered result carries the cancel
 * code instead. getCloudMsgContextMsgs and queryAround read the messages table directly.
 */
package com.alibaba.mobileim.lib.presenter.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.message.MessageLoader;
import com.alibaba.mobileim.lib.presenter.message.MsgPacker;
import com.alibaba.mobileim.lib.presenter.message.IMessagePresenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * History of a conversation (or, made for the account, the cloud sync setting). With cloud
 * sync off (the default) the history comes from the messages stored on the device; with it on,
 * older messages are asked of the cloud store (HttpChannel) and the stored ones serve when that
 * fails.
 */
public class CloudMessageManager implements ICloudMessageManager {

    /**
     * The key is built as the account lid followed by this text, so each account on the device
     * keeps its own switch. For example, lid "u1" gives "u1cloudSyncState".
     */
    private static final String KEY_CLOUD_STATE = "cloudSyncState";

    private final Context mContext;
    private final Account mAccount;
    private final String mConversationId;
    private final YWConversationType mConversationType;
    private final long mTribeId;
    /**
     * This is null for the account-level manager, which has no conversation id. getCloudMessages
     * then returns at once without calling back.
     */
    private final MessageLoader mLoader;
    private final MsgPacker mPacker;
    /**
     * Bound to the main looper, so onFinishSync and the context-query callbacks always run on the
     * main thread, whichever thread produced the result.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Listeners whose next result must be reported as canceled. The network callback path, the
     * worker threads and the main thread all touch this set, so every access synchronizes on the
     * set itself.
     */
    private final Set<Object> mCanceled = new HashSet<Object>();
    /**
     * Page size, used both as the request limit and as the threshold for deciding that a page is
     * the last one.
     */
    private int mMsgCount;

    /** For the account: cloud sync setting and password. */
    public CloudMessageManager(Context context, Account account) {
        this(null, context, account, null, 0, 20);
    }

    /** For one conversation. */
    public CloudMessageManager(String conversationId, Context context, Account account, YWConversationType type,
                               long tribeId, int count) {
        mContext = context;
        mAccount = account;
        mConversationId = conversationId;
        mConversationType = type;
        mTribeId = tribeId;
        // A zero or negative count falls back to a page of 20.
        mMsgCount = count > 0 ? count : 20;
        mLoader = conversationId == null ? null : new MessageLoader(context, account, conversationId, type, tribeId);
        mPacker = new MsgPacker(context, account.getWXContext().getID());
    }

    /**
     * Non-positive values are ignored, so the page size stays at least 1.
     */
    public void setMsgCount(int count) {
        if (count > 0) {
            mMsgCount = count;
        }
    }

    private String stateKey() {
        return mAccount.getLid() + KEY_CLOUD_STATE;
    }

    private boolean isCloudOpen() {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(stateKey(), false);
    }

    @Override
    public void getCloudMessages(final IWxCallback callBack, final AutoCloudChatNotify tag, List<YWMessage> listMsgs,
                                 boolean isInit, String ctxId, boolean isGroupConversation, boolean isAliConversation,
                                 boolean isBlackContact, boolean isUseTime) {
        // Without a tag there is nowhere to report the result. Without a loader this is the
        // account-level manager.
        if (tag == null || mLoader == null) {
            return;
        }
        tag.onStartAutoSync(callBack);
        // Clears any cancel mark left over from an earlier load with this tag. Without this, the
        // fresh result would be reported as canceled.
        synchronized (mCanceled) {
            mCanceled.remove(tag);
        }
        // With the switch off (the preference defaults to false) or for a black-listed contact,
        // only stored messages are used. isInit chooses between the init code and the always-local
        // code.
        if (!isCloudOpen() || isBlackContact) {
            loadLocal(callBack, tag, isInit ? LOAD_INIT_LOCAL_MESSAGE : LOAD_MESSAGE_ALWAYS_FROM_LOCAL);
            return;
        }
        // The time of the first message in listMsgs is sent to the server as the bound. It stays 0
        // when the list is null or empty.
        long earliest = 0;
        if (listMsgs != null && !listMsgs.isEmpty()) {
            earliest = listMsgs.get(0).getTime();
        }
        IWxCallback cloudCallback = new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                List<YWMessage> messages = new ArrayList<YWMessage>();
                // Only a List in the first result slot is read. Items that are not IMsg, or that
                // unpack to null, are skipped. Each kept message gets this conversation id and is
                // marked as a cloud message.
                if (result != null && result.length > 0 && result[0] instanceof List) {
                    for (Object o : (List<?>) result[0]) {
                        if (o instanceof IMsg) {
                            Message m = mPacker.unpackMessage((IMsg) o, null);
                            if (m != null) {
                                m.setConversationId(mConversationId);
                                m.setCloud(true);
                                messages.add(m);
                            }
                        }
                    }
                }
                // A short page means there is nothing more to fetch. With mMsgCount 20, 12
                // returned messages give LOAD_MESSAGE_SUCCESS_FINISH and 20 give
                // LOAD_MESSAGE_SUCCESS.
                finish(tag, messages.size() < mMsgCount ? LOAD_MESSAGE_SUCCESS_FINISH : LOAD_MESSAGE_SUCCESS,
                        messages, callBack);
            }

            @Override
            public void onError(int code, String info) {
                // A server or network error still delivers stored messages, flagged with
                // NET_WORK_ERROR_LOCAL_MESSAGE so the caller can tell.
                loadLocal(callBack, tag, NET_WORK_ERROR_LOCAL_MESSAGE);
            }

            @Override
            public void onProgress(int progress) {
            }
        };
        // Both tribe kinds are fetched by mTribeId. Every other type is fetched by conversation
        // id.
        if (mConversationType == YWConversationType.Tribe || mConversationType == YWConversationType.HJTribe) {
            HttpChannel.getInstance().syncTribeMessages(mAccount.getWXContext(), mTribeId, earliest, 0, mMsgCount,
                    ctxId, false, cloudCallback);
        } else {
            HttpChannel.getInstance().syncP2PMessages(mAccount.getWXContext(), mConversationId, earliest, 0, mMsgCount,
                    ctxId, false, cloudCallback);
        }
    }

    private void loadLocal(final IWxCallback callBack, final AutoCloudChatNotify tag, final int code) {
        // MessageLoader is queried off the main thread. finish then hands the list back to the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Message> stored = mLoader.loadMessages(mMsgCount);
                List<YWMessage> messages = new ArrayList<YWMessage>(stored);
                int result = code;
                // Only the always-local code is upgraded to its FINISH form on a short page, for
                // example 7 stored against a page of 20. The init and network-error codes pass
                // through unchanged.
                if (code == LOAD_MESSAGE_ALWAYS_FROM_LOCAL && messages.size() < mMsgCount) {
                    result = LOAD_MESSAGE_ALWAYS_FROM_LOCAL_FINISH;
                }
                finish(tag, result, messages, callBack);
            }
        }, "im-history").start();
    }

    private void finish(final AutoCloudChatNotify tag, final int result, final List<YWMessage> messages,
                        final IWxCallback callBack) {
        // The cancel check runs when the posted task executes, not when the data arrives. A cancel
        // that lands in between still turns the result into a cancel report.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mCanceled) {
                    // remove consumes the mark, so only one result per cancel is replaced. Later
                    // loads with the same tag report normally.
                    if (mCanceled.remove(tag)) {
                        tag.onFinishSync(mConversationId, CALCEL_LOAD_MESSAGE_DISABLE_CALLBACK, messages, callBack);
                        return;
                    }
                }
                tag.onFinishSync(mConversationId, result, messages, callBack);
            }
        });
    }

    /**
     * The stored messages around one message (at most count before it, the message, and at
     * most count after it), oldest first.
     *
     * @param rangeFlag 0: only those before, 1: only those after, otherwise both
     */
    public void getCloudMsgContextMsgs(final IWxCallback callback, boolean isUnblocked, final int rangeFlag,
                                       final long time, String sendId, long msgId, final int count) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<YWMessage> list = new ArrayList<YWMessage>();
                // Flag 1 skips the earlier messages, flag 0 skips the later ones, and any other
                // value takes both. With time 1000 and count 5, both yields up to 5 messages
                // before 1000, then those from 1000 on, up to 6 of them.
                if (rangeFlag != 1) {
                    list.addAll(queryAround(time, true, count));
                }
                if (rangeFlag != 0) {
                    // For both sides the lower bound drops to time - 1 and the limit grows by one.
                    // The message at the given time itself (time > 999 includes 1000) then leads
                    // the later part.
                    list.addAll(rangeFlag == 1 ? queryAround(time, false, count)
                            : queryAround(time - 1, false, count + 1));
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }
                });
            }
        }, "im-context").start();
    }

    /**
     * Reads stored, non-deleted messages of this conversation that are strictly before or after
     * the given time, at most count of them, returned oldest first.
     */
    private List<YWMessage> queryAround(long time, boolean before, int count) {
        List<YWMessage> list = new ArrayList<YWMessage>();
        android.database.Cursor cursor = null;
        try {
            cursor = com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils.doContentResolverQueryWrapper(mContext,
                    com.alibaba.mobileim.lib.model.provider.Constract.Messages.CONTENT_URI,
                    mAccount.getWXContext().getID(), null,
                    "conversationId=? and deleted=? and time" + (before ? "<?" : ">?"),
                    new String[]{mConversationId, "0", String.valueOf(time)},
                    "time " + (before ? "desc" : "asc") + " limit " + count);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Message m = new Message(cursor);
                    if (before) {
                        // Inserting at index 0 reverses the descending rows, so the result is
                        // oldest first like the later side. The two parts can then be joined in
                        // order.
                        list.add(0, m);
                    } else {
                        list.add(m);
                    }
                }
            }
        } finally {
            // The cursor is closed even when Message construction throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    @Override
    public void setCloudPassword(String pws, IWxCallback callBack) {
        HttpChannel.getInstance().verifyMessageSyncPwd(mAccount.getWXContext(), pws, callBack);
    }

    @Override
    public void setCloudState(final boolean isOpen, final IWxCallback callBack) {
        HttpChannel.getInstance().enableMessageCloudSync(mAccount.getWXContext(), new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                // The local switch changes only after the server accepts the change. On error the
                // stored state stays as it was.
                PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean(stateKey(), isOpen).apply();
                if (callBack != null) {
                    callBack.onSuccess(isOpen ? SET_CLOUD_STATE_OPEN : SET_CLOUD_STATE_CLOSE);
                }
            }

            @Override
            public void onError(int code, String info) {
                if (callBack != null) {
                    callBack.onError(code, info);
                }
            }

            @Override
            public void onProgress(int progress) {
            }
        }, isOpen);
    }

    @Override
    public void getCloudState(IWxCallback callBack) {
        if (callBack != null) {
            // Answers synchronously from the local preference, without asking the server.
            callBack.onSuccess(isCloudOpen());
        }
    }

    @Override
    public void cancelLoadMessage(String ctxId, Object tag, AutoCloudChatNotify listener, IWxCallback callBack) {
        synchronized (mCanceled) {
            // The listener is marked, not the tag argument, because finish checks the
            // AutoCloudChatNotify it was given.
            mCanceled.add(listener);
        }
        // Passing CALCEL_LOAD_MESSAGE_WITHOUT_CALLBACK as ctxId suppresses the immediate
        // acknowledgement. The mark is set either way.
        if (callBack != null && !CALCEL_LOAD_MESSAGE_WITHOUT_CALLBACK.equals(ctxId)) {
            callBack.onSuccess(CALCEL_LOAD_MESSAGE);
        }
    }

    @Override
    public void recycleManager() {
        synchronized (mCanceled) {
            // Drops all pending cancel marks, so results that are still in flight are delivered
            // normally.
            mCanceled.clear();
        }
    }
}
