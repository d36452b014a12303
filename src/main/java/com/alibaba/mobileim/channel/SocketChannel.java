/*
 * Singleton that turns each IM operation of an account into a packed request and hands it
 * asynchronously to WXServiceProxy. The operations cover login, status, settings, contacts,
 * blacklist, tribe and message sends. Most operations build an ItfPacker, or JSON wrapped in
 * ImReqCommoncmd for the settings and auto reply services, and then go through the private call
 * overloads. Those overloads reject a null account and wrap the caller's callback with the command
 * id and response class. The static fields set by initStatic are shared by all calls, so requests
 * sent before initStatic carry zero ids and device type.
 */
package com.alibaba.mobileim.channel;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.mimsc.CascReqSiteApp;
import com.alibaba.mobileim.channel.itf.mimsc.CascRspSiteApp;
import com.alibaba.mobileim.channel.itf.mimsc.ChgContactInfo;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqAddblack;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqAddgroup;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqChgContact;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqChggroup;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqDelblack;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqDelgroup;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqGetblack;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspAddblack;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspAddgroup;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspChgContact;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspChggroup;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspDelblack;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspDelgroup;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspGetblack;
import com.alibaba.mobileim.channel.itf.mimsc.ContactInfo;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqAddcntackNew;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqAddcontactNew;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqChgstatus;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqCommoncmd;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqDelcontact;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqEhelpGetSrvMode;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetLogonInfo;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetToken;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetUnionContact;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetWwGroup;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqOfflinemsg;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqReadTimes;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqSendimmessage;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqSendmulimmessage;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqTribe;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspAddcntackNew;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspAddcontactNew;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspCommoncmd;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspDelcontact;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspEhelpGetSrvMode;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetLogonInfo;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetToken;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetUnionContact;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetWwGroup;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspOfflinemsg;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspReadTimes;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspSendimmessage;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspSendmulimmessage;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspTribe;
import com.alibaba.mobileim.channel.itf.mimsc.Inputstatus;
import com.alibaba.mobileim.channel.itf.mimsc.MessageBody;
import com.alibaba.mobileim.channel.itf.mimsc.MsgItem;
import com.alibaba.mobileim.channel.itf.mimsc.UserChggroup;
import com.alibaba.mobileim.channel.itf.mpcsc.MpcsReqSendMsg;
import com.alibaba.mobileim.channel.itf.mpcsc.MpcsRspSendMsg;
import com.alibaba.mobileim.channel.message.IAudioMsg;
import com.alibaba.mobileim.channel.message.IImageMsg;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.service.WXServiceCallbackDefault;
import com.alibaba.mobileim.channel.util.WxLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The channel's calls over the IM connection: each call packs its request, hands it to the
 * channel service (WXServiceProxy) and reports the unpacked response of the server to the
 * callback (see {@link WXServiceCallbackDefault}).
 */
public class SocketChannel {

    private static final String TAG = "SocketChannel";
    /**
     * Created eagerly; the class has no per-instance state, so every account shares this one
     * object and passes its own EgoAccount into each call.
     */
    private static final SocketChannel sInstance = new SocketChannel();

    /** Service codes of ImReqCommoncmd. */
    private static final int SERVICE_SETTINGS = 1;
    /**
     * Service code of the auto reply service used by reqAutoReply, beside SERVICE_SETTINGS for the
     * settings reads and writes.
     */
    private static final int SERVICE_AUTO_REPLY = 2;
    /**
     * Command codes within a service: CMD_SET for every settings write, CMD_GET for settings reads
     * and for auto reply questions.
     */
    private static final int CMD_SET = 1;
    private static final int CMD_GET = 2;
    /**
     * Set by initStatic, and replaced alone by initDomain when only the environment changes.
     */
    private static WXType.WXEnvType sEnvType;
    /**
     * Device type stamped on direct messages, multi-target messages and input status requests.
     */
    private static byte sDevType;
    /**
     * App id passed to WXServiceProxy with every request and with logout; only initStatic sets it,
     * unlike sMsgAppId.
     */
    private static int sAppId;
    /** App id carried by the message requests. */
    private static int sMsgAppId;

