package com.alibaba.mobileim.lib.presenter.conversation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspSendimmessage;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.conversation.IYWMessageLifeCycleListener;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageLoader;
import com.alibaba.mobileim.conversation.YWMessageSender;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.lib.model.conversation.ConversationModel;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.provider.ConversationsConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.lib.presenter.message.IMessagePresenter;
import com.alibaba.mobileim.lib.presenter.message.MessageList;
import com.alibaba.mobileim.lib.presenter.message.MessagePresenter;
import com.alibaba.mobileim.utility.IMUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A conversation of the account: its stored row (ConversationModel), its messages
 * (MessageList) and the sending of new ones. The conversation list hears when the conversation
 * changes (onSelfAdded) and stores it.
 */
public abstract class Conversation extends YWConversation implements IConversation, YWMessageLoader, YWMessageSender {

    protected Account mWxAccount;
    protected Context mContext;
    protected IConversation.IConversationListListener mConversationListListener;
    protected ConversationModel mConversationModel;
    protected IContactManager mContactManager;
    protected Set<IYWMessageListener> mConversationListeners = new HashSet<IYWMessageListener>();
    protected MessageList mMessageList;
    protected IMessagePresenter mMessagePresenter;
    protected IMessagePresenter.IMessageListener mListener;
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected String mCvsName;
    /** A conversation made for a chat but not yet written to the database. */
    private boolean mIsTemp = true;

    protected Conversation(Account wxAccount, IConversation.IConversationListListener listener,
                           ConversationModel model, Context context) {
        mWxAccount = wxAccount;
        mConversationListListener = listener;
        mConversationModel = model;
        mContext = context;
        mContactManager = wxAccount.getContactManager();
        mMessagePresenter = new MessagePresenter(context);
        if (model.getConversationType() == YWConversationType.Tribe
                || model.getConversationType() == YWConversationType.HJTribe) {
            mMessageList = new MessageList(context, wxAccount, model.getConversationId(), model.getConversationType(),
                    model.getTribeId(), true);
        } else {
            mMessageList = new MessageList(context, wxAccount, model.getConversationId(), model.getConversationType());
        }
        mListener = new IMessagePresenter.IMessageListener() {
            @Override
            public void onItemChanged() {
                for (IYWMessageListener l : mConversationListeners) {
                    l.onItemUpdated();
                }
            }

            @Override
            public boolean onItemComing() {
                for (IYWMessageListener l : mConversationListeners) {
                    l.onItemComing();
                }
                return !mConversationListeners.isEmpty();
            }

            @Override
            public void onItemUpdated() {
                for (IYWMessageListener l : mConversationListeners) {
                    l.onItemUpdated();
                }
            }
        };
        mMessageList.addListener(mListener);
    }

    public ConversationModel getConversationModel() {
        return mConversationModel;
    }

    // ---- YWConversation ----

    @Override
    public String getConversationId() {
        return mConversationModel.getConversationId();
    }

    @Override
    public YWConversationType getConversationType() {
        return mConversationModel.getConversationType();
    }

    @Override
    public YWMessageLoader getMessageLoader() {
        return this;
    }

    @Override
    public YWMessageSender getMessageSender() {
        return this;
    }

    @Override
    public String getLatestContent() {
        return mConversationModel.getContent();
    }

    @Override
    public long getLatestTime() {
        return mConversationModel.getLatestTime();
    }

    @Override
    public YWMessage getLastestMessage() {
        return mConversationModel.getLastestMessage();
    }

    @Override
    public String getLatestAuthorId() {
        return mConversationModel.getLatestAuthorId();
    }

    /** Author of the latest message held; the stored latest author when no message is held. */
    public String getLatestMessageAuthorId() {
        YWMessage latest = getLastestMessage();
        return latest != null ? latest.getAuthorId() : getLatestAuthorId();
    }

    public String getLatestAuthorName() {
        return mConversationModel.getLatestAuthorName();
    }

    @Override
    public int getUnreadCount() {
        return mConversationModel.getUnreadCount();
    }

    @Override
    public boolean isTop() {
        return mConversationModel.isTop();
    }

    @Override
    public long getSetTopTime() {
        return mConversationModel.getSetTopTime();
    }

    // ---- IConversation ----

    @Override
    public String getConversationName() {
        if (TextUtils.isEmpty(mCvsName)) {
            mCvsName = mConversationModel.getConversationName();
            if (TextUtils.isEmpty(mCvsName)) {
                mCvsName = getConversationId();
            }
        }
        return mCvsName;
    }

    @Override
    public boolean isP2PConversation() {
        return false;
    }

    @Override
    public long getMsgReadTimeStamp() {
        return mConversationModel.getMsgReadTimeStamp();
    }

    @Override
    public void setMsgReadTimeStamp(long stamp) {
        mConversationModel.setMsgReadTimeStamp(stamp);
    }

    @Override
    public void sendInputStatus(WXType.WXInpuState state) {
    }

