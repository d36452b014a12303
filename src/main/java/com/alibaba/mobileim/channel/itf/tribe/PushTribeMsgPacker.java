/*
 * Parses a batch of tribe messages: unpackData records the optional ackId and isOffline flag, the
 * tribe id and the raw messages array, and the getters hand these to the caller, which decodes
 * each message itself. unpackData returns 0 on success and -1 on a JSON error; packData returns
 * null.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushTribeMsgPacker implements JsonPacker {
	private String ackId;
	private JSONArray msgArray;
	private boolean mIsOfflineMsg;
	private long tid;

	@Override
	public String packData() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return null;
	}

	@Override
	public int unpackData(String reqData) {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		try {
			JSONObject jsonObject = new JSONObject(reqData);
			// ackId and isOffline are optional; when a key is absent, its field keeps whatever an
			// earlier call on this instance set.
			if(jsonObject.has("ackId")){
				this.ackId = jsonObject.getString("ackId");
			}
			
			if (jsonObject.has("isOffline")) {
				int isOffline = jsonObject.getInt("isOffline");
				// Only 1 marks the batch offline; 0, 2 or any other number clears the flag.
				if (isOffline == 1) {
					mIsOfflineMsg = true;
				} else {
					mIsOfflineMsg = false;
				}
			}
			
			this.tid = jsonObject.getLong("tid");
			this.msgArray = jsonObject.getJSONArray("messages");
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
			return -1;
		}
		return 0;
	}
	
	public String getAckId() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return ackId;
	}

	public JSONArray getMsgArray() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return msgArray;
	}
	
	public long getTid() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return tid;
	}

	public boolean getIsOfflineMsg() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return mIsOfflineMsg;
	}
}