    public static SocketChannel getInstance() {
        return sInstance;
    }

    /**
     * Starts sAppId and sMsgAppId equal; changeAppIdForIMMsg can later move sMsgAppId alone.
     */
    protected static void initStatic(String version, WXType.WXEnvType envType, byte devType, int appId) {
        sEnvType = envType;
        sDevType = devType;
        sAppId = appId;
        sMsgAppId = appId;
    }

    /**
     * Changes only the environment, leaving device type and both app ids as initStatic set them.
     */
    protected static void initDomain(WXType.WXEnvType envType) {
        sEnvType = envType;
    }

    /**
     * Moves only the app id carried inside message requests (sendP2PMessage, sendMultiImMessage,
     * sendP2PInputStatus). E.g. after initStatic with app id 2 and then changeAppIdForIMMsg(5),
     * messages carry 5 while asyncCall still gets 2.
     */
    protected static void changeAppIdForIMMsg(int appId) {
        sMsgAppId = appId;
    }

    /**
     * Shorthand for a request outside any message collection, with msgCollectionType 0.
     */
    private void call(EgoAccount ctx, int cmdId, ItfPacker req, Class<? extends ItfPacker> rspClass,
                      IWxCallback callback, int timeout) {
        call(ctx, cmdId, req, rspClass, callback, timeout, 0);
    }

    /**
     * The request object is packed to bytes here, at call time, so later changes to req do not
     * alter what is sent.
     */
    private void call(EgoAccount ctx, int cmdId, ItfPacker req, Class<? extends ItfPacker> rspClass,
                      IWxCallback callback, int timeout, int msgCollectionType) {
        call(ctx, cmdId, req.packData(), rspClass, callback, timeout, msgCollectionType);
    }

    /**
     * Common sink of all requests except login and logout.
     */
    private void call(EgoAccount ctx, int cmdId, byte[] data, Class<? extends ItfPacker> rspClass,
                      IWxCallback callback, int timeout, int msgCollectionType) {
        // Without an account there is nothing to send on: the callback, if any, gets error -4 and
        // WXServiceProxy is never called.
        if (ctx == null) {
            if (callback != null) {
                callback.onError(-4, "no account");
            }
            return;
        }
        // WXServiceCallbackDefault gets the command id and response class so the server's reply
        // reaches the caller's callback unpacked as rspClass; a null callback or a null rspClass
        // is passed through as given.
        WXServiceProxy.getInstance().asyncCall(ctx.asInterface(), cmdId, data, timeout,
                sAppId, msgCollectionType, 0, new WXServiceCallbackDefault(callback, cmdId, rspClass));
    }

    // ---- login ----

    /**
     * Logs the account in with the login parameters it carries; the dispatcher hears the
     * outcome and everything the server pushes.
     */
    public void login(EgoAccount ctx, MessageDispatcher dispatcher, String lastAddress) {
        // The login parameters belong to the account. The dispatcher becomes their listener before
        // the proxy starts the login, so it is in place when the outcome and pushed data arrive.
        LoginParam param = ctx.getLoginParam();
        param.setListener(dispatcher);
        // A null or empty last address keeps whatever last IP the parameters already hold.
        if (!TextUtils.isEmpty(lastAddress)) {
            param.setLastIp(lastAddress);
        }
        WxLog.i(TAG, "login " + ctx.getAccount());
        WXServiceProxy.getInstance().login(ctx.asInterface(), param);
    }

    public void logout(EgoAccount ctx) {
        // Logout goes to the proxy with the account itself rather than its interface, together
        // with sAppId.
        WXServiceProxy.getInstance().logout(ctx, sAppId);
    }

    public void changeOnlineStatus(EgoAccount ctx, WXType.WXOnlineState state, int timeout) {
        // No response class and no callback, so the outcome of the status change is not reported
        // to anyone; the predefined status is always sent as 0.
        ImReqChgstatus req = new ImReqChgstatus();
        req.setBasicStatus(state.getValue());
        req.setPredefStatus((byte) 0);
        call(ctx, ImReqChgstatus.CMD_ID, req, null, null, timeout);
    }

