/*
 * Turns the JSON reply of a chunked file upload into a MessageItem for the wrapped callback. A
 * nonzero "securityCode", or an HTTP 403, becomes error 206 with a security tip. Otherwise
 * "biztype" picks the parser: WX_S means a single-chat reply with a url and a thumbnail, and
 * anything else means a reply with a file server address and a session. setFileHash should be
 * called before the reply arrives, because the multi-chat parser copies the hash into the item.
 */
package com.alibaba.mobileim.channel.http;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonChunkUploadCallback implements IWxCallback {
	private final static String TAG = JsonChunkUploadCallback.class
			.getSimpleName();
	private IWxCallback callback = null;
	public final static String WX_S = "WX_S";
	public final static String WX_M = "WX_M";
	/**
	 * Copied into items built by getMulitChattingMessage, and null unless setFileHash was called.
	 */
	private String fileHash;
	
	
	public void setFileHash(String fileHash) {
		this.fileHash = fileHash;
	}

	public JsonChunkUploadCallback(IWxCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object... result) {
		if (result != null && result.length > 0) {
			String response = (String) result[0];
			WxLog.d(TAG, response);
			try {
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject.has("securityCode")) {
					int scode = jsonObject.getInt("securityCode");
					// Any nonzero code rejects the upload; the server's securityTips replaces the
					// default text when present.
					if (scode != 0) {
						String securityTips = "您上传的数据可能由于安全规则被过滤了，请勿再次发送!";
						if (jsonObject.has("securityTips")) {
							securityTips = jsonObject.getString("securityTips");
						}
						// When callback is null the rejection is not reported, and parsing
						// continues below as for a normal reply.
						if (callback != null) {
							WxLog.d(TAG, "您上传的数据可能由于安全规则被过滤了，请勿再次发送!");
							callback.onError(
									206,
									securityTips);
							return;
						}
					}
				}
				// A missing biztype or data field throws JSONException and is reported as 255 with
				// the exception message.
				String biztype = jsonObject.getString("biztype");
				MessageItem itemObject = null;
				if (WX_S.equals(biztype)) {
					itemObject = getSingleChattingMessage(jsonObject
							.getJSONObject("data"));
				} else {
					itemObject = getMulitChattingMessage(jsonObject
							.getJSONObject("data"));
				}
				// The parsers return null when a required field is missing, and then 255 is
				// reported.
				if (itemObject != null) {
					callback.onSuccess(itemObject);
				} else if (callback != null) {
					callback.onError(255, "missing required field in data");
				}
			} catch (JSONException e) {
				WxLog.w(TAG, e);
				WxLog.e("WxException", e.getMessage(), e);
				if (callback != null) {
					callback.onError(255, e.getMessage());
				}
			}
		} else {
			callback.onError(0, "");
		}
	}

	private MessageItem getSingleChattingMessage(JSONObject datas) {
		MessageItem message = null;
		try {
			// type and url are required; if either is missing, the method returns null.
			int type = datas.getInt("type");
			String url = datas.getString("url");
			url = WXUtil.checkHttpUrl(url);
			String thumbnail = "";
			try{
			    // The thumbnail is optional; its absence is logged only for type 1 and otherwise
			    // leaves the preview URL empty.
			    thumbnail = datas.getString("thumbnail");
			}catch(JSONException e){
			    if(type == 1){
                    WxLog.w(TAG, e);
                }
			}
			thumbnail = WXUtil.checkHttpUrl(thumbnail);
			message = new MessageItem();
			message.setContent(url);
			message.setPreviewUrl(thumbnail);
		} catch (JSONException e) {
			WxLog.w(TAG, e);
			WxLog.e("WxException", e.getMessage(), e);
		}
		return message;
	}

	private MessageItem getMulitChattingMessage(JSONObject datas) {
		MessageItem message = null;
		try {
			// ftsip, ftsport and ssession are required, so a missing one yields null; filesize is
			// set only when present.
			String ftsip = datas.getString("ftsip");
			int ftsport = datas.getInt("ftsport");
			String sSession = datas.getString("ssession");
			message = new MessageItem();
			message.setFtsip(ftsip);
			message.setFtsport(ftsport);
			message.setSsession(sSession);
			message.setFileHash(fileHash);
			if(datas.has("filesize")){
				int filesize =datas.getInt("filesize");
				message.setFileSize(filesize);
			}
		} catch (JSONException e) {
			WxLog.w(TAG, e);
			WxLog.e("WxException", e.getMessage(), e);
		}
		return message;
	}

	@Override
	public void onError(int errCode, String errString) {
		// A 403 from the HTTP layer is reported the same way as a nonzero securityCode: code 206
		// with the fixed tip text.
		if (errCode == 403) {
			WxLog.d(TAG, "您上传的数据可能由于安全规则被过滤了，请勿再次发送!");
			errCode = 206;
			errString = "您上传的数据可能由于安全规则被过滤了，请勿再次发送!";
		}
		callback.onError(errCode, errString);
	}

	@Override
	public void onProgress(int progress) {
		callback.onProgress(progress);
	}

}
