/*
 * Parses a reply whose data array holds one object per user into a map keyed by the converted
 * user_nick, each value filled by setJsonValue. An element without user_nick is logged and
 * skipped.
 */
package com.alibaba.mobileim.channel.contact;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多个联系人信息解析
 */
class ContactListPacker extends ContactBasePacker implements JsonPacker {

	private static final String TAG = ContactListPacker.class.getSimpleName();
	private Map<String, IProfileContact> mContacts;

	protected ContactListPacker() {
		mContacts = new HashMap<String, IProfileContact>();
	}

	public Map<String, IProfileContact> getContacts() {
		return mContacts;
	}

	@Override
	public String packData() {
		return null;
	}

	@Override
	public int unpackData(String string) {
		// Returns 0 even when every element is skipped; -1 only for null input or a reply without
		// a data array.
		int ret = -1;
		if (string != null) {
			JSONObject jObj;
			try {
				WxLog.i(TAG, "ContactListPacker result:" + string);
				jObj = new JSONObject(string);
				JSONArray jsonData = jObj.getJSONArray("data");
				int length = jsonData.length();
				JSONObject jsonUser;
				for (int i = 0; i < length; i++) {
					jsonUser = jsonData.optJSONObject(i);
					try {
						String id = jsonUser.getString("user_nick");
						id = AccountUtils.tbIdToHupanId(id);
						ProfileContact contact = new ProfileContact();
						setJsonValue(contact, jsonUser);
						// The map lives as long as the packer, so repeated parses accumulate, and
						// a duplicate id keeps the later contact.
						mContacts.put(id, contact);
					} catch (JSONException e) {
						WxLog.w(TAG, e);
						continue;
					}
				}
				ret = 0;
			} catch (JSONException e) {
				WxLog.w(TAG, e);
				WxLog.e("WxException", e.getMessage(), e);
			}

		}
		return ret;
	}

}
