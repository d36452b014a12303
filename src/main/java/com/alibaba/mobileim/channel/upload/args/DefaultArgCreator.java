/*
 * Fills the base upload arguments every message type shares: sender id encoded by Base64Util,
 * receiver id, message subtype, a 0/1 group flag and message id.
 */
package com.alibaba.mobileim.channel.upload.args;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;

import org.json.JSONException;
import org.json.JSONObject;

class DefaultArgCreator implements ArgCreator {

	/**
	 * One object per instance, filled in place; subclasses add their fields to it, and a second
	 * createArgs call overwrites the same keys.
	 */
	protected JSONObject json;

	DefaultArgCreator() {
		json = new JSONObject();
	}

	@Override
	public JSONObject createArgs(EgoAccount wxAccount, String receiveId, final IMsg imMsg, boolean isMutilChatting) {
		try {
			json.put("from_id", Base64Util.fetchEcodeLongUserId(wxAccount.getEgoId()));// base64编码
			json.put("to_id", receiveId);
			json.put("type", imMsg.getSubType());
			json.put("msg_type", isMutilChatting ? 1 : 0);
			json.put("msg_id", imMsg.getMsgId());
		} catch (JSONException e) {
			WxLog.e(DefaultArgCreator.class.getSimpleName(), e.toString());
		}
		return json;
	}

}
