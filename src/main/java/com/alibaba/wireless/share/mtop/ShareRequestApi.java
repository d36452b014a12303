/*
 * Static helpers that each build one request object, create a new AliApiProxy and start an
 * asynchronous call, passing the response class and a listener. Results arrive only through the
 * listener, and no method here returns data or waits. generateToken is the only one with logic. It
 * fills a token-create request from a ShareModel. In the callback it picks a template, fills in
 * the token and model fields through templateReplace, and hands the text to ShareCallBack.
 */
package com.alibaba.wireless.share.mtop;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.ma.mtop.AliQrcodeGenShareUrlRequest;
import com.alibaba.wireless.ma.mtop.AliQrcodeGenShareUrlResponse;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.share.ShareRequestListener;
import com.alibaba.wireless.share.SharedPrefsUtil;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ShareExtraInfo;
import com.alibaba.wireless.share.model.ShareModel;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 请求分享相关数据的接口
 *
 */
public class ShareRequestApi {

	/**
	 * 请求Ali1688的短链
	 */
	public static void requestShortUrl(String url,String scene,String id,NetDataListener netDataListener){
		AliQrcodeGenShareUrlRequest request = new AliQrcodeGenShareUrlRequest();
		// Builds the biz parameter as a JSON string of type "share", scene and id, the same three
		// keys that requestShowPoplayer sends as params.
		com.alibaba.fastjson.JSONObject paraObject = new com.alibaba.fastjson.JSONObject();
		paraObject.put("type","share");
		paraObject.put("scene",scene);
		paraObject.put("id",id);
		request.setBizParam(paraObject.toJSONString());
		request.setUrl(url);
		AliApiProxy proxy = new AliApiProxy();
		proxy.asyncApiCall(request,AliQrcodeGenShareUrlResponse.class,netDataListener);
	}

	// Token 请求接口1: 解析智能口令
	public static void requestParseZhiToken(String token, NetDataListener netDataListener) {
		// Defaults to the text channel. The overload below picks "image-token" only when
		// isImageToken is true.
		requestParseZhiToken(token,false,netDataListener);
	}

	// Token 请求接口1: 解析智能口令
	public static void requestParseZhiToken(String token,boolean isImageToken, NetDataListener netDataListener) {
		MtopAlibabaChinaActivitySharetokenParseRequest mtopAlibabaChinaActivitySharetokenParseRequest = new MtopAlibabaChinaActivitySharetokenParseRequest();
		mtopAlibabaChinaActivitySharetokenParseRequest.setToken(token);
		mtopAlibabaChinaActivitySharetokenParseRequest.setChannel(isImageToken?"image-token":"text-token");
		AliApiProxy proxy = new AliApiProxy();
		proxy.asyncApiCall(mtopAlibabaChinaActivitySharetokenParseRequest, MtopAlibabaChinaActivitySharetokenParseResponse.class, netDataListener);
	}

	// Token 请求接口2: 1688 Token有效性校验
	public static void requestAli1688Token(String token, NetDataListener netDataListener) {
		// Sends the token alone for a validity check, and the verdict comes back only through the
		// listener.
		SharetokenValidRequest request = new SharetokenValidRequest();
		request.setToken(token);
		AliApiProxy proxy = new AliApiProxy();
		proxy.asyncApiCall(request, SharetokenValidResponse.class, netDataListener);
	}

