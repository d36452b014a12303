/*
 * Keeps an account's tribes in a TribeCache and in the tribes table, both keyed by the account id,
 * and runs tribe operations on the server through SocketChannel.reqTribe with a JSON packer. Most
 * answers pass through TribeRsp, which checks the return code and then lets each operation unpack
 * its data and update the store. merge, store and forget keep cache and table in step, and forget
 * tells listeners when a tribe goes. Receive settings go through YWIMPersonalSettings, and tribe
 * system messages through the messages table. getTribes and getSingleTribe read only the cache,
 * which initTribe fills from the table.
 */
package com.alibaba.mobileim.gingko.presenter.tribe;

import android.content.Context;
import android.database.Cursor;

import com.alibaba.mobileim.YWAccount;
import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.event.ITribeMessageCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspTribe;
import com.alibaba.mobileim.channel.itf.tribe.CloseTribePacker;
import com.alibaba.mobileim.channel.itf.tribe.CreateTribePacker;
import com.alibaba.mobileim.channel.itf.tribe.ExpelTribeMemberPacker;
import com.alibaba.mobileim.channel.itf.tribe.GetMySelfInfoInTribePacker;
import com.alibaba.mobileim.channel.itf.tribe.GetTribeMemberNickPacker;
import com.alibaba.mobileim.channel.itf.tribe.JoinTribePacker;
import com.alibaba.mobileim.channel.itf.tribe.MemberLevelSettingPacker;
import com.alibaba.mobileim.channel.itf.tribe.ModifyTribeInfoPacker;
import com.alibaba.mobileim.channel.itf.tribe.ModifyTribeUserNickPacker;
import com.alibaba.mobileim.channel.itf.tribe.QuitTribePacker;
import com.alibaba.mobileim.channel.itf.tribe.Tribe;
import com.alibaba.mobileim.channel.itf.tribe.TribeInfoPacker;
import com.alibaba.mobileim.channel.itf.tribe.TribeListPacker;
import com.alibaba.mobileim.channel.itf.tribe.TribeMembersPacker;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.ITribeSysMsg;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.ITribe;
import com.alibaba.mobileim.gingko.model.tribe.WXTribeMember;
import com.alibaba.mobileim.gingko.model.tribe.WxTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeCheckMode;
import com.alibaba.mobileim.gingko.presenter.tribe.callback.GetTribeCallback;
import com.alibaba.mobileim.gingko.presenter.tribe.callback.GetTribeMemberCallback;
import com.alibaba.mobileim.lib.model.conversation.ConversationConstPrefix;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.lib.model.provider.TribesConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.cache.TribeCache;
import com.alibaba.mobileim.lib.presenter.message.MessageLoader;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The tribes of an account: kept in the tribes table and in memory, synced and changed through
 * the tribe operations of the channel (ImReqTribe with the JSON packers), and told of what the
 * server pushes about them.
 */
public class TribeManager implements ITribeManager, ITribeMessageCallback {

    private static final String TAG = "TribeManager";
    /**
     * Timeout passed to every reqTribe call here and to configTribeMsgReceiveSettings.
     */
    private static final int TIMEOUT = 10;

    /**
     * Operation names passed to reqTribe, one for each request kind; OP_MODIFY_INFO serves both
     * the info change and the check-mode change.
     */
    public static final String OP_LIST = "tribeList";
    public static final String OP_INFO = "tribeInfo";
    public static final String OP_MEMBERS = "tribeMembers";
    public static final String OP_MYSELF = "getMySelfInfoInTribe";
    public static final String OP_MEMBER_NICK = "getTribeMemberNick";
    public static final String OP_CREATE = "createTribe";
    public static final String OP_JOIN = "joinTribe";
    public static final String OP_QUIT = "quitTribe";
    public static final String OP_CLOSE = "closeTribe";
    public static final String OP_EXPEL = "expelTribeMember";
    public static final String OP_ACCEPT = "acceptTribe";
    public static final String OP_MODIFY_INFO = "modifyTribeInfo";
    public static final String OP_MODIFY_NICK = "modifyTribeUserNick";
    public static final String OP_MEMBER_LEVEL = "setMemberLevel";