    public void getLogonSessionInfo(EgoAccount ctx, IWxCallback callback, int timeout) {
        call(ctx, ImReqGetLogonInfo.CMD_ID, new ImReqGetLogonInfo(), ImRspGetLogonInfo.class, callback, timeout);
    }

    public void getEServicceStatus(EgoAccount ctx) {
        // Sent with no callback and a fixed timeout of 10 instead of a caller-chosen one.
        call(ctx, ImReqEhelpGetSrvMode.CMD_ID, new ImReqEhelpGetSrvMode(), ImRspEhelpGetSrvMode.class, null, 10);
    }

    /** Read times of the conversations, kept by the server. */
    public void getMsgReadTimeStamp(EgoAccount ctx, IWxCallback callback, int timeout) {
        // Flag 0, asking for at most 100 records in one reply.
        ImReqReadTimes req = new ImReqReadTimes();
        req.setFlag(0);
        req.setMaxRecords(100);
        call(ctx, ImReqReadTimes.CMD_ID, req, ImRspReadTimes.class, callback, timeout);
    }

    /** Messages that came while the account was offline, from the given time on. */
    public void getOfflineMessages(EgoAccount ctx, IWxCallback callback, long timeStamp, int count, int timeout) {
        // The query travels as JSON in the request data under operation "offlinemsg"; e.g.
        // timeStamp 1000 and count 20 give keys timestamp 1000 and count 20.
        ImReqOfflinemsg req = new ImReqOfflinemsg();
        req.setOperation("offlinemsg");
        JSONObject data = new JSONObject();
        try {
            data.put("timestamp", timeStamp);
            data.put("count", count);
        } catch (JSONException e) {
            // On a JSON error the warning is only logged and the request still goes out with
            // whatever was put so far; the settings and auto reply builders below do the same.
            WxLog.w(TAG, e);
        }
        req.setReqData(data.toString());
        call(ctx, ImReqOfflinemsg.CMD_ID, req, ImRspOfflinemsg.class, callback, timeout);
    }

    public void getAppToken(EgoAccount ctx, IWxCallback callback, WXType.WXAppTokenType type, int timeout,
                            String clientData) {
        ImReqGetToken req = new ImReqGetToken();
        req.setType(type.getValue());
        // A null clientData is sent as an empty string.
        req.setClientusedata(clientData == null ? "" : clientData);
        call(ctx, ImReqGetToken.CMD_ID, req, ImRspGetToken.class, callback, timeout);
    }

    /**
     * Raw access to ImReqCommoncmd: the caller picks the service code and command and supplies the
     * request text. The timeout is fixed at 10, and the reply is unpacked as ImRspCommoncmd.
     */
    public void reqCommonCmd(EgoAccount ctx, IWxCallback callback, int serviceCode, int cmd, String req) {
        ImReqCommoncmd packer = new ImReqCommoncmd();
        packer.setServiceCode(serviceCode);
        packer.setCmd(cmd);
        packer.setReq(req);
        call(ctx, ImReqCommoncmd.CMD_ID, packer.packData(), ImRspCommoncmd.class, callback, 10, 0);
    }

    public void reqCascSiteApp(EgoAccount ctx, IWxCallback callback, String reqData, String site, String appId,
                               int timeout) {
        CascReqSiteApp req = new CascReqSiteApp();
        req.setSite(site);
        req.setAppid(appId);
        req.setReqData(reqData);
        // needRsp and tryTimes are both set to 1 for every site app request.
        req.setNeedRsp((byte) 1);
        req.setTryTimes((byte) 1);
        call(ctx, CascReqSiteApp.CMD_ID, req, CascRspSiteApp.class, callback, timeout);
    }

