/*
 * Fills one tribe system-notice item whose subtype is fixed at construction and whose content is
 * the whole raw push JSON. unpackData sets the author, time, id and tribe type. It also sets the
 * changed user and user name from msgContent when they are present. getMsgItem returns that same
 * instance.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理群系统消息的接受
 */
public class PushTribeSysMsgPacker implements JsonPacker {
	/**
	 * Only one item exists per packer instance. The subtype set in the constructor is never
	 * changed by unpackData.
	 */
	private MessageItem msgItem = new MessageItem();

	public PushTribeSysMsgPacker(int msgType) {
		msgItem.setSubType(msgType);
	}

	@Override
	public String packData() {
		return null;
	}

	@Override
	public int unpackData(String reqData) {

		try {
			JSONObject o = new JSONObject(reqData);
			String fromId = Base64Util.fetchDecodeLongUserId(o.getString("fromId"));

			int sendTime = o.getInt("msgSendTime");
			long uuid = o.getLong("uuid");

			// A uuid of 0 is replaced with an id from WXUtil.getUUID.
			if (uuid == 0) {
				uuid = WXUtil.getUUID();
			}

			int tribeType = o.optInt("tribeType");

			if (o.has("msgContent")) {
				JSONObject object = o.getJSONObject("msgContent");
				if (object.has("userId")) {
					String userId = Base64Util.fetchDecodeLongUserId(object.getString("userId"));
					msgItem.setChangerId(userId);
				}
				if (object.has("userName")) {
					String userName = object.getString("userName");
					msgItem.setAuthorName(userName);
				}
			}

			// When msgContent gave no userName, the short form of the sender id from AccountUtils
			// becomes the author name.
			if (TextUtils.isEmpty(msgItem.getAuthorName()) && !TextUtils.isEmpty(fromId)) {
				msgItem.setAuthorName(AccountUtils.getShortUserID(fromId));
			}

			msgItem.setAuthorId(fromId);
			msgItem.setTime(sendTime);
			msgItem.setMsgId(uuid);
			// Content stores the entire request JSON, not only msgContent.
			msgItem.setContent(reqData);
			msgItem.setTribeType(tribeType);
		} catch (JSONException e) {
			// On a JSON error the item keeps whatever was set before the failure, and 0 is still
			// returned.
			WxLog.e("WxException", e.getMessage(), e);
		}

		return 0;
	}

	public MessageItem getMsgItem() {
		return msgItem;
	}

}
