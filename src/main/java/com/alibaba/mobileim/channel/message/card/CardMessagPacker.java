/*
 * Converts a card message between its ICardPackerMessage fields and JSON text, and can also fill
 * those fields from a binary CardMsg payload. Every call works on the one message given to the
 * constructor, so each unpack overwrites that object's card fields.
 */
package com.alibaba.mobileim.channel.message.card;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.itf.mimsc.CardMsg;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名片消息解析包装类
 *
 */
public class CardMessagPacker implements JsonPacker {

	private static final String CARDID = "cardid";
	private static final String AUDIO = "audio";
	private static final String AUDIOTime = "audiotime";
	private static final String IMAGE = "image";
	private static final String HEAD = "head";
	private static final String MESSAGE = "msg";
	
	private ICardPackerMessage mMessage;
	public CardMessagPacker(ICardPackerMessage message){
		mMessage = message;
	}

	
    /**
     * 将名片数据打包为JSON字符串
     */
	@Override
	public String packData() {
		// Stays as the return value when building the JSON throws, so callers get an empty string
		// rather than partial JSON.
		String result = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(CARDID, mMessage.getCardID());
			jsonObject.put(HEAD, mMessage.getCardHeadUrl());
			// Null message, audio and image values become empty strings, and a null audio URL also
			// forces audiotime to 0, so these keys are still present for the unpacking side.
			if(mMessage.getCardMessage() == null){
				jsonObject.put(MESSAGE, "");
			}else{
				jsonObject.put(MESSAGE, mMessage.getCardMessage());
			}
			if(mMessage.getCardAudioUrl() == null){
				jsonObject.put(AUDIO, "");
				jsonObject.put(AUDIOTime, 0);
			}else{
				jsonObject.put(AUDIO, mMessage.getCardAudioUrl());
				jsonObject.put(AUDIOTime, mMessage.getCardAudioTime());
			}
			if(mMessage.getCardImageUrl() == null){
				jsonObject.put(IMAGE, "");
			}else{
				jsonObject.put(IMAGE, mMessage.getCardImageUrl());
			}
			
			result = jsonObject.toString();
		} catch (JSONException e) {

		}
		return result;
	}

	@Override
	public int unpackData(String reqData) {
		 try {
	       
			// Every key is required, because getInt and getString throw JSONException for a
			// missing key and the method then returns -1. Setters that already ran keep their new
			// values: text with audiotime but no cardid leaves the audio time updated.
			JSONObject jsonObject = new JSONObject(reqData);
			mMessage.setCardAudioTime(jsonObject.getInt(AUDIOTime));
			mMessage.setCardId(jsonObject.getString(CARDID));
			mMessage.setCardImageUrl(jsonObject.getString(IMAGE));
			mMessage.setCardAudioUrl(jsonObject.getString(AUDIO));
			mMessage.setCardHeadUrl(jsonObject.getString(HEAD));
			mMessage.setCardMessage(jsonObject.getString(MESSAGE));
	       
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(),e);
			return -1;
		}

		return 0;
	}

	
	public int unpackData(byte[] data)
    {
		// Decoding is handed to CardMsg and its fields are copied onto the message; this method
		// returns 0 in every case.
		CardMsg cardMsg = new CardMsg();
		cardMsg.unpackData(data);
		mMessage.setCardId(cardMsg.getCardId());
		mMessage.setCardAudioTime(cardMsg.getAudioTime());
		mMessage.setCardAudioUrl(cardMsg.getAudioUrl());
		mMessage.setCardHeadUrl(cardMsg.getHeadUrl());
		mMessage.setCardImageUrl(cardMsg.getImageUrl());
		mMessage.setCardMessage(cardMsg.getMessage());
		
        return 0;
    }
}