    /**
     * Sent with every channel request, and its ID selects the account's rows through dbId.
     */
    private final EgoAccount mEgoAccount;
    private final Context mContext;
    private final YWAccount mYWAccount;
    /**
     * In-memory tribes and members; merge, store and forget keep the tribes in step with the
     * table.
     */
    private final TribeCache mCache = new TribeCache();
    /**
     * A copy-on-write set, so a listener may be added or removed while a notification loop
     * iterates a snapshot; adding the same listener twice keeps one entry.
     */
    private final Set<IYWTribeChangeListener> mListeners = new CopyOnWriteArraySet<IYWTribeChangeListener>();

    public TribeManager(EgoAccount egoAccount, Context context, YWAccount ywAccount) {
        mEgoAccount = egoAccount;
        mContext = context;
        mYWAccount = ywAccount;
    }

    /**
     * Account id passed to every DataBaseUtils call, so rows are read and written in this
     * account's store.
     */
    private String dbId() {
        return mEgoAccount.getID();
    }

    /** Hands the server's answer of an operation on: its data when the return code is 0. */
    private abstract static class TribeRsp implements IWxCallback {
        /**
         * Caller's callback; it may be null, and then results are dropped while onData still
         * updates the store.
         */
        private final IWxCallback mCallback;

        TribeRsp(IWxCallback callback) {
            mCallback = callback;
        }

        /**
         * Turns the response data into the arguments for the caller's onSuccess; it runs only for
         * return code 0, and it may change cache and table.
         */
        abstract Object[] onData(String data);

        @Override
        public void onSuccess(Object... result) {
            // Anything but exactly one ImRspTribe is reported as error code 0 with the text "rsp
            // error".
            if (result == null || result.length != 1 || !(result[0] instanceof ImRspTribe)) {
                onError(0, "rsp error");
                return;
            }
            ImRspTribe rsp = (ImRspTribe) result[0];
            // A nonzero return code goes to onError with the response data as the message, so
            // onData never sees a failed answer.
            if (rsp.getRetcode() != 0) {
                onError(rsp.getRetcode(), rsp.getRspData());
                return;
            }
            // onData runs even with no caller callback, so calls such as getTribeInfo(tid, null)
            // still merge and notify.
            Object[] out = onData(rsp.getRspData());
            if (mCallback != null) {
                mCallback.onSuccess(out);
            }
        }

        @Override
        public void onError(int code, String info) {
            if (mCallback != null) {
                mCallback.onError(code, info);
            }
        }

        @Override
        public void onProgress(int progress) {
        }
    }

    /**
     * Sends one operation with the packer's JSON; the callback, usually a TribeRsp, receives the
     * ImRspTribe.
     */
    private void request(String operation, JsonPacker packer, IWxCallback callback) {
        SocketChannel.getInstance().reqTribe(mEgoAccount, callback, operation, packer.packData(), TIMEOUT);
    }

    /** Runs an operation whose answer needs nothing but success; the callback hears the return code 0. */
    private void simple(String operation, JsonPacker packer, final Runnable onDone, IWxCallback callback) {
        request(operation, packer, new TribeRsp(callback) {
            @Override
            Object[] onData(String data) {
                // onDone runs only after a zero return code and before the caller hears success,
                // so local changes are already visible inside the caller's callback.
                if (onDone != null) {
                    onDone.run();
                }
                // The caller's onSuccess receives the single Integer 0.
                return new Object[]{0};
            }
        });
    }

    // ---- local store ----

