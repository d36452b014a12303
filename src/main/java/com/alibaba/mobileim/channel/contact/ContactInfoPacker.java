/*
 * Parses the reply for one user's profile into a ProfileContact. The optional ext_sp block inside
 * data supplies the background image, identity and shop name, then setJsonValue fills the common
 * fields. unpackData returns 0 on success and -1 on null input or any JSON error.
 */
package com.alibaba.mobileim.channel.contact;

import android.text.Html;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单个联系人信息解析
 * 
 * 
 */
class ContactInfoPacker extends ContactBasePacker implements
		JsonPacker {

	private static final String TAG = ContactInfoPacker.class.getSimpleName();
	private ProfileContact mContact;

	protected ContactInfoPacker() {
	}

	@Override
	public String packData() {
		return null;
	}

	public ProfileContact getProfileContact() {
		return mContact;
	}

	@Override
	public int unpackData(String string) {
		int ret = -1;
		if (string != null) {
			JSONObject jObj;
			try {
				WxLog.i(TAG, "ContactInfoPacker result:" + string);
				jObj = new JSONObject(string);
				JSONObject jsonData = jObj.getJSONObject("data");

				String id;
				// user_nick must be present: without it getString throws and the parse returns -1
				// before a new contact is created.
				id = jsonData.getString("user_nick");
				id = AccountUtils.tbIdToHupanId(id);

				mContact = new ProfileContact();
				if (jsonData.has("ext_sp")) {
					JSONObject spObj = jsonData.getJSONObject("ext_sp");

					// 背景图片
					if (spObj.has("bg_image"))
						mContact.setBgImg(spObj.getString("bg_image"));
					// getInt throws if user_identity is not a number, which fails the whole parse
					// with -1.
					if (spObj.has("user_identity"))
						mContact.setUserIdentity(spObj
								.getInt("user_identity"));
					if (spObj.has("shop_name")) {
						String shopName = spObj.getString("shop_name");
						shopName = Html.fromHtml(shopName).toString();
						mContact.setShopName(shopName);
					}
				}
				setJsonValue(mContact, jsonData);
				ret = 0;
			} catch (JSONException e) {
				WxLog.w(TAG, e);
				WxLog.e("WxException", e.getMessage(), e);
			}

		}

		return ret;
	}

}
