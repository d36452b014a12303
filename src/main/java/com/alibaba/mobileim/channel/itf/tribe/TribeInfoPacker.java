/*
 * Requests and parses one tribe's details. packData needs a Tribe set first and sends its tid and
 * info lastModified. unpackData writes the reply into that same Tribe, or into a new one if none
 * was set.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

public class TribeInfoPacker implements JsonPacker {

	private Tribe tribe;
	
	
	public Tribe getTribe() {
		return tribe;
	}
	public void setTribe(Tribe tribe) {
		this.tribe = tribe;
	}
	@Override
	public String packData() {
		JSONObject json = new JSONObject();
		String data = null;
		try {
			json.put("tid", tribe.getTid());
			json.put("lastModified", tribe.getInfolastModified());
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
			// Reusing the caller's Tribe updates it in place, so fields the reply lacks, such as
			// role or recvFlag, keep their earlier values.
			if(tribe == null)
				tribe = new Tribe();
			tribe.setTid(json.getLong("tid"));
			tribe.setIcon(json.getString("icon"));
			tribe.setName(json.getString("name"));
			tribe.setBulletin(json.getString("bulletin"));
			tribe.setMemberCount(json.getInt("memberCount"));
			tribe.setInfolastModified(json.getInt("lastModified"));
			// Every key is required. A missing one returns -1 and leaves the fields set before it
			// already changed.
			tribe.setCheckMode(json.getInt("checkMode"));
		} catch(JSONException e) {
			WxLog.e("WxException", e.getMessage(),e);
			result = -1;
		}
		return result;
	}
}