	/**
	 * 创建短Token
	 *
	 * @param shareModel 分享相关数据
	 * @param callBack 回调
	 */
	public static void generateToken(final ShareModel shareModel, final ShareCallBack callBack) {
		// A null model returns at once without calling onSuccess or onFail, so the callback never
		// fires.
		if (shareModel == null) {
			return;
		}
		// 分享文本
		String shareTitle = shareModel.getShareTitle();
		// An empty title is replaced by a fixed default text. That text then serves as the request
		// content, the description and the fallback share text.
		if (TextUtils.isEmpty(shareTitle)) {
			shareTitle = "进货首选手机阿里。商品丰富，进货便宜，随时随地轻松下单、补货~";//默认分享文案
		}
		// 要进入App的Url
		String targetUrl = shareModel.getShareUrl();
		// 分享图片url
		String thumb = shareModel.getSharePicUrl();
		// 分享左侧按钮
		String leftButton = shareModel.getLeftButtonName();
		// 分享右侧按钮文本
		String rightButton = shareModel.getRightButtonName();
		// 分享所属模块
		String from = shareModel.getFromWhere();


		// Debug builds append a timestamp parameter to the target link, so each debug request
		// carries a distinct link.
		if (Global.isDebug()) {
			targetUrl += "&time=" + System.currentTimeMillis();
		}


		// The card title is chosen from fromWhere: "offerdetail" and "shop" get their own texts,
		// and any other or null source gets the generic one.
		String title = "来自好友的分享";

		// 如果是商品详情
		if ("offerdetail".equals(shareModel.getFromWhere())) {
			title = "好友分享的商品";
		} else if ("shop".equals(shareModel.getFromWhere())) {
			title = "好友分享的店铺";
		}

		// 创建Token
		MtopAlibabaChinaActivitySharetokenCreateRequest request = new MtopAlibabaChinaActivitySharetokenCreateRequest();
		request.setContent(shareTitle);
		// The icon link is set only for a non-empty picture URL, and is left untouched otherwise.
		if (!TextUtils.isEmpty(thumb)) { request.setIconLink(thumb);}

		// 商品详情分享的
		if ("offerdetail".equals(shareModel.getFromWhere())) {
			request.setOfferId(shareModel.getBusinessId());
		} else {
			// 其他
			ShareExtraInfo shareExtraInfo = shareModel.getShareExtraInfo();
			if(shareExtraInfo != null && "offer".equals(shareExtraInfo.getShareContentType())){
				request.setOfferId(shareModel.getBusinessId());
			}
		}

		request.setDesc(shareTitle);
		request.setTitle(title);
		// Always requests a short token, with the source module and with the target URL as the
		// right-button link.
		request.setBizType("SHORT");// 短Token
		request.setSource(from);
		request.setRightBtnLink(targetUrl);
		// 右侧按钮文本
		if (TextUtils.isEmpty(rightButton)) {
			request.setRightBtnText("立即查看");// 默认
		} else {
			request.setRightBtnText(rightButton);
		}

		// 左侧按钮文本
		if (TextUtils.isEmpty(leftButton)) {
			request.setLeftBtnText("取消");
		} else {
			request.setLeftBtnText(leftButton);
		}

		// Copied to a final local so the anonymous listener can read the resolved title.
		final String content = shareTitle;

		AliApiProxy proxy = new AliApiProxy();
		proxy.asyncApiCall(request,
				MtopAlibabaChinaActivitySharetokenCreateResponse.class,
				new ShareRequestListener<MtopAlibabaChinaActivitySharetokenCreateResponseData>() {
					@Override
					public void onUIDataArrive(Object context, MtopAlibabaChinaActivitySharetokenCreateResponseData responseData) {
						// Null response data reports onFail. Any non-null data reports onSuccess,
						// even when its token is null, in which case the token appears as an empty
						// string in the text.
						if (responseData != null) {
							String fromWhere = shareModel.getFromWhere();
							String shareResultStr = content;
							String customTemplate = shareModel.getShareTemplate();
							// Template priority is the model's own shareTemplate, then the server
							// template, then the per-source config template, then the common
							// config template, then a fixed format. Example: template
							// "sk_share_title ￥sk_share_token￥" with title "Shoes" and token
							// "Ab12" gives "Shoes ￥Ab12￥".
							if (!TextUtils.isEmpty(customTemplate)) {// 自定义
								shareResultStr = templateReplace(shareModel, responseData.getToken(), customTemplate);
							} else {
								if (!TextUtils.isEmpty(responseData.getTemplate())) {// 服务器模板
									shareResultStr = templateReplace(shareModel, responseData.getToken(), responseData.getTemplate());
								} else {// 默认
									// An empty fromWhere skips the per-source lookup and goes
									// straight to the common template.
									customTemplate = TextUtils.isEmpty(fromWhere) ? "" : ShareConfig.getShareCustomTemplate(fromWhere);
									if (TextUtils.isEmpty(customTemplate)) {
										customTemplate = ShareConfig.getShareCommonTemplate();
									}
									if (!TextUtils.isEmpty(customTemplate)) {
										shareResultStr = templateReplace(shareModel, responseData.getToken(), customTemplate);
									} else {
										// Last resort when no template is found: the token is
										// formatted into a fixed text, with null turned into an
										// empty string.
										shareResultStr = String.format("复.制，￥%s￥在【手机阿里】或【支付宝】查看", responseData.getToken() == null ? "" : responseData.getToken());
									}
								}
							}
							callBack.onSuccess(shareResultStr);
						} else {
							callBack.onFail();
						}
					}

					@Override
					public void onUIProgress(Object context, String msgCode, int current, int max) {
					}
				});
	}