    /** Asks the auto reply service of a shop account for its answer to a question. */
    public void reqAutoReply(EgoAccount ctx, IWxCallback callback, String serviceType, JSONObject question,
                             String fromId, String toId, int timeout) {
        // The question is nested as-is under "data", next to the service type and both user ids,
        // giving {"serviceType":…,"fromId":…,"toId":…,"data":{…}}.
        JSONObject req = new JSONObject();
        try {
            req.put("serviceType", serviceType);
            req.put("fromId", fromId);
            req.put("toId", toId);
            req.put("data", question);
        } catch (JSONException e) {
            WxLog.w(TAG, e);
        }
        ImReqCommoncmd packer = new ImReqCommoncmd();
        // Auto reply service with the read command, using the caller's timeout; the answer comes
        // back as ImRspCommoncmd.
        packer.setServiceCode(SERVICE_AUTO_REPLY);
        packer.setCmd(CMD_GET);
        packer.setReq(req.toString());
        call(ctx, ImReqCommoncmd.CMD_ID, packer.packData(), ImRspCommoncmd.class, callback, timeout, 0);
    }

    // ---- settings (JSON through the settings service) ----

    private void setSetting(EgoAccount ctx, String key, Object value, int timeout, IWxCallback callback) {
        // Wraps one key and value into the "set" section; e.g. keepOnline 1 becomes
        // {"set":{"keepOnline":1}}.
        JSONObject set = new JSONObject();
        try {
            set.put(key, value);
        } catch (JSONException e) {
            WxLog.w(TAG, e);
        }
        setSettings(ctx, "set", set, timeout, callback);
    }

    private void setSettings(EgoAccount ctx, String section, Object values, int timeout, IWxCallback callback) {
        // Every settings write goes out as {section: values} with SERVICE_SETTINGS and CMD_SET.
        // The reply is unpacked as ImRspCommoncmd, the shape ConfigSettingCallback inspects for a
        // non-zero retcode before calling success.
        JSONObject req = new JSONObject();
        try {
            req.put(section, values);
        } catch (JSONException e) {
            WxLog.w(TAG, e);
        }
        ImReqCommoncmd packer = new ImReqCommoncmd();
        packer.setServiceCode(SERVICE_SETTINGS);
        packer.setCmd(CMD_SET);
        packer.setReq(req.toString());
        call(ctx, ImReqCommoncmd.CMD_ID, packer.packData(), ImRspCommoncmd.class, callback, timeout, 0);
    }

    /**
     * This and the next three switches each send their int under their own key in the "set"
     * section.
     */
    public void configKeepAppOnLine(EgoAccount ctx, int keepOnline, int timeout, IWxCallback callback) {
        setSetting(ctx, "keepOnline", keepOnline, timeout, callback);
    }

    public void configReceivePushWhenPcOnLine(EgoAccount ctx, int pushWwPcOL, int timeout, IWxCallback callback) {
        setSetting(ctx, "pushWwPcOL", pushWwPcOL, timeout, callback);
    }

    public void configReceiveMsgAtNight(EgoAccount ctx, int nonPushAtNight, int timeout, IWxCallback callback) {
        setSetting(ctx, "nonPushAtNight", nonPushAtNight, timeout, callback);
    }

    public void configReceiveMsgWhenPcOnLine(EgoAccount ctx, int receiveWwPcOL, int timeout, IWxCallback callback) {
        setSetting(ctx, "receiveWwPcOL", receiveWwPcOL, timeout, callback);
    }

    public void configReceiveMsgNoDisturb(EgoAccount ctx, int type, String startTime, String endTime, int timeout,
                                          IWxCallback callback) {
        // The three parts are joined with '|' into one string value; e.g. type 1 with start "a"
        // and end "b" sends "1|a|b".
        setSetting(ctx, "msgRemindNoDisturb", "" + type + '|' + startTime + '|' + endTime, timeout, callback);
    }

    public void configTribeMsgReceiveSettings(EgoAccount ctx, long tid, int flag, int atFlag, int timeout,
                                              IWxCallback callback) {
        // One tribe's entry goes as a one-element array under "tribe", e.g.
        // {"tribe":[{"tid":7,"flag":1,"atflag":0}]}, the same array shape TribeQueryCallback reads
        // back.
        JSONObject tribe = new JSONObject();
        try {
            tribe.put("tid", tid);
            tribe.put("flag", flag);
            tribe.put("atflag", atFlag);
        } catch (JSONException e) {
            WxLog.w(TAG, e);
        }
        setSettings(ctx, "tribe", new JSONArray().put(tribe), timeout, callback);
    }

