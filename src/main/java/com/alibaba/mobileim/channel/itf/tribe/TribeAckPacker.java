/*
 * Builds the acknowledgement for a tribe system message. The caller sets the operation and message
 * id, and packData writes them under the "operation" and "ackId" keys. Nothing comes back to
 * parse, so unpackData returns 0.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群系统消息通知的ack
 *
 */
public class TribeAckPacker implements JsonPacker {

	private String ack2operation;// 需要ack的群系统消息 operation
	private String ackId;// 需要ack群系统消息id

	public String getAck2operation() {
		return ack2operation;
	}

	public void setAck2operation(String ack2operation) {
		this.ack2operation = ack2operation;
	}

	public String getAckId() {
		return ackId;
	}

	public void setAckId(String ackId) {
		this.ackId = ackId;
	}

	@Override
	public String packData() {
		JSONObject json = new JSONObject();
		String data = null;
		try {
			json.put("operation", ack2operation);
			json.put("ackId", ackId);
			data = json.toString();
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		return data;
	}

	@Override
	public int unpackData(String reqData) {
		return 0;

	}

}
