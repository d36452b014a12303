/*
 * Gives tribe packers shared helpers for user ids. getEncodeUserId passes an id through
 * Base64Util.fetchEcodeLongUserId, and getUidJsonArray puts each id, so converted, into its own
 * {"uid": ...} object in a JSONArray.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.wxlib.util.Base64Util;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群Packer的基类
 *
 */
public abstract class TribePackerBase implements JsonPacker {
	public static JSONArray getUidJsonArray(List<String> users){
		// A null list fails at once with NullPointerException, while an empty one yields an empty
		// array.
		if(users == null){
			throw new NullPointerException();
		}
		JSONArray userJSON = new JSONArray();
		for(String msg : users){
			JSONObject job = new JSONObject();
			try {
				job.put("uid", TribePackerBase.getEncodeUserId(msg));
				userJSON.put(job);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return userJSON;
	}
	
	public static String getEncodeUserId(String user){
		return Base64Util.fetchEcodeLongUserId(user);
	}
}
