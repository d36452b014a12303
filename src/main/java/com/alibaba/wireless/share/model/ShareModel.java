/*
 * Holds the data for one share action and turns part of it into an offer card. Callers fill it
 * through setters. The share request code then reads the title, content, URL, picture URL, button
 * texts, source, template, business id and extra info from it when it builds a token request.
 * createOfferModel copies the title, picture URL and selected ShareExtraInfo fields into a new
 * ShareOfferModel. Apart from the getters and setters, only the share-type check and
 * createOfferModel contain logic.
 */
package com.alibaba.wireless.share.model;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder for everything one share action needs: texts, links, three image forms (URL,
 * Bitmap, Uri), token settings and extra info. The Bitmap and Uri are not kept when serialized.
 */
public class ShareModel implements Serializable{

	/**
	 * Fixed serialization id. Changing it makes instances serialized with the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 9109171519273771469L;
	/**
	 * isUseToken and isImgWithToken start true, and isCopyTokenEnable and isNativeUrl start false,
	 * so a fresh instance answers true only for the first two.
	 */
	private boolean isUseToken = true;
	private boolean isCopyTokenEnable = false;
	private boolean isImgWithToken = true;
	private boolean isNativeUrl = false;
	private String companyName;
	private String shareTitle;
	private String shareContent;
	private String shareUrl;
	private String sharePicUrl;
	private String token;
	private String shareAddress;
	private String leftButtonName;
	private String rightButtonName;
	private String typeQr;
	/**
	 * Transient, like sharePicUri below. After deserialization both are null, and only the URL
	 * forms of the image remain.
	 */
	private transient Bitmap sharePic;
	/**
	 * Plain int with default 0, which isWechatShareScene treats as outside its scenes.
	 */
	private int shareType;
	private String webUrl;
	private String shareTemplate;
	private String fromWhere;
	private String offerTag;
	private String tokenContent;
	private transient Uri sharePicUri;
	private String businessId;

	private ShareExtraInfo shareExtraInfo ;

	public void setShareExtraInfo(ShareExtraInfo shareExtraInfo) {
		this.shareExtraInfo = shareExtraInfo;
	}

	public ShareExtraInfo getShareExtraInfo() {
		return shareExtraInfo;
	}

	public List<String> getSharePicUrls() {
		return sharePicUrls;
	}

	/**
	 * Stores the caller's list reference as is, so later changes to that list show through
	 * getSharePicUrls.
	 */
	public void setSharePicUrls(List<String> sharePicUrls) {
		this.sharePicUrls = sharePicUrls;
	}

	/**
	 * The multi-image list is kept apart from the single sharePicUrl, and neither is derived from
	 * the other in this class.
	 */
	private List<String> sharePicUrls;

	public Bitmap getSharePic() {
		return sharePic;
	}

	public void setSharePic(Bitmap sharePic) {
		this.sharePic = sharePic;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getSharePicUrl() {
		return sharePicUrl;
	}

	public void setSharePicUrl(String sharePicUrl) {
		this.sharePicUrl = sharePicUrl;
	}

	public String getTypeQr() {
		return typeQr;
	}

	public void setTypeQr(String typeQr) {
		this.typeQr = typeQr;
	}

	public String getShareAddress() {
		return shareAddress;
	}

	public void setShareAddress(String shareAddress) {
		this.shareAddress = shareAddress;
	}

	public String getLeftButtonName() {
		return leftButtonName;
	}

	public void setLeftButtonName(String leftButtonName) {
		this.leftButtonName = leftButtonName;
	}

	public String getRightButtonName() {
		return rightButtonName;
	}

	public void setRightButtonName(String rightButtonName) {
		this.rightButtonName = rightButtonName;
	}

	public boolean isUseToken() {
		return isUseToken;
	}

	public void setUseToken(boolean isUseToken) {
		this.isUseToken = isUseToken;
	}

	public boolean isCopyTokenEnable() {
		return isCopyTokenEnable;
	}

	public void setCopyTokenEnable(boolean isCopyTokenEnable) {
		this.isCopyTokenEnable = isCopyTokenEnable;
	}

	public boolean isImgWithToken() {
		return isImgWithToken;
	}

	public void setImgWithToken(boolean isImgWithToken) {
		this.isImgWithToken = isImgWithToken;
	}

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public String getShareTemplate() {
		return shareTemplate;
	}

	public void setShareTemplate(String shareTemplate) {
		this.shareTemplate = shareTemplate;
	}

	public String getFromWhere() {
		return fromWhere;
	}

	public void setFromWhere(String fromWhere) {
		this.fromWhere = fromWhere;
	}

	public boolean isNativeUrl() {
		return isNativeUrl;
	}

	public void setNativeUrl(boolean isNativeUrl) {
		this.isNativeUrl = isNativeUrl;
	}


	public String getOfferTag() {
		return offerTag;
	}

	public void setOfferTag(String offerTag) {
		this.offerTag = offerTag;
	}

	private ShareQRDisplayInfo qrDisplayInfo;

	public void setQrDisplayInfo(ShareQRDisplayInfo info) {
		this.qrDisplayInfo = info;
	}

	public ShareQRDisplayInfo getQrDisplayInfo() {
		return qrDisplayInfo;
	}

	// share types 1 and 2 are the WeChat share scenes
	public boolean isWechatShareScene(){
		// Any other value, including the default 0, yields false.
		return this.shareType == 2
				|| this.shareType == 1;
	}

	/**
	 * These string type labels are separate from the numeric shareType field, and this class never
	 * compares them with it.
	 */
	public static final String SHARE_TYPE_TEXT = "text";
	public static final String SHARE_TYPE_TEXT_PIC = "imgtext";
	public static final String SHARE_TYPE_WEB = "web";

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTokenContent() {
		return tokenContent;
	}

	public void setTokenContent(String tokenContent) {
		this.tokenContent = tokenContent;
	}

	public void setSharePicUri(Uri sharePicUri){
		this.sharePicUri = sharePicUri;
	}

	public Uri getSharePicUri(){
		return sharePicUri;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getBusinessId() {
		return businessId;
	}

	/**
	 * Builds a fresh ShareOfferModel on each call. The title and offer image come straight from
	 * shareTitle and sharePicUrl, nulls included.
	 */
	public ShareOfferModel createOfferModel(){
		ShareOfferModel model =  new ShareOfferModel();
		model.setTitle(getShareTitle());
		model.setOfferImageUrl(getSharePicUrl());

		// Without extra info the result carries only the title and image, and prices, tags and
		// activity URLs stay null.
		if (shareExtraInfo != null){
			// The background activity URLs are copied unconditionally, so a null in the extra info
			// becomes null in the model.
			model.setBgActivityImageUrl(shareExtraInfo.getBgActivityImageUrl());
			model.setBgActivityActionUrl(shareExtraInfo.getBgActivityActionUrl());
			// Prices are copied only when non-empty, so an empty or null price leaves the model
			// field null. Example: fakePrice "12.50" and price "" give fakePrice "12.50" and
			// finalPrice null.
			if (!TextUtils.isEmpty(shareExtraInfo.getFakePrice())){
				model.setFakePrice(shareExtraInfo.getFakePrice());
			}

			if (!TextUtils.isEmpty(shareExtraInfo.getPrice())){
				model.setFinalPrice(shareExtraInfo.getPrice());
			}

			model.setBgActivityImageUrl(shareExtraInfo.getBgActivityImageUrl());
			model.setBgActivityActionUrl(shareExtraInfo.getBgActivityActionUrl());
		}




		return model;
	}

	/**
	 * Static accessor for the serialization id constant.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
