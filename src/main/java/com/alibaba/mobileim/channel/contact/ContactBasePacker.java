/*
 * Base for the JSON packers; it copies one user's JSON object onto a ProfileContact. setJsonValue
 * reads each field in its own try block, so a missing or mistyped field is skipped and the rest
 * still load. Html.fromHtml turns HTML in the signature, name and ext texts into plain text.
 */
package com.alibaba.mobileim.channel.contact;

import android.text.Html;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人信息基类
 * 
 */
public abstract class ContactBasePacker {

	private static final String TAG = ContactBasePacker.class.getSimpleName();

	protected ContactBasePacker() {
	}

	protected void setJsonValue(ProfileContact contact, JSONObject jsonData) {
		if (jsonData == null)
			return;
		// 淘宝id
		try {
			String userId;
			// getString throws when user_nick is absent, leaving the id unset; a present nick is
			// converted with AccountUtils.tbIdToHupanId.
			userId = jsonData.getString("user_nick");
			userId = AccountUtils.tbIdToHupanId(userId);
			contact.setUserId(userId);
		} catch (JSONException e) {
		}
		// 签名信息
		try {
			if (jsonData.has("signature")) {
				String signature = jsonData.getString("signature");
				signature = Html.fromHtml(signature).toString();
				contact.setSelfDesc(signature);
			}
		} catch (JSONException e) {
		}
		// 头像地址
		try {
			// Unlike the other fields, avatar is read without a has check; when it is absent, the
			// exception is swallowed and the URL stays unset.
			String avatarUrl = jsonData.getString("avatar");
			contact.setAvatarUrl(avatarUrl);
		} catch (JSONException e) {
		}
		// 用户昵称
		try {
			if (jsonData.has("name")) {
				String name = jsonData.getString("name");
				name = Html.fromHtml(name).toString();
				contact.setProfileName(name);
			}
		} catch (JSONException e) {
			WxLog.w(TAG, e);
		}
		// 性别：1 男，0 女，-1 未知
		try {
			if (jsonData.has("gender")) {
				String gender = jsonData.getString("gender");
				// Any other gender text, including an empty one, maps to -1.
				if ("男".equals(gender)) {
					contact.setGender(1);
				} else if ("女".equals(gender)) {
					contact.setGender(0);
				} else {
					contact.setGender(-1);
				}
			}
		} catch (JSONException e) {
			WxLog.w(TAG, e);
		}
		// 地区
		try {
			if (jsonData.has("region")) {
				String region = jsonData.getString("region");
				contact.setRegion(region);
			}
		} catch (JSONException e) {
			WxLog.w(TAG, e);
		}

		// ext
		if (jsonData.has("ext")) {
			try {
				JSONArray jsonExt = jsonData.getJSONArray("ext");
				// An empty ext array leaves the contact's ext list untouched. setContactExt runs
				// only after the loop, so one bad element drops the whole list.
				if (jsonExt != null && jsonExt.length() > 0) {
					List<IContactExt> contactExts = new ArrayList<IContactExt>();

					int length = jsonExt.length();
					for (int i = 0; i < length; i++) {
						ContactExt ext = new ContactExt();
						JSONObject jsonObject = jsonExt.getJSONObject(i);
						if (jsonObject.has("display_name")) {
							ext.setDisplayName(Html
									.fromHtml(
											jsonObject
													.getString("display_name"))
									.toString());
						}
						// optInt yields 0 when type or index is absent.
						ext.setType(jsonObject.optInt("type"));
						ext.setIndex(jsonObject.optInt("index"));
						if (jsonObject.has("display_content")) {
							ext.setDisplayContent(Html
									.fromHtml(
											jsonObject
													.getString("display_content"))
									.toString());
						}
						if (jsonObject.has("action")) {
							ext.setAction(Html.fromHtml(
									jsonObject.getString("action"))
									.toString());
						}
						contactExts.add(ext);
					}
					contact.setContactExt(contactExts);
				}
			} catch (JSONException e) {
				WxLog.e("WxException", e.getMessage(), e);
			}
		}

	}

}