    @Override
    public void initTribe() {
        Cursor cursor = null;
        try {
            // Reads every row of the account's tribes table and caches each row as a WxTribe. An
            // exception is logged and leaves in the cache whatever rows were read before it.
            cursor = DataBaseUtils.doContentResolverQueryWrapper(mContext, TribesConstract.Tribes.CONTENT_URI, dbId(),
                    null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    mCache.putTribe(new WxTribe(cursor));
                }
            }
        } catch (Exception e) {
            WxLog.w(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Writes to the cache and replaces the table row together, so later reads of either agree.
     */
    private void store(WxTribe tribe) {
        mCache.putTribe(tribe);
        DataBaseUtils.replaceValue(mContext, TribesConstract.Tribes.CONTENT_URI, dbId(), tribe.getContentValues());
    }

    /**
     * Removes the tribe from cache and table by tribeid. Listeners hear onTribeDestroyed only if
     * the cache held the tribe, so an unknown id is deleted without notice.
     */
    private void forget(long tid) {
        ITribe tribe = mCache.removeTribe(tid);
        DataBaseUtils.deleteValue(mContext, TribesConstract.Tribes.CONTENT_URI, dbId(), "tribeid=?",
                new String[]{String.valueOf(tid)});
        if (tribe != null) {
            for (IYWTribeChangeListener l : mListeners) {
                l.onTribeDestroyed(tribe);
            }
        }
    }

    private WxTribe merge(Tribe tribe) {
        ITribe old = mCache.getTribe(tribe.getTid());
        // Updates the cached WxTribe in place when there is one, so anyone holding that object
        // sees the new fields; otherwise a new WxTribe is filled and stored.
        WxTribe wx = old instanceof WxTribe ? (WxTribe) old : new WxTribe();
        wx.update(tribe);
        store(wx);
        return wx;
    }

    @Override
    public void addTribeListener(IYWTribeChangeListener listener) {
        // A null listener is ignored.
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    @Override
    public void removeTribeListener(IYWTribeChangeListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public List<ITribe> getTribes() {
        return mCache.getTribes();
    }

    @Override
    public ITribe getSingleTribe(long tid) {
        return mCache.getTribe(tid);
    }

    // ---- from the server ----

    @Override
    public void syncTribes(final IWxCallback callback) {
        TribeListPacker packer = new TribeListPacker();
        // The list is always requested with last-modified 0, and the answer is treated as the full
        // list: any cached tribe missing from it is forgotten below.
        packer.setLastModified(0);
        SocketChannel.getInstance().reqTribe(mEgoAccount, new GetTribeCallback(null, new GetTribeCallback.GetTribeListner() {
            @Override
            public void onFinish(boolean isSuccess, List<Tribe> tribes, int errorCode, String data) {
                if (!isSuccess) {
                    if (callback != null) {
                        callback.onError(errorCode, data);
                    }
                    return;
                }
                List<Long> listed = new ArrayList<Long>();
                List<ITribe> result = new ArrayList<ITribe>();
                for (Tribe t : tribes) {
                    WxTribe wx = merge(t);
                    listed.add(wx.getTribeId());
                    result.add(wx);
                }
                // Each cached tribe not in the answer is forgotten, which deletes its row and
                // fires onTribeDestroyed; for example, a cache of 1, 2 and 3 with an answer of 1
                // and 3 forgets tribe 2.
                for (ITribe old : mCache.getTribes()) {
                    if (!listed.contains(old.getTribeId())) {
                        forget(old.getTribeId());
                    }
                }
                if (callback != null) {
                    // The caller hears one argument, the List<ITribe> of merged tribes in the
                    // server's order.
                    callback.onSuccess(result);
                }
            }
        }), OP_LIST, packer.packData(), TIMEOUT);
    }

    @Override
    public void getTribeInfo(long tid, IWxCallback callback) {
        // Only the tid is set on the tribe sent in the request.
        Tribe tribe = new Tribe();
        tribe.setTid(tid);
        TribeInfoPacker packer = new TribeInfoPacker();
        packer.setTribe(tribe);
        request(OP_INFO, packer, new TribeRsp(callback) {
            @Override
            Object[] onData(String data) {
                // Unpacks into a fresh Tribe, merges it into cache and table, and tells every
                // listener onTribeInfoUpdated; the caller receives the merged WxTribe.
                TribeInfoPacker rsp = new TribeInfoPacker();
                rsp.setTribe(new Tribe());
                rsp.unpackData(data);
                WxTribe wx = merge(rsp.getTribe());
                for (IYWTribeChangeListener l : mListeners) {
                    l.onTribeInfoUpdated(wx);
                }
                return new Object[]{wx};
            }
        });
    }

    @Override
    public void getMembers(final long tid, final IWxCallback callback) {
        TribeMembersPacker packer = new TribeMembersPacker();
        packer.setTid(tid);
        packer.setLastModified(0);
        // The GetTribeMemberCallback gets the cache and tid and reports the parsed member list
        // through onFinish.
        SocketChannel.getInstance().reqTribe(mEgoAccount, new GetTribeMemberCallback(mCache, tid,
                new GetTribeMemberCallback.GetTribeMemberListener() {
                    @Override
                    public void onFinish(List<WXTribeMember> members, int errorCode, String extra) {
                        // A null list means failure, reported with the error code and the extra
                        // text.
                        if (members == null) {
                            if (callback != null) {
                                callback.onError(errorCode, extra);
                            }
                            return;
                        }
                        // Each member is stamped with the tid before caching, so cached members
                        // carry their tribe.
                        for (WXTribeMember m : members) {
                            m.setTribeId(tid);
                        }
                        mCache.putMembers(tid, members);
                        if (callback != null) {
                            callback.onSuccess(members);
                        }
                    }
                }), OP_MEMBERS, packer.packData(), TIMEOUT);
    }

    @Override
    public void getLocalMembers(long tid, IWxCallback callback) {
        // A cached list is returned as it is, even when empty; only null falls back to the server
        // fetch, which also fills the cache.
        List<WXTribeMember> members = mCache.getMembers(tid);
        if (members == null) {
            getMembers(tid, callback);
        } else if (callback != null) {
            callback.onSuccess(members);
        }
    }

    @Override
    public void getMySelfInfoInTribe(long tid, IWxCallback callback) {
        GetMySelfInfoInTribePacker packer = new GetMySelfInfoInTribePacker();
        packer.setTid(tid);
        request(OP_MYSELF, packer, new TribeRsp(callback) {
            @Override
            Object[] onData(String data) {
                GetMySelfInfoInTribePacker rsp = new GetMySelfInfoInTribePacker();
                rsp.unpackData(data);
                // When the answer holds no tribe, the caller hears a single null; otherwise the
                // tribe is merged and the WxTribe is passed on.
                return new Object[]{rsp.getTribe() == null ? null : merge(rsp.getTribe())};
            }
        });
    }

    @Override
    public void getTribeMemberNickFromServer(long tid, List<String> userIds, IWxCallback callback) {
        GetTribeMemberNickPacker packer = new GetTribeMemberNickPacker();
        packer.setTid(tid);
        packer.setMemberList(userIds);
        request(OP_MEMBER_NICK, packer, new TribeRsp(callback) {
            @Override
            Object[] onData(String data) {
                // The raw response string is handed on without parsing.
                return new Object[]{data};
            }
        });
    }

    // ---- changes ----

    @Override
    public void createTribe(IWxCallback callback, String tribeName, String notice, List<String> members) {
        // The tribe type is 1 with check mode 0; createNormalTribe sends type 0 with the caller's
        // check mode.
        create(callback, tribeName, notice, members, 1, 0);
    }

    @Override
    public void createNormalTribe(IWxCallback callback, String tribeName, String notice, List<String> members,
                                  int checkMode) {
        create(callback, tribeName, notice, members, 0, checkMode);
    }

    private void create(IWxCallback callback, final String tribeName, String notice, List<String> members,
                        int tribeType, int checkMode) {
        CreateTribePacker packer = new CreateTribePacker();
        packer.setTribeName(tribeName);
        packer.setNotice(notice);
        packer.setMembers(members);
        packer.setTribeType(tribeType);
        packer.setCheckmode(checkMode);
        request(OP_CREATE, packer, new TribeRsp(callback) {
            @Override
            Object[] onData(String data) {
                CreateTribePacker rsp = new CreateTribePacker();
                rsp.unpackData(data);
                Tribe tribe = new Tribe();
                tribe.setTid(rsp.getTid());
                // Uses the name from the answer if present, else the requested name, and records
                // the role "host" locally.
                tribe.setName(rsp.getTribeName() != null ? rsp.getTribeName() : tribeName);
                tribe.setRole("host");
                // Merging puts the new tribe in cache and table before the caller hears of it.
                return new Object[]{merge(tribe)};
            }
        });
    }

    @Override
    public void joinTribe(long tid, YWTribeCheckMode checkMode, String vinfo, IWxCallback callback) {
        JoinTribePacker packer = new JoinTribePacker();
        packer.setTid(tid);
        // A null checkMode is sent as 0.
        packer.setCheckMode(checkMode == null ? 0 : checkMode.getValue());
        packer.setVinfo(vinfo);
        // A successful join changes no local state.
        simple(OP_JOIN, packer, null, callback);
    }

    @Override
    public void quitTribeFromServer(final long tid, IWxCallback callback) {
        QuitTribePacker packer = new QuitTribePacker();
        packer.setTid(tid);
        // On success the tribe is forgotten locally, which deletes its row and fires
        // onTribeDestroyed if it was cached.
        simple(OP_QUIT, packer, new Runnable() {
            @Override
            public void run() {
                forget(tid);
            }
        }, callback);
    }

    @Override
    public void closeTribe(final long tid, IWxCallback callback) {
        CloseTribePacker packer = new CloseTribePacker();
        packer.setTid(tid);
        // Same local handling as quitting: on success the tribe is forgotten.
        simple(OP_CLOSE, packer, new Runnable() {
            @Override
            public void run() {
                forget(tid);
            }
        }, callback);
    }

    @Override
    public void expelTribeMember(EgoAccount account, IWxCallback callback, long tid, String userId) {
        ExpelTribeMemberPacker packer = new ExpelTribeMemberPacker();
        packer.setTid(tid);
        packer.setUsers(userId);
        // Sends the single user id; the local member list is not changed on success.
        simple(OP_EXPEL, packer, null, callback);
    }

    @Override
    public void agreeTribeInvite(EgoAccount account, IWxCallback callback, long tid, String inviter) {
        com.alibaba.mobileim.channel.itf.tribe.OnInviteTribePacker packer =
                new com.alibaba.mobileim.channel.itf.tribe.OnInviteTribePacker();
        packer.setTid(tid);
        packer.setManager(inviter);
        packer.setResult(1);
        simple(OP_ACCEPT, packer, null, callback);
    }

    @Override
    public void modifyTribeInfo(final long tid, final String tribeName, final String notice, IWxCallback callback) {
        ModifyTribeInfoPacker packer = new ModifyTribeInfoPacker();
        packer.setTid(tid);
        packer.setName(tribeName);
        packer.setBulletin(notice);
        // Sends only name and bulletin through the info operation.
        simple(OP_MODIFY_INFO, packer, new Runnable() {
            @Override
            public void run() {
                ITribe tribe = mCache.getTribe(tid);
                // Only a cached WxTribe gets the new name and notice, is stored and is announced
                // to listeners; a tribe not in the cache is left alone.
                if (tribe instanceof WxTribe) {
                    ((WxTribe) tribe).setTribeName(tribeName);
                    ((WxTribe) tribe).setTribeBulletin(notice);
                    store((WxTribe) tribe);
                    for (IYWTribeChangeListener l : mListeners) {
                        l.onTribeInfoUpdated(tribe);
                    }
                }
            }
        }, callback);
    }

    @Override
    public void modifyTribeCheckMode(final long tid, final int checkMode, String vinfo, IWxCallback callback) {
        ModifyTribeInfoPacker packer = new ModifyTribeInfoPacker();
        packer.setTid(tid);
        // Uses the info-change operation, carrying the check mode and passing vinfo as the
        // password.
        packer.setCheckmode(checkMode);
        packer.setPassword(vinfo);
        simple(OP_MODIFY_INFO, packer, new Runnable() {
            @Override
            public void run() {
                ITribe tribe = mCache.getTribe(tid);
                // On success the cached WxTribe gets the new mode and is stored; listeners are not
                // told.
                if (tribe instanceof WxTribe) {
                    ((WxTribe) tribe).setCheckMode(checkMode);
                    store((WxTribe) tribe);
                }
            }
        }, callback);
    }

    @Override
    public void modifyTribeCheckMode(long tid, YWTribeCheckMode checkMode, String vinfo, IWxCallback callback) {
        // checkMode must not be null here, since its value is read directly.
        modifyTribeCheckMode(tid, checkMode.getValue(), vinfo, callback);
    }

    @Override
    public void modifyTribeUserNick(long tid, String userId, String nick, IWxCallback callback) {
        ModifyTribeUserNickPacker packer = new ModifyTribeUserNickPacker();
        packer.setTid(tid);
        packer.setLongUserId(userId);
        packer.setUserNick(nick);
        // A successful nick change leaves the local store as it is.
        simple(OP_MODIFY_NICK, packer, null, callback);
    }

    @Override
    public void setMemberLevel(long tid, String userId, int level, IWxCallback callback) {
        MemberLevelSettingPacker packer = new MemberLevelSettingPacker();
        packer.setTid(tid);
        packer.setUserId(userId);
        packer.setLevel(level);
        // A successful level change leaves the local store as it is.
        simple(OP_MEMBER_LEVEL, packer, null, callback);
    }

    // ---- receive settings ----

    private void setReceive(final ITribe tribe, final int flag, final int atFlag, final IWxCallback callback) {
        // Sends the message receive type and the @ flag together, so each public method below
        // passes the current value of the one it leaves unchanged. tribe must not be null.
        YWIMPersonalSettings.getInstance().configTribeMsgReceiveSettings(mYWAccount, tribe.getTribeId(), flag, atFlag,
                TIMEOUT, new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        // Local fields are set and stored only after the server succeeds, and only
                        // for a WxTribe.
                        if (tribe instanceof WxTribe) {
                            ((WxTribe) tribe).setMsgRecType(flag);
                            ((WxTribe) tribe).setAtFlag(atFlag);
                            store((WxTribe) tribe);
                        }
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int code, String info) {
                        if (callback != null) {
                            callback.onError(code, info);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                });
    }

    @Override
    public void blockTribe(ITribe tribe, IWxCallback callback) {
        setReceive(tribe, ITribe.TYPE_REJ, ITribe.TYPE_REJ_AT, callback);
    }

    @Override
    public void unblockTribe(ITribe tribe, IWxCallback callback) {
        // Unblocking keeps the tribe's current @ flag.
        setReceive(tribe, ITribe.TYPE_REC, tribe.getAtFlag(), callback);
    }

    @Override
    public void receiveNotAlertTribeMsg(ITribe tribe, IWxCallback callback) {
        setReceive(tribe, ITribe.TYPE_REC_NOT_ALERT, tribe.getAtFlag(), callback);
    }

    @Override
    public void blockAtMessage(ITribe tribe, IWxCallback callback) {
        // Blocking @ messages keeps the tribe's current receive type.
        setReceive(tribe, tribe.getMsgRecType(), ITribe.TYPE_REJ_AT, callback);
    }

    @Override
    public void unblockAtMessage(ITribe tribe, IWxCallback callback) {
        setReceive(tribe, tribe.getMsgRecType(), ITribe.TYPE_REC_AT, callback);
    }

    // ---- tribe system messages ("sysTribe") ----

    @Override
    public void getTribeSystemMessages(IWxCallback callback, Account account) {
        MessageLoader loader = new MessageLoader(mContext, account, ConversationConstPrefix.SYSTEM_TRIBE,
                com.alibaba.mobileim.conversation.YWConversationType.Custom);
        // Loads from the local store on the calling thread; the callback hears the messages as one
        // List<YWMessage>.
        List<Message> list = loader.loadSysMessage(100);
        if (callback != null) {
            callback.onSuccess(new ArrayList<YWMessage>(list));
        }
    }

    @Override
    public void updateTribeSystemMessage(YWMessage message) {
        // message must be a Message, since it is cast; the row is matched by message id within the
        // tribe system conversation.
        DataBaseUtils.updateValue(mContext, Constract.Messages.CONTENT_URI, dbId(), "messageId=? and conversationId=?",
                new String[]{String.valueOf(message.getMsgId()), ConversationConstPrefix.SYSTEM_TRIBE},
                (Message) message);
    }

    @Override
    public void clearTribeSystemMessages(long userId) {
        // Deletes system tribe messages whose sender equals userId or ends in userId after a
        // non-digit; for example, userId 123 matches "123" and "cntaobao123" but not "9123".
        DataBaseUtils.deleteValue(mContext, Constract.Messages.CONTENT_URI, dbId(),
                "conversationId=? and (sendId=? or sendId glob ?)",
                new String[]{ConversationConstPrefix.SYSTEM_TRIBE, String.valueOf(userId), "*[^0-9]" + userId});
    }

    @Override
    public void clearTribeSystemMessages() {
        // Deletes every tribe system message of this account.
        DataBaseUtils.deleteValue(mContext, Constract.Messages.CONTENT_URI, dbId(), "conversationId=?",
                new String[]{ConversationConstPrefix.SYSTEM_TRIBE});
    }

    // ---- pushed by the server ----

    @Override
    public void onTribeReadTime(long groupId, int timestamps) {
    }

    @Override
    public void onTribeReadTimes(List<com.alibaba.mobileim.channel.message.IReadedNotify> readtimes, boolean hasmore) {
    }

    /** A message of a tribe not known yet: its info is fetched. */
    @Override
    public boolean onTribeMessage(long guid, List<IMsg> msg, boolean offline) {
        // Only a tribe missing from the cache triggers a fetch; getTribeInfo without a callback
        // still merges it and notifies listeners.
        if (mCache.getTribe(guid) == null) {
            getTribeInfo(guid, null);
        }
        return false;
    }

    @Override
    public boolean onTribeSysMessage(long guid, List<ITribeSysMsg> msg, boolean offline) {
        // Every tribe system message refetches the tribe's info, whether or not the tribe is
        // cached.
        getTribeInfo(guid, null);
        return false;
    }

    @Override
    public boolean onTribeInvite(long guid, String sId, int statudId, String inviteUser, String toInviteUser,
                                 String extra, boolean offline) {
        ITribe tribe = mCache.getTribe(guid);
        // An unknown tribe reaches listeners as a WxTribe holding only the id and cache type; it
        // is neither cached nor stored.
        if (tribe == null) {
            WxTribe wx = new WxTribe();
            wx.setTribeId(guid);
            wx.setCacheType(ITribe.TYPE_CACHE_TRIBE);
            tribe = wx;
        }
        // The inviter is built from the inviting user id alone and stamped with the tribe id.
        WXTribeMember inviter = new WXTribeMember(inviteUser);
        inviter.setTribeId(guid);
        for (IYWTribeChangeListener l : mListeners) {
            l.onInvite(tribe, inviter);
        }
        return true;
    }

    @Override
    public void onOtherTribeMsg(String sId, String fromUid, int action, int type, String msg, boolean offline) {
    }
}
