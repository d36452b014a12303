/*
 * Sends a share to the DD app through its share SDK, as either a plain text message or a web page
 * card. share picks the form from the model: token mode sends the token text, a missing picture
 * URL sends the title and link as text, and otherwise a web card with title, content and thumbnail
 * is built. Both static helpers create a fresh API instance on each call and need no earlier setup
 * in this class.
 */
package com.alibaba.wireless.share.platform;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ShareModel;
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

public class ShareDD implements IShare {

	@Override
	public void share(Context context, ShareModel shareModel, ShareCallBack shareCallBack) {
        if (shareModel == null) {
            return;
        }

        // Token mode takes priority even when a picture URL is set.
        if (shareModel.isUseToken()){
        	shareToDingTalkText(context, shareModel.getTokenContent());
        }else if (TextUtils.isEmpty(shareModel.getSharePicUrl())){
        	// Title and URL are joined by one space; for example, title "Shoes" and URL "u" give
        	// "Shoes u".
        	shareToDingTalkText(context, shareModel.getShareTitle() + " " + shareModel.getShareUrl());
        }else {
        	shareToDingTalkWeb(context, shareModel);
        }
	}

	/**
	 * Public and static so callers can send a web card directly; it repeats the null check because
	 * it may be called without going through share.
	 */
	public static void shareToDingTalkWeb(Context context, ShareModel shareModel){
		if (shareModel == null) {
			return;
		}
		
		// 通过AppId创建DD API实例
		IDDShareApi api = DDShareApiFactory.createDDShareApi(context, ShareConfig.DDSHAREAPPId, true);
		// 创建DDWebpageMessage对象
		DDWebpageMessage webPageDD = new DDWebpageMessage();
		webPageDD.mUrl = shareModel.getShareUrl();
		
		// 创建DDMediaMessage对象
		DDMediaMessage mediaMessage = new DDMediaMessage();
		mediaMessage.mMediaObject = webPageDD;
		
		// 设置DDMediaMessage的参数
		mediaMessage.mTitle = shareModel.getShareTitle();
		mediaMessage.mContent = shareModel.getShareContent();
		// Only the picture URL is passed as the thumbnail, so this code downloads no image itself.
		mediaMessage.mThumbUrl = shareModel.getSharePicUrl();
		
		// 创建请求消息对象并设置所必须的参数
		SendMessageToDD.Req req = new SendMessageToDD.Req();
		req.mMediaMessage = mediaMessage;
		
		// 发送请求消息到钉钉
		api.sendReq(req);
		
	}
	
	public static void shareToDingTalkText(Context context, String mText){
		// 通过AppId创建DD API实例
			IDDShareApi api = DDShareApiFactory.createDDShareApi(context, ShareConfig.DDSHAREAPPId, true);
			
			// 创建DDTextMessage对象  
			DDTextMessage  textMsg = new DDTextMessage();
	        textMsg.mText = mText;
	        
	        // 创建请求消息对象并设置所必须的参数
	        SendMessageToDD.Req  textRequest = new SendMessageToDD.Req();
	        // The request takes its payload through mMediaMessage, so even plain text is wrapped
	        // in a DDMediaMessage.
	        DDMediaMessage media = new DDMediaMessage();
	        media.mMediaObject = textMsg;
	        textRequest.mMediaMessage = media;
	        
	        // 发送请求消息到钉钉
	        api.sendReq(textRequest);
	}

}
