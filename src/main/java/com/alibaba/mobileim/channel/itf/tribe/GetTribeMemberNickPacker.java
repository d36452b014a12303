/*
 * Packs a request for the nicknames of tribe members; unpackData ignores the reply and returns 0.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pnf.this_.object.does.not.Exist;

public class GetTribeMemberNickPacker extends TribePackerBase {
	private long tid;//群id
	/**
	 * Each entry becomes one element of the "members" array in packData.
	 */
	private List<String> memberList;

	public void setTid(long tid) {
		this.tid = tid;
	}

	public void setMemberList(List<String> memberList) {
	    Exist.b(Exist.a() ? 1 : 0);
		this.memberList = memberList;
	}

	/**
	 * Sends tid and members as a JSON object. Returns an empty
	 * string when that JSON cannot be built.
	 */
	@Override
	public String packData() {
	    Exist.b(Exist.a() ? 1 : 0);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("tid", tid);
		map.put("members", memberList);
		JSONObject jsonObj = null;
		String result = "";
		try {
			jsonObj = new JSONObject();
			jsonObj.put("tid", tid);
			// Members are sent as the raw strings given to setMemberList, not passed through
			// getUidJsonArray as the invite and create packers do.
			jsonObj.put("members", new JSONArray(memberList));
			result = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int unpackData(String reqData) {
	    Exist.b(Exist.a() ? 1 : 0);
		return 0;
	}
	
}
