/*
 * Serves conversation calls for whichever Account was last set, forwarding each one to that
 * account's ConversationManager. Calls made while no account is set return empty, null, false or
 * 0. Listeners are kept in this object's own sets as well as forwarded, so setCurrentAccount can
 * attach them all to the new account's manager; this lets listeners be added before login.
 * clearListener detaches and forgets the set-based listeners. The black-list and life-cycle
 * listeners are single values, reapplied on every account change.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

import android.text.TextUtils;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.IYWPushListener;
import com.alibaba.mobileim.IYWTribePushListener;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.IYWMessageLifeCycleListener;
import com.alibaba.mobileim.conversation.IYWSendMessageToContactInBlackListListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationCreater;
import com.alibaba.mobileim.conversation.YWConversationManager;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationUpdateModel;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.conversation.ConversationConstPrefix;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.utility.AccountInfoTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The conversation service of an IM core. It serves the conversations of the account logged
 * in last; listeners added before there is one are kept and attached when it comes.
 */
public class YWConversationManagerImpl extends YWConversationManager {

    private Account mAccount;
    /**
     * CopyOnWriteArraySet ignores duplicate adds and lets setCurrentAccount and clearListener
     * iterate while other threads add or remove listeners.
     */
    private final Set<IYWConversationListener> mListeners = new CopyOnWriteArraySet<IYWConversationListener>();
    private final Set<IYWP2PPushListener> mP2PListeners = new CopyOnWriteArraySet<IYWP2PPushListener>();
    private final Set<IYWTribePushListener> mTribeListeners = new CopyOnWriteArraySet<IYWTribePushListener>();
    private final Set<IYWPushListener> mPushListeners = new CopyOnWriteArraySet<IYWPushListener>();
    private final Set<IYWConversationUnreadChangeListener> mUnreadListeners =
            new CopyOnWriteArraySet<IYWConversationUnreadChangeListener>();
    /**
     * A single slot, not a set: a new value replaces the old one, and clearListener leaves it in
     * place.
     */
    private IYWSendMessageToContactInBlackListListener mBlackListListener;
    private IYWMessageLifeCycleListener mLifeCycleListener;

    private final YWConversationCreater mCreater = new YWConversationCreater() {
        @Override
        public YWConversation createConversationIfNotExist(IYWContact contact) {
            if (contact == null) {
                return null;
            }
            // Delegates to the id form with the contact's user id and app key.
            return createConversationIfNotExist(contact.getUserId(), contact.getAppKey());
        }

        @Override
        public YWConversation createConversationIfNotExist(String userId, String appKey) {
            ConversationManager mgr = manager();
            if (mgr == null || TextUtils.isEmpty(userId)) {
                return null;
            }
            // The conversation id is the long user id derived from appKey and userId. This matches
            // the lookup in getConversationByUserId, so a conversation created here is found
            // there.
            return mgr.getOrCreateConversation(AccountInfoTools.getLongUserId(appKey, userId), YWConversationType.P2P);
        }

        @Override
        public YWConversation createTribeConversation(long tribeId) {
            ConversationManager mgr = manager();
            if (mgr == null) {
                return null;
            }
            // The tribe conversation id is the tribe prefix followed by the number. For example,
            // tribe 123 gives TRIBE_CHATTING_ID + "123".
            return mgr.getOrCreateConversation(ConversationConstPrefix.TRIBE_CHATTING_ID + tribeId,
                    YWConversationType.Tribe);
        }
    };

    private ConversationManager manager() {
        // mAccount is read once into a local, so a concurrent setCurrentAccount cannot turn it
        // null between the check and the call.
        Account account = mAccount;
        return account == null ? null : (ConversationManager) account.getConversationManager();
    }

    public synchronized void setCurrentAccount(Account account) {
        mAccount = account;
        ConversationManager mgr = manager();
        if (mgr == null) {
            return;
        }
        // Each kept listener is removed before it is added. If the new manager already has it, it
        // is then held once instead of twice.
        for (IYWConversationListener l : mListeners) {
            mgr.removeListener(l);
            mgr.addListener(l);
        }
        for (IYWP2PPushListener l : mP2PListeners) {
            mgr.removeP2PPushListener(l);
            mgr.addP2PPushListener(l);
        }
        for (IYWTribePushListener l : mTribeListeners) {
            mgr.removeTribePushListener(l);
            mgr.addTribePushListener(l);
        }
        for (IYWPushListener l : mPushListeners) {
            mgr.removeConversationListener(l);
            mgr.addConversationListener(l);
        }
        for (IYWConversationUnreadChangeListener l : mUnreadListeners) {
            mgr.removeTotalUnreadChangeListener(l);
            mgr.addTotalUnreadChangeListener(l);
        }
        // A null single listener is not pushed, so the new manager keeps whatever it already had.
        if (mBlackListListener != null) {
            mgr.setSendMessageToContactInBlackListListener(mBlackListListener);
        }
        if (mLifeCycleListener != null) {
            mgr.setMessageLifeCycleListener(mLifeCycleListener);
        }
    }

