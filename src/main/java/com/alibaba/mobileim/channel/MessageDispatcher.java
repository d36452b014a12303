/*
 * Receives every channel event through IChannelListener and passes it to the callback sets
 * registered with the add methods, applying the alert decision from shouldDing along the way.
 * Single-chat and public-account pushes can be held back. They are wrapped, queued in
 * mDispatchingMsgQueue and later delivered by a timer on a HandlerThread. If a broadcast from
 * another dispatcher names the same uuid first, the message is instead delivered at once without
 * an alert. Login success drives a fixed chain: read timestamps, then offline messages, then
 * timing reports. logout stops the timer thread.
 */
package com.alibaba.mobileim.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IContactCallback;
import com.alibaba.mobileim.channel.event.ILoginCallback;
import com.alibaba.mobileim.channel.event.IMessgaeReadedCallback;
import com.alibaba.mobileim.channel.event.IP2PMessageCallback;
import com.alibaba.mobileim.channel.event.IPluginCallback;
import com.alibaba.mobileim.channel.event.IPublicMessageCallback;
import com.alibaba.mobileim.channel.event.IRoomMessageCallback;
import com.alibaba.mobileim.channel.event.ITradeInfoCallback;
import com.alibaba.mobileim.channel.event.ITribeMessageCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.http.HttpPostWebTokenCallback;
import com.alibaba.mobileim.channel.http.HttpTokenManager;
import com.alibaba.mobileim.channel.itf.mimsc.FriendRecommendItem;
import com.alibaba.mobileim.channel.itf.mimsc.NotifyPlugin;
import com.alibaba.mobileim.channel.itf.mimsc.UserChggroup;
import com.alibaba.mobileim.channel.itf.mpcsc.RoomUserInfo;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.message.IReadedNotify;
import com.alibaba.mobileim.channel.message.ITribeSysMsg;
import com.alibaba.mobileim.channel.message.ReadTimeItem;
import com.alibaba.mobileim.channel.service.IChannelListener;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.AlarmReceiver;
import com.alibaba.mobileim.channel.util.TBSWrapper;
import com.alibaba.mobileim.channel.util.UTWrapper;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//适当的时机通知MessageDispatcher，对外提供一个Handle类型注册管理回调通知的接口。
public class MessageDispatcher implements IChannelListener {
    private static final String TAG = MessageDispatcher.class.getSimpleName();
    /**
     * Account this dispatcher serves; the login and alert logic below reads and changes its login
     * parameters, online state and PCWW flags.
     */
    private EgoAccount mWxContext;
    private Context mContext;
    /**
     * Callback sets are HashSets, so adding the same callback twice registers it once, and
     * listeners of one kind are notified in no defined order. Each event reaches every listener
     * present in the set when the loop runs.
     */
    private Set<ILoginCallback> loginNotifys = new HashSet<ILoginCallback>();
    private Set<ITribeMessageCallback> tribeMsgCallbacks = new HashSet<ITribeMessageCallback>();
    private Set<IRoomMessageCallback> roomMsgCallbacks = new HashSet<IRoomMessageCallback>();
    private Set<IContactCallback> contactCallbacks = new HashSet<IContactCallback>();
    private Set<IP2PMessageCallback> messageCallbacks = new HashSet<IP2PMessageCallback>();
    private Set<IPluginCallback> pluginCallbacks = new HashSet<IPluginCallback>(); //插件
    private Set<IPublicMessageCallback> mPublicCallbacks = new HashSet<IPublicMessageCallback>();//公共号消息回调
    private Set<IMessgaeReadedCallback> mMessageReadCallbacks = new HashSet<IMessgaeReadedCallback>();
    private Set<ITradeInfoCallback> mTradeInfoCallbacks = new HashSet<ITradeInfoCallback>();
    private HandlerThread mThread; //用于处理超时的消息
    /**
     * Created lazily by startTimeOutCheck on mThread's looper and set back to null by recycle, so
     * a null value means the next check has to start a new thread.
     */
    private Handler mCheckHandler; //检测消息是否得到处理
    /**
     * Messages held back until their timeout, in arrival order. Every access locks on the list
     * itself, because the push paths, the timer thread and the broadcast receiver all touch it.
     */
    private ArrayList<IDispatchMsg> mDispatchingMsgQueue = new ArrayList<IDispatchMsg>();
    /**
     * uuids announced by another dispatcher's broadcast and not yet consumed here. A hit means
     * this instance delivers the same uuid without an alert. Keys are message identifiers; values
     * only carry the identifier.
     */
    private Map<String, IDispatchMsg> mDispatchedMsg = Collections.synchronizedMap(new HashMap<String, IDispatchMsg>());
    /**
     * Login step timings keyed by names such as consume_dns and consume_connect, each value a list
     * of 'time|flag' strings. Nothing in this class fills it; getTBSTimeArray reads it and
     * getLoginTimeMap hands it out.
     */
    private Map<String, List<String>> mLoginTimeMap = new HashMap<String, List<String>>();

    private long mStartOffMsgTime; //开始请求离线消息时间

    /**
     * Action shared by all dispatcher instances: the constructor listens for it and
     * broadCastMsgNotifyed sends it, so every registered instance learns which uuids have already
     * been delivered.
     */
    private static final String ACTION_BROADCAST_NOTIFYED = "com.alibaba.mobileim.action_broadcast_notifyed2";

    private static final String PARAM_BROADCAST_MSGID = "param_broadcast_msgid";

    /**
     * Extra holding the sender's hashCode, so handleReceiveBroadCast can drop the copy of its own
     * broadcast.
     */
    private static final String PARAM_SENDER_HASH_CODE = "param_sender_hash_code";

