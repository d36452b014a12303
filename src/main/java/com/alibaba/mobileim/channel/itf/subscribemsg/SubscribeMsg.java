/*
 * Decodes subscription message JSON into NotifyPlugin, TAction and TButton objects, maps
 * subscription ids with the same offset scheme as NotifyMsg, and renders a small styled-text JSON
 * into a TextView. toNotifyPlugin is the main path: it reads the required "BIZ" object through
 * unpackBiz, serializes the optional "TMP" object with bizType copied into it, and fills a plugin
 * from both. setText works on its own, applying a color span and an optional strikethrough to a
 * label. Parse failures end in null results or plain-text fallbacks rather than exceptions.
 */
package com.alibaba.mobileim.channel.itf.subscribemsg;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import com.alibaba.mobileim.channel.itf.mimsc.NotifyPlugin;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pnf.this_.object.does.not.Exist;

/**
 * 订阅号工具类
 * 
 */

public class SubscribeMsg {

    public static final int SUBMSG_TRIDE_ID = 4194322;
    private static final int SUBMSG_OFFSET = 4194304;

    /**
     * Collects each array element as a string command, in array order. A null array or any
     * JSONException returns null, which drops the commands already added.
     */
    public static TAction unpackAction(JSONArray jsonObj) {
    	Exist.b(Exist.a() ? 1 : 0);
        if (null == jsonObj) {
            return null;
        }
        TAction action = new TAction();
        try {
            int length = jsonObj.length();
            for (int index = 0; index < length; index++) {
                action.mCommands.add(jsonObj.getString(index));
            }
            
            return action;
        } catch (JSONException e) {
            return null;
        }
    }
    
