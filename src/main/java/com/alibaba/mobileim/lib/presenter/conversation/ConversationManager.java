package com.alibaba.mobileim.lib.presenter.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.IYWPushListener;
import com.alibaba.mobileim.IYWTribePushListener;
import com.alibaba.mobileim.channel.event.IContactCallback;
import com.alibaba.mobileim.channel.event.ILoginCallback;
import com.alibaba.mobileim.channel.event.IP2PMessageCallback;
import com.alibaba.mobileim.channel.event.ITribeMessageCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.FriendRecommendItem;
import com.alibaba.mobileim.channel.itf.mimsc.UserChggroup;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.IReadedNotify;
import com.alibaba.mobileim.channel.message.ITribeSysMsg;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.IYWMessageLifeCycleListener;
import com.alibaba.mobileim.conversation.IYWSendMessageToContactInBlackListListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationUpdateModel;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.ITribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.lib.model.conversation.ConversationConstPrefix;
import com.alibaba.mobileim.lib.model.conversation.ConversationModel;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.utility.AccountInfoTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The conversations of an account: loaded from its database at login, kept in order by
 * ConversationListModel, and fed with what the channel receives (messages of contacts and
 * tribes, read times, input states), which it hands on to the push listeners of the app.
 */
public class ConversationManager implements IConversationManager, IP2PMessageCallback, ITribeMessageCallback,
        ILoginCallback, IContactCallback {

    private static final String TAG = "ConversationManager";

    private final Account mAccount;
    private final Context mContext;
    private final ConversationListModel mListModel;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Set<IYWConversationListener> mListeners = new CopyOnWriteArraySet<IYWConversationListener>();
    private final Set<IYWP2PPushListener> mP2PPushListeners = new CopyOnWriteArraySet<IYWP2PPushListener>();
    private final Set<IYWTribePushListener> mTribePushListeners = new CopyOnWriteArraySet<IYWTribePushListener>();
    private final Set<IYWPushListener> mPushListeners = new CopyOnWriteArraySet<IYWPushListener>();
    private final Set<IYWConversationUnreadChangeListener> mUnreadListeners =
            Collections.synchronizedSet(new HashSet<IYWConversationUnreadChangeListener>());
    private IYWSendMessageToContactInBlackListListener mBlackListListener;
    private IYWMessageLifeCycleListener mLifeCycleListener;

    public ConversationManager(Account account, Context context, IContactManager contactManager) {
        mAccount = account;
        mContext = context;
        mListModel = new ConversationListModel(context, account);
        mListModel.setListener(new ConversationListModel.IConversationModelListener() {
            @Override
            public void onItemUpdated() {
                notifyListChanged();
            }

            @Override
            public void onItemLoaded() {
                notifyListChanged();
            }
        });
    }

    public void setYWContactMgr(YWContactManager contactManager) {
    }

    /** Loads the stored conversations of the account (in the background). */
    public void init(final String account) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mListModel.loadConversations(mAccount.getWXContext().getID());
            }
        }, "im-conversations").start();
    }

    private void notifyListChanged() {
        for (IYWConversationListener l : mListeners) {
            l.onItemUpdated();
        }
        Intent intent = new Intent(WXUNREADCOUNTACTION);
        intent.putExtra(WXUNREADCOUNT, getTotalUnreadMsgCount());
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }

    // ---- making conversations ----

    private Conversation newConversation(ConversationModel model) {
        YWConversationType type = model.getConversationType();
        if (type == YWConversationType.Tribe) {
            return new TribeConversation(mAccount, mListModel, model, mContext);
        } else if (type == YWConversationType.HJTribe) {
            return new HJTribeConversation(mAccount, mListModel, model, mContext);
        } else if (type == YWConversationType.SHOP) {
            return new ShopConversation(mAccount, mListModel, model, mContext);
        } else if (type == YWConversationType.Custom) {
            return new CustomConversation(mAccount, mListModel, model, mContext);
        } else if (type == YWConversationType.CustomViewConversation) {
            return new CustomViewConversation(mAccount, mListModel, model, mContext);
        }
        return new P2PConversation(mAccount, mListModel, model, mContext);
    }

    /** The listed conversation, or a new one of the given type (not yet listed or stored). */
    public Conversation getOrCreateConversation(String conversationId, YWConversationType type) {
        YWConversation existing = mListModel.getConversation(conversationId);
        if (existing instanceof Conversation) {
            return (Conversation) existing;
        }
        ConversationModel model = new ConversationModel(conversationId, mAccount);
        model.setConversationType(type);
        return newConversation(model);
    }

    @Override
    public YWConversation createTempConversation(String targetId, int type) {
        return getOrCreateConversation(targetId, YWConversationType.valueOf(type));
    }

    @Override
    public YWConversation getConversation(String targetId) {
        return mListModel.getConversation(targetId);
    }

    @Override
    public List<YWConversation> getConversationList() {
        return mListModel.getList();
    }

    @Override
    public void removeConversation(final YWConversation conversation) {
        if (conversation != null) {
            removeConversation(conversation.getConversationId());
        }
    }

    @Override
    public void removeConversation(final String targetId) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                mListModel.removeConversation(targetId);
            }
        });
    }

    @Override
    public void removeAllConversation() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                mListModel.removeAllConversation();
            }
        });
    }

    /** The latest message of each listed conversation. */
    @Override
    public void getLatestConversationMessages(IWxCallback callback) {
        List<YWMessage> latest = new ArrayList<YWMessage>();
        for (YWConversation c : mListModel.getList()) {
            if (c.getLastestMessage() != null) {
                latest.add(c.getLastestMessage());
            }
        }
        if (callback != null) {
            callback.onSuccess(latest);
        }
    }

    /** Loads the stored messages of the first conversations of the list. */
    @Override
    public void loadRecentConversationMessages(int conversationCount, IWxCallback callback) {
        List<YWConversation> list = new ArrayList<YWConversation>(mListModel.getList());
        for (int i = 0; i < list.size() && i < conversationCount; i++) {
            list.get(i).getMessageLoader().loadMessage(20, null);
        }
        if (callback != null) {
            callback.onSuccess(list);
        }
    }

    @Override
    public void getRecentConversations(int count, boolean includeP2PMsg, boolean includeTribeMsg, IWxCallback callback) {
        List<YWConversation> result = new ArrayList<YWConversation>();
        for (YWConversation c : mListModel.getList()) {
            if (result.size() >= count) {
                break;
            }
            boolean tribe = c.getConversationType() == YWConversationType.Tribe;
            if ((tribe && includeTribeMsg) || (!tribe && includeP2PMsg)) {
                result.add(c);
            }
        }
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    // ---- listeners ----

    @Override
    public void addListener(IYWConversationListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    @Override
    public void removeListener(IYWConversationListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void addTribePushListener(IYWTribePushListener listener) {
        if (listener != null) {
            mTribePushListeners.add(listener);
        }
    }

    @Override
    public void removeTribePushListener(IYWTribePushListener listener) {
        mTribePushListeners.remove(listener);
    }

    @Override
    public void addP2PPushListener(IYWP2PPushListener listener) {
        if (listener != null) {
            mP2PPushListeners.add(listener);
        }
    }

    @Override
    public void removeP2PPushListener(IYWP2PPushListener listener) {
        mP2PPushListeners.remove(listener);
    }

    @Override
    public void addConversationListener(IYWPushListener listener) {
        if (listener != null) {
            mPushListeners.add(listener);
        }
    }

    @Override
    public void removeConversationListener(IYWPushListener listener) {
        mPushListeners.remove(listener);
    }

    @Override
    public void setSendMessageToContactInBlackListListener(IYWSendMessageToContactInBlackListListener listener) {
        mBlackListListener = listener;
    }

    @Override
    public IYWSendMessageToContactInBlackListListener getSendMessageToContactInBlackListListener() {
        return mBlackListListener;
    }

    @Override
    public void setMessageLifeCycleListener(IYWMessageLifeCycleListener listener) {
        mLifeCycleListener = listener;
    }

    @Override
    public IYWMessageLifeCycleListener getMessageLifeCycleListener() {
        return mLifeCycleListener;
    }

    // ---- unread and top ----

    @Override
    public int getTotalUnreadMsgCount() {
        int count = 0;
        for (YWConversation c : new ArrayList<YWConversation>(mListModel.getList())) {
            count += c.getUnreadCount();
        }
        return count;
    }

    @Override
    public Set<IYWConversationUnreadChangeListener> getTotalConversationUnreadChangeListeners() {
        return mUnreadListeners;
    }

    @Override
    public void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
        if (listener != null) {
            mUnreadListeners.add(listener);
        }
    }

    @Override
    public void removeTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
        mUnreadListeners.remove(listener);
    }

    @Override
    public void markAllReaded() {
        for (YWConversation c : new ArrayList<YWConversation>(mListModel.getList())) {
            markAllRead(c);
        }
    }

    @Override
    public void markAllRead(YWConversation conversation) {
        if (conversation instanceof Conversation) {
            ((Conversation) conversation).markAllRead();
            notifyListChanged();
        }
    }

    @Override
    public void setTop(final YWConversation conversation, final boolean isTop, IWxCallback callback) {
        if (!(conversation instanceof Conversation)) {
            if (callback != null) {
                callback.onError(0, "no conversation");
            }
            return;
        }
        final Conversation c = (Conversation) conversation;
        c.getConversationModel().setSetTopTime(isTop ? System.currentTimeMillis() / 1000 : 0);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                mListModel.updateConversation(c);
            }
        });
        if (callback != null) {
            callback.onSuccess(conversation);
        }
    }

    @Override
    public boolean updateCustomConversation(final YWCustomConversationUpdateModel update) {
        return updateCustom(ConversationConstPrefix.CUSTOM_CONVERSATION + update.getIdentity(),
                YWConversationType.Custom, update);
    }

    @Override
    public boolean updateCustomViewConversation(YWCustomConversationUpdateModel update) {
        return updateCustom(ConversationConstPrefix.CUSTOM_VIEW_CONVERSATION + update.getIdentity(),
                YWConversationType.CustomViewConversation, update);
    }

    private boolean updateCustom(String id, YWConversationType type, YWCustomConversationUpdateModel update) {
        if (TextUtils.isEmpty(update.getIdentity())) {
            return false;
        }
        final Conversation c = getOrCreateConversation(id, type);
        ConversationModel model = c.getConversationModel();
        model.setContent(update.getContent());
        model.setMessageTime(update.getLastestTime() / 1000);
        model.setUnReadCount(update.getUnreadCount());
        model.setExtraData(update.getExtraData());
        runOnMain(new Runnable() {
            @Override
            public void run() {
                mListModel.updateConversation(c);
            }
        });
        return true;
    }

    // ---- received messages ----

    private IYWContact contactOf(String longId) {
        String appKey = AccountInfoTools.getAppkeyFromUserId(longId);
        return YWContactFactory.createAPPContact(AccountInfoTools.getShortUserID(longId), appKey);
    }

    private List<YWMessage> toMessages(Conversation c, List<IMsg> msgs) {
        List<YWMessage> list = new ArrayList<YWMessage>();
        for (IMsg msg : msgs) {
            if (msg.getMsgId() == 0) {
                continue;
            }
            YWMessage m = c.mMessageList.unpackMsg(msg);
            if (m != null) {
                m.setConversationId(c.getConversationId());
                list.add(m);
            }
        }
        return list;
    }

    @Override
    public boolean onPushMessage(final String sessionId, final List<IMsg> msgpushes, boolean ispublic) {
        if (TextUtils.isEmpty(sessionId) || msgpushes == null || msgpushes.isEmpty()) {
            return false;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                String cvsId = ConversationIdFetcher.fetchConversationId(sessionId);
                Conversation c = getOrCreateConversation(cvsId, YWConversationType.P2P);
                c.onPushMessages(msgpushes, true);
                List<YWMessage> messages = toMessages(c, msgpushes);
                if (messages.isEmpty()) {
                    return;
                }
                IYWContact contact = contactOf(sessionId);
                for (IYWP2PPushListener l : mP2PPushListeners) {
                    l.onPushMessage(contact, messages);
                }
                for (IYWPushListener l : mPushListeners) {
                    for (YWMessage m : messages) {
                        l.onPushMessage(contact, m);
                    }
                }
            }
        });
        return true;
    }

    @Override
    public boolean onPushMessages(Map<String, List<IMsg>> msgId2Msgs, boolean ispublic) {
        boolean handled = false;
        if (msgId2Msgs != null) {
            for (Map.Entry<String, List<IMsg>> e : msgId2Msgs.entrySet()) {
                handled |= onPushMessage(e.getKey(), e.getValue(), ispublic);
            }
        }
        return handled;
    }

    @Override
    public void onPushSyncContactMsg(String targetId, IMsg msgpush, boolean ispublic) {
        List<IMsg> list = new ArrayList<IMsg>();
        list.add(msgpush);
        onPushMessage(targetId, list, ispublic);
    }

    @Override
    public void onMsgReallyReaded(List<IMsg> msgs, String targetId) {
    }

    @Override
    public void onReadTime(final String targetId, final int timestamps) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                YWConversation c = mListModel.getConversation(targetId);
                if (c instanceof Conversation) {
                    ((Conversation) c).setMsgReadTimeStamp(timestamps);
                    if (timestamps >= c.getLatestTime()) {
                        ((Conversation) c).getConversationModel().setUnReadCount(0);
                    }
                    ((Conversation) c).updateToDB();
                    notifyListChanged();
                }
            }
        });
    }

    @Override
    public void onReadTimes(List<IReadedNotify> notifies, boolean hasmore) {
        if (notifies == null) {
            return;
        }
        for (IReadedNotify n : notifies) {
            onReadTime(n.getContact(), n.getTimeStamp());
        }
    }

    @Override
    public void onInputStatus(final byte opType, final String sessionId) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                YWConversation c = mListModel.getConversation(ConversationIdFetcher.fetchConversationId(sessionId));
                if (c instanceof P2PConversation) {
                    ((P2PConversation) c).onInputStatus(opType, sessionId);
                }
            }
        });
    }

    @Override
    public void onMsgSecurity(long subMsgId, String sessionId, List<String> tags, int securityType) {
        WxLog.d(TAG, "message " + subMsgId + " of " + sessionId + " security " + securityType);
    }

    @Override
    public void onNeedAuthCheck(long subMsgId, String sessionId, String identity) {
        WxLog.d(TAG, "message " + subMsgId + " of " + sessionId + " needs auth check");
    }

    @Override
    public void onMsgFilter(long subMsgId, String sessionId) {
        WxLog.d(TAG, "message " + subMsgId + " of " + sessionId + " filtered");
    }

    @Override
    public void onConversationAccountChanged(String sessionId) {
        notifyListChanged();
    }

    // ---- tribe messages ----

    @Override
    public boolean onTribeMessage(final long guid, final List<IMsg> msgs, boolean offline) {
        if (msgs == null || msgs.isEmpty()) {
            return false;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Conversation c = getOrCreateConversation(ConversationConstPrefix.TRIBE_CHATTING_ID + guid,
                        YWConversationType.Tribe);
                c.onPushMessages(msgs, true);
                List<YWMessage> messages = toMessages(c, msgs);
                if (messages.isEmpty()) {
                    return;
                }
                ITribe tribe = mAccount.getTribeManager() == null ? null : mAccount.getTribeManager().getSingleTribe(guid);
                for (IYWTribePushListener l : mTribePushListeners) {
                    l.onPushMessage(tribe, messages);
                }
                for (IYWPushListener l : mPushListeners) {
                    for (YWMessage m : messages) {
                        l.onPushMessage((YWTribe) tribe, m);
                    }
                }
            }
        });
        return true;
    }

    @Override
    public boolean onTribeSysMessage(long guid, List<ITribeSysMsg> msg, boolean offline) {
        return false;
    }

    @Override
    public boolean onTribeInvite(long guid, String sId, int statudId, String inviteUser, String toInviteUser,
                                 String extra, boolean offline) {
        return false;
    }

    @Override
    public void onOtherTribeMsg(String sId, String fromUid, int action, int type, String msg, boolean offline) {
    }

    @Override
    public void onTribeReadTime(long groupId, int timestamps) {
        onReadTime(ConversationConstPrefix.TRIBE_CHATTING_ID + groupId, timestamps);
    }

    @Override
    public void onTribeReadTimes(List<IReadedNotify> readtimes, boolean hasmore) {
        onReadTimes(readtimes, hasmore);
    }

    // ---- login ----

    @Override
    public void onLoginSuccess(String mainInfo, String paopaoInfo) {
        notifyListChanged();
    }

    @Override
    public void onForceDisconnect(byte code, String reason, String url) {
    }

    @Override
    public void onFail(int errCode) {
    }

    @Override
    public void onOtherPlatformLoginStateChange(int platform, int isOnline, int type) {
    }

    @Override
    public void onReLoginSuccess() {
    }

    @Override
    public void onLogining() {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onServerAddressNotify(String mcaddress) {
    }

    @Override
    public void onVersionNotify(String newversion, String updateurl) {
    }

    @Override
    public void onEServiceStatusUpdate(byte status) {
    }

    // ---- contacts ----

    /** A deleted or blocked contact's conversation goes. */
    @Override
    public void onContactOperate(byte currop, String userid, String nick, String group, boolean issyn) {
        if (currop == 1 && !TextUtils.isEmpty(userid)) {
            removeConversation(AccountUtils.tbIdToHupanId(userid));
        }
    }

    @Override
    public void onGroupInfoChanged(int cmd, List<UserChggroup> userchgroups, long version) {
    }

    @Override
    public void onRecommendFriend(List<FriendRecommendItem> userlist, boolean cansync) {
    }
}
