/*
 * Parses a semicolon-separated status reply into a map from user id to online or offline. Each
 * entry carries a position in the id list given at construction and a status number.
 * parseOnlineResult extracts both, and status 1 means online while any other number means offline.
 */
package com.alibaba.mobileim.channel.contact;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人在线信息解析
 */
public class ContactOnlinePacker implements JsonPacker {

	private static final String TAG = ContactOnlinePacker.class
			.getSimpleName();
	private List<String> mContactIds;
	private Map<String, IOnlineContact> mContacts;

	public ContactOnlinePacker() {
		mContacts = new HashMap<String, IOnlineContact>();
	}

	ContactOnlinePacker(List<String> contactIds) {
		mContacts = new HashMap<String, IOnlineContact>();
		mContactIds = contactIds;
	}

	public Map<String, IOnlineContact> getContacts() {
		return mContacts;
	}

	@Override
	public String packData() {
		return null;
	}

	@Override
	public int unpackData(String string) {
		int ret = -1;
		if (string != null) {
			String[] strings = string.split(";");
			// Needs the constructor that takes the id list; with the no-argument one mContactIds is
			// null and is treated as an empty list.
			int count = mContactIds == null ? 0 : mContactIds.size();
			// Entries that fail to parse, such as the empty string a leading semicolon produces,
			// are skipped. An index at or beyond the list size stops the parse with -1, keeping
			// the entries already put.
			for (String s : strings) {
				int[] result = parseOnlineResult(s);
				if (result != null && result.length == 2) {
					if (result[0] < count) {
						OnlineContact contact = new OnlineContact();
						String id = mContactIds.get(result[0]);
						if (result[1] == 1) {
							contact.setOnlineStatus(IOnlineContact.ONLINESTATUS_ONLINE);
						} else {
							contact.setOnlineStatus(IOnlineContact.ONLINESTATUS_OFFLINE);
						}
						mContacts.put(id, contact);
					}else {
						return ret;
					}
				}
			}
			ret = 0;
		}
		return ret;
	}

	private int[] parseOnlineResult(String s) {
		if (s == null)
			return null;
		s = s.trim();
		int[] array = new int[2];
		// The index is the text from position 7 up to the first ']', so it needs a ']' at position
		// 8 or later and an '=' somewhere; otherwise the entry gives null.
		int index = s.indexOf(']');
		int index2 = s.indexOf('=');
		if (index != -1 && index2 != -1) {
			if (index >= 7 && s.length() > 7) {
				String index0 = s.substring(7, index);
				try {
					array[0] = Integer.parseInt(index0);
				} catch (NumberFormatException e) {
					WxLog.w(TAG, e);
					return null;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}

		// The status is everything after the first '='; an entry whose characters from position 7
		// to ']' read 3 and that ends in =1 gives {3, 1}.
		String index1 = s.substring(index2 + 1);
		try {
			array[1] = Integer.parseInt(index1);
		} catch (NumberFormatException e) {
			WxLog.w(TAG, e);
			return null;
		}

		return array;
	}
}
