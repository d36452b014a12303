/*
 * Parses one JSON tribe custom message into a MessageItem with sub type 17 and stores it in
 * msgItems, read afterwards via getMsgItems. Each unpackData call clears the list first, so it
 * holds one item on success and none on failure; packData returns null.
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

public class PushTribeCustomMsgPacker implements JsonPacker {
	private List<MessageItem> msgItems = new ArrayList<MessageItem>();

	@Override
	public String packData() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return null;
	}

	@Override
	public int unpackData(String reqData) {
		msgItems.clear();
		try {
			JSONObject jsonObject = new JSONObject(reqData);
			String fromUserId = jsonObject.getString("fromId");
			fromUserId = Base64Util.fetchDecodeLongUserId(fromUserId);
			
			int msgtime = jsonObject.getInt("msgSendTime");
			long uuid = jsonObject.getLong("uuid");
			if (uuid == 0) {
				uuid = WXUtil.getUUID();
			}
			
			// optInt yields 0 when tribeType is absent, so a payload without the key still parses,
			// with tribe type 0.
			int tribeType = jsonObject.optInt("tribeType");

			MessageItem msgItem = new MessageItem();
			msgItem.setAuthorId(fromUserId);
			msgItem.setTime(msgtime);
			msgItem.setMsgId(uuid++);
			// msgContent is read as a plain string and stored as is, unlike the audio packer,
			// where it is a nested object.
			msgItem.setContent(jsonObject.getString("msgContent"));
			msgItem.setSubType(17);
			msgItem.setTribeType(tribeType);

			msgItems.add(msgItem);
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		return 0;
	}
	
	public List<MessageItem> getMsgItems() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return msgItems;
	}
}
