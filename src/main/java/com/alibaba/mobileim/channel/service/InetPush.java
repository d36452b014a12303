/*
 * Turns packets the server pushes, and answers that carry pushed data, into calls on the account's
 * channel listener. doAction picks a handler by command id. Each handler unpacks the packet with
 * its packer and stops silently when unpackData returns nonzero. It then builds MessageItem or
 * ReadTimeItem objects, with sender ids passed through Base64Util.fetchDecodeLongUserId, and calls
 * one listener method. forceDisconnect is a separate entry for kick-off notices. A single lazily
 * made instance holds an account context set through setWXConetxt, but the handlers use the
 * context passed to each call instead.
 */
package com.alibaba.mobileim.channel.service;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.mimsc.ImNtfForcedisconnect;
import com.alibaba.mobileim.channel.itf.mimsc.ImNtfImmessage;
import com.alibaba.mobileim.channel.itf.mimsc.ImNtfMessageRead;
import com.alibaba.mobileim.channel.itf.mimsc.ImNtfTribe;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetLogonInfo;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqOfflinemsg;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqReadTimes;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetLogonInfo;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspOfflinemsg;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspReadTimes;
import com.alibaba.mobileim.channel.itf.mimsc.LogonSessionInfo;
import com.alibaba.mobileim.channel.itf.mimsc.Inputstatus;
import com.alibaba.mobileim.channel.itf.mimsc.MessageBody;
import com.alibaba.mobileim.channel.itf.mimsc.MsgItem;
import com.alibaba.mobileim.channel.itf.mimsc.ReadTimes;
import com.alibaba.mobileim.channel.itf.tribe.PushTribeMsgPacker;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.message.ReadTimeItem;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dispatches what the server pushes to an account (and the answers that carry pushed data, see
 * InetIOImpl): each packet is unpacked by its packer and handed to the account's channel
 * listener (MessageDispatcher) as messages, tribe messages, read times, input states or a
 * forced disconnect.
 */
public class InetPush {

    private static final String TAG = "InetPush";
    /**
     * Set by getInstance and also by the constructor, so any new construction replaces the
     * instance that getInstance returns.
     */
    private static InetPush sInstance;

    /** Account the pushes of the single connection belong to. */
    private WXContextDefault mWxContext;

    InetPush() {
        sInstance = this;
    }

    /**
     * Synchronized so that concurrent first calls make only one instance.
     */
    public static synchronized InetPush getInstance() {
        if (sInstance == null) {
            sInstance = new InetPush();
        }
        return sInstance;
    }

    /**
     * Stored only for getWXContext; neither doAction nor forceDisconnect reads this field, since
     * both take the context as an argument.
     */
    void setWXConetxt(WXContextDefault ctx) {
        mWxContext = ctx;
    }

    WXContextDefault getWXContext() {
        return mWxContext;
    }

    /** The server closed the session: logged in elsewhere, or banned. */
    void forceDisconnect(WXContextDefault ctx, byte[] data) {
        ImNtfForcedisconnect ntf = new ImNtfForcedisconnect();
        // Returns without a callback when there is no data, the notice fails to unpack, or no
        // listener is set. unpackData runs before the listener check, so it is attempted even
        // without a listener.
        if (data == null || ntf.unpackData(data) != 0 || ctx.mChannelListener == null) {
            return;
        }
        // Kick type and remark come from the notice; the account comes from the passed context.
        ctx.mChannelListener.logonKickedOff(ntf.getType(), ctx.getAccount(), ntf.getRemark());
    }

    /**
     * Pushes come with their notify command id; the answers InetIOImpl wraps (offline messages,
     * read times, logon info, ...) come with the id of their request.
     *
     * @param fromPush true for pushes, false for the data of an answer
     */
    void doAction(WXContextDefault ctx, int msgCollectionType, int cmdid, byte[] data, long uuid, boolean fromPush) {
        // A null context is treated like a missing listener: the packet is logged at warning level
        // and dropped.
        IChannelListener listener = ctx == null ? null : ctx.mChannelListener;
        if (listener == null || data == null) {
            WxLog.w(TAG, "doAction without listener or data, cmd " + cmdid);
            return;
        }
        // Offline messages arrive under both the answer's and the request's command id, so both go
        // to onOffline. Ids not listed here are only logged at debug level.
        if (cmdid == ImNtfImmessage.CMD_ID) {
            onImMessage(listener, data);
        } else if (cmdid == ImNtfTribe.CMD_ID) {
            onTribe(listener, data);
        } else if (cmdid == ImRspOfflinemsg.CMD_ID || cmdid == ImReqOfflinemsg.CMD_ID) {
            onOffline(listener, data);
        } else if (cmdid == ImNtfMessageRead.CMD_ID) {
            onReadTimes(listener, data);
        } else if (cmdid == ImReqReadTimes.CMD_ID) {
            onReadTimesRsp(listener, data);
        } else if (cmdid == ImReqGetLogonInfo.CMD_ID) {
            onLogonInfo(listener, data);
        } else {
            WxLog.d(TAG, "push cmd " + cmdid + " not handled");
        }
    }

