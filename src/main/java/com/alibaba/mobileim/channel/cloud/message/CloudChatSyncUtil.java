package com.alibaba.mobileim.channel.cloud.message;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Reads the messages of the cloud store's answers and keeps the image domains of the cloud.
 *
 * A message of an answer: {"fromId", "toId" (base64 ids), "uuid", "time" (seconds), "type"
 * (sub type), "content", "nick", "atflag"}; the messages stand in "messages" (or "msgs").
 * The direction is 1 for messages the account wrote, 0 for those it received.
 */
public class CloudChatSyncUtil {

    private static final String TAG = "CloudChatSyncUtil";

    private static volatile Pattern sCdnImage;
    private static volatile Pattern sTribeImage;
    private static volatile Pattern sMobileImage;

    /** The patterns (regular expressions) of image URLs served by the cloud. */
    public static void initDomainCache(String cdnImageRegex, String tribeImageRegex, String mobileImageRegex) {
        sCdnImage = compile(cdnImageRegex);
        sTribeImage = compile(tribeImageRegex);
        sMobileImage = compile(mobileImageRegex);
    }

    private static Pattern compile(String regex) {
        if (TextUtils.isEmpty(regex)) {
            return null;
        }
        try {
            return Pattern.compile(regex);
        } catch (Exception e) {
            WxLog.w(TAG, e);
            return null;
        }
    }

    /** Whether the URL is an image of the cloud (CDN, tribe or mobile IM store). */
    public static boolean isCloudImageUrl(String url) {
        if (url == null) {
            return false;
        }
        for (Pattern p : new Pattern[]{sCdnImage, sTribeImage, sMobileImage}) {
            if (p != null && p.matcher(url).find()) {
                return true;
            }
        }
        return false;
    }

    /** The query parameters of a URL; null when it cannot be read. */
    public static Map<String, String> parseQueryString(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Map<String, String> params = new HashMap<String, String>();
        try {
            Uri uri = Uri.parse(url);
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        } catch (Exception e) {
            return null;
        }
        return params;
    }

    private static JSONArray messagesOf(JSONObject json) {
        if (json == null) {
            return null;
        }
        JSONArray array = json.optJSONArray("messages");
        return array != null ? array : json.optJSONArray("msgs");
    }

    private static String decodeId(String id) {
        if (TextUtils.isEmpty(id)) {
            return id;
        }
        return Base64Util.fetchDecodeLongUserId(id);
    }

    private static MessageItem toItem(JSONObject o, String actorId) {
        MessageItem item = new MessageItem(o.optLong("uuid"));
        String from = decodeId(o.optString("fromId"));
        item.setAuthorId(from);
        item.setAuthorName(o.optString("nick", from));
        item.setTime(o.optLong("time"));
        item.setSubType(o.optInt("type"));
        item.setContent(o.optString("content"));
        item.setAtFlag(o.optInt("atflag"));
        item.setDirection(actorId != null && actorId.equals(from) ? 1 : 0);
        return item;
    }

    /**
     * Messages of a conversation, oldest first. With a user id, only those between the account
     * and that user.
     */
    public static List<IMsg> parseCloudMsgContent(JSONObject json, String actorId, String userId) {
        List<IMsg> list = new ArrayList<IMsg>();
        JSONArray array = messagesOf(json);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            MessageItem item = toItem(o, actorId);
            if (userId != null) {
                String to = decodeId(o.optString("toId"));
                if (!userId.equals(item.getAuthorId()) && !userId.equals(to)) {
                    continue;
                }
            }
            list.add(item);
        }
        return list;
    }

    /** The recent messages with one user, oldest first. */
    public static List<IMsg> parseCloudRecentMsgContent(JSONObject userMsg, String actorId, String userId) {
        return parseCloudMsgContent(userMsg, actorId, userId);
    }

    /** At-messages of a tribe, marked as such. */
    public static List<IMsg> parseAtCloudMsgContent(JSONObject json, String userId, String actorId) {
        List<IMsg> list = parseCloudMsgContent(json, actorId, userId);
        for (IMsg msg : list) {
            if (msg.getAtFlag() == 0 && msg instanceof MessageItem) {
                ((MessageItem) msg).setAtFlag(1);
            }
        }
        return list;
    }

    /** The messages of several conversations, by the other party's id. */
    public static Map<String, List<IMsg>> parseMulCloudMsgContent(JSONObject json, String actorId) {
        Map<String, List<IMsg>> map = new HashMap<String, List<IMsg>>();
        for (IMsg msg : parseCloudMsgContent(json, actorId, null)) {
            String other = msg.getAuthorId();
            if (actorId != null && actorId.equals(other)) {
                JSONArray array = messagesOf(json);
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    if (o != null && o.optLong("uuid") == msg.getMsgId()) {
                        other = decodeId(o.optString("toId"));
                        break;
                    }
                }
            }
            List<IMsg> list = map.get(other);
            if (list == null) {
                list = new ArrayList<IMsg>();
                map.put(other, list);
            }
            list.add(msg);
        }
        return map;
    }
}
