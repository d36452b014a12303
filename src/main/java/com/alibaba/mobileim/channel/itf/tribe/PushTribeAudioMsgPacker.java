/*
 * Turns one JSON tribe audio message into a MessageItem and keeps it in msgItems, which the caller
 * reads through getMsgItems after unpackData. The list is cleared on each call, so it holds at
 * most the latest message. packData returns null.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushTribeAudioMsgPacker implements JsonPacker {
	
	private List<MessageItem> msgItems = new ArrayList<MessageItem>();

	@Override
	public String packData() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return null;
	}

	@Override
	public int unpackData(String reqData) {
		// Cleared before parsing, so a failed parse leaves the list empty rather than holding the
		// previous message.
		msgItems.clear();
		try {
			JSONObject jsonObject = new JSONObject(reqData);
			String fromUserId = jsonObject.getString("fromId");
			fromUserId = Base64Util.fetchDecodeLongUserId(fromUserId);
			
			int msgtime = jsonObject.getInt("msgSendTime");
			long uuid = jsonObject.getLong("uuid");
			// A uuid of 0 in the payload is replaced with an id from WXUtil.getUUID, so the item
			// is not given id 0 from the message.
			if (uuid == 0) {
				uuid = WXUtil.getUUID();
			}
			
			int tribeType = jsonObject.optInt("tribeType");
			
			JSONObject msgContent = jsonObject.getJSONObject("msgContent");
			
			MessageItem msgItem = new MessageItem();
			msgItem.setAuthorId(fromUserId);
			msgItem.setTime(msgtime);
			msgItem.setMsgId(uuid++);
			msgItem.setContent(msgContent.getString("url"));
			msgItem.setPlayTime(msgContent.getInt("duration"));
			msgItem.setFileSize(msgContent.getInt("fileSize"));
			msgItem.setMimeType("amr");
			msgItem.setSubType(2);
			msgItem.setTribeType(tribeType);

			msgItems.add(msgItem);
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		// Returns 0 even when parsing fails; callers can only tell failure by an empty msgItems.
		return 0;
	}
	
	public List<MessageItem> getMsgItems() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return msgItems;
	}

}