    public void configPeerMsgReceiveSettings(EgoAccount ctx, String userId, int flag, int timeout,
                                             IWxCallback callback) {
        // One contact's entry goes as a one-element array under "peer", e.g.
        // {"peer":[{"uid":…,"flag":1}]}, the shape PeerQueryCallback parses.
        JSONObject peer = new JSONObject();
        try {
            peer.put("uid", userId);
            peer.put("flag", flag);
        } catch (JSONException e) {
            WxLog.w(TAG, e);
        }
        setSettings(ctx, "peer", new JSONArray().put(peer), timeout, callback);
    }

    public void configCustomSettings(EgoAccount ctx, Map<String, String> settings, int timeout,
                                     IWxCallback callback) {
        // The map becomes the "extra" object, the section CustomQueryCallback reads back;
        // CustomSettingCallback is the callback that stores the same map locally once the server
        // accepts it.
        setSettings(ctx, "extra", new JSONObject(settings), timeout, callback);
    }

    /** Reads the settings of a section ("common", "all", "extra", "tribe", "peer"). */
    public void asyncGetSetting(EgoAccount ctx, IWxCallback callback, String key, List<Object> args, int timeout) {
        // Reads one section with CMD_GET; e.g. key "tribe" with args [7, 8] sends
        // {"key":"tribe","args":["7","8"]}. A null args list leaves "args" out, while an empty
        // list sends an empty array.
        JSONObject req = new JSONObject();
        try {
            req.put("key", key);
            if (args != null) {
                JSONArray array = new JSONArray();
                for (Object arg : args) {
                    // String.valueOf turns numbers such as tribe ids into text, and turns a null
                    // element into "null".
                    array.put(String.valueOf(arg));
                }
                req.put("args", array);
            }
        } catch (JSONException e) {
            WxLog.w(TAG, e);
        }
        ImReqCommoncmd packer = new ImReqCommoncmd();
        packer.setServiceCode(SERVICE_SETTINGS);
        packer.setCmd(CMD_GET);
        packer.setReq(req.toString());
        call(ctx, ImReqCommoncmd.CMD_ID, packer.packData(), ImRspCommoncmd.class, callback, timeout, 0);
    }

    // ---- contacts ----

    public void getGroupList(EgoAccount ctx, IWxCallback callback, int timeStamp, int timeout) {
        ImReqGetWwGroup req = new ImReqGetWwGroup();
        req.setTimestamp(timeStamp);
        call(ctx, ImReqGetWwGroup.CMD_ID, req, ImRspGetWwGroup.class, callback, timeout);
    }

    public void getAllDomainContactList(EgoAccount ctx, IWxCallback callback, int timeStamp, int count, int timeout) {
        // Flag is fixed at 0, while timeStamp and count pass through from the caller.
        ImReqGetUnionContact req = new ImReqGetUnionContact();
        req.setFlag(0);
        req.setTimestamp(timeStamp);
        req.setCount(count);
        call(ctx, ImReqGetUnionContact.CMD_ID, req, ImRspGetUnionContact.class, callback, timeout);
    }

    public void addGroup(EgoAccount ctx, IWxCallback callback, long parentId, String groupName, int timeout) {
        CntReqAddgroup req = new CntReqAddgroup();
        req.setParentId(parentId);
        req.setGroupName(groupName);
        call(ctx, CntReqAddgroup.CMD_ID, req, CntRspAddgroup.class, callback, timeout);
    }

    public void changeGroup(EgoAccount ctx, IWxCallback callback, List<UserChggroup> groups, int timeout) {
        CntReqChggroup req = new CntReqChggroup();
        req.setGroupInfo(groups);
        call(ctx, CntReqChggroup.CMD_ID, req, CntRspChggroup.class, callback, timeout);
    }

