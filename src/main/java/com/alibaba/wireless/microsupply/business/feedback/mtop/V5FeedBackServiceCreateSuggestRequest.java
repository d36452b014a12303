/*
 * Holds the parameters for the feedback call named in API_NAME, plus a JSON string built from the
 * attached images and category. setImageUrls and setCategoryId each rebuild json through
 * updateJson, so json always reflects the latest values of both, in whichever order they are set.
 * updateJson splits each image URL with three helpers: getImgUrlDomain, getImgUrl and getImgName.
 * The remaining text and device fields are plain values with getters and setters.
 */
package com.alibaba.wireless.microsupply.business.feedback.mtop;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V5FeedBackServiceCreateSuggestRequest implements IMTOPDataObject {

	private String API_NAME = "com.alibaba.shared.flint.service.SuggestFeedBackService.createSuggest";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;

	private String content = null;
	private String dataSource = null;
	private String memo = null;
	private long categoryId = 0;
	private String deviceModel = null;
	private String deviceVersion = null;
	private String memberId = null;
	private String sysVersion = null;
	private String deviceId = null;
	private String mobile = null;
	private List<String> imgUrls;
	/**
	 * Stays "{}" until setImageUrls is given a non-null list; setCategoryId alone still rebuilds
	 * it to "{}" while imgUrls is null.
	 */
	private String json = "{}";
	
	public void setImageUrls(List<String> imgUrls) {
		this.imgUrls = imgUrls;
		updateJson();
	}

	public String getJson() {
		return json;
	}

	/**
	 * For one URL whose path is /img/a.jpg and categoryId 7, this produces
	 * {"images":[{"imageDomain":"","url":"/img/a.jpg","name":"a.jpg","sourceType":"image"}],"productUnit":"7"}.
	 * imageDomain is filled in only when the URL contains the fixed domain.
	 */
	private void updateJson() {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		if(imgUrls != null){
				sb.append("\"images\"").append(":");
				sb.append("[");
				
				for (Iterator iterator = imgUrls.iterator(); iterator.hasNext();) {
					String imgUrl = (String) iterator.next();
					sb.append("{");
					sb.append("\"imageDomain\"").append(":").append("\"").append(getImgUrlDomain(imgUrl)).append("\",");
					sb.append("\"url\"").append(":").append("\"").append(getImgUrl(imgUrl)).append("\",");
					sb.append("\"name\"").append(":").append("\"").append(getImgName(imgUrl)).append("\",");
					sb.append("\"sourceType\"").append(":").append("\"image\"");
					// A comma is written only when another element follows, so the array never
					// ends with a comma; an empty list gives "images":[].
					sb.append(iterator.hasNext() ? "}," : "}");
				}
				
				sb.append("],");
				// categoryId is written as a quoted string, and only inside the non-null branch,
				// so it never appears without images.
				sb.append("\"productUnit\"").append(":").append("\"").append(categoryId).append("\"");
		}
		sb.append("}");
		json =  sb.toString();
	}

	/**
	 * Returns the fixed domain string itself when it appears anywhere in url, otherwise an empty
	 * string; a null entry in the list throws NullPointerException here.
	 */
	private String getImgUrlDomain(String url) {
		String result = "";
		String domain = "//cbu01.alicdn.com/";
		if(url.contains(domain)){
			result = domain;
		}
		return result;
	}

	/**
	 * Keeps only the path part, dropping scheme, host and query; on a malformed URL it prints the
	 * stack trace and returns "", so that image gets an empty url and name.
	 */
	private String getImgUrl(String url) {
		String result = "";
		try {
			result = new URL(url).getPath();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Takes the last path segment, for example "/img/a.jpg" becomes "a.jpg"; an empty path or "/"
	 * gives "", and a path ending in "/" also yields "".
	 */
	private String getImgName(String url) {
		String result = getImgUrl(url);
		if(TextUtils.isEmpty(result) || result.equals("/")){
			result = "";
		}
		else if(result.contains("/")){
			result = result.substring(result.lastIndexOf("/") + 1);
		}
		return result;
	}

	public String getAPI_NAME() {
		return API_NAME;
	}

	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
	}

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
		// Rebuilds json so that productUnit matches the new value.
		updateJson();
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public String getDeviceVersion() {
		return deviceVersion;
	}

	public void setDeviceVersion(String deviceVersion) {
		this.deviceVersion = deviceVersion;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getSysVersion() {
		return sysVersion;
	}

	public void setSysVersion(String sysVersion) {
		this.sysVersion = sysVersion;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
