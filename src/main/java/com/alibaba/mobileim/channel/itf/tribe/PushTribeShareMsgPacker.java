/*
 * Parses a pushed tribe share message and adds at most one item to the result list. The msgContent
 * object carries a nested JSON string, and that string's type field selects the delegate. Type 52
 * goes to TribeProfileCardMessagePacker as a profile card; any other type goes to ShareMsgPacker
 * with subtype 55. When the delegate returns nonzero, the raw nested content is kept as the blob;
 * on success the blob is cleared. Results are read through getMsgItems after unpackData.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.message.profilecard.ProfileMessageItem;
import com.alibaba.mobileim.channel.message.profilecard.TribeProfileCardMessagePacker;
import com.alibaba.mobileim.channel.message.share.ShareMsg;
import com.alibaba.mobileim.channel.message.share.ShareMsgPacker;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushTribeShareMsgPacker implements JsonPacker {

	private List<MessageItem> msgItems = new ArrayList<MessageItem>();

	@Override
	public String packData() {
		return null;
	}

	@Override
	public int unpackData(String reqData) {
		// Each call discards earlier results, and a JSON error in this method leaves the list
		// empty, because the item is added last.
		msgItems.clear();

		try {
			JSONObject o = new JSONObject(reqData);
			String fromId = Base64Util.fetchDecodeLongUserId(o.getString("fromId"));
			int sendTime = o.getInt("msgSendTime");
			long originalUuid = o.getLong("uuid");
			// A uuid of 0 is replaced with an id from WXUtil.getUUID.
			long tempUuid = originalUuid;
			if (tempUuid == 0)
				tempUuid = WXUtil.getUUID();

			int tribeType = o.optInt("tribeType");
			JSONObject msgContentJsonObject = o.getJSONObject("msgContent");
			// msgContent.content is itself a JSON string. Its inner content field is the payload
			// for the delegate, and its type picks the branch; a missing type reads as 0 and so
			// goes to the share branch.
			String contentString = msgContentJsonObject.getString("content");
			JSONObject jsonContent = new JSONObject(contentString);
			String jsonContentStr = jsonContent.getString("content");
			int subType = jsonContent.optInt("type");
			if (subType == 52) {// 个人名片消息需特殊处理
				ProfileMessageItem item = new ProfileMessageItem(tempUuid);
				item.setTime(sendTime);
				item.setAuthorId(fromId);
				item.setSubType(52);
				TribeProfileCardMessagePacker packer = new TribeProfileCardMessagePacker(item);
				int ret = packer.unpackData(jsonContentStr);
				if (ret == 0) {
					item.setBlob(null);
				} else {
					// A nonzero delegate result keeps the raw payload as the blob, encoded as
					// bytes in the platform default charset.
					item.setBlob(jsonContentStr.getBytes());
				}
				item.setTribeType(tribeType);
				msgItems.add(item);
			} else {// 其他消息通过ShareMsgPacker处理
				ShareMsg message = new ShareMsg(tempUuid);
				message.setTime(sendTime);
				message.setAuthorId(fromId);
				// Every type other than a card is stored as subtype 55, whatever its nested type
				// was.
				message.setSubType(55);
				ShareMsgPacker packer = new ShareMsgPacker(message);
				int ret = packer.unpackData(jsonContentStr);
				if (ret == 0) {
					message.setBlob(null);
				} else {
					message.setBlob(jsonContentStr.getBytes());
				}
				message.setTribeType(tribeType);
				msgItems.add(message);
			}

		} catch (JSONException e) {
			// Errors are only logged, and the method returns 0 in every case.
			WxLog.e("WxException", e.getMessage(), e);
		}

		return 0;
	}

	public List<MessageItem> getMsgItems() {
		return msgItems;
	}

}
