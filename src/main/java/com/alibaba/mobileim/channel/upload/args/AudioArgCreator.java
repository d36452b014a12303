/*
 * Builds upload argument JSON for audio messages: DefaultArgCreator's base fields first, then file
 * size and play time converted to strings, and the mime type as suffix.
 */
package com.alibaba.mobileim.channel.upload.args;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.message.IAudioMsg;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

class AudioArgCreator extends DefaultArgCreator implements ArgCreator {

	@Override
	public JSONObject createArgs(EgoAccount wxAccount, String receiveId, final IMsg imMsg, boolean isGroup) {
		super.createArgs(wxAccount, receiveId, imMsg, isGroup);
		try {
			IAudioMsg am = (IAudioMsg) imMsg;
			json.put("size", String.valueOf(am.getFileSize()));// 音频文件大小
			json.put("duration", String.valueOf(am.getPlayTime()));// 音频时长
			// An empty mime type throws IllegalArgumentException; only JSONException is caught
			// here, so it reaches the caller with a partly filled json left in the creator.
			if(TextUtils.isEmpty(am.getMimeType())){
				throw new IllegalArgumentException("语音消息上传mimeType不能为空， IAudioMsg#getMimeType()");
			} else {
				json.put("suffix", am.getMimeType());// 音频文件后缀
			}
		} catch (JSONException e) {
			WxLog.e(AudioArgCreator.class.getSimpleName(), e.toString());
		}
		return json;
	}

}