    /**
     * Reads the label from "L" and appends each string in the "A" array to the button's action
     * commands; either key may be absent. A JSONException is logged and yields null.
     */
    public static TButton unpackButton(JSONObject jsonObj) {
    	Exist.b(Exist.a() ? 1 : 0);
        if (null == jsonObj) {
            return null;
        }
        TButton btn = new TButton();
        try {
            if (jsonObj.has("L")) {
                btn.mLable = jsonObj.getString("L");
            }
            if (jsonObj.has("A")) {
                JSONArray ba = jsonObj.getJSONArray("A");
                int length = ba.length();
                for (int index = 0; index < length; index++) {
                    btn.mAction.mCommands.add(ba.getString(index));
                }
            }
            
            return btn;
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        return null;
    }
    
    /**
     * Requires "tmpId": without it the result is null. Every other key is optional and leaves its
     * field at the default. The "action" array is re-wrapped as the text {"action":[...]}, so the
     * stored click parameter is itself a JSON object string.
     */
    private static Business unpackBiz(JSONObject obj) {
    	Exist.b(Exist.a() ? 1 : 0);
        Business biz = new Business();
        try {
            if (obj.has("tmpId")) {
                biz.mTmpId = obj.getInt("tmpId");
            } else {
                return null;
            }
            if (obj.has("title")) {
                biz.mTitle = obj.getString("title");
            }
            if (obj.has("summary")) {
                biz.mSummary = obj.getString("summary");
            }
            if (obj.has("bizType")) {
                biz.mBizType = obj.getString("bizType");
            }
            if (obj.has("icon")) {
                biz.mIcon = obj.getString("icon");
            }
            if (obj.has("bizMode")) {
                biz.mBizMode = obj.getInt("bizMode");
            }
            if (obj.has("action")) {
                JSONArray array = obj.getJSONArray("action");
                biz.mActionJson = "{\"action\":"+ array.toString() +"}";
            }
            if (obj.has("expTime")) {
                biz.mExpTime = obj.getInt("expTime");
            }
            if (obj.has("itemId")) {
                biz.mItemId = obj.getString("itemId");
            }
            if (obj.has("body")) {
                biz.mBody = obj.getString("body");
            }
            return biz;
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        return null;
    }

    /**
     * 解订阅BIZ 解析JSON 必须有BIZ
     */
    public static NotifyPlugin toNotifyPlugin(final String data) {
    	Exist.b(Exist.a() ? 1 : 0);
        JSONObject jsonObject = null;
        NotifyPlugin plg = null;
        String tmp = null;
        Business biz = null;
        if (data != null) {

            try {
                jsonObject = new JSONObject(data);
                // getJSONObject throws when "BIZ" is missing or is not an object, which ends in
                // the catch below and a null result.
                JSONObject bizObj = jsonObject.getJSONObject("BIZ");
                if (bizObj == null) {
                    return plg;
                }
                biz = unpackBiz(bizObj);
            } catch (JSONException e) {
                WxLog.e("WxException", e.getMessage(), e);
                return plg;
            }
            
            try {
            // get throws when "TMP" is absent; the catch only logs, so the plugin is still built,
            // with a null detail url.
            Object obj = jsonObject.get("TMP");
            if(obj != null && obj instanceof JSONObject) {
                JSONObject tmpObj = (JSONObject)obj;
                if (biz != null) {
                    // Puts the business type into the template, so the serialized template carries
                    // it too.
                    tmpObj.put("bizType", biz.mBizType);
                }
                tmp = tmpObj.toString();
            }
            } catch(JSONException e) {
                WxLog.e("WxException", e.getMessage(), e);
            }
            
        }
        // biz is null when data was null or unpackBiz rejected the object, and then no plugin is
        // made.
        if(biz != null) {
            plg = new NotifyPlugin();
            
            plg.setItemid(biz.mItemId);
            plg.setExpireTime(biz.mExpTime);
            plg.setNotifyType(biz.mTmpId);
            plg.setTitle(biz.mTitle);
            plg.setImageurl(biz.mIcon);
            plg.setMsgbody(biz.mSummary);
            // The detail url holds the serialized TMP JSON rather than a link.
            plg.setDetailurl(tmp);
            plg.setClickParam(biz.mActionJson);
            // Click type is always 16 here, and the click parameter is the re-wrapped action JSON.
            plg.setClickType(16);
            
            plg.setExtraFlag(biz.mBizMode);
        }
        return plg;
    }

    /**
     * 获得消息数据库中同步消息的对话id
     * 
     * @param subMsgId
     */
    public static String getConversationId(final int subMsgId) {
    	Exist.b(Exist.a() ? 1 : 0);
        return "sysplugin" + getLocalSubmsgId(subMsgId);

    }

    /**
     * 把服务器下发的id加上偏移，返回内部使用的订阅消息id
     * 
     * @param serverSubId
     */
    public static int getLocalSubmsgId(int serverSubId) {
    	Exist.b(Exist.a() ? 1 : 0);
        // Server id 18 maps to 4194322, the value of SUBMSG_TRIDE_ID.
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
        return msgType >= SUBMSG_OFFSET;
    }
    
    /**
     * Text that is not JSON is shown as is, and JSON without "L" leaves the view untouched. With
     * "L", the label is shown, colored when "C" is present and struck through when "A" contains
     * "S".
     */
    public static void setText(TextView view, String textJson) {
    	Exist.b(Exist.a() ? 1 : 0);
        if(view == null || TextUtils.isEmpty(textJson)) {
            return;
        }
        WxLog.d("SubscribeMsg", "textTag:" + textJson);
        JSONObject obj = null;
        try {
        	obj = new JSONObject(textJson);
        } catch (JSONException e) {
        	view.setText(textJson);
        	return;
        }
        if(obj.has("L")) {
        	String label = null;
        	try {
        		label = obj.getString("L");
        	} catch (JSONException e) {
        		view.setText(textJson);
            	return;
        	}

            SpannableStringBuilder builder = new SpannableStringBuilder(label);
            
            try {
	            if(obj.has("C")) {
	                // Drops the first character, such as '#', and parses the rest as hex. Parsing
	                // as long lets eight-digit ARGB values above Integer.MAX_VALUE through:
	                // "#FFFF0000" gives 4294901760, which the cast turns into -65536, opaque red.
	                // A six-digit value leaves the alpha byte at zero.
	                int color = (int)Long.parseLong(obj.getString("C").substring(1), 16);
	                ForegroundColorSpan span = new ForegroundColorSpan(color);
	                builder.setSpan(span, 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	            }
            } catch (JSONException e) {
            	
            }
            
            try {
	            if(obj.has("A")) {
	                // Any "A" value containing S, such as "S" or "BS", enables strikethrough over
	                // the whole label.
	                if(obj.getString("A").contains("S")) {
	                    StrikethroughSpan span = new StrikethroughSpan();
	                    builder.setSpan(span, 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	                }
	            }
            } catch (JSONException e) {
            	
            }
            view.setText(builder);
        }
    }
    
}
