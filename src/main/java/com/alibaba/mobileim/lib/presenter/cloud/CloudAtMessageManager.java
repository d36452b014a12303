/*
 * Answers at-message requests for one tribe conversation from the local message table only. Each
 * request looks for messages of the conversation that are not deleted and have an atFlag above
 * zero, on one side of a time edge. The edge is the time of the first message in the list the
 * caller passes, or no limit when that list is empty. The query runs on the calling thread, and
 * results always reach the callback on the main thread through a Handler.
 */
package com.alibaba.mobileim.lib.presenter.cloud;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.cloud.callback.ICloudAtMessageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The at-messages of a tribe conversation, as stored on the device (messages whose at flag is
 * set), before or after a given message.
 */
public class CloudAtMessageManager implements ICloudAtMessageManager {

    private final Context mContext;
    private final Account mAccount;
    private final String mConversationId;
    private final int mCount;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public CloudAtMessageManager(String conversationId, Context context, Account account, YWConversationType type,
                                 long tribeId, int count) {
        mConversationId = conversationId;
        mContext = context;
        mAccount = account;
        // Page size for the variant that takes a notify. Zero or a negative count gives 20.
        mCount = count > 0 ? count : 20;
    }

    /**
     * Returns up to count messages before or after edgeTime, always in ascending time order. The
     * before query sorts newest first so the limit keeps the closest rows; each row is then
     * inserted at the front to restore ascending order. With edge 100, stored times 40, 70 and 90,
     * and count 2: rows 90 and 70 come back, and the list becomes 70, 90.
     */
    private List<YWMessage> query(long edgeTime, boolean before, int count) {
        List<YWMessage> list = new ArrayList<YWMessage>();
        Cursor cursor = null;
        try {
            cursor = DataBaseUtils.doContentResolverQueryWrapper(mContext, Constract.Messages.CONTENT_URI,
                    mAccount.getWXContext().getID(), null,
                    "conversationId=? and deleted=? and atFlag>? and time" + (before ? "<?" : ">?"),
                    new String[]{mConversationId, "0", "0", String.valueOf(edgeTime)},
                    "time " + (before ? "desc" : "asc") + " limit " + count);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Message m = new Message(cursor);
                    if (before) {
                        list.add(0, m);
                    } else {
                        list.add(m);
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private void deliver(final IWxCallback callback, final List<YWMessage> list) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }
        });
    }

    /**
     * With no reference message the edge is Long.MAX_VALUE, so a before query matches every
     * at-message and returns the newest page, while an after query matches none.
     */
    private static long edge(List<YWMessage> lastMessages) {
        if (lastMessages == null || lastMessages.isEmpty() || lastMessages.get(0) == null) {
            return Long.MAX_VALUE;
        }
        return lastMessages.get(0).getTime();
    }

    @Override
    public void getCloudAtMessages(IWxCallback callback, List<YWMessage> lastMessages, String nextKey, int atFlag,
                                   boolean needVerify, int count) {
        // Always looks before the edge, and uses this call's count rather than the page size.
        deliver(callback, query(edge(lastMessages), true, count));
    }

    /** @param direction 0: before the message, otherwise after it */
    @Override
    public void getCloudAtMessages(IWxCallback callback, List<YWMessage> lastMessages, String nextKey, int atFlag,
                                   boolean needVerify, int count, int direction) {
        // A direction of 0 looks before the reference message; any other value looks after it.
        deliver(callback, query(edge(lastMessages), direction == 0, count));
    }

    @Override
    public void getCloudAtMessages(final IWxCallback callback, final AutoCloudChatNotify tag, List<YWMessage> listMsgs,
                                   boolean isInit, String nextKey, int atFlag, boolean needVerify, boolean isUserAction,
                                   boolean isUseTime) {
        // Without a notify nothing happens, and the callback is never called.
        if (tag == null) {
            return;
        }
        // The start is reported on the calling thread before the query. The finish is posted to
        // the main thread.
        tag.onStartAutoSync(callback);
        final List<YWMessage> list = query(edge(listMsgs), true, mCount);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Fewer rows than a full page means no older at-messages remain. With a page size
                // of 20, 12 rows give LOAD_MESSAGE_ALWAYS_FROM_LOCAL_FINISH and 20 rows give
                // LOAD_MESSAGE_ALWAYS_FROM_LOCAL.
                tag.onFinishSync(mConversationId, list.size() < mCount
                        ? ICloudMessageManager.LOAD_MESSAGE_ALWAYS_FROM_LOCAL_FINISH
                        : ICloudMessageManager.LOAD_MESSAGE_ALWAYS_FROM_LOCAL, list, callback);
            }
        });
    }
}