    /** A message of this conversation was sent or received elsewhere: it becomes the latest. */
    @Override
    public void updateMessage(Message message, boolean isMine) {
        message.setConversationId(getConversationId());
        mMessageList.addMessage(message, true);
        updateLatest(message);
        if (!isMine) {
            mConversationModel.setUnReadCount(mConversationModel.getUnreadCount() + 1);
        }
        notifyChanged();
    }

    @Override
    public void resetMessage(YWMessage msg) {
        updateToDB((Message) msg);
        mMessageList.notifyMsgListChanged();
    }

    @Override
    public void setSyncState(boolean isSync, IWxCallback callback) {
        mMessageList.setSyncState(isSync, callback);
    }

    @Override
    public void setSyncPassword(String password, IWxCallback callback) {
        mMessageList.setSyncPassword(password, callback);
    }

    @Override
    public void cancelLoadMessage(String userId, Object callBackTarget, IWxCallback callback) {
        mMessageList.cancelLoadMessage(userId, callBackTarget, callback);
    }

    @Override
    public String[] getContactLids() {
        return mConversationModel.getContactLids();
    }

    // ---- YWMessageLoader ----

    @Override
    public List<YWMessage> loadMessage(int limit, IWxCallback callback) {
        mMessageList.loadMessage(limit, limit, callback);
        return mMessageList.getList();
    }

    @Override
    public List<YWMessage> loadMsgContext(YWMessage message, int limitForward, int limitAfter, IWxCallback callback) {
        mMessageList.loadMsgContext(message, limitForward + limitAfter, limitForward, callback);
        return mMessageList.getList();
    }

    @Override
    public void loadMoreMessage(int fetchCount, IWxCallback callback) {
        mMessageList.loadMoreMessage(fetchCount, callback);
    }

    @Override
    public void loadMoreMessage(IWxCallback callback) {
        mMessageList.loadMoreMessage(20, callback);
    }

    @Override
    public void loadAtMessages(YWMessage fargmentStartMsg, int beforeMsgCount, int afterMsgCount, IWxCallback callback) {
        mMessageList.loadAtMessage(fargmentStartMsg, beforeMsgCount + afterMsgCount, callback);
    }

    @Override
    public void loadAtMessages(int atFlag, IWxCallback callback) {
        mMessageList.loadAtMessage(20, callback);
    }

    @Override
    public void loadAtMessages(YWMessage endMsg, int atFlag, IWxCallback callback) {
        mMessageList.loadAtMessage(endMsg, 20, callback);
    }

    /** The image messages among those loaded. */
    @Override
    public void loadAllImageMessage(IWxCallback callback) {
        List<YWMessage> images = new java.util.ArrayList<YWMessage>();
        for (YWMessage m : mMessageList.getList()) {
            if (m.getSubType() == 1 || m.getSubType() == 4) {
                images.add(m);
            }
        }
        if (callback != null) {
            callback.onSuccess(images);
        }
    }

    @Override
    public void addMessageListener(IYWMessageListener listener) {
        if (listener != null) {
            mConversationListeners.add(listener);
        }
    }

    @Override
    public void removeMessageListener(IYWMessageListener listener) {
        mConversationListeners.remove(listener);
    }

    @Override
    public void deleteAllMessage() {
        mMessageList.removeAll();
        mConversationModel.setContent("");
        mConversationModel.setLastestMessage(null);
        updateToDB();
        notifyChanged();
    }

    @Override
    public void deleteMessage(YWMessage message) {
        mMessageList.delMessage((IMsg) message, true);
        YWMessage latest = mMessageList.getLastestMsg();
        if (latest != null) {
            updateLatest(latest);
        }
        updateToDB();
        notifyChanged();
    }

    @Override
    public void updateMessageTODB(YWMessage message) {
        updateToDB((Message) message);
    }

    // ---- YWMessageSender ----

    /**
     * Lists and stores the message as being sent, makes it the conversation's latest, and
     * leaves the sending to the subclass (which calls this first). Called for every kind of
     * conversation.
     */
    @Override
    public void sendMessage(YWMessage message, long timeout, IWxCallback callback) {
        IYWMessageLifeCycleListener lifeCycle = mWxAccount.getConversationManager() == null ? null
                : ((ConversationManager) mWxAccount.getConversationManager()).getMessageLifeCycleListener();
        if (lifeCycle != null) {
            YWMessage changed = lifeCycle.onMessageLifeBeforeSend(this, message);
            if (changed == null) {
                return;
            }
        }
        initMessage(message);
        ((Message) message).setHasSend(YWMessageType.SendState.sending);
        mMessageList.addMessage(message, true);
        updateLatest(message);
        notifyChanged();
    }

    /** Fills in what a message of the account has: author, time, conversation and read state. */
    protected void initMessage(YWMessage message) {
        Message m = (Message) message;
        m.setAuthorId(mWxAccount.getLid());
        if (TextUtils.isEmpty(m.getAuthorName())) {
            m.setAuthorName(mWxAccount.getShowName());
        }
        if (m.getTime() <= 0) {
            long serverTime = mWxAccount.getServerTime();
            m.setTime((serverTime > 0 ? serverTime : System.currentTimeMillis()) / 1000);
        }
        m.setConversationId(getConversationId());
        m.setHasRead(YWMessageType.ReadState.read);
    }

