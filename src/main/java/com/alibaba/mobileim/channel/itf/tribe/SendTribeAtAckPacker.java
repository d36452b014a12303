/*
 * Builds the acknowledgement sent to the server for received @ messages in one tribe. The caller
 * sets the tribe id and the list of messages to acknowledge. packData then writes tid plus an
 * acklist with one sendId/uuid entry per message. unpackData ignores replies and returns 0.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 收到at消息后给服务器发回ack
 * 
 */
public class SendTribeAtAckPacker implements JsonPacker {
	public static final String TAG = SendTribeAtAckPacker.class.getSimpleName();
	private long tribeId;
	
	public static final String SEND_ID = "sendId";
	public static final String UUID = "uuid";
	
	/**
	 * Messages to acknowledge; null entries are skipped when packing.
	 */
	private List<IMsg> ackList;

	public long getTribeId() {
		return tribeId;
	}

	public void setTribeId(long tribeId) {
		this.tribeId = tribeId;
	}

	public List<IMsg> getAckList() {
		return ackList;
	}

	public void setAckList(List<IMsg> ackList) {
		this.ackList = ackList;
	}

	/**
	 *{"tid":tribeID,
	 *"acklist":
	 * [{"sendId":被@用户tbID(base64 encode),"uuid":msgID}, 
	 * {"sendId":张三tbID(base64 encode),"uuid":msgID2},
	 * {"sendId":李四tbID(base64 encode),"uuid":msgID2}] 
	 * }
	 */
	@Override
	public String packData() {
		String ret = null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("tid", tribeId);
			// In org.json, putting a null value removes the key, so a null or empty list yields a
			// body holding only tid.
			if (ackList != null && ackList.size() > 0) {
				JSONArray array = new JSONArray();
				for (IMsg message : ackList) {
					if(message == null)
						continue;
					JSONObject item = new JSONObject();
					// sendId is the lower-cased author id encoded with
					// Base64Util.fetchEcodeLongUserId, and uuid is the message id.
					item.put(SEND_ID, Base64Util.fetchEcodeLongUserId(message.getAuthorId().toLowerCase()));
					item.put(UUID, message.getMsgId());
					array.put(item);
				}
				jsonObject.put("acklist", array);
			} else {
				jsonObject.put("acklist", null);
			}
			ret = jsonObject.toString();
		} catch (JSONException e) {
			// A JSON error is logged at debug level, and packData then returns null.
			WxLog.d(TAG, "send tribe at ack:" + e.getMessage());
		}
		
		return ret;
	}

	@Override
	public int unpackData(String reqData) {
		return 0;
	}
	
	@SuppressWarnings("unused")
	private String formatUserId(IMsg message) {
		String sendId = message.getAuthorId();
		if(message.getAuthorId().startsWith(AccountUtils.getHupanPrefix())){
			
		} else {
			if(message.getAuthorId().startsWith("cntaobao")) {
				sendId = AccountUtils.tbIdToHupanId(message.getAuthorId());
			} else {
				sendId = AccountUtils.addCnhHupanPrefix(message.getAuthorId());
			}
		}
		return sendId;
	}
}
