/*
 * Holds the fields of a tribe join request and packs them into a JSON object with keys tid, vinfo
 * and checkMode through packData. Callers set the fields first, then call packData; unpackData
 * ignores its input and returns 0.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinTribePacker extends TribePackerBase {
	private long tid;
	/**
	 * Starts as an empty string, so the vinfo key is written even when setVinfo is never called;
	 * setting null makes org.json's put drop the key instead.
	 */
	private String vinfo = "";
	private int checkMode;

	public long getTid() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return tid;
	}
	
	public void setTid(long tid) {
		this.tid = tid;
	}
	
	public String getVinfo() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return vinfo;
	}
	
	public void setVinfo(String vinfo) {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		this.vinfo = vinfo;
	}
	
	public int getCheckMode() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return checkMode;
	}

	public void setCheckMode(int checkMode) {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		this.checkMode = checkMode;
	}

	@Override
	public String packData() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("tid", this.tid);
			jsonObject.put("vinfo", this.vinfo);
			jsonObject.put("checkMode", this.checkMode);
			return jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public int unpackData(String reqData) {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return 0;
	}
	
	
}