    private void updateLatest(YWMessage message) {
        mConversationModel.setLatestAuthorId(message.getAuthorId());
        mConversationModel.setLatestAuthorName(message.getAuthorName());
        mConversationModel.setContent(IMUtil.getContent(message, mWxAccount.getLid(), getConversationType()));
        mConversationModel.setLastestMessage(message);
        if (message.getTime() >= mConversationModel.getLatestTime()) {
            mConversationModel.setMessageTime(message.getTime());
        }
    }

    /** Tells the conversation list; it stores the conversation and reorders. Runs on the UI thread. */
    protected void notifyChanged() {
        if (mConversationListListener == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mConversationListListener.onSelfAdded(this);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mConversationListListener.onSelfAdded(Conversation.this);
                }
            });
        }
    }

    /** Called by the conversation manager with messages the channel received for this conversation. */
    public void onPushMessages(List<IMsg> messages, boolean countUnread) {
        mMessageList.onPushMessage(getConversationId(), messages);
        int received = 0;
        for (IMsg msg : messages) {
            if (msg.getMsgId() == 0 || msg.getSubType() == 9) {
                continue;
            }
            Message m = mMessageList.unpackMsg(msg);
            if (m == null) {
                continue;
            }
            m.setConversationId(getConversationId());
            updateLatest(m);
            if (!TextUtils.equals(msg.getAuthorId(), mWxAccount.getLid())) {
                received++;
            }
        }
        if (countUnread && received > 0) {
            mConversationModel.setUnReadCount(mConversationModel.getUnreadCount() + received);
        }
        notifyChanged();
    }

    /** Marks every message read and the unread count 0. */
    public void markAllRead() {
        mMessageList.markAllRead();
        mConversationModel.setMsgReadTimeStamp(mConversationModel.getLatestTime());
        mConversationModel.setUnReadCount(0);
        updateToDB();
    }

    public void onInputStatus(byte status) {
        for (IYWMessageListener l : mConversationListeners) {
            l.onInputStatus(status);
        }
    }

    // ---- database ----

    public void setTemp(boolean isTemp) {
        mIsTemp = isTemp;
    }

    public boolean isTemp() {
        return mIsTemp;
    }

    public void insertToDB() {
        DataBaseUtils.replaceValue(mContext, ConversationsConstract.Conversations.CONTENT_URI,
                mWxAccount.getWXContext().getID(), mConversationModel.getContentValues());
    }

    public void updateToDB() {
        DataBaseUtils.updateValue(mContext, ConversationsConstract.Conversations.CONTENT_URI,
                mWxAccount.getWXContext().getID(), "conversationId=?", new String[]{getConversationId()},
                mConversationModel.getContentValues());
    }

    public void deleteFromDB() {
        DataBaseUtils.deleteValue(mContext, ConversationsConstract.Conversations.CONTENT_URI,
                mWxAccount.getWXContext().getID(), "conversationId=?", new String[]{getConversationId()});
    }

    protected void updateToDB(Message message) {
        mMessageList.updateToDB(message);
    }

    /**
     * Result of sending one message: marks it sent (with the server's time) or failed, stores
     * that, and hands the result on.
     */
    protected class SendMsgCallback implements IWxCallback {

        protected final YWMessage msg;
        private final IWxCallback mCallback;

        protected SendMsgCallback(YWMessage message, IWxCallback callback) {
            msg = message;
            mCallback = callback;
        }

        @Override
        public void onSuccess(Object... result) {
            Message message = (Message) msg;
            if (result != null && result.length > 0 && result[0] instanceof ImRspSendimmessage) {
                int sendTime = ((ImRspSendimmessage) result[0]).getSendTime();
                if (sendTime > 0) {
                    message.setTime(sendTime);
                }
            }
            message.setHasSend(YWMessageType.SendState.sended);
            updateToDB(message);
            updateLatest(message);
            notifyChanged();
            mMessageList.notifyMsgListChanged();
            IYWMessageLifeCycleListener lifeCycle = ((ConversationManager) mWxAccount.getConversationManager())
                    .getMessageLifeCycleListener();
            if (lifeCycle != null) {
                lifeCycle.onMessageLifeFinishSend(msg, true);
            }
            if (mCallback != null) {
                mCallback.onSuccess(result);
            }
        }

        @Override
        public void onError(int code, String info) {
            Message message = (Message) msg;
            message.setHasSend(YWMessageType.SendState.failed);
            updateToDB(message);
            mMessageList.notifyMsgListChanged();
            IYWMessageLifeCycleListener lifeCycle = ((ConversationManager) mWxAccount.getConversationManager())
                    .getMessageLifeCycleListener();
            if (lifeCycle != null) {
                lifeCycle.onMessageLifeFinishSend(msg, false);
            }
            if (mCallback != null) {
                mCallback.onError(code, info);
            }
        }

        @Override
        public void onProgress(int progress) {
            if (mCallback != null) {
                mCallback.onProgress(progress);
            }
        }
    }
}
