/*
 * Converts a profile card message to and from JSON text. packData reads the card fields from the
 * wrapped message into one object, and unpackData parses such text and writes the fields back
 * through the message's setters, changing the message in place.
 */
package com.alibaba.mobileim.channel.message.profilecard;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileCardMessagePacker implements JsonPacker {
	private static final String ICON = "icon";
	private static final String NAME = "name";
	private static final String ID = "id";
	private static final String SIGNATURE = "signature";
	private static final String CARD_TYPE = "cardType";
	private static final String SHOP_ID = "shopId";
	private static final String TYPE = "type";

	protected IProfileCardPackerMessage mMessage;

	public ProfileCardMessagePacker(IProfileCardPackerMessage message){
		mMessage = message;
	}
	
	@Override
	public String packData() {
		// With no message there is nothing to pack, so an empty string stands for this case as
		// well as for the catch path below.
		if(mMessage == null){
			return "";
		}
		
		try {
			JSONObject msg = new JSONObject();
			msg.put(ID, mMessage.getProfileCardUserId());
			msg.put(ICON, mMessage.getProfileCardAvatarUrl());
			msg.put(SIGNATURE, mMessage.getProfileCardSignature());
			msg.put(CARD_TYPE, mMessage.getProfileType());
			// org.json drops a key whose value is null, so a null shop id leaves shopId out of the
			// output.
			msg.put(SHOP_ID, mMessage.getShopId());
			//没有name时放入空串
			if(mMessage.getProfileCardShowName()==null){
				msg.put(NAME, "");
			}else{
				msg.put(NAME, mMessage.getProfileCardShowName());
			}
			msg.put(TYPE, mMessage.getSubType());
			return msg.toString();
		}catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		return "";
	}

	@Override
	public int unpackData(String reqData) {
		try {
			JSONObject msg = new JSONObject(reqData);
			// id is required: a missing id throws before any setter runs, and the method returns
			// -1.
			mMessage.setProfileCardUserId(msg.getString(ID));
			if(msg.has(ICON)){
				mMessage.setProfileCardAvatarUrl(msg.getString(ICON));
			}else{
				mMessage.setProfileCardAvatarUrl("");
			}
			
			if(msg.has(SIGNATURE)){
				mMessage.setProfileCardSignature(msg.getString(SIGNATURE));
			}else{
				mMessage.setProfileCardSignature("");
			}
			
			if(msg.has(NAME)){
				mMessage.setProfileCardShowName(msg.getString(NAME));
			}else{
				mMessage.setProfileCardShowName("");
			}
			
			// Unlike the text fields, an absent cardType keeps the message's current type instead
			// of resetting it.
			if(msg.has(CARD_TYPE)){
				mMessage.setProfileType(msg.getInt(CARD_TYPE));
			}
			
			if(msg.has(SHOP_ID)){
				mMessage.setShopId(msg.getString(SHOP_ID));
			}else{
				mMessage.setShopId("");
			}
			return 0;
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		return -1;
	}

}
