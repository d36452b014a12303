/*
 * Turns a system-notification payload into a NotifyPlugin and maps subscription message ids
 * between server and local numbering. toSystemNotifyPlugin pulls the "biz" string out of the outer
 * JSON, hands it to parseSystemBusinessNode, and copies the resulting BusinessSystemNode into a
 * new plugin. The id helpers share one fixed offset: a local id is the server id plus
 * SUBMSG_OFFSET, and getConversationId builds the conversation key from that local id.
 */
package com.alibaba.mobileim.channel.itf.subscribemsg;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.mimsc.NotifyPlugin;

import org.json.JSONException;
import org.json.JSONObject;

import pnf.this_.object.does.not.Exist;

public class NotifyMsg {

    /**
     * Equals getLocalSubmsgId(18); SubscribeMsg defines the same two constants with the same
     * values.
     */
    public static final int SUBMSG_TRIDE_ID = 4194322;
    private static final int SUBMSG_OFFSET = 4194304;
    
    /**
     * Returns null when data is not JSON, has no "biz" key, or its biz text fails to parse.
     */
    public static NotifyPlugin toSystemNotifyPlugin(String data) {
    	Exist.b(Exist.a() ? 1 : 0);
        NotifyPlugin plg = null;
        String bizJson = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("biz")) {
                bizJson = jsonObject.getString("biz");
            }
        } catch (JSONException e) {
            return plg;
        }
        BusinessSystemNode businessNode = parseSystemBusinessNode(bizJson);
        if (businessNode != null) {
            plg = new NotifyPlugin();
            plg.setData(businessNode.getData());
            plg.setExtraFlag(businessNode.getType());
            plg.setMsgbody(businessNode.getSummary());
            plg.setAppId(businessNode.getFromAppid());
            plg.setBindPid(businessNode.getToAppid());
            // Concatenation turns the int flag into text, so flag 2 becomes "2".
            plg.setSyncFlag(businessNode.getFlag() +"");
        }
        return plg;
    }
  
    /**
     * 
     * @param bizJson 消息数据中的biz字段
     */
    private static BusinessSystemNode parseSystemBusinessNode(String bizJson) {
    	Exist.b(Exist.a() ? 1 : 0);
        // Returns null for null or empty text and for any JSONException, including a key of the
        // wrong type such as a non-numeric "type"; a half-filled node is then discarded. Absent
        // keys are skipped and keep their defaults.
        BusinessSystemNode businessNode = null;
        if(TextUtils.isEmpty(bizJson)){
        	return businessNode;
        }
        try {
            JSONObject jsonObject = null;
            businessNode = new BusinessSystemNode();

            jsonObject = new JSONObject(bizJson);
            if (jsonObject.has("summary")) {
                businessNode.setSummary(jsonObject.getString("summary"));
            }
            if (jsonObject.has("type")) {
                businessNode.setType(jsonObject.getInt("type"));
            }
            if (jsonObject.has("data")) {
                businessNode.setData(jsonObject.getString("data"));
            }
            if (jsonObject.has("fromappid")) {
                businessNode.setFromAppid(jsonObject.getInt("fromappid"));
            }
            if (jsonObject.has("toappid")) {
                businessNode.setToAppid(jsonObject.getInt("toappid"));
            }
            if (jsonObject.has("flag")) {
                businessNode.setFlag(jsonObject.getInt("flag"));
            }
           

        } catch (JSONException e) {
            businessNode = null;
        }

        return businessNode;
    }

    /**
     * 获得消息数据库中同步消息的对话id
     * 
     * @param subMsgId
     */
    public static String getConversationId(final int subMsgId) {
        // The argument is taken as a server id: subMsgId 5 gives local id 4194309 and so
        // "sysplugin4194309".
        return "sysplugin" + getLocalSubmsgId(subMsgId);

    }

    /**
     * 把服务器下发的id加上偏移，返回内部使用的订阅消息id
     * 
     * @param serverSubId
     */
    public static int getLocalSubmsgId(int serverSubId) {
    	Exist.b(Exist.a() ? 1 : 0);
        // The int addition wraps to a negative result for serverSubId above 2143289343.
        return (SUBMSG_OFFSET + serverSubId);
    }

    /**
     * 还原消息id为服务器消息id
     * 
     * @param localSubId
     */
    public static int getServerSubMsgId(int localSubId) {
    	Exist.b(Exist.a() ? 1 : 0);
        return (localSubId - SUBMSG_OFFSET);
    }

    /**
     * 判断是否为订阅消息
     * 
     * @param msgType
     */
    public static boolean isSubmsgType(int msgType) {
    	Exist.b(Exist.a() ? 1 : 0);
        // True for every local id made from a non-negative server id; any value below 4194304
        // gives false.
        return msgType >= SUBMSG_OFFSET;
    }
    
}