    /**
     * Runs handleReceiveBroadCast for each announcement. No Handler is given at registration, so
     * this runs on the main thread.
     */
    private BroadcastReceiver mNotifyedReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleReceiveBroadCast(context, intent);
        }
    };
    /**
     * E客服状态的时间戳
     */
    private long eServiceStatusTimeStamp = 0l;

    /**
     * Registers the broadcast receiver immediately, so this instance records uuids announced by
     * other dispatchers from construction on, even before any callback is added.
     */
    public MessageDispatcher(EgoAccount wx, Context context) {
        mWxContext = wx;
        mContext = context;
        IntentFilter filter = new IntentFilter(ACTION_BROADCAST_NOTIFYED);
        mContext.registerReceiver(mNotifyedReceive, filter);
    }

    /**
     * Stops the timeout thread. Quitting its looper drops pending checks, and clearing
     * mCheckHandler makes the next startTimeOutCheck build a new thread. Messages still in
     * mDispatchingMsgQueue are kept and wait for a later check or a matching broadcast.
     */
    private void recycle() {
        if (mThread != null) {
            mThread.quit();
            mThread = null;
        }
        mCheckHandler = null;
    }

    @Override
    public void onInputStatus(byte type, String me) {
        for (IP2PMessageCallback msgCallback : messageCallbacks) {
            msgCallback.onInputStatus(type, me);
        }
    }

    /**
     * 推送消息到达的通知
     *
     * @param peerid        会话id
     * @param msgs          消息集合
     * @param type          消息集合类型
     * @param uuid          消息标识
     * @param isOfflineMess 是否需要提醒
     * @return boolean 是否已处理
     */
    @Override
    public boolean onPushMessage(String peerid, List<MessageItem> msgs, int type,
                                 String uuid, boolean isOfflineMess) {
        // The result is true if any single-chat callback reports handling, or if the batch was
        // queued for delayed delivery. The early return for filtered subtypes and the path without
        // callbacks give false.
        boolean bHandled = false;
        if (IMChannel.DEBUG) {
            String logMsg = "onPushMessage uuid=" + uuid + " dingdong=" + isOfflineMess + " appid=" + IMChannel.sAppId;
            logMsg += " msgCollectionType=" + type;
            WxLog.d(TAG, logMsg);
        }
        // For the two listed app ids, a batch whose first message has one of the listed subtypes
        // is dropped with false, and no listener sees it. Only the first message is inspected.
        if ((IMChannel.sAppId == 3 || IMChannel.sAppId == 8) && msgs != null && msgs.size() > 0) {
            int subtpye = msgs.get(0).getSubType();
            if (subtpye == 20 || subtpye == 8 || subtpye == 52) {
                return bHandled;
            }
        }

        // A timeout of zero means no waiting: the uuid is announced so other instances treat it as
        // delivered, then it is delivered at once. The alert input is fixed to true here, whatever
        // isOfflineMess says, and only shouldDing can turn it off.
        if (TimeOutNegotiator.getTimeOut() == 0) {
            if (messageCallbacks != null && messageCallbacks.size() > 0) {
                if (msgs != null && msgs.size() > 0) {
                    DispatchMsgWrapper msgWrapper = new DispatchMsgWrapper();
                    msgWrapper.setMsgIdentify(uuid);
                    broadCastMsgNotifyed(msgWrapper);
                }
                for (IP2PMessageCallback msgCallback : messageCallbacks) {
                    boolean bRet = msgCallback.onPushMessage(peerid, new ArrayList<IMsg>(msgs), shouldDing(true));
                    if (!bHandled) {
                        bHandled = bRet;
                    }
                    WxLog.d(TAG, "onPushMessage, " + msgCallback + " is notified, dingdong=true.");
                }
            }

        } else {
            if (msgs != null && msgs.size() > 0) {
                DispatchMsgWrapper msgWrapper = new DispatchMsgWrapper();
                msgWrapper.setDispatchMsgType(IDispatchMsg.DispatchMsgType.P2P_Online_Msg);
                msgWrapper.setMsgIdentify(uuid);
                msgWrapper.setTimeToNotify(TimeOutNegotiator.getTimeOut() + System.currentTimeMillis());
                msgWrapper.addParam(peerid);
                msgWrapper.addParam(msgs);

                // Another dispatcher already announced this uuid, so its entry is consumed and the
                // batch is delivered with the alert forced off.
                if (hasNotifyed(msgWrapper)) {
                    if (IMChannel.DEBUG) {
                        String logMsg = "hasNotifyed uuid=" + uuid;
                        WxLog.d(TAG, logMsg);
                    }
                    removeMsgFromDispatchedQueue(msgWrapper);
                    for (IP2PMessageCallback msgCallback : messageCallbacks) {
                        boolean bRet = msgCallback.onPushMessage(peerid, new ArrayList<IMsg>(msgs), shouldDing(false));
                        if (!bHandled) {
                            bHandled = bRet;
                        }
                        WxLog.d(TAG, "onPushMessage, " + msgCallback + " is notified, dingdong=false.");
                    }
                } else {
                    if (IMChannel.DEBUG) {
                        String logMsg = "addMsgToDispatchingQueue uuid=" + uuid + " timeOut=" + TimeOutNegotiator.getTimeOut();
                        WxLog.d(TAG, logMsg);
                    }
                    // Not seen yet, so the batch is queued and a check is armed after the timeout.
                    // timeOutCheck delivers it later, or a matching broadcast delivers it earlier
                    // and silently. Returning true tells the channel the batch is taken.
                    addMsgToDispatchingQueue(msgWrapper);
                    startTimeOutCheck(TimeOutNegotiator.getTimeOut());
                    bHandled = true;
                }
            }
        }
        // In debug builds, a push arriving with no single-chat listener ends in an
        // IllegalStateException, thrown after the dispatch steps above. Release builds just return
        // the result.
        if (IMChannel.DEBUG && (messageCallbacks == null || messageCallbacks.size() == 0)) {
            throw new IllegalStateException("messageCallbacks is empty");
        }
        WxLog.d(TAG, "onPushMessage bHandled" + bHandled);
        return bHandled;
    }

    /**
     * 处理插件推送的消息
     */
    @Override
    public boolean onPushPlugin(NotifyPlugin msg, int type, String uuid, boolean isOfflineMess) {
        // Every plugin callback gets the message. The alert flag goes through shouldPluginDing, so
        // only plugin id 2 is subject to the PCWW rule. Returns true when at least one callback
        // reports handling.
        boolean bHandled = false;
        for (IPluginCallback msgCallback : pluginCallbacks) {
            boolean bRet = msgCallback.onPushPlugin(msg, type, shouldPluginDing(msg, isOfflineMess));
            if (!bHandled) {
                bHandled = bRet;
            }
        }

        return bHandled;
    }

    /**
     * 处理插件推送的消息
     */
    @Override
    public boolean onPushPlugins(List<NotifyPlugin> msgs, int type, String uuid, boolean isOfflineMess) {
        // List form: one alert decision covers the whole list. It is false as soon as the input is
        // false or shouldDing mutes any plugin with id 2.
        boolean bHandled = false;
        for (IPluginCallback msgCallback : pluginCallbacks) {
            boolean bRet = msgCallback.onPushPlugin(msgs, type, shouldPluginDing(msgs, isOfflineMess));
            if (!bHandled) {
                bHandled = bRet;
            }
        }

        return bHandled;
    }

    /**
     * Returns true as soon as at least one contact callback exists, whatever the callbacks do with
     * the event.
     */
    @Override
    public boolean onContactNotify(byte operationType, String peerid, String nick,
                                   String msg, String uuid, boolean isOfflineMess) {
        boolean bRet = false;
        for (IContactCallback callBack : contactCallbacks) {
            callBack.onContactOperate(operationType, peerid, nick, msg, shouldDing(isOfflineMess));
            bRet = true;
        }
        return bRet;
    }

    @Override
    public void onRecommendFriend(List<FriendRecommendItem> list, String uuid, boolean isOfflineMess) {
        for (IContactCallback callBack : contactCallbacks) {
            callBack.onRecommendFriend(list, shouldDing(isOfflineMess));
        }
    }

    /**
     * Returns true whenever a room callback is registered; the room data is forwarded unchanged.
     */
    @Override
    public boolean onCreateRoom(String roomid, String roomName, long timestamp, long validTime, List<RoomUserInfo> invitees) {
        boolean bRet = false;
        for (IRoomMessageCallback callBack : roomMsgCallbacks) {
            callBack.onCreateRoom(roomid, roomName, timestamp, validTime, invitees);
            bRet = true;
        }
        return bRet;
    }

    /**
     * Only the room id is forwarded; uuid and the offline flag are not used.
     */
    @Override
    public void onRoomMessageNotify(String roomid, String uuid, boolean isOfflineMess) {
        for (IRoomMessageCallback callBack : roomMsgCallbacks) {
            callBack.onRoomMessageNotify(roomid);
        }
    }

    @Override
    public boolean onRoomsMessageNotify(List<String> roomIds, String uuid, boolean isOfflineMess) {
        boolean bRet = false;
        for (IRoomMessageCallback callBack : roomMsgCallbacks) {
            callBack.onRoomsMessageNotify(roomIds);
            bRet = true;
        }
        return bRet;
    }


    /**
     * isOfflineMess is passed through unchanged rather than through shouldDing, so the PCWW rule
     * does not apply to room member changes.
     */
    @Override
    public void onRoomMemberChange(String roomid, String changeid,
                                   String other, String nick, byte status, long timeStamp,
                                   String uuid, boolean isOfflineMess) {
        for (IRoomMessageCallback callBack : roomMsgCallbacks) {
            callBack.onRoomMemberChange(roomid, changeid, other, nick, status, timeStamp, isOfflineMess);
        }
    }

    /**
     * Asks the channel for the next page of offline messages, using the given timestamp and
     * remaining count. The result callbacks are empty, so an error on this request reaches no
     * listener.
     */
    @Override
    public void onOfflineMessageMore(int leftCount, long timeStamp) {
        SocketChannel.getInstance().getOfflineMessages(mWxContext, new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
            }

            @Override
            public void onError(int errCode, String info) {
            }

            @Override
            public void onProgress(int progress) {
            }

        }, timeStamp, leftCount, 10);
    }

    /**
     * Returns true whenever a tribe callback is registered; the alert flag is filtered through
     * shouldDing.
     */
    @Override
    public boolean onTribeInvite(long tid, String tname, int tUserCount, String nickname, String account,
                                 String message, String uuid, boolean isOfflineMess) {
        for (ITribeMessageCallback msgCallback : tribeMsgCallbacks) {
            msgCallback.onTribeInvite(tid, tname, tUserCount, nickname, account, message, shouldDing(isOfflineMess));
        }
        return tribeMsgCallbacks.size() > 0;
    }

    /**
     * Each tribe callback gets its own copy of the list. An empty batch notifies nobody, but still
     * returns true if listeners exist.
     */
    @Override
    public boolean onTribeMessage(long tid, List<MessageItem> msgs, String uuid, boolean isOfflineMess) {
        if (msgs.size() > 0) {
            for (ITribeMessageCallback msgCallback : tribeMsgCallbacks) {
                msgCallback.onTribeMessage(tid, new ArrayList<IMsg>(msgs), shouldDing(isOfflineMess));
            }
        }
        return tribeMsgCallbacks.size() > 0;
    }

    /**
     * The dingdong input goes through shouldDing like isOfflineMess does elsewhere, and each
     * callback gets a fresh list typed as ITribeSysMsg.
     */
    @Override
    public boolean onTribeSysMessage(long tid, List<MessageItem> msgs, String uuid, boolean dingdong) {
        if (msgs.size() > 0) {
            for (ITribeMessageCallback msgCallback : tribeMsgCallbacks) {
                msgCallback.onTribeSysMessage(tid, new ArrayList<ITribeSysMsg>(msgs), shouldDing(dingdong));
            }
        }
        return tribeMsgCallbacks.size() > 0;
    }


    /**
     * When the listed app id and device type report a state, the account's PCWW flag is set to
     * whether the status equals online. shouldDing reads that flag to mute alerts. All login
     * callbacks are told afterwards.
     */
    @Override
    public void onOtherPlatformLoginStateChange(int appid, int type, int status) {
        WxLog.d(TAG, "onOtherPlatformLoginStateChange appId:" + appid + " devType:" + type + " status:" + status);
        if (appid == 6 && type == 0) {
            mWxContext.setPCWWOnline(status == WXType.WXOnlineState.online.getValue());
        }
        for (ILoginCallback loginNotify : loginNotifys) {
            loginNotify.onOtherPlatformLoginStateChange(appid, type, status);
            WxLog.d(TAG, "onOtherPlatformLoginStateChange " + loginNotify + " is notified.");
        }
    }

    /**
     * 手动释放WakeLock
     */
    @Override
    public void loginSuccess(String loginId, String userId, String[] loginsrvs, String clientIp, String lastIp,
                             String newestVer, String nickName, String newverUrl, long successTime) {
        // Releases the wake lock taken in doLogining. Each login callback hears, in order, the
        // last server ip, the newest version with its url, and the success itself. The degrade
        // manager then gets result 0, and initLoginSuccess starts the post-login requests.
        AlarmReceiver.releaseLoginWakeLock();

        WxLog.d(TAG, "loginSuccess, loginNotifys.size=" + loginNotifys.size());
        for (ILoginCallback loginNotify : loginNotifys) {
            loginNotify.onServerAddressNotify(lastIp);
            loginNotify.onVersionNotify(newestVer, newverUrl);
            loginNotify.onLoginSuccess(userId, nickName);
            WxLog.d(TAG, "loginSuccess " + loginNotify + " is notified.");
        }
        DegradeStrategyMgr.getInstance().handleLoginFinish(0);
        TBSWrapper.commitLoginInfoTBSEvent("WxLogin_INFO", "loginSuccess");
        if (mWxContext != null && IMChannel.sAppId != 2
                && IMChannel.sAppId != 3 && IMChannel.sAppId == 8) {

        }

        initLoginSuccess();
    }

    /**
     * Builds a comma-separated timing summary from mLoginTimeMap. Each entry is 'time|flag': the
     * time is parsed as a long, a flag of 'true' adds Status=1 and 'false' adds Status=2. Only the
     * first entry is used, except for consume_connect, whose times are summed and whose flag comes
     * from the last entry. A nonzero loginRet adds ec. Example: consume_dns ['120|true'],
     * consume_connect ['30|false','45|true'] and loginRet 7 give
     * 'dns=120,dnsStatus=1,ct=75,ctStatus=1,ec=7'.
     */
    public String getTBSTimeArray(int loginRet) {
        StringBuilder builder = new StringBuilder();

        List<String> consumedns_list = mLoginTimeMap.get("consume_dns");
        if (consumedns_list != null && consumedns_list.size() > 0) {
            String consumedns = consumedns_list.get(0);
            if (consumedns != null) {
                String[] consumedns_token = consumedns.split("\\|");
                if (consumedns_token != null && consumedns_token.length >= 1) {
                    String dns_time = consumedns_token[0];
                    // A time that does not parse skips this key completely, status included, since
                    // both appends sit inside the try.
                    try {
                        long timeconsume = Long.parseLong(dns_time);
                        builder.append("dns=" + timeconsume + ",");
                        if (consumedns_token.length == 2) {
                            String isDnsCacheLogin = consumedns_token[1];
                            if (!TextUtils.isEmpty(isDnsCacheLogin) && isDnsCacheLogin.equals("true")) {
                                builder.append("dnsStatus=1,");
                            } else if (!TextUtils.isEmpty(isDnsCacheLogin) && isDnsCacheLogin.equals("false")) {
                                builder.append("dnsStatus=2,");
                            }
                        }
                    } catch (Exception e) {
                        if (IMChannel.DEBUG) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }
        List<String> consume_allot_list = mLoginTimeMap.get("consume_allot");
        if (consume_allot_list != null && consume_allot_list.size() > 0) {
            String consume_allot = consume_allot_list.get(0);
            String[] alloc_token = consume_allot.split("\\|");
            if (alloc_token != null && alloc_token.length >= 1) {
                String consume_time = alloc_token[0];
                try {
                    long timeconsume = Long.parseLong(consume_time);
                    builder.append("allot=" + timeconsume + ",");
                    if (alloc_token.length == 2) {
                        String isDnsCacheLogin = alloc_token[1];
                        if (!TextUtils.isEmpty(isDnsCacheLogin) && isDnsCacheLogin.equals("true")) {
                            builder.append("allotStatus=1,");
                        } else if (!TextUtils.isEmpty(isDnsCacheLogin) && isDnsCacheLogin.equals("false")) {
                            builder.append("allotStatus=2,");
                        }
                    }
                } catch (Exception e) {
                    if (IMChannel.DEBUG) {
                        e.printStackTrace();
                    }
                }

            }
        }

        // Connect can have several entries, and all their times are summed. An entry whose time
        // does not parse adds nothing, but the loop goes on.
        List<String> consume_ct_list = mLoginTimeMap.get("consume_connect");
        if (consume_ct_list != null && consume_ct_list.size() > 0) {
            long time_ct = 0;
            String[] consume_ct_token = null;
            for (String consumect : consume_ct_list) {
                consume_ct_token = consumect.split("\\|");

                if (consume_ct_token != null && consume_ct_token.length >= 1) {
                    String consumect_time = consume_ct_token[0];
                    try {
                        time_ct += Long.parseLong(consumect_time);
                    } catch (Exception e) {
                        if (IMChannel.DEBUG) {
                            e.printStackTrace();
                        }
                    }

                }

            }
            builder.append("ct=" + time_ct + ",");
            // consume_ct_token still holds the last entry's split, so the status reflects the
            // final entry only.
            if (consume_ct_token != null && consume_ct_token.length == 2) {
                String isDnsCacheLogin = consume_ct_token[1];
                if (!TextUtils.isEmpty(isDnsCacheLogin) && isDnsCacheLogin.equals("true")) {
                    builder.append("ctStatus=1,");
                } else if (!TextUtils.isEmpty(isDnsCacheLogin) && isDnsCacheLogin.equals("false")) {
                    builder.append("ctStatus=2,");
                }
            }

        }

        List<String> consume_checkversion_list = mLoginTimeMap.get("consume_checkversion");
        if (consume_checkversion_list != null && consume_checkversion_list.size() > 0) {
            String consume_checkversion = consume_checkversion_list.get(0);
            String[] consume_token = consume_checkversion.split("\\|");
            if (consume_token != null && consume_token.length >= 1) {
                String consume_time = consume_token[0];
                try {
                    long timeconsume = Long.parseLong(consume_time);
                    builder.append("cv=" + timeconsume + ",");
                    if (consume_token.length == 2) {
                        String isDnsCacheLogin = consume_token[1];
                        if (!TextUtils.isEmpty(isDnsCacheLogin) && isDnsCacheLogin.equals("true")) {
                            builder.append("cvStatus=1,");
                        } else if (!TextUtils.isEmpty(isDnsCacheLogin) && isDnsCacheLogin.equals("false")) {
                            builder.append("cvStatus=2,");
                        }
                    }
                } catch (Exception e) {
                    if (IMChannel.DEBUG) {
                        e.printStackTrace();
                    }
                }

            }
        }

        List<String> consume_login_list = mLoginTimeMap.get("consume_login");
        if (consume_login_list != null && consume_login_list.size() > 0) {
            String consume_login = consume_login_list.get(0);
            String[] consume_token = consume_login.split("\\|");
            if (consume_token != null && consume_token.length >= 1) {
                String consume_time = consume_token[0];
                try {
                    long timeconsume = Long.parseLong(consume_time);
                    builder.append("login=" + timeconsume + ",");
                    if (consume_token.length == 2) {
                        String isDnsCacheLogin = consume_token[1];
                        if (!TextUtils.isEmpty(isDnsCacheLogin) && isDnsCacheLogin.equals("true")) {
                            builder.append("loginStatus=1,");
                        } else if (!TextUtils.isEmpty(isDnsCacheLogin) && isDnsCacheLogin.equals("false")) {
                            builder.append("loginStatus=2,");
                        }
                    }
                } catch (Exception e) {
                    if (IMChannel.DEBUG) {
                        e.printStackTrace();
                    }
                }

            }
        }
        List<String> consume_renewal_list = mLoginTimeMap.get("consume_renewal");
        if (consume_renewal_list != null && consume_renewal_list.size() > 0) {
            String consume_renewal = consume_renewal_list.get(0);
            String[] consume_token = consume_renewal.split("\\|");
            if (consume_token != null && consume_token.length >= 1) {
                String consume_time = consume_token[0];
                try {
                    long timeconsume = Long.parseLong(consume_time);
                    builder.append("renewal=" + timeconsume + ",");
                    if (consume_token.length == 2) {
                        String isDnsCacheLogin = consume_token[1];
                        if (!TextUtils.isEmpty(isDnsCacheLogin) && isDnsCacheLogin.equals("true")) {
                            builder.append("renewalStatus=1,");
                        } else if (!TextUtils.isEmpty(isDnsCacheLogin) && isDnsCacheLogin.equals("false")) {
                            builder.append("renewalStatus=2,");
                        }
                    }
                } catch (Exception e) {
                    if (IMChannel.DEBUG) {
                        e.printStackTrace();
                    }
                }

            }

        }

        // Zero is the success code and is left out of the summary.
        if (loginRet != 0) {
            builder.append("ec=" + loginRet + ",");
        }
        // Every append ends with a comma, so dropping the last character removes the trailing one.
        // An empty builder stays an empty string.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Shared by first login and reconnect. For account type 0 it pushes the presence to the
     * server: an offline state is first changed to online, and any other non-online state is sent
     * as it is. It then requests session info and message read timestamps. The offline message
     * fetch starts only once the read-timestamp request has finished, successfully or not.
     */
    private void initLoginSuccess() {
        if (mWxContext.getLoginParam().getAccountType() == 0) {
            WXType.WXOnlineState currentState = mWxContext.getOnlineState();
            if (currentState != WXType.WXOnlineState.online) {
                if (currentState == WXType.WXOnlineState.offline) {//离线状态改为在线
                    currentState = WXType.WXOnlineState.online;
                    mWxContext.setOnlineState(currentState);
                }
                SocketChannel.getInstance().changeOnlineStatus(mWxContext, currentState, 10);
            }
        }

        SocketChannel.getInstance().getLogonSessionInfo(mWxContext, null, 10);

        // Monotonic start time, so wall-clock changes do not affect the reported duration.
        final long startTime = SystemClock.elapsedRealtime();
        SocketChannel.getInstance().getMsgReadTimeStamp(mWxContext, new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                // Reports the read-timestamp request as succeeded, with its duration, then starts
                // the offline fetch.
                UTWrapper.commitCustomUTEvent("Page_SessionList", 65116, false, null,
                        "1", String.valueOf(SystemClock.elapsedRealtime() - startTime), null);
                startGetOfflineMessages();
            }

            @Override
            public void onError(int errCode, String info) {
                // Failure is reported too, but offline messages are still fetched, so a failed
                // timestamp request never blocks them.
                UTWrapper.commitCustomUTEvent("Page_SessionList", 65116, true, null,
                        "0", String.valueOf(SystemClock.elapsedRealtime() - startTime), null);
                startGetOfflineMessages();
            }

            @Override
            public void onProgress(int progress) {
            }
        }, 10);
        if (IMChannel.getAppId() == 1) {
            SocketChannel.getInstance().getEServicceStatus(mWxContext);
        }
    }

    /**
     * Stamps mStartOffMsgTime, which both onFinishPushOfflineMsg variants subtract to report how
     * long the offline fetch took.
     */
    private void startGetOfflineMessages() {
        mStartOffMsgTime = SystemClock.elapsedRealtime();
        SocketChannel.getInstance().getOfflineMessages(mWxContext, new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
            }

            @Override
            public void onError(int errCode, String info) {
                // On failure, every single-chat and public listener receives an empty map with the
                // alert flag true, so each still gets an offline batch to finish on. The failure
                // and its code are reported afterwards.
                for (IP2PMessageCallback callback : messageCallbacks) {
                    callback.onPushMessages((Map) new HashMap<String, List<MessageItem>>(), true);
                }
                for (IPublicMessageCallback callback : mPublicCallbacks) {
                    callback.onPushPublicMessages((Map) new HashMap<String, List<MessageItem>>(), true);
                }
                // Reporting is wrapped so that an exception from a read callback or the event
                // commit is logged instead of leaving this channel callback.
                try {

                    onFinishPushOfflineMsg(errCode);
                } catch (Exception e) {
                    WxLog.e("WxException", e.getMessage(), e);
                }
            }

            @Override
            public void onProgress(int progress) {
            }

        }, 0, 50, 10);
    }


    /**
     * Releases the login wake lock. For the listed error codes, it drops the stored password and
     * token unless the password type is password or auth, so a later login cannot reuse them.
     * Listeners get relayIP and sessionContext through onVersionNotify, then onFail. Afterwards
     * the channel is logged out and the failure code is reported.
     */
    @Override
    public void loginFail(String errtoken, int errcode, String errdesc, String relayIP, String sessionContext) {
        WxLog.d(TAG, "loginFail, uid=" + errtoken + " errcode=" + errcode);
        AlarmReceiver.releaseLoginWakeLock();
        if (errcode == 1 || errcode == 2 || errcode == 35 || errcode == 37 || errcode == 3 || errcode == 254
                || errcode == 38 || errcode == 32 || errcode == -3 || errcode == 128) {
            if (mWxContext.getLoginParam().getPwdType() != WXType.WXPwdType.password
                    && mWxContext.getLoginParam().getPwdType() != WXType.WXPwdType.auth) {
                mWxContext.getLoginParam().setPassword(null);
                mWxContext.getLoginParam().setToken(null);
            }
        }
        for (ILoginCallback loginNotify : loginNotifys) {
            loginNotify.onVersionNotify(relayIP, sessionContext);
            loginNotify.onFail(errcode);
            WxLog.d(TAG, "loginFail, " + loginNotify + " is notified.");
        }
        SocketChannel.getInstance().logout(mWxContext);
        TBSWrapper.commitLoginInfoTBSEvent("WxLogin_INFO", "loginFail errcode=" + errcode);
        DegradeStrategyMgr.getInstance().handleLoginFinish(errcode);
    }

    /**
     * Forwards the kick-off reason and the other device's id and type to every login callback; no
     * state changes here.
     */
    @Override
    public void logonKickedOff(byte type, String device_id, String device_type) {
        WxLog.d(TAG, "logonKickedOff, type=" + type + " remark=" + device_type);
        for (ILoginCallback loginStateChangeNotify : loginNotifys) {
            loginStateChangeNotify.onForceDisconnect(type, device_id, device_type);
            WxLog.d(TAG, "logonKickedOff, " + loginStateChangeNotify);
        }
    }

    /**
     * 注册登录回调
     */
    public void addLoginNotify(ILoginCallback callback) {
        WxLog.d(TAG, "addLoginNotify " + callback);
        loginNotifys.add(callback);
    }

    public void addTribeMsgCallback(ITribeMessageCallback callback) {
        tribeMsgCallbacks.add(callback);
    }

    public void addRoomMsgCallback(IRoomMessageCallback callback) {
        roomMsgCallbacks.add(callback);
    }

    public void addContactCallback(IContactCallback callback) {
        contactCallbacks.add(callback);
    }

    /**
     * 注册单聊消息回调
     */
    public void addMessageCallback(IP2PMessageCallback callback) {
        WxLog.d(TAG, "addMessageCallback " + callback);
        messageCallbacks.add(callback);
    }

    public void addTradeInfoCallback(ITradeInfoCallback callback) {
        mTradeInfoCallbacks.add(callback);
    }

    public void addMessageReadCallback(IMessgaeReadedCallback callback) {
        mMessageReadCallbacks.add(callback);
    }

    /**
     * 注册插件回调
     */
    public void addPluginCallback(IPluginCallback callback) {
        pluginCallbacks.add(callback);
    }

    /**
     * 自动重连登录成功，通知后重新初始化
     */
    @Override
    public void reconnLoginSuccess() {
        // Unlike loginSuccess, listeners only get onReLoginSuccess, without server address or
        // version, and the degrade manager is not told. The post-login chain in initLoginSuccess
        // still runs again.
        WxLog.d(TAG, "reconnLoginSuccess.");

        AlarmReceiver.releaseLoginWakeLock();
        for (ILoginCallback loginNotify : loginNotifys) {
            loginNotify.onReLoginSuccess();
            WxLog.d(TAG, "reconnLoginSuccess. " + loginNotify + " is notified.");
        }
        initLoginSuccess();
    }

    /**
     * 通知UI正在登陆。
     */
    @Override
    public void doLogining() {
        // Takes the login wake lock that loginSuccess, loginFail and reconnLoginSuccess release,
        // so the device stays awake while the login attempt runs.
        WxLog.d(TAG, "doLogining.");

        AlarmReceiver.acquireLoginWakeLock();
        for (ILoginCallback loginNotify : loginNotifys) {
            loginNotify.onLogining();
            WxLog.d(TAG, "doLogining, " + loginNotify + " is notified.");
        }
    }

    /**
     * Listeners are notified before recycle tears down the timer thread.
     */
    @Override
    public void logout() {
        WxLog.d(TAG, "logout notifyed.");
        for (ILoginCallback loginNotify : loginNotifys) {
            loginNotify.onLogout();
            WxLog.d(TAG, "logout " + loginNotify + " is notified.");
        }
        recycle();
    }

    /**
     * 离线消息到达的通知
     *
     * @param msgMap        key值为会话id的消息集合
     * @param type          消息集合类型
     * @param uuid          消息标识
     * @param isOfflineMess 是否需要提醒
     * @return boolean 是否已处理
     */
    @Override
    public boolean onPushMessages(Map msgMap, int type, String uuid, boolean isOfflineMess) {
        // Offline batches arrive as a map from conversation id to messages. A null or empty map,
        // or a missing uuid, returns false at once. bHandled starts true, and the callbacks'
        // results cannot lower it, so every batch that passes this check returns true.
        boolean bHandled = true;
        if (msgMap == null || msgMap.isEmpty() || TextUtils.isEmpty(uuid)) {
            bHandled = false;
            return bHandled;
        }
        if (IMChannel.DEBUG) {
            String logMsg = "onPushMessages offlineMsg uuid=" + uuid + " dingdong=" + isOfflineMess + " appid=" + IMChannel.sAppId;
            logMsg += " msgCollectionType=" + type;
            WxLog.d(TAG, logMsg);
        }

        // With no timeout, the uuid is announced and each listener gets a fresh copy of the map.
        // Here the alert follows isOfflineMess through shouldDing.
        if (TimeOutNegotiator.getTimeOut() == 0) {
            if (messageCallbacks != null && messageCallbacks.size() > 0) {
                DispatchMsgWrapper msgWrapper = new DispatchMsgWrapper();
                msgWrapper.setMsgIdentify(uuid);
                broadCastMsgNotifyed(msgWrapper);

                for (IP2PMessageCallback msgCallback : messageCallbacks) {
                    boolean bRet = msgCallback.onPushMessages((Map) new HashMap<String, List<MessageItem>>(msgMap), shouldDing(isOfflineMess));
                    if (!bHandled) {
                        bHandled = bRet;
                    }
                    WxLog.d(TAG, "onPushMessages offlineMsg, IP2PMessageCallback " + msgCallback + " uuid:"
                            + uuid + " notified, dingdong=" + isOfflineMess);
                }
            }

        } else {
            DispatchMsgWrapper msgWrapper = new DispatchMsgWrapper();
            msgWrapper.setDispatchMsgType(IDispatchMsg.DispatchMsgType.P2P_Offline_Msg);
            msgWrapper.setMsgIdentify(uuid);
            msgWrapper.setTimeToNotify(TimeOutNegotiator.getTimeOut() + System.currentTimeMillis());
            msgWrapper.addParam(msgMap);
            // Already announced elsewhere: the entry is consumed and the batch is delivered with
            // the alert false, passed directly rather than through shouldDing.
            if (hasNotifyed(msgWrapper)) {
                if (IMChannel.DEBUG) {
                    String logMsg = "offlineMsg hasNotifyed uuid=" + uuid;
                    WxLog.d(TAG, logMsg);
                }
                removeMsgFromDispatchedQueue(msgWrapper);
                for (IP2PMessageCallback msgCallback : messageCallbacks) {
                    boolean bRet = msgCallback.onPushMessages((Map) new HashMap<String, List<MessageItem>>(msgMap), false);
                    if (!bHandled) {
                        bHandled = bRet;
                    }
                    WxLog.d(TAG, "onPushMessages offlineMsg, IP2PMessageCallback " + msgCallback + " uuid:"
                            + uuid + " notified, dingdong=" + false);
                }
            } else {
                if (IMChannel.DEBUG) {
                    String logMsg = "addMsgToDispatchingQueue offlineMsg uuid=" + uuid + " timeOut=" + TimeOutNegotiator.getTimeOut();
                    WxLog.d(TAG, logMsg);
                }
                // Queued like the online case; the delayed delivery later reads the map back from
                // the wrapper's first parameter.
                addMsgToDispatchingQueue(msgWrapper);
                startTimeOutCheck(TimeOutNegotiator.getTimeOut());
            }
        }

        WxLog.d(TAG, "onPushMessages bHandled" + bHandled);
        return bHandled;
    }

    /**
     * For public accounts the flag works the other way round from the single-chat path.
     * isOfflineMess true means deliver now, after announcing the uuid when listeners and messages
     * exist. false goes through the queue even when the timeout is zero, and the check is then
     * posted with no delay.
     */
    @Override
    public boolean onPushPublicMessage(String peerid, List<MessageItem> msgs, String uuid, boolean isOfflineMess) {
        boolean bHandled = false;
        if (IMChannel.DEBUG) {
            String logMsg = "onPushPublicMessage uuid=" + uuid + " dingdong=" + isOfflineMess + " appid=" + IMChannel.sAppId;
            WxLog.d(TAG, logMsg);
        }
        if (isOfflineMess) {
            if (mPublicCallbacks.size() > 0 && msgs != null && msgs.size() > 0) {
                DispatchMsgWrapper msgWrapper = new DispatchMsgWrapper();
                msgWrapper.setMsgIdentify(uuid);
                broadCastMsgNotifyed(msgWrapper);
            }
            for (IPublicMessageCallback msgCallback : mPublicCallbacks) {
                // The flag is passed on unchanged; shouldDing is not applied on the public path.
                boolean bRet = msgCallback.onPushPublicMessage(peerid, new ArrayList<IMsg>(msgs), isOfflineMess);
                if (!bHandled) {
                    bHandled = bRet;
                }
            }
            WxLog.d(TAG, "onPushPublicMessage, " + mPublicCallbacks + " is notified, dingdong=true.");

        } else {
            if (msgs != null && msgs.size() > 0) {
                DispatchMsgWrapper msgWrapper = new DispatchMsgWrapper();
                msgWrapper.setDispatchMsgType(IDispatchMsg.DispatchMsgType.PubPrivate_Online_Msg);
                msgWrapper.setMsgIdentify(uuid);
                msgWrapper.setTimeToNotify(TimeOutNegotiator.getTimeOut() + System.currentTimeMillis());
                msgWrapper.addParam(peerid);
                msgWrapper.addParam(msgs);

                // The matching entry in mDispatchedMsg is left in place here, and listeners get
                // the batch with the alert false.
                if (hasNotifyed(msgWrapper)) {
                    if (IMChannel.DEBUG) {
                        String logMsg = "hasNotifyed uuid=" + uuid;
                        WxLog.d(TAG, logMsg);
                    }
                    for (IPublicMessageCallback msgCallback : mPublicCallbacks) {
                        boolean bRet = msgCallback.onPushPublicMessage(peerid, new ArrayList<IMsg>(msgs), false);
                        if (!bHandled) {
                            bHandled = bRet;
                        }
                    }
                    WxLog.d(TAG, "onPushPublicMessage, " + mPublicCallbacks + " is notified, dingdong=false.");
                } else {
                    if (IMChannel.DEBUG) {
                        String logMsg = "addMsgToDispatchingQueue pubMsg uuid=" + uuid + " timeOut=" + TimeOutNegotiator.getTimeOut();
                        WxLog.d(TAG, logMsg);
                    }
                    addMsgToDispatchingQueue(msgWrapper);
                    startTimeOutCheck(TimeOutNegotiator.getTimeOut());
                    bHandled = true;
                }

            }
        }
        return bHandled;
    }

    /**
     * For app ids 2 and 3 the result starts true, so those apps report the batch as handled even
     * with no public listener. A null or empty map, or a missing uuid, still returns false.
     * isOfflineMess chooses immediate or queued delivery, as in onPushPublicMessage.
     */
    @Override
    public boolean onPushPublicMessages(Map map, String uuid, boolean isOfflineMess) {
        boolean bHandled = false;
        if (IMChannel.sAppId == 2 || IMChannel.sAppId == 3) {
            bHandled = true;
        }
        if (map == null || map.isEmpty() || TextUtils.isEmpty(uuid)) {
            bHandled = false;
            return bHandled;
        }
        if (IMChannel.DEBUG) {
            String logMsg = "onPushPublicMessages offlineMsg uuid=" + uuid + " dingdong=" + isOfflineMess + " appid=" + IMChannel.sAppId;
            WxLog.d(TAG, logMsg);
        }
        if (isOfflineMess) {
            if (mPublicCallbacks.size() > 0) {
                DispatchMsgWrapper msgWrapper = new DispatchMsgWrapper();
                msgWrapper.setMsgIdentify(uuid);
                broadCastMsgNotifyed(msgWrapper);
            }
            for (IPublicMessageCallback msgCallback : mPublicCallbacks) {
                boolean bRet = msgCallback.onPushPublicMessages((Map) new HashMap<String, List<MessageItem>>(map), isOfflineMess);
                if (!bHandled) {
                    bHandled = bRet;
                }
            }
            WxLog.d(TAG, "onPushPublicMessages offlineMsg, mPublicCallbacks " + mPublicCallbacks + " uuid:"
                    + uuid + " notified, dingdong=" + isOfflineMess);
        } else {
            DispatchMsgWrapper msgWrapper = new DispatchMsgWrapper();
            msgWrapper.setDispatchMsgType(IDispatchMsg.DispatchMsgType.PubPrivate_Offline_Msg);
            msgWrapper.setMsgIdentify(uuid);
            msgWrapper.setTimeToNotify(TimeOutNegotiator.getTimeOut() + System.currentTimeMillis());
            msgWrapper.addParam(map);
            if (hasNotifyed(msgWrapper)) {
                if (IMChannel.DEBUG) {
                    String logMsg = "offlinePubMsg hasNotifyed uuid=" + uuid;
                    WxLog.d(TAG, logMsg);
                }
                for (IPublicMessageCallback msgCallback : mPublicCallbacks) {
                    boolean bRet = msgCallback.onPushPublicMessages((Map) new HashMap<String, List<MessageItem>>(map), false);
                    if (!bHandled) {
                        bHandled = bRet;
                    }
                }
                WxLog.d(TAG, "onPushPublicMessages offlineMsg, mPublicCallbacks " + mPublicCallbacks + " uuid:"
                        + uuid + " notified, dingdong=" + isOfflineMess);
            } else {
                if (IMChannel.DEBUG) {
                    String logMsg = "addMsgToDispatchingQueue offlinePublicMsg uuid=" + uuid + " timeOut=" + TimeOutNegotiator.getTimeOut();
                    WxLog.d(TAG, logMsg);
                }
                addMsgToDispatchingQueue(msgWrapper);
                startTimeOutCheck(TimeOutNegotiator.getTimeOut());
            }

        }
        WxLog.d(TAG, "onPushPublicMessages bHandled" + bHandled);
        return bHandled;
    }

    public void addPublicCallback(IPublicMessageCallback callback) {
        mPublicCallbacks.add(callback);
    }

    /**
     * Null entries in the set are skipped, since a HashSet accepts a null callback.
     */
    @Override
    public void onMessageReadTimeNotify(ReadTimeItem item) {
        for (IMessgaeReadedCallback callback : mMessageReadCallbacks) {
            if (callback != null) {
                callback.onReadTimesNotify(item);
            }
        }
    }

    @Override
    public void onMessageReadTimeRsp(List<ReadTimeItem> items, int errcode) {
        for (IMessgaeReadedCallback callback : mMessageReadCallbacks) {
            if (callback != null) {
                callback.onReadTimesRsp(items, errcode);
            }
        }
    }

    /**
     * Success counterpart of onFinishPushOfflineMsg(int). Read callbacks are told the offline push
     * is finished, and the time elapsed since startGetOfflineMessages is reported without an error
     * code.
     */
    @Override
    public void onFinishPushOfflineMsg() {
        for (IMessgaeReadedCallback callback : mMessageReadCallbacks) {
            if (callback != null) {
                callback.onFinishPushOfflineMsg();
            }
        }
        UTWrapper.commitCustomUTEvent("Page_SessionList", 65120, false, null,
                "1", String.valueOf(SystemClock.elapsedRealtime() - mStartOffMsgTime), null);
    }

    /**
     * Failure variant called from startGetOfflineMessages. It sends the same notification, but
     * marks the event as failed and adds the error code as 'code'. Example: a fetch started at
     * 10000 ms that fails at 10450 ms with code 3 reports duration 450 and code '3'.
     */
    public void onFinishPushOfflineMsg(int errCode) {
        for (IMessgaeReadedCallback callback : mMessageReadCallbacks) {
            if (callback != null) {
                callback.onFinishPushOfflineMsg();
            }
        }
        long totalTime = SystemClock.elapsedRealtime() - mStartOffMsgTime;
        Map<String, String> args = new HashMap<String, String>();
        args.put("code", String.valueOf(errCode));
        UTWrapper.commitCustomUTEvent("Page_SessionList", 65120, true, null,
                "0", String.valueOf(totalTime), args);
    }

    @Override
    public void onMessageReadTime(String uid, int timeStamp) {
        for (IP2PMessageCallback callback : messageCallbacks) {
            callback.onReadTime(uid, timeStamp);
        }
    }

    @Override
    public void onTribeMessageReadTime(long tid, int timeStamp) {
        for (ITribeMessageCallback callback : tribeMsgCallbacks) {
            callback.onTribeReadTime(tid, timeStamp);
        }
    }

    /**
     * Each callback gets its own new list typed as IReadedNotify, so no listener can change the
     * caller's list or another listener's copy.
     */
    @Override
    public void onMessageReadTimes(List<ReadTimeItem> timeItems, boolean bNotify) {
        for (IP2PMessageCallback callback : messageCallbacks) {
            callback.onReadTimes(new ArrayList<IReadedNotify>(timeItems), bNotify);
        }
    }

    @Override
    public void onTribeMessageReadTimes(List<ReadTimeItem> timeItems, boolean bNotify) {
        for (ITribeMessageCallback callback : tribeMsgCallbacks) {
            callback.onTribeReadTimes(new ArrayList<IReadedNotify>(timeItems), bNotify);
        }
    }

    @Override
    public void onPubMessageReadTime(String uid, int timeStamp) {
        // Public-account read times go only to public callbacks.
        for (IPublicMessageCallback callback : mPublicCallbacks) {
            callback.onPublicReadTime(uid, timeStamp);
        }
    }

    @Override
    public void onPubMessageReadTimes(List<ReadTimeItem> timeItems, boolean bNotify) {
        for (IPublicMessageCallback callback : mPublicCallbacks) {
            callback.onPublicReadTimes(new ArrayList<IReadedNotify>(timeItems), bNotify);
        }
    }

    /*
     * 加入需要通知的消息队列
     * */
    private synchronized void addMsgToDispatchingQueue(final IDispatchMsg msg) {
        // Null messages are ignored. The lock on the list guards the queue against timeOutCheck
        // and handleReceiveBroadCast; the method-level lock only orders concurrent callers of this
        // method.
        if (msg != null) {
            synchronized (mDispatchingMsgQueue) {
                mDispatchingMsgQueue.add(msg);
            }
        }
    }

    /**
     * 增加已经通知过的消息
     *
     * @param msg
     */
    private void addMsgToDispatchedQueue(final IDispatchMsg msg) {
        // Used when a broadcast names a uuid that is not queued here. The map then remembers it
        // until a push with that uuid consumes it, or a check removes it.
        if (msg != null) {
            mDispatchedMsg.put(msg.getMsgIdentify(), msg);
        }
    }

    /**
     * Removes by identifier, so any wrapper carrying the same uuid clears the entry.
     */
    private void removeMsgFromDispatchedQueue(IDispatchMsg msg) {
        if (msg != null) {
            mDispatchedMsg.remove(msg.getMsgIdentify());
        }
    }

    /**
     * Announces a uuid to every dispatcher listening for the action. The sender's hashCode lets
     * this instance ignore its own copy. A receiver that still holds the uuid in its queue
     * delivers it at once without an alert; other receivers remember it.
     */
    private void broadCastMsgNotifyed(IDispatchMsg msg) {
        if (msg != null) {
            if (IMChannel.DEBUG) {
                String logMsg = "broadCastMsgNotifyed msgid=" + msg.getMsgIdentify();
                logMsg += " appid=" + IMChannel.sAppId;
                WxLog.d(TAG, logMsg);
            }
            Intent intent = new Intent(ACTION_BROADCAST_NOTIFYED);
            intent.putExtra(PARAM_BROADCAST_MSGID, msg.getMsgIdentify());
            intent.putExtra(PARAM_SENDER_HASH_CODE, this.hashCode());
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * Each call posts its own one-shot check, so every queued message gets a check after its
     * timeout. The thread is created on first use, or again after recycle. Example: a timeout of
     * 3000 runs timeOutCheck about 3000 ms after this call.
     */
    private void startTimeOutCheck(long delayDuration) {
        if (mCheckHandler == null) {
            mThread = new HandlerThread("dispatchTimeOutCheckThread");
            mThread.start();
            mCheckHandler = new Handler(mThread.getLooper());
        }
        mCheckHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                timeOutCheck();
            }
        }, delayDuration);
    }

    /**
     * True when a broadcast from another instance has already named this message's uuid.
     */
    private boolean hasNotifyed(IDispatchMsg msg) {
        return msg == null ? false : mDispatchedMsg.containsKey(msg.getMsgIdentify());
    }

    /**
     * Runs on the timeout thread. Each queued message whose notify time has passed is announced
     * and delivered, then removed from both queue and map. It is delivered with an alert unless
     * its uuid has meanwhile been marked dispatched. A new check is armed only when the queue was
     * non-empty and nothing was due in this pass. Example: with a timeout of 3000, a message
     * queued at t=0 is due at 3000; a check at t=2990 finds nothing due and re-arms for another
     * 3000 ms.
     */
    private void timeOutCheck() {
        boolean bDispatchOk = true;
        synchronized (mDispatchingMsgQueue) {
            if (mDispatchingMsgQueue.size() > 0) {
                bDispatchOk = false;
            }
            Iterator<IDispatchMsg> iter = mDispatchingMsgQueue.iterator();
            IDispatchMsg msg = null;
            while (iter.hasNext()) {
                msg = iter.next();
                // Compared against wall-clock time, because the notify time was set from
                // System.currentTimeMillis.
                if (msg.getTimeToNotify() <= System.currentTimeMillis()) {
                    broadCastMsgNotifyed(msg);
                    dispatchDelayedMsg(msg, !hasNotifyed(msg));
                    removeMsgFromDispatchedQueue(msg);
                    // Removing through the iterator keeps the loop valid while the list shrinks.
                    iter.remove();
                    bDispatchOk = true;
                }
            }
        }
        if (!bDispatchOk) {
            startTimeOutCheck(TimeOutNegotiator.getTimeOut());
        }
    }

    /*
     * 处理消息超时还没有通知上层消息
     * @param msg
     * */
    private void dispatchDelayedMsg(final IDispatchMsg msg, boolean isOffineMess) {
        // Rebuilds the original call from the wrapper's parameter list, whose layout depends on
        // the type: online types hold [peerid, messages] and offline types hold [map]. Single-chat
        // deliveries pass the alert through shouldDing; public ones pass it unchanged. Each
        // callback gets its own copy of the list or map.
        if (msg != null && messageCallbacks != null) {
            List<Object> paramList = msg.getParamList();
            IDispatchMsg.DispatchMsgType msgType = msg.getMsgType();
            // send to p2p chat.
            if (msgType == IDispatchMsg.DispatchMsgType.P2P_Online_Msg) {
                for (IP2PMessageCallback msgCallback : messageCallbacks) {
                    String peerid = (String) paramList.get(0);
                    List<MessageItem> msgs = (List<MessageItem>) paramList.get(1);
                    msgCallback.onPushMessage(peerid, new ArrayList<IMsg>(msgs), shouldDing(isOffineMess));
                    WxLog.d(TAG, "dispatchDelayedMsg, " + msgCallback + " notified. dingdong=" + isOffineMess);
                }
            } else if (msgType == IDispatchMsg.DispatchMsgType.P2P_Offline_Msg) {
                for (IP2PMessageCallback msgCallback : messageCallbacks) {
                    Map<String, List<MessageItem>> map = (Map<String, List<MessageItem>>) paramList.get(0);
                    msgCallback.onPushMessages((Map) new HashMap<String, List<MessageItem>>(map), shouldDing(isOffineMess));
                    WxLog.d(TAG, "dispatchDelayedMsg offlineMsg, " + msgCallback + " notified. dingdong=" + isOffineMess);
                }
            }
            // 公共号消息分发
            else if (msgType == IDispatchMsg.DispatchMsgType.PubPrivate_Online_Msg) {
                String peerid = (String) paramList.get(0);
                List<MessageItem> msgs = (List<MessageItem>) paramList.get(1);
                for (IPublicMessageCallback msgCallback : mPublicCallbacks) {
                    msgCallback.onPushPublicMessage(peerid, new ArrayList<IMsg>(msgs), isOffineMess);
                    WxLog.d(TAG, "dispatchDelayedMsg publicMsg, " + mPublicCallbacks + " notified. dingdong=" + isOffineMess);
                }
            } else if (msgType == IDispatchMsg.DispatchMsgType.PubPrivate_Offline_Msg) {
                for (IPublicMessageCallback msgCallback : mPublicCallbacks) {
                    Map<String, List<MessageItem>> map = (Map<String, List<MessageItem>>) paramList.get(0);
                    msgCallback.onPushPublicMessages((Map) new HashMap<String, List<MessageItem>>(map), isOffineMess);
                    WxLog.d(TAG, "dispatchDelayedMsg offlinePublicMsg, " + mPublicCallbacks + " notified. dingdong=" + isOffineMess);
                }
            } else {
                // An unknown type is an error only in debug builds; release builds drop the
                // message without notice.
                if (IMChannel.DEBUG) {
                    throw new RuntimeException("should deal with new msgType=" + msgType);
                }
            }
        }
    }

    /**
     * Handles another dispatcher's announcement. A hash of 0 means an unknown sender and is still
     * processed; this instance's own hash is skipped. If the uuid is queued here, the message is
     * taken out and delivered at once with the alert false. Otherwise the uuid is remembered in
     * mDispatchedMsg, so a later push carrying it is delivered without an alert.
     */
    private void handleReceiveBroadCast(final Context context, final Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        int hashcode = intent.getIntExtra(PARAM_SENDER_HASH_CODE, 0);
        if (hashcode != 0 && hashcode == this.hashCode()) {
            return;
        }
        String msgId = intent.getStringExtra(PARAM_BROADCAST_MSGID);
        if (TextUtils.isEmpty(msgId)) {
            WxLog.e(TAG, "handleReceiveBroadCast msgId is null");
            return;
        }

        IDispatchMsg tempMsg = null;
        synchronized (mDispatchingMsgQueue) {
            // Only the first queued message with this uuid is taken out.
            for (int i = 0; i < mDispatchingMsgQueue.size(); i++) {
                IDispatchMsg msg = mDispatchingMsgQueue.get(i);
                if (msgId.equals(msg.getMsgIdentify())) {
                    tempMsg = msg;
                    mDispatchingMsgQueue.remove(i);
                    break;
                }
            }
        }
        if (tempMsg != null) {
            dispatchDelayedMsg(tempMsg, false);
            removeMsgFromDispatchedQueue(tempMsg);
        } else {
            tempMsg = new DispatchMsgWrapper();
            tempMsg.setMsgIdentify(msgId);
            addMsgToDispatchedQueue(tempMsg);
        }
    }

    /**
     * Alert rule shared by the push paths. The input passes through unless the account is set not
     * to notify while PCWW is online and PCWW is online; then the result is false. It never turns
     * false into true. Example: input true, notify-while-online off and PCWW online give false;
     * with PCWW offline the result is true.
     */
    private boolean shouldDing(boolean isOfflineMess) {
        if (!mWxContext.isNotifyMsgWhenPCWWOnline()) {
            if (mWxContext.isPCWWOnline()) {
                isOfflineMess = false;
            }
        }
        return isOfflineMess;
    }

    /**
     * Only plugin id 2 goes through shouldDing; other plugins keep the flag as given.
     */
    private boolean shouldPluginDing(final NotifyPlugin msg, boolean ding) {
        if (msg.getPluginid() == 2) //类型2才需通过shouldDing判断
        {
            ding = shouldDing(ding);
        }
        return ding;
    }

    /**
     * Threads the flag through every plugin. Since shouldDing only ever clears it, the result is
     * false once any id-2 plugin is muted. An empty list returns the flag unchanged.
     */
    private boolean shouldPluginDing(final List<NotifyPlugin> msgs, boolean ding) {
        for (NotifyPlugin msg : msgs) {
            ding = shouldPluginDing(msg, ding);
        }
        return ding;
    }

    /**
     * A sender id that AccountUtils recognises is converted with its conversion method before any
     * listener sees it.
     */
    @Override
    public void onMsgFilter(long msgId, String fromId) {
        if (AccountUtils.isCnTaobaoUserId(fromId)) {
            fromId = AccountUtils.tbIdToHupanId(fromId);
        }
        for (IP2PMessageCallback msgCallback : messageCallbacks) {
            msgCallback.onMsgFilter(msgId, fromId);
        }
    }

    @Override
    public void onMsgSecurity(long msgId, String fromId, List<String> desc, int level) {
        if (AccountUtils.isCnTaobaoUserId(fromId)) {
            fromId = AccountUtils.tbIdToHupanId(fromId);
        }
        for (IP2PMessageCallback msgCallback : messageCallbacks) {
            msgCallback.onMsgSecurity(msgId, fromId, desc, level);
        }
    }

    /**
     * The raw int status is mapped through WxOrderStatus.valueOf before it reaches the trade
     * callbacks.
     */
    @Override
    public void onOrderStatusChange(long order_id, String from_id, int status) {
        for (ITradeInfoCallback callback : mTradeInfoCallbacks) {
            callback.onOrderStatusChange(order_id, from_id, WXType.WxOrderStatus.valueOf(status));
        }
    }

    /**
     * Returns true even without listeners, and the alert flag is passed on unchanged rather than
     * through shouldDing.
     */
    @Override
    public boolean onPushSyncContactMsg(String peerid, MessageItem msg, boolean isOffineMess) {
        for (IP2PMessageCallback msgCallback : messageCallbacks) {
            msgCallback.onPushSyncContactMsg(peerid, msg, isOffineMess);
            WxLog.d(TAG, "onPushSyncContactMsg, " + msgCallback + " is notified, dingdong=true.");
        }

        return true;
    }

    @Override
    public void onNeedAuthCheck(long msgid, String fromId, String fromText) {
        for (IP2PMessageCallback msgCallback : messageCallbacks) {
            msgCallback.onNeedAuthCheck(msgid, fromId, fromText);
        }
    }

    /**
     * Handles key/value updates from the channel, only when name is non-empty. 'renewal_session'
     * carries JSON with id and secret, which are stored through WXSecurityStoreWrapper under the
     * account id plus '_sessionId' and '_secret'. Both fields are read before anything is stored,
     * so if either is missing nothing is stored. 'track' with name 'login' becomes a login timing
     * event.
     */
    @Override
    public void onUpdateData(String name, String id, String k, String v) {
        WxLog.v(TAG, "onUpdateData:" + k);
        if (!TextUtils.isEmpty(name)) {
            if ("renewal_session".equals(k)) {
                WxLog.i(TAG, "onUpdateData");
                try {
                    JSONObject jsonObject = new JSONObject(v);
                    String sessionId = jsonObject.getString("id");
                    String secret = jsonObject.getString("secret");
                    WXSecurityStoreWrapper.putString(id + "_sessionId", sessionId);
                    WXSecurityStoreWrapper.putString(id + "_secret", secret);
                } catch (JSONException e) {
                    WxLog.w(TAG, e);
                }
            } else if ("track".equals(k)) {
                try {
                    JSONObject json = new JSONObject(v);

                    String ntag = json.optString("name");
                    if ("login".equals(ntag)) {
                        // The key is read as spelled, 'comsume'; a missing key gives 0.
                        int consume = json.optInt("comsume");
                        int result = json.optInt("result");
                        Map<String, String> timeMap = new HashMap<String, String>();
                        JSONArray jsonArray = json.optJSONArray("steps");
                        if (jsonArray != null) {
                            Map<String, Integer[]> detailMap = new HashMap<String, Integer[]>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                if (jsonObject != null) {
                                    String step_name = jsonObject.optString("name");
                                    int circle_consume = jsonObject
                                            .optInt("comsume");
                                    int circle_result = jsonObject
                                            .optInt("result");
                                    // Each step becomes name -> [result, consume]; a repeated step
                                    // name keeps only its last entry.
                                    detailMap.put(step_name, new Integer[]{circle_result,
                                            circle_consume});
                                }
                            }
                            if (detailMap.size() > 0) {
                                Iterator<Map.Entry<String, Integer[]>> iter = detailMap.entrySet().iterator();
                                Map.Entry<String, Integer[]> entry;
                                while (iter.hasNext()) {
                                    entry = iter.next();
                                    String key = entry.getKey();
                                    Integer[] value = entry.getValue();
                                    // Step names map to the same report keys getTBSTimeArray uses.
                                    // The status is 1 when the step's result is 0, and 2
                                    // otherwise. Example: {name:'connect2ims', result:0,
                                    // comsume:85} adds ct=85 and ctStatus=1. Unknown step names
                                    // add nothing.
                                    if ("allot_dns".equals(key)) {
                                        timeMap.put("dns", String.valueOf(value[1]));
                                        if (value[0] == 0) {
                                            timeMap.put("dnsStatus", "1");
                                        } else {
                                            timeMap.put("dnsStatus", "2");
                                        }
                                    } else if ("allot".equals(key)) {
                                        timeMap.put("allot", String.valueOf(value[1]));
                                        if (value[0] == 0) {
                                            timeMap.put("allotStatus", "1");
                                        } else {
                                            timeMap.put("allotStatus", "2");
                                        }
                                    } else if ("connect2ims".equals(key)) {
                                        timeMap.put("ct", String.valueOf(value[1]));
                                        if (value[0] == 0) {
                                            timeMap.put("ctStatus", "1");
                                        } else {
                                            timeMap.put("ctStatus", "2");
                                        }
                                    } else if ("exchangekey".equals(key)) {
                                        timeMap.put("cv", String.valueOf(value[1]));
                                        if (value[0] == 0) {
                                            timeMap.put("cvStatus", "1");
                                        } else {
                                            timeMap.put("cvStatus", "2");
                                        }
                                    } else if ("loginstep".equals(key)) {
                                        timeMap.put("login", String.valueOf(value[1]));
                                        if (value[0] == 0) {
                                            timeMap.put("loginStatus", "1");
                                        } else {
                                            timeMap.put("loginStatus", "2");
                                        }
                                    } else if ("renewal".equals(key)) {
                                        timeMap.put("renewal", String.valueOf(value[1]));
                                        if (value[0] == 0) {
                                            timeMap.put("renewalStatus", "1");
                                        } else {
                                            timeMap.put("renewalStatus", "2");
                                        }
                                    }
                                }
                            }
                            WxLog.d("onUpdateData", timeMap.toString());
                            // The event is committed only when a steps array exists. Result 0 is
                            // reported as success and any other value as failure, each with the
                            // total consume.
                            if (result == 0) {
                                UTWrapper.commitCustomUTEvent("Page_Login",
                                        65101, false, "1", "1",
                                        String.valueOf(consume), timeMap);
                            } else {
                                UTWrapper.commitCustomUTEvent("Page_Login",
                                        65101, true, "0", "0",
                                        String.valueOf(consume), timeMap);
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Type 0 carries an e-service status. The status string is parsed as a byte. Unless it is the
     * error status, its timestamp must be newer than the last accepted one, or it is dropped as
     * stale. An error status skips that check and leaves the stored timestamp alone. Unparseable
     * numbers are ignored without a log. Type 2 tells single-chat listeners the conversation
     * account changed to toId; other types do nothing.
     */
    @Override
    public void onNtfEsSysMsg(int type, Bundle bundle) {
        if (bundle == null) {
            WxLog.e(TAG, "onNtfEsSysMsg bundle is null");
            return;
        }
        if (type == 0) {
            String onService = bundle.getString("onService");
            String timestamp = bundle.getString("timestamp");
            if (TextUtils.isEmpty(onService) || TextUtils.isEmpty(timestamp)) {
                WxLog.e(TAG, "onNtfEsSysMsg bundle value err onService=" + onService + " timestamp="
                        + timestamp);
                return;
            }
            try {
                byte status = Byte.valueOf(onService);
                if (status != WXConstant.E_SERVICE_STATUS.E_SERVICE_STATUS_ERR) {
                    long newTimeStamp = Long.valueOf(timestamp);
                    // Equal timestamps count as stale too. Example: with 1000 stored, a new 1000
                    // is dropped, while 1001 is accepted and stored.
                    if (newTimeStamp <= eServiceStatusTimeStamp) {
                        WxLog.w(TAG, "eServiceStatusTimeStamp=" + eServiceStatusTimeStamp + " newTimeStamp=" + newTimeStamp);
                        return;
                    }
                    eServiceStatusTimeStamp = newTimeStamp;
                }
                for (ILoginCallback loginStateChangeNotify : loginNotifys) {
                    if (null != loginStateChangeNotify) {
                        loginStateChangeNotify.onEServiceStatusUpdate(status);
                        WxLog.d(TAG, "onEServiceStatusUpdate " + loginStateChangeNotify + " is notified.");
                    }
                }
            } catch (NumberFormatException e) {
            }
        } else if (type == 2) {
            String toId = bundle.getString("toId");
            if (TextUtils.isEmpty(toId)) {
                WxLog.e(TAG, "onNtfEsSysMsg bundle value err toId is empty");
                return;
            }
            for (IP2PMessageCallback callback : messageCallbacks) {
                if (null != callback) {
                    callback.onConversationAccountChanged(toId);
                }
            }
        }
    }

    /**
     * Returns the field itself, so entries added by callers are what getTBSTimeArray later reads.
     */
    public Map<String, List<String>> getLoginTimeMap() {
        return mLoginTimeMap;
    }

    /**
     * The everity value, group list and time go unchanged to every contact callback.
     */
    @Override
    public void onNtfGroupOperate(int everity, List<UserChggroup> groups, long unixtime) {
        for (IContactCallback callBack : contactCallbacks) {
            callBack.onGroupInfoChanged(everity, groups, unixtime);
        }

    }

    /**
     * Returns true whenever tribe callbacks exist; the alert flag is filtered through shouldDing.
     */
    @Override
    public boolean onOtherTribeMsg(String opreation, String msg, int tribeId, int type, String msgLabel,
                                   boolean isOfflineMess) {
        for (ITribeMessageCallback msgCallback : tribeMsgCallbacks) {
            msgCallback.onOtherTribeMsg(opreation, msg, tribeId, type, msgLabel, shouldDing(isOfflineMess));
        }
        return tribeMsgCallbacks.size() > 0;
    }

    /**
     * Read receipts reach only single-chat callbacks, and all of them get the same list object.
     */
    @Override
    public void onMsgReallyReaded(List<IMsg> msgList, String cvsId) {
        for (IP2PMessageCallback msgCallback : messageCallbacks) {
            msgCallback.onMsgReallyReaded(msgList, cvsId);
            WxLog.d(TAG, "onMsgReallyReaded, " + msgCallback);
        }
    }

    // 清除deviceToken失败时最多重试3次
    private class MyClearTokenJson implements IWxCallback {
        /**
         * Caps retries after failures. checkTime goes 0, 1, 2 before each retry, so an instance
         * makes at most three retries, four requests in total.
         */
        private static final int MAXCHECKTIME = 3;
        private int checkTime = 0;

        /**
         * Posts an empty device_token for the account, to an endpoint chosen by whether the app id
         * equals APPID_OPENIM. The request goes through HttpPostWebTokenCallback, with this object
         * passed as the inner callback for onSuccess and onError below.
         */
        private void clearToken() {
            if (mWxContext != null) {
                StringBuilder urlBuilder = new StringBuilder(128);
                if (IMChannel.getAppId() == WXConstant.APPID.APPID_OPENIM) {
                    urlBuilder.append(HttpChannel.getOpenImPrefixDomain());
                    urlBuilder.append("setdt?");
                } else {
                    urlBuilder.append(HttpChannel.getWxapiDomain());
                    urlBuilder.append("api/v2/account/device_token.json?");
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", Base64Util.fetchEcodeLongUserId(mWxContext.getEgoId()));
                params.put("wx_web_token", HttpTokenManager.getInstance().getWxWebToken(mWxContext));
                params.put("device_token", "");
                HttpChannel.getInstance().asyncPostRequest(urlBuilder.toString(),
                        params,
                        new HttpPostWebTokenCallback(
                                mWxContext, urlBuilder.toString(),
                                params, this
                        )
                );
            }
        }

        /**
         * Success needs exactly one result: a JSON string whose boolean 'data' is true. A wrong
         * count, bad JSON or a false value all go to onError with code 6, and so to a retry.
         */
        @Override
        public void onSuccess(Object... result) {
            WxLog.d(TAG, "clear deviceToken" + result);
            if (result == null || result.length != 1) {
                onError(6, "");
                return;
            } else {
                try {
                    JSONObject jsonObj = new JSONObject((String) result[0]);
                    boolean success = jsonObj.getBoolean("data");
                    if (success) {
                        return;
                    }
                } catch (JSONException e) {
                    WxLog.e("WxException", e.getMessage(), e);
                }
                onError(6, "");
            }
        }

        @Override
        public void onError(int code, String info) {
            WxLog.d(TAG, "clear deviceToken onError" + code);
            // Once checkTime reaches MAXCHECKTIME, further errors are only logged.
            if (checkTime < MAXCHECKTIME) {
                checkTime++;
                clearToken();
            }
        }

        @Override
        public void onProgress(int progress) {
        }

    }
}
