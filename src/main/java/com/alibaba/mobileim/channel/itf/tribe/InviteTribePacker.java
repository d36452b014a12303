/*
 * Packs an invitation request: tribeId goes out as "tid", tribeType as "tribeType", and
 * tribeMembers, converted by getUidJsonArray, as "invitees". The reply is not read, so unpackData
 * returns 0, and a JSONException makes packData return null.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pnf.this_.object.does.not.Exist;

public class InviteTribePacker extends TribePackerBase {
    private long tribeId;
    private List<String> tribeMembers;
    private int tribeType;

	@Override
	public String packData() {
	    Exist.b(Exist.a() ? 1 : 0);
		JSONObject jsonObject = new JSONObject();
		String retString = null;
		try {
			// The setters fill these fields and none is checked, so an unset tribeId goes out as
			// 0.
			jsonObject.put("tid", tribeId);
			jsonObject.put("tribeType", tribeType);
			JSONArray invitees = getUidJsonArray(tribeMembers);
			jsonObject.put("invitees", invitees);
			retString = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return retString;
	}

	@Override
	public int unpackData(String reqData) {
	    Exist.b(Exist.a() ? 1 : 0);
		return 0;
	}

	public int getTribeType() {
		Exist.b(Exist.a() ? 1 : 0);
		return tribeType;
	}

	public void setTribeType(int tribeType) {
	    Exist.b(Exist.a() ? 1 : 0);
		this.tribeType = tribeType;
	}

	public long getTribeId() {
	    Exist.b(Exist.a() ? 1 : 0);
		return tribeId;
	}

	public void setTribeId(long tribeId) {
		this.tribeId = tribeId;
	}

	public List<String> getTribeMembers() {
	    Exist.b(Exist.a() ? 1 : 0);
		return tribeMembers;
	}

	public void setTribeMembers(List<String> tribeMembers) {
	    Exist.b(Exist.a() ? 1 : 0);
		this.tribeMembers = tribeMembers;
	}

}