    public void deleteGroup(EgoAccount ctx, IWxCallback callback, List<Long> groupIds, int timeout) {
        CntReqDelgroup req = new CntReqDelgroup();
        req.setGroupId(groupIds);
        call(ctx, CntReqDelgroup.CMD_ID, req, CntRspDelgroup.class, callback, timeout);
    }

    public void chgContactInfo(EgoAccount ctx, IWxCallback callback, String contactId, String nickName, long groupId,
                               WXType.WxContactOperate operate, int timeout) {
        // A single change is sent as a one-element contact list, with the operation's value as the
        // mask of that entry.
        ChgContactInfo info = new ChgContactInfo();
        info.setContactId(contactId);
        info.setNickName(nickName);
        info.setGroupId(groupId);
        info.setMask(operate.getValue());
        ArrayList<ChgContactInfo> list = new ArrayList<ChgContactInfo>();
        list.add(info);
        CntReqChgContact req = new CntReqChgContact();
        req.setContactList(list);
        call(ctx, CntReqChgContact.CMD_ID, req, CntRspChgContact.class, callback, timeout);
    }

    public void chgContact(EgoAccount ctx, IWxCallback callback, String contactId, String nickName,
                           WXType.WxContactOperate operate, int timeout) {
        // The same change with group id 0.
        chgContactInfo(ctx, callback, contactId, nickName, 0, operate, timeout);
    }

    public void addContact(EgoAccount ctx, IWxCallback callback, String contactId, String nickName, String md5Phone,
                           WXType.WXAddContactType type, String message, int timeout) {
        ContactInfo contact = new ContactInfo();
        contact.setContactId(contactId);
        contact.setNickName(nickName);
        // The phone md5 is set only when given; otherwise ContactInfo keeps its own default.
        if (md5Phone != null) {
            contact.setMd5Phone(md5Phone);
        }
        ImReqAddcontactNew req = new ImReqAddcontactNew();
        req.setContact(contact);
        req.setType((byte) type.getValue());
        // A null message is sent as an empty string, and the add type is narrowed to a byte.
        req.setMessage(message == null ? "" : message);
        call(ctx, ImReqAddcontactNew.CMD_ID, req, ImRspAddcontactNew.class, callback, timeout);
    }

    /** Answers a request to be added as a contact: agree (true) or refuse. */
    public void ackAddContact(EgoAccount ctx, IWxCallback callback, boolean agree, String contactId,
                              String nickName, String message, int timeout) {
        ImReqAddcntackNew req = new ImReqAddcntackNew();
        // Agreeing sends opcode 0 and refusing sends opcode 1; the group id is 0 in both cases.
        req.setOpcode((byte) (agree ? 0 : 1));
        req.setContactId(contactId);
        req.setGroupId(0);
        req.setNickName(nickName);
        req.setMessage(message == null ? "" : message);
        call(ctx, ImReqAddcntackNew.CMD_ID, req, ImRspAddcntackNew.class, callback, timeout);
    }

    public void deleteContact(EgoAccount ctx, IWxCallback callback, ArrayList<String> contacts, int timeout) {
        ImReqDelcontact req = new ImReqDelcontact();
        req.setContactList(contacts);
        call(ctx, ImReqDelcontact.CMD_ID, req, ImRspDelcontact.class, callback, timeout);
    }

    public void getBlackList(EgoAccount ctx, IWxCallback callback, int timeStamp, int count, int reqCount, int timeout) {
        CntReqGetblack req = new CntReqGetblack();
        req.setTimestamp(timeStamp);
        req.setCount(count);
        req.setReqCount(reqCount);
        call(ctx, CntReqGetblack.CMD_ID, req, CntRspGetblack.class, callback, timeout);
    }

    public void addBlack(EgoAccount ctx, IWxCallback callback, String blackId, byte flag, String msg, int timeout) {
        CntReqAddblack req = new CntReqAddblack();
        req.setBlackId(blackId);
        req.setFlag(flag);
        req.setMsg(msg);
        call(ctx, CntReqAddblack.CMD_ID, req, CntRspAddblack.class, callback, timeout);
    }

