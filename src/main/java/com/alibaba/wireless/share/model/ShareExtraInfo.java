/*
 * Serializable holder of a share card's extra fields with plain getters and setters, including a
 * nested list of Tag objects. No field is checked or converted here, so any field never set stays
 * null, or false for activity.
 */
package com.alibaba.wireless.share.model;

import java.io.Serializable;
import java.util.List;

/**
 * Extra data of a share card (prices, activity background, group-buy state, tags), carried in
 * ShareModel and parsed from the page's shareExtraInfo JSON by field names.
 */
public class ShareExtraInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across compatible field
	 * changes; an incompatible change to the fields needs a new value.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Prices, counts and times are held as strings, so no numeric parsing or formatting happens in
	 * this class.
	 */
	private String shareContentType;
	private boolean activity;
	private String price;
	private String priceName;
	private String fakePrice;
	private String bgActivityImageUrl;
	private String bgActivityActionUrl;
	private String activityBGUrl;
	private String shopName;
	private String loginId;
	private String avatar;
	private String remainCount;
	private String remainTime;
	/**
	 * Null until set; code that iterates the tags must check for that.
	 */
	private List<Tag> tags;

	/**
	 * Tag must be Serializable too, or serializing a ShareExtraInfo that holds tags throws
	 * NotSerializableException.
	 */
	public static class Tag implements Serializable {
		private static final long serialVersionUID = 1L;
		public String text;
		public String bgColor;
	}

	public String getShareContentType() {
		return shareContentType;
	}

	public void setShareContentType(String shareContentType) {
		this.shareContentType = shareContentType;
	}

	public boolean isActivity() {
		return activity;
	}

	public void setActivity(boolean activity) {
		this.activity = activity;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPriceName() {
		return priceName;
	}

	public void setPriceName(String priceName) {
		this.priceName = priceName;
	}

	public String getFakePrice() {
		return fakePrice;
	}

	public void setFakePrice(String fakePrice) {
		this.fakePrice = fakePrice;
	}

	public String getBgActivityImageUrl() {
		return bgActivityImageUrl;
	}

	public void setBgActivityImageUrl(String bgActivityImageUrl) {
		this.bgActivityImageUrl = bgActivityImageUrl;
	}

	public String getBgActivityActionUrl() {
		return bgActivityActionUrl;
	}

	public void setBgActivityActionUrl(String bgActivityActionUrl) {
		this.bgActivityActionUrl = bgActivityActionUrl;
	}

	public String getActivityBGUrl() {
		return activityBGUrl;
	}

	public void setActivityBGUrl(String activityBGUrl) {
		this.activityBGUrl = activityBGUrl;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getRemainCount() {
		return remainCount;
	}

	public void setRemainCount(String remainCount) {
		this.remainCount = remainCount;
	}

	public String getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(String remainTime) {
		this.remainTime = remainTime;
	}

	public List<Tag> getTags() {
		return tags;
	}

	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}
}
