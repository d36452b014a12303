/*
 * Builds a partial tribe update request: packData always writes tid and adds name, bulletin,
 * checkmode and password only when they carry a value, so the JSON holds just the fields the
 * caller filled in. unpackData ignores its input and returns 0.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyTribeInfoPacker extends TribePackerBase {
	private long tid;
	private String name;
	private String bulletin;
	/**
	 * Defaults to 0, which is sent; only a negative value keeps the checkmode key out of the
	 * request.
	 */
	private int checkmode;
	private String password;

	@Override
	public String packData() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("tid", this.tid);

			// TextUtils.isEmpty treats null and "" alike, so name is left out in both cases; for
			// example setName("") sends no name key.
			if (!TextUtils.isEmpty(this.name)) {
				jsonObject.put("name", this.name);
			}
			if (!TextUtils.isEmpty(this.bulletin)) {
				jsonObject.put("bulletin", this.bulletin);
			}
			// Zero counts as a value here: checkmode 0 is written, while -1 leaves the key out.
			if (this.checkmode >= 0) {
				jsonObject.put("checkmode", this.checkmode);
			}
			
			// Same emptiness rule as name and bulletin, so an empty password is never written.
			if(!TextUtils.isEmpty(password)) {
				jsonObject.put("password", password);
			}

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

	public long getTid() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return tid;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	public String getName() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return name;
	}

	public void setName(String name) {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		this.name = name;
	}

	public String getBulletin() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return bulletin;
	}

	public void setBulletin(String bulletin) {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		this.bulletin = bulletin;
	}

	public void setPassword(String pwd) {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		password = pwd;
	}

	public String getPassword() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return password;
	}
	
	public int getCheckmode() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return checkmode;
	}

	public void setCheckmode(int checkmode) {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		this.checkmode = checkmode;
	}

}
