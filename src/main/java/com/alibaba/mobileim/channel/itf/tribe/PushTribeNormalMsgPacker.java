/*
 * Parses one pushed tribe message into a list of MessageItem objects, one per usable element of
 * msgContent. unpackData first reads the shared fields once: sender, send time, uuid, at-flag,
 * at-members and tribe type. It then walks msgContent, and each element takes one branch: an ack
 * entry, a picture, a geo item, an ignored Z entry or plain text. Plain text items get their
 * security fields from unpackSecurityInfo and parseSecurityTips. Callers read the results through
 * getMsgItems, and each unpackData call replaces the previous ones; packData returns null.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.util.OriginalImageRelatedBasicProcesser;
import com.alibaba.wxlib.util.Base64Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushTribeNormalMsgPacker implements JsonPacker {

	/**
	 * Holds the results of the last unpackData call. It is cleared at the start of each call and
	 * returned by getMsgItems as the same list object.
	 */
	private List<MessageItem> msgItems = new ArrayList<MessageItem>();


	@Override
	public String packData() {
		return null;
	}

	@Override
	public int unpackData(String reqData) {
		// Because the list is cleared first, a parse that fails partway leaves only the items
		// added before the failure.
		msgItems.clear();

		try {
			JSONObject o = new JSONObject(reqData);
            String fromId = Base64Util.fetchDecodeLongUserId(o.getString("fromId"));
			int sendTime = o.getInt("msgSendTime");
			long originalUuid = o.getLong("uuid");
			// When uuid is 0, WXUtil.getUUID seeds the id sequence instead. Each element that
			// reaches the final add then advances the id by one, so three text elements with uuid
			// 100 get ids 100, 101 and 102.
			long tempUuid = originalUuid;
			if(tempUuid == 0)
				tempUuid = WXUtil.getUUID();
			int atFlag = 0;
			if(o.has("atflag"))
				atFlag = o.getInt("atflag");
			
			// Stays null when atmembers is absent. Each member becomes a map holding only those of
			// the uid and displayName keys that were present.
			List<HashMap<String,String>> atUserListWithNick = null;
			if( o.has("atmembers")){
				JSONArray atMembersArray = o.getJSONArray("atmembers");
				atUserListWithNick = new ArrayList<HashMap<String,String>>(atMembersArray.length());
				
				for(int i =0; i < atMembersArray.length(); i++){
					HashMap<String,String> map = new HashMap<String,String>();
					JSONObject atMember = atMembersArray.getJSONObject(i);
					if(atMember.has("uid")){
						map.put("uid", atMember.getString("uid"));
					}
					if(atMember.has("displayName")){
						map.put("displayName", atMember.getString("displayName"));
					}
					atUserListWithNick.add(map);
				}
			}
			
			// optInt yields 0 when tribeType is missing.
			int tribeType = o.optInt("tribeType");
			
			JSONArray contentArray = new JSONArray();
			// A single object is wrapped into a one-element array so the loop handles both shapes.
			// If msgContent is neither, the getJSONObject call in the catch throws, and the parse
			// ends in the outer catch.
			try { // msgContent may be Array
				contentArray = o.getJSONArray("msgContent");
			} catch (Exception e) { // or JSONObject
				JSONObject obj = o.getJSONObject("msgContent");
				contentArray.put(obj);
			}
			JSONObject securityInfoObj = null;
			if (o.has("securityInfo")) {
				securityInfoObj = o.getJSONObject("securityInfo");
			}
			int l = contentArray.length();
			for (int j = 0; j < l; j++) {
				MessageItem item = new MessageItem();
				item.setAuthorId(Base64Util.fetchDecodeLongUserId(fromId));
				item.setTime(sendTime);
				item.setMsgId(tempUuid);
				item.setTribeType(tribeType);
				item.setAtFlag(atFlag);
				// An element that is not a JSON object makes getJSONObject throw, and the empty
				// catch lets it fall through to the array parsing below. Ack items are added
				// without advancing the id sequence.
				try {
					JSONObject jsonObject = contentArray.getJSONObject(j);// 判断是不是AtAckMsg,有sendId和uuid分认定为这是一条ack消息
					if(jsonObject.has("sendId") && jsonObject.has("uuid")){
						item.setAckMsgSendId(Base64Util.fetchDecodeLongUserId(jsonObject.getString("sendId")));
						item.setAckMsgUUid(jsonObject.getString("uuid"));
						item.setIsAtMsgAck(true);
						msgItems.add(item);
						continue;
					}
				} catch (Exception e) {
				}
				// Only a two-element array of type code and content is unpacked. An array of any
				// other length goes straight to the add below, so the item keeps only the shared
				// fields.
				JSONArray subArray = new JSONArray(contentArray.optString(j));

				// 该条消息可能有问题（null或""），这时直接加到消息列表而不unpack就OK
				if (subArray.length() == 2) {
					// atFlag不为0时内容不trim
					String msgContentString;
					if(item.getAtFlag() == 0)
						msgContentString = subArray.optString(1).trim();
					else
						msgContentString = subArray.optString(1);
					// Empty content drops the element without using up an id.
					if (TextUtils.isEmpty(msgContentString))
						continue;
					if ("P".equals(subArray.optString(0))) { // 图片
						
						// Subtype 6 stays when the content is not an http URL. An http URL
						// switches the item to subtype 1 and adds a thumbnail preview URL derived
						// from the content.
						item.setSubType(6);
						item.setContent(msgContentString);
						//set preview url
						if (!TextUtils.isEmpty(msgContentString) && msgContentString.startsWith("http")) {
							String imagePreUrl = OriginalImageRelatedBasicProcesser.reworkImageThumnailUrl(msgContentString);//显示为缩略图
							item.setPreviewUrl(imagePreUrl);
							item.setSubType(1);
						}
					} else if ("G".equals(subArray.optString(0))) {
						item.setSubType(8);
						// A geo item takes the raw server uuid rather than the sequence id, so it
						// keeps 0 when the server sent 0.
						item.setMsgId(originalUuid);
						WXUtil.convertGeoMsg(msgContentString,item);
						//地理位置消息单独返回，丢弃其他已解析的消息
						msgItems.clear();
						msgItems.add(item);
						// Returning here skips any elements after the geo entry.
						return 0;
					} else if ("Z".equals(subArray.optString(0))) {
						//不处理Z类型消息
						continue;
					} else {
						// Only plain text items receive security info and the at-member list, and
						// every text item of one push shares the same list object.
						if (securityInfoObj != null) {
							unpackSecurityInfo(item, securityInfoObj.toString());
						}
						item.setSubType(0);
						item.setContent(msgContentString);
						item.setAtMemberList(atUserListWithNick);
					}
				}
				msgItems.add(item);
				tempUuid += 1;
			}
		} catch (JSONException e) {
			// Errors are only logged: 0 is still returned, and getMsgItems holds whatever was
			// added before the error.
			WxLog.e("WxException", e.getMessage(), e);
		}

		return 0;
	}
	
	/**
	 * Parses the securityInfo text back into JSON and sets the security level only when that key
	 * exists. The tips list is replaced whenever the parse succeeds, with an empty list when no
	 * tips are found.
	 */
	private void unpackSecurityInfo(MessageItem msgItem, String serverData) {
		if (!TextUtils.isEmpty(serverData)) {
			try {
				JSONObject srvExtDataJsonObject = new JSONObject(serverData);
				if (null != srvExtDataJsonObject) {
					if (srvExtDataJsonObject.has("security")) {
						msgItem.setSecurity(srvExtDataJsonObject.optInt("security"));
					}
					List<String> msgList = parseSecurityTips(srvExtDataJsonObject);
					msgItem.setSecurityTips(msgList);
				}
			} catch (JSONException e) {
				WxLog.e("WxException", e.getMessage(), e);
			}
		}
	}
	
	/**
	 * 解析服务器发来的安全相关的json串,获取其中"tips"数组里的"ntf_msg"提示信息
	 * 
	 * @param msgObject 服务器发来的原始json串对象
	 */
	private List<String> parseSecurityTips(JSONObject msgObject) {
		// Skips tips entries that are not objects, that lack ntf_msg, or whose text WXUtil.isEmpty
		// rejects. The returned list is never null.
		List<String> msgList = new ArrayList<String>();
		if(msgObject.has("tips")){
			JSONArray tips = msgObject.optJSONArray("tips");
			for(int i=0; i<tips.length(); i++){
				JSONObject tip = tips.optJSONObject(i);
				if(tip != null && tip.has("ntf_msg")){
					String msgContent = tip.optString("ntf_msg");
					if(!WXUtil.isEmpty(msgContent))
						msgList.add(msgContent);
				}
			}
		}
		return msgList;
	}

	public List<MessageItem> getMsgItems() {
		return msgItems;
	}

}
