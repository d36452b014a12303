/*
 * Fetches and parses a tribe's member list. The caller sets tid and lastModified, and packData
 * sends them. unpackData reads the reply's lastModified and "members" array and builds a
 * TribeMember from each entry's nick, uid and role.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TribeMembersPacker implements JsonPacker {

	private ArrayList<TribeMember> members;
	private int lastModified;
	private long tid;
	
	public ArrayList<TribeMember> getMembers() {
		return members;
	}
	public void setMembers(ArrayList<TribeMember> members) {
		this.members = members;
	}
	public int getLastModified() {
		return lastModified;
	}
	public void setLastModified(int lastModified) {
		this.lastModified = lastModified;
	}
	public long getTid() {
		return tid;
	}
	public void setTid(long tid) {
		this.tid = tid;
	}
	@Override
	public String packData() {
		JSONObject json = new JSONObject();
		String data = null;
		try {
			json.put("tid", tid);
			json.put("lastModified", lastModified);
			data = json.toString();
		} catch(JSONException e) {
			WxLog.e("WxException", e.getMessage(),e);
		}
		return data;
	}

	@Override
	public int unpackData(String reqData) {
		int result = 0;
		JSONObject json = null;
		try {
			json = new JSONObject(reqData);
			// The array is read before lastModified, so a reply without "members" fails before the
			// stored stamp changes.
			JSONArray memberJn = json.getJSONArray("members");
			lastModified = json.getInt("lastModified");
			// Clearing instead of replacing keeps the caller's list reference valid. A failing
			// entry returns -1 and leaves only the members parsed before it.
			if(members == null)
				members = new ArrayList<TribeMember>();
			else
				members.clear();
			int cnt = memberJn.length();
			for(int i=0;i<cnt;i++) {
				JSONObject jo = (JSONObject)memberJn.get(i);
				TribeMember member = new TribeMember();
				// nick, uid and role are all required for every entry.
				member.setNick(jo.getString("nick"));
				member.setUid(jo.getString("uid"));
				member.setRole(jo.getString("role"));
				members.add(member);
			}
		} catch(JSONException e) {
			WxLog.e("WxException", e.getMessage(),e);
			result = -1;
		}
		return result;
	}

}
