/*
 * Builds the request that changes a tribe's details or how it can be joined. tid and atall are
 * always sent. name, bulletin and password go in only when non-empty, and checkmode only when it
 * is 0 or more. Nothing is parsed, so unpackData returns 0.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.JsonPacker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改群信息和加群方式
 *
 */
public class UpdateTribeInfoPacker implements JsonPacker {
	private long tid;
    private String name;//tribe name
	private String password;//tribe password
	private String bulletin;
	/**
	 * -1 marks checkmode as unset, so by default packData leaves it out. For example,
	 * setCheckmode(1) sends "checkmode":1.
	 */
	private int checkmode=-1;
	/**
	 * atAll defaults to 0 and is sent even when never set.
	 */
	private int atAll;
	
	public void setTid(long tid) {
		this.tid = tid;
	}

	public void setAtAll(int atAll) {
		this.atAll = atAll;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setBulletin(String bulletin) {
		this.bulletin = bulletin;
	}

	public void setCheckmode(int checkmode) {
		this.checkmode = checkmode;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public String packData() {
		JSONObject data = new JSONObject();
		String content = null;
		try {
			data.put("tid", tid);
			data.put("atall", atAll);
			if(!TextUtils.isEmpty(name)) {
				data.put("name", name);
			}
			if(!TextUtils.isEmpty(bulletin)){
				data.put("bulletin", bulletin);
			}
			if(checkmode >= 0){
				data.put("checkmode", checkmode);
			}
			if(!TextUtils.isEmpty(password)){
				data.put("password", password);
			}
			content = data.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return content;
	}

	@Override
	public int unpackData(String reqData) {
		return 0;
	}

}