    /** The account logged out: the listeners are dropped. */
    public synchronized void clearListener() {
        // Detaches from the current manager only when there is one. The sets are cleared in every
        // case, so a later setCurrentAccount attaches nothing.
        ConversationManager mgr = manager();
        if (mgr != null) {
            for (IYWConversationListener l : mListeners) {
                mgr.removeListener(l);
            }
            for (IYWP2PPushListener l : mP2PListeners) {
                mgr.removeP2PPushListener(l);
            }
            for (IYWTribePushListener l : mTribeListeners) {
                mgr.removeTribePushListener(l);
            }
            for (IYWPushListener l : mPushListeners) {
                mgr.removeConversationListener(l);
            }
            for (IYWConversationUnreadChangeListener l : mUnreadListeners) {
                mgr.removeTotalUnreadChangeListener(l);
            }
        }
        mListeners.clear();
        mP2PListeners.clear();
        mTribeListeners.clear();
        mPushListeners.clear();
        mUnreadListeners.clear();
    }

    @Override
    public List<YWConversation> getConversationList() {
        ConversationManager mgr = manager();
        // A fresh empty list is returned when no account is set, never null.
        return mgr == null ? new ArrayList<YWConversation>() : mgr.getConversationList();
    }

    @Override
    public YWConversation getConversationByConversationId(String conversationId) {
        ConversationManager mgr = manager();
        return mgr == null || conversationId == null ? null : mgr.getConversation(conversationId);
    }

    @Override
    public YWConversation getConversationByUserId(String userId) {
        Account account = mAccount;
        // Without an account the app key is null, and getLongUserId receives that null as it is.
        return getConversationByUserId(userId, account == null ? null : account.getAppkey());
    }

