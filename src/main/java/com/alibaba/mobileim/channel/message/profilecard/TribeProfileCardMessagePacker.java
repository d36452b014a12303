/*
 * Packs a tribe profile card by adding msgSubType to the parent's JSON, and unpacks by first
 * keeping the raw text as the message content.
 */
package com.alibaba.mobileim.channel.message.profilecard;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

public class TribeProfileCardMessagePacker extends ProfileCardMessagePacker {
	private static final String MSG_SUB_TYPE = "msgSubType";
	
	public TribeProfileCardMessagePacker(IProfileCardPackerMessage message) {
		super(message);
	}
	
	@Override
    public String packData() {
		if (mMessage == null)
			return "";
		try {
			String profileCardJsonData = super.packData();
			JSONObject btmMsg = new JSONObject(profileCardJsonData);
			btmMsg.put(MSG_SUB_TYPE, 52);
			return btmMsg.toString();
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}

		// Failure here yields null, while the parent's failures yield an empty string.
		return null;
    }
	
	@Override
	public int unpackData(String reqData) {
		// Empty input with a message present returns 1 and leaves the message untouched.
		if(TextUtils.isEmpty(reqData)){
			if(mMessage != null){
				return 1;
			}
		}
		
		mMessage.setContent(reqData);		
		return super.unpackData(reqData);
	}
}