	/**
	 * Replaces every literal occurrence of the four placeholders, and each null value becomes an
	 * empty string. Replacement runs in the order title, content, token, url, so a placeholder
	 * name inside an earlier substituted value is replaced again by a later step.
	 */
	private static String templateReplace(ShareModel shareModel, String token, @NonNull String customTemplate) {
		return customTemplate
				.replace("sk_share_title", shareModel.getShareTitle() == null ? "" : shareModel.getShareTitle())
				.replace("sk_share_content", shareModel.getShareContent() == null ? "" : shareModel.getShareContent())
				.replace("sk_share_token", token == null ? "" : token)
				.replace("sk_share_url", shareModel.getShareUrl() == null ? "" : shareModel.getShareUrl());
	}

	/**
	 * Stores the given text in shared preferences under the key "tokens".
	 */
	private static void setClipText(Context context, String tokens) {
		SharedPrefsUtil.putString(context, "tokens", tokens);
	}


	/**
	 * Asks for offer data by id. The result is decoded as ShareOfferResponse and delivered to the
	 * listener.
	 */
	public static void requestShareOfferData(String offertId, NetDataListener netDataListener){
		ShareOfferRequest request = new ShareOfferRequest();
		request.setOfferId(offertId);
		AliApiProxy proxy = new AliApiProxy();
		proxy.asyncApiCall(request, ShareOfferResponse.class, netDataListener);
	}

	public static void requestShowPoplayer(String id,String scene,NetDataListener netDataListener){
		ShowPoplayerRequest request = new ShowPoplayerRequest();
		// The service id and method name are fixed, and only the JSON params carry the share type,
		// scene and id.
		request.setCid("crmShowActivityPoplayerAfterShareService:crmShowActivityPoplayerAfterShareService");
		request.setMethodName("execute");

		JSONObject paraObj = new JSONObject();
		paraObj.put("type","share");
		paraObj.put("scene",scene);
		paraObj.put("id",id);
		request.setParams(paraObj.toString());
		AliApiProxy proxy = new AliApiProxy();
		proxy.asyncApiCall(request,ShowPoplayerResponse.class,netDataListener);
	}


	/**
	 * Fire-and-forget: the request is sent as constructed and decoded as a plain BaseOutDo. Both
	 * listener callbacks ignore the result, so neither success nor failure reaches the caller.
	 */
	public static void requestShareAddCount(){
		CybShareAddCountRequest request = new CybShareAddCountRequest();

		AliApiProxy proxy = new AliApiProxy();
		proxy.asyncApiCall(request, BaseOutDo.class, new NetDataListener(){

			@Override
			public void onDataArrive(NetResult netResult) {

			}

			@Override
			public void onProgress(String s, int i, int i1) {

			}
		});
	}

}