    /**
     * Shares its fields (black id, flag, message) with addBlack; only the request and reply
     * classes differ.
     */
    public void delBlack(EgoAccount ctx, IWxCallback callback, String blackId, byte flag, String msg, int timeout) {
        CntReqDelblack req = new CntReqDelblack();
        req.setBlackId(blackId);
        req.setFlag(flag);
        req.setMsg(msg);
        call(ctx, CntReqDelblack.CMD_ID, req, CntRspDelblack.class, callback, timeout);
    }

    // ---- messages ----

    /** The body of a message: one item with its sub type and content. */
    private static byte[] packMessage(IMsg msg) {
        // Used by direct, multi-target and room sends. The sub type is narrowed to a byte, and the
        // content becomes UTF-8 bytes, or an empty array when null.
        MsgItem item = new MsgItem();
        item.setSubType((byte) msg.getSubType());
        byte[] data;
        try {
            data = msg.getContent() == null ? new byte[0] : msg.getContent().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this empty-body fallback is
            // not reached in practice.
            data = new byte[0];
        }
        item.setData(data);
        // Image is tested before audio. Images get a file size, and audio gets a file size and
        // play time; any other message carries neither.
        if (msg instanceof IImageMsg) {
            item.setFileSize(((IImageMsg) msg).getFileSize());
        } else if (msg instanceof IAudioMsg) {
            item.setFileSize(((IAudioMsg) msg).getFileSize());
            item.setPlayTime(((IAudioMsg) msg).getPlayTime());
        }
        // An empty extra info map is treated like none, so no empty JSON object is put in the
        // item.
        if (msg.getMsgExInfo() != null && !msg.getMsgExInfo().isEmpty()) {
            item.setCliExtData(new JSONObject(msg.getMsgExInfo()).toString());
        }
        ArrayList<MsgItem> items = new ArrayList<MsgItem>();
        items.add(item);
        MessageBody body = new MessageBody();
        body.setMessageList(items);
        return body.packData();
    }

    /** Sends a message to a contact; the callback hears the server's ack (ImRspSendimmessage). */
    public void sendP2PMessage(EgoAccount ctx, IWxCallback callback, IMsg msg, String targetId, int timeout) {
        // The request carries sMsgAppId, which changeAppIdForIMMsg may have moved away from
        // sAppId, and type 0 marks a message; sendP2PInputStatus uses type 1 on the same command.
        ImReqSendimmessage req = new ImReqSendimmessage(sMsgAppId);
        req.setTargetId(targetId);
        req.setMsgId(msg.getMsgId());
        req.setMsgType((byte) msg.getSubType());
        req.setType((byte) 0);
        req.setNickName(msg.getAuthorName());
        req.setDevtype(sDevType);
        // A non-null extra info map goes into the request itself, and, when non-empty, also into
        // the packed item through packMessage.
        if (msg.getMsgExInfo() != null) {
            req.setMsgExInfo(msg.getMsgExInfo());
        }
        req.setMessage(packMessage(msg));
        call(ctx, ImReqSendimmessage.CMD_ID, req, ImRspSendimmessage.class, callback, timeout);
    }

    public void sendMultiImMessage(EgoAccount ctx, IWxCallback callback, IMsg msg, Collection<String> targetIds,
                                   int msgCollectionType, int timeout) {
        ImReqSendmulimmessage req = new ImReqSendmulimmessage();
        // The targets are copied into a new list, so any Collection, such as a Set, can be passed.
        req.setTargetidList(new ArrayList<String>(targetIds));
        req.setMsgId(msg.getMsgId());
        req.setMsgType((byte) msg.getSubType());
        req.setType((byte) 0);
        req.setNickName(msg.getAuthorName());
        req.setDevtype(sDevType);
        // Unlike sendP2PMessage, the message app id goes through a setter, and the extra info map
        // travels only inside the packed item.
        req.setAppId(sMsgAppId);
        req.setMessage(packMessage(msg));
        // The only method that forwards a caller-chosen msgCollectionType down to asyncCall; every
        // other request passes 0.
        call(ctx, ImReqSendmulimmessage.CMD_ID, req, ImRspSendmulimmessage.class, callback, timeout, msgCollectionType);
    }