    @Override
    public YWConversation getConversationByUserId(String userId, String appKey) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        return getConversationByConversationId(AccountInfoTools.getLongUserId(appKey, userId));
    }

    @Override
    public YWConversation getCustomConversationByConversationId(String identity) {
        // The custom prefix is tried first. The bare identity serves for conversations stored
        // without the prefix.
        YWConversation c = getConversationByConversationId(ConversationConstPrefix.CUSTOM_CONVERSATION + identity);
        return c != null ? c : getConversationByConversationId(identity);
    }

    @Override
    public YWConversationCreater getConversationCreater() {
        return mCreater;
    }

    @Override
    public boolean updateOrCreateCustomConversation(YWCustomConversationUpdateModel model) {
        ConversationManager mgr = manager();
        // False when no account is set, otherwise the manager's own result.
        return mgr != null && mgr.updateCustomConversation(model);
    }

    @Override
    public void deleteConversation(YWConversation conversation) {
        ConversationManager mgr = manager();
        if (mgr != null) {
            mgr.removeConversation(conversation);
        }
    }

    @Override
    public void deleteAllConversation() {
        ConversationManager mgr = manager();
        if (mgr != null) {
            mgr.removeAllConversation();
        }
    }

    @Override
    public void markReaded(YWConversation conversation) {
        ConversationManager mgr = manager();
        if (mgr != null) {
            mgr.markAllRead(conversation);
        }
    }

    @Override
    public void setTopConversation(YWConversation conversation) {
        ConversationManager mgr = manager();
        if (mgr != null) {
            mgr.setTop(conversation, true, null);
        }
    }

    @Override
    public void removeTopConversation(YWConversation conversation) {
        ConversationManager mgr = manager();
        if (mgr != null) {
            mgr.setTop(conversation, false, null);
        }
    }

    @Override
    public int getAllUnreadCount() {
        ConversationManager mgr = manager();
        return mgr == null ? 0 : mgr.getTotalUnreadMsgCount();
    }

    @Override
    public long getConversationReadTimeStamp(YWMessage message, String conversationId) {
        YWConversation c = getConversationByConversationId(conversationId);
        // Only the base Conversation type carries a read timestamp. Unknown ids and other types
        // give 0.
        return c instanceof Conversation ? ((Conversation) c).getMsgReadTimeStamp() : 0;
    }

    /** The recent conversations come with the messages the server pushes at login; this reports the list. */
    @Override
    public void syncRecentConversations(IWxCallback callback) {
        ConversationManager mgr = manager();
        if (mgr == null) {
            if (callback != null) {
                // Without a logged-in account the callback gets error code 6 at once, and nothing
                // is fetched.
                callback.onError(6, "not logged in");
            }
            return;
        }
        // Integer.MAX_VALUE asks for every recent conversation, with no limit.
        mgr.getRecentConversations(Integer.MAX_VALUE, true, true, callback);
    }

    @Override
    public void addConversationListener(IYWConversationListener listener) {
        // The listener is recorded before it is forwarded, so it survives an account change even
        // when no manager exists yet.
        mListeners.add(listener);
        ConversationManager mgr = manager();
        if (mgr != null) {
            mgr.addListener(listener);
        }
    }

    @Override
    public void removeConversationListener(IYWConversationListener listener) {
        // Removing from the set as well stops setCurrentAccount from attaching it again later.
        mListeners.remove(listener);
        ConversationManager mgr = manager();
        if (mgr != null) {
            mgr.removeListener(listener);
        }
    }

    @Override
    public void addP2PPushListener(IYWP2PPushListener listener) {
        mP2PListeners.add(listener);
        ConversationManager mgr = manager();
        if (mgr != null) {
            mgr.addP2PPushListener(listener);
        }
    }

    @Override
    public void removeP2PPushListener(IYWP2PPushListener listener) {
        mP2PListeners.remove(listener);
        ConversationManager mgr = manager();
        if (mgr != null) {
            mgr.removeP2PPushListener(listener);
        }
    }

    @Override
    public void addTribePushListener(IYWTribePushListener listener) {
        mTribeListeners.add(listener);
        ConversationManager mgr = manager();
        if (mgr != null) {
            mgr.addTribePushListener(listener);
        }
    }

    @Override
    public void removeTribePushListener(IYWTribePushListener listener) {
        mTribeListeners.remove(listener);
        ConversationManager mgr = manager();
        if (mgr != null) {
            mgr.removeTribePushListener(listener);
        }
    }

    @Override
    public void addPushListener(IYWPushListener listener) {
        mPushListeners.add(listener);
        ConversationManager mgr = manager();
        if (mgr != null) {
            // Push listeners go to the manager's conversation-listener slot, not to addListener.
            mgr.addConversationListener(listener);
        }
    }

    @Override
    public void removePushListener(IYWPushListener listener) {
        mPushListeners.remove(listener);
        ConversationManager mgr = manager();
        if (mgr != null) {
            mgr.removeConversationListener(listener);
        }
    }

    @Override
    public void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
        mUnreadListeners.add(listener);
        ConversationManager mgr = manager();
        if (mgr != null) {
            mgr.addTotalUnreadChangeListener(listener);
        }
    }

    @Override
    public void removeTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
        mUnreadListeners.remove(listener);
        ConversationManager mgr = manager();
        if (mgr != null) {
            mgr.removeTotalUnreadChangeListener(listener);
        }
    }

    @Override
    public void setSendMessageToContactInBlackListListener(IYWSendMessageToContactInBlackListListener listener) {
        // The value is kept for reapplying on account change and for the getter, even when no
        // manager exists yet.
        mBlackListListener = listener;
        ConversationManager mgr = manager();
        if (mgr != null) {
            mgr.setSendMessageToContactInBlackListListener(listener);
        }
    }

    @Override
    public IYWSendMessageToContactInBlackListListener getSendMessageToContactInBlackListListener() {
        return mBlackListListener;
    }

    @Override
    public void setMessageLifeCycleListener(IYWMessageLifeCycleListener listener) {
        // Stored and forwarded like the black-list listener, and also left in place by
        // clearListener.
        mLifeCycleListener = listener;
        ConversationManager mgr = manager();
        if (mgr != null) {
            mgr.setMessageLifeCycleListener(listener);
        }
    }

    @Override
    public IYWMessageLifeCycleListener getMessageLifeCycleListener() {
        return mLifeCycleListener;
    }
}