    /**
     * A null array gives an empty string. Every Java platform must support UTF-8, so the catch is
     * not reached in practice.
     */
    private static String text(byte[] data) {
        try {
            return data == null ? "" : new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /** Messages of a packed message body, as the channel's message items. */
    static List<MessageItem> toItems(byte[] body, long msgId, int sendTime, String authorId, String authorName) {
        // Every failure returns an empty list, never null, so callers only need isEmpty.
        List<MessageItem> items = new ArrayList<MessageItem>();
        MessageBody messageBody = new MessageBody();
        if (body == null || messageBody.unpackData(body) != 0 || messageBody.getMessageList() == null) {
            return items;
        }
        // Each part of the body becomes its own item, and all items share the message id, send
        // time and author. A body with a text part and an image part gives two items with the same
        // id.
        for (MsgItem part : messageBody.getMessageList()) {
            MessageItem item = new MessageItem(msgId);
            item.setTime(sendTime);
            item.setAuthorId(authorId);
            item.setAuthorName(authorName);
            item.setSubType(part.getSubType());
            item.setContent(text(part.getData()));
            item.setFileSize(part.getFileSize());
            item.setPlayTime(part.getPlayTime());
            // Extension data must be a JSON object. Its top-level keys map to optString values, so
            // nested objects or arrays come out as their JSON text. Malformed JSON is logged, and
            // the item is still added without extension info.
            if (!TextUtils.isEmpty(part.getCliExtData())) {
                try {
                    JSONObject ext = new JSONObject(part.getCliExtData());
                    Map<String, String> map = new HashMap<String, String>();
                    JSONArray names = ext.names();
                    for (int i = 0; names != null && i < names.length(); i++) {
                        map.put(names.getString(i), ext.optString(names.getString(i)));
                    }
                    item.setMsgExInfo(map);
                } catch (JSONException e) {
                    WxLog.w(TAG, e);
                }
            }
            items.add(item);
        }
        return items;
    }

    private void onImMessage(IChannelListener listener, byte[] data) {
        ImNtfImmessage ntf = new ImNtfImmessage();
        if (ntf.unpackData(data) != 0) {
            return;
        }
        String sender = Base64Util.fetchDecodeLongUserId(ntf.getSendId());
        // Message type 1 carries an Inputstatus packet instead of chat content. It is reported
        // only as typing state, never as a message, and is dropped if it fails to unpack.
        if (ntf.getMsgType() == 1) {
            Inputstatus status = new Inputstatus();
            if (status.unpackData(ntf.getMessage()) == 0) {
                listener.onInputStatus(status.getInputStatus(), sender);
            }
            return;
        }
        List<MessageItem> items = toItems(ntf.getMessage(), ntf.getMsgId(), ntf.getSendTime(), sender, ntf.getNickName());
        // The count passed equals the list size; an empty result sends nothing.
        if (!items.isEmpty()) {
            listener.onPushMessage(sender, items, items.size(), "", false);
        }
    }

    /** Tribe pushes: "tribeMsg" carries messages (PushTribeMsgPacker). */
    private void onTribe(IChannelListener listener, byte[] data) {
        ImNtfTribe ntf = new ImNtfTribe();
        if (ntf.unpackData(data) != 0) {
            return;
        }
        PushTribeMsgPacker packer = new PushTribeMsgPacker();
        // The tribe payload is a second packet inside the notice. Both packets must unpack with
        // result 0 and yield a message array, or nothing is reported.
        if (packer.unpackData(ntf.getData()) != 0 || packer.getMsgArray() == null) {
            return;
        }
        List<MessageItem> items = new ArrayList<MessageItem>();
        JSONArray array = packer.getMsgArray();
        for (int i = 0; i < array.length(); i++) {
            // Entries that are not JSON objects are skipped. Missing fields fall back to the optX
            // defaults, 0 or an empty string.
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            MessageItem item = new MessageItem(o.optLong("uuid"));
            item.setTime(o.optLong("msgTime"));
            item.setAuthorId(Base64Util.fetchDecodeLongUserId(o.optString("fromId")));
            item.setAuthorName(o.optString("fromNick"));
            item.setSubType(o.optInt("msgType"));
            item.setContent(o.optString("msgContent"));
            // The offline flag belongs to the whole packet, so every item of one push gets the
            // same value.
            item.setIsOffile(packer.getIsOfflineMsg());
            items.add(item);
        }
        if (!items.isEmpty()) {
            listener.onTribeMessage(packer.getTid(), items, "", false);
        }
    }

    /**
     * Offline messages: JSON {"messages":[{"fromId","fromNick","uuid","msgTime","msgType",
     * "msgContent"}...]}, grouped by sender.
     */
    private void onOffline(IChannelListener listener, byte[] data) {
        ImRspOfflinemsg rsp = new ImRspOfflinemsg();
        // A failed unpack, nonzero retcode or empty payload still ends the offline push, so the
        // listener learns the fetch is over even when nothing arrived.
        if (rsp.unpackData(data) != 0 || rsp.getRetcode() != 0 || TextUtils.isEmpty(rsp.getRspData())) {
            listener.onFinishPushOfflineMsg();
            return;
        }
        // Groups messages by decoded sender. Messages from A, B, A give {A: [first, third], B:
        // [second]}, and each list keeps server order.
        Map<String, List<MessageItem>> bySender = new HashMap<String, List<MessageItem>>();
        try {
            JSONArray array = new JSONObject(rsp.getRspData()).optJSONArray("messages");
            for (int i = 0; array != null && i < array.length(); i++) {
                // getJSONObject throws on a non-object entry. The catch below then ends the loop,
                // and messages grouped before that entry are still delivered.
                JSONObject o = array.getJSONObject(i);
                String sender = Base64Util.fetchDecodeLongUserId(o.optString("fromId"));
                MessageItem item = new MessageItem(o.optLong("uuid"));
                item.setTime(o.optLong("msgTime"));
                item.setAuthorId(sender);
                item.setAuthorName(o.optString("fromNick"));
                item.setSubType(o.optInt("msgType"));
                item.setContent(o.optString("msgContent"));
                item.setIsOffile(true);
                List<MessageItem> list = bySender.get(sender);
                if (list == null) {
                    list = new ArrayList<MessageItem>();
                    bySender.put(sender, list);
                }
                list.add(item);
            }
        } catch (JSONException e) {
            WxLog.w(TAG, e);
        }
        if (!bySender.isEmpty()) {
            listener.onPushMessages(bySender, 0, "", false);
        }
        // Reached after delivery on both the normal path and the JSON-failure path.
        listener.onFinishPushOfflineMsg();
    }

    private void onReadTimes(IChannelListener listener, byte[] data) {
        ImNtfMessageRead ntf = new ImNtfMessageRead();
        // Covers a single contact; unlike the answer handled below, it carries no message count.
        if (ntf.unpackData(data) != 0 || ntf.getReadTimes() == null) {
            return;
        }
        ReadTimes times = ntf.getReadTimes();
        ReadTimeItem item = new ReadTimeItem();
        item.setContact(Base64Util.fetchDecodeLongUserId(times.getContact()));
        item.setTimeStamp(times.getTimestamp());
        listener.onMessageReadTimeNotify(item);
    }

    /** Answer of a read times request: when the contacts last read what the account sent. */
    private void onReadTimesRsp(IChannelListener listener, byte[] data) {
        ImRspReadTimes rsp = new ImRspReadTimes();
        if (rsp.unpackData(data) != 0) {
            return;
        }
        List<ReadTimeItem> items = new ArrayList<ReadTimeItem>();
        if (rsp.getReadTimesList() != null) {
            for (ReadTimes times : rsp.getReadTimesList()) {
                ReadTimeItem item = new ReadTimeItem();
                item.setContact(Base64Util.fetchDecodeLongUserId(times.getContact()));
                item.setTimeStamp(times.getTimestamp());
                item.setMsgCount(times.getMsgCount());
                items.add(item);
            }
        }
        // Called even with a nonzero retcode and possibly an empty list, so the listener must
        // check the code itself.
        listener.onMessageReadTimeRsp(items, rsp.getRetcode());
    }

    /** Answer of a logon info request: the account's sessions on other platforms. */
    private void onLogonInfo(IChannelListener listener, byte[] data) {
        ImRspGetLogonInfo rsp = new ImRspGetLogonInfo();
        // A failed answer or a missing session list produces no callback at all.
        if (rsp.unpackData(data) != 0 || rsp.getRetcode() != 0 || rsp.getSessionList() == null) {
            return;
        }
        for (LogonSessionInfo info : rsp.getSessionList()) {
            // One callback for each session in the answer.
            listener.onOtherPlatformLoginStateChange(info.getAppId(), info.getDevtype(), info.getStatus());
        }
    }
}