    /** Tells the contact the account's input state. */
    public void sendP2PInputStatus(EgoAccount ctx, IWxCallback callback, WXType.WXInpuState state, String targetId,
                                   int timeout) {
        // The input state is packed as the message bytes of an ImReqSendimmessage with type 1,
        // with no message id, sub type or nick name set.
        Inputstatus status = new Inputstatus();
        status.setInputStatus((byte) state.getValue());
        ImReqSendimmessage req = new ImReqSendimmessage(sMsgAppId);
        req.setTargetId(targetId);
        req.setType((byte) 1);
        req.setDevtype(sDevType);
        req.setMessage(status.packData());
        call(ctx, ImReqSendimmessage.CMD_ID, req, ImRspSendimmessage.class, callback, timeout);
    }

    /** Sends a message in a tribe; the callback hears the server's answer (ImRspTribe). */
    public void sendTribeMessage(EgoAccount ctx, IWxCallback callback, long tid, IMsg msg, int timeout) {
        // Tribe messages do not use packMessage. The tribe packer takes the content text, time and
        // at information directly, and its packed text becomes the request data of a
        // "sendTribeMsg" tribe operation.
        com.alibaba.mobileim.channel.itf.tribe.SendTribeMsgPacker packer =
                new com.alibaba.mobileim.channel.itf.tribe.SendTribeMsgPacker();
        packer.setTid(tid);
        packer.setMsgid(msg.getMsgId());
        packer.setMsgType(msg.getSubType());
        packer.setMsgContent(msg.getContent());
        packer.setMsgTime(msg.getTime());
        packer.setAtFlag(msg.getAtFlag());
        // An explicit at-user list wins; the member pair list is used only when there is no user
        // list.
        if (msg.getAtUserList() != null) {
            packer.setAtUserList(msg.getAtUserList());
        } else if (msg.getAtMemberList() != null) {
            packer.setAtUserPairList(msg.getAtMemberList());
        }
        if (msg.getMsgExInfo() != null && !msg.getMsgExInfo().isEmpty()) {
            packer.setExtData(new JSONObject(msg.getMsgExInfo()).toString());
        }
        reqTribe(ctx, callback, "sendTribeMsg", packer.packData(), timeout);
    }

    /** A tribe operation: its name and JSON data; the callback hears ImRspTribe. */
    public void reqTribe(EgoAccount ctx, IWxCallback callback, String operation, String reqData, int timeout) {
        // Every tribe operation is named by a string and carries its data as UTF-8 bytes. Null
        // data becomes an empty array, and the client data is always empty.
        ImReqTribe req = new ImReqTribe();
        req.setOperation(operation);
        try {
            req.setReqData(reqData == null ? new byte[0] : reqData.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            req.setReqData(new byte[0]);
        }
        req.setCliData("");
        call(ctx, ImReqTribe.CMD_ID, req, ImRspTribe.class, callback, timeout);
    }

    /** Sends a message in a multi-person room. */
    public void sendRoomMessage(EgoAccount ctx, IWxCallback callback, IMsg msg, String roomId, int timeout) {
        // Room messages reuse packMessage but set only room id, message id and sub type on the
        // request, with no device type or message app id.
        MpcsReqSendMsg req = new MpcsReqSendMsg();
        req.setRoomId(roomId);
        req.setMsgId(msg.getMsgId());
        req.setMsgType((byte) msg.getSubType());
        req.setMessage(packMessage(msg));
        call(ctx, MpcsReqSendMsg.CMD_ID, req, MpcsRspSendMsg.class, callback, timeout);
    }

    /**
     * Returns a new mutable HashMap on each call, so a caller may add to it without affecting
     * other callers.
     */
    static Map<String, String> emptyMap() {
        return new HashMap<String, String>();
    }
}
