/*
 * Turns a pushed tribe template message into the single TemplateMsg held by this packer. It fills
 * the author, time, id and content, then passes the msgContent text to TemplateMsgPacker and
 * returns that result. The subtype is fixed by the constructor, and 1 is returned when the outer
 * JSON cannot be parsed.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.message.template.TemplateMsg;
import com.alibaba.mobileim.channel.message.template.TemplateMsgPacker;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理群模板消息的接收
 * @see TemplateMsg
 * 
 */
public class PushTribeTemplateMsgPacker implements JsonPacker {
	private TemplateMsg msgItem = new TemplateMsg(0L);

	public PushTribeTemplateMsgPacker(int msgType) {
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

			msgItem.setAuthorId(fromId);
			msgItem.setTime(o.getInt("msgSendTime"));
			// optLong gives 0 when uuid is missing, and here 0 is kept as the message id.
			msgItem.setMsgId(o.optLong("uuid"));
			
			// optString returns msgContent as text whether it arrived as a string or as an object.
			// That text is stored as content and then parsed by the delegate.
			String templateMsgContent = o.optString("msgContent");
			msgItem.setContent(templateMsgContent);
			TemplateMsgPacker packer = new TemplateMsgPacker(msgItem);
			return packer.unpackData(templateMsgContent);
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
			return 1;
		}
	}

	public MessageItem getMsgItem() {
		return msgItem;
	}

}
