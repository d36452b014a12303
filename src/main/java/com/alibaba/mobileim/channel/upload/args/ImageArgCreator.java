/*
 * Builds upload argument JSON for image messages: DefaultArgCreator's base fields, then size,
 * height and width as numeric values (the audio creator uses strings), and the mime type as
 * suffix.
 */
package com.alibaba.mobileim.channel.upload.args;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.message.IImageMsg;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

class ImageArgCreator extends DefaultArgCreator implements ArgCreator {

	@Override
	public JSONObject createArgs(EgoAccount wxAccount, String receiveId, final IMsg imMsg, boolean isGroup) {
		super.createArgs(wxAccount, receiveId, imMsg, isGroup);
		IImageMsg image = (IImageMsg) imMsg;
		try {
			json.put("size", image.getFileSize());
			json.put("height", image.getHeight());
			json.put("width", image.getWidth());
			// An empty mime type throws IllegalArgumentException, which the JSONException catch
			// does not intercept, so the caller gets it after the base and size fields are already
			// in json.
			if(TextUtils.isEmpty(image.getMimeType())){
				throw new IllegalArgumentException("图片消息上传mimeType不能为空， IImageMsg#getMimeType()");
			} else {
				json.put("suffix", image.getMimeType());
			}
		} catch (JSONException e) {
			WxLog.e(ImageArgCreator.class.getSimpleName(), e.toString());
		}
		return json;
	}

}
