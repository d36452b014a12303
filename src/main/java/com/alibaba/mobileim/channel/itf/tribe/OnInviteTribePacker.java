/*
 * Packs the tid, manager, recommender, validatecode and result fields of a tribe invite exchange
 * into one JSON string. The caller fills the fields through the setters and then calls packData;
 * unpackData ignores its input and returns 0, so this class only produces output.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

public class OnInviteTribePacker implements JsonPacker {
	private long tid;
	private String manager;
	private String recommender;
	private String validatecode;
	/**
	 * Stays 0 unless setResult is called, and 0 is then written under the result key.
	 */
	private int result;

	public long getTid() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return tid;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	public String getManager() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return manager;
	}

	public void setManager(String manager) {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		this.manager = manager;
	}

	public String getRecommender() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return recommender;
	}

	public void setRecommender(String recommender) {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		this.recommender = recommender;
	}

	public String getValidatecode() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return validatecode;
	}

	public void setValidatecode(String validatecode) {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		this.validatecode = validatecode;
	}

	public int getResult() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return result;
	}

	public void setResult(int result) {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		this.result = result;
	}

	@Override
	public String packData() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		JSONObject obj = new JSONObject();
		try{
			obj.put("tid", tid);
			// A null string field is not written: org.json's put removes the key instead, so
			// manager, recommender and validatecode appear only when set.
			obj.put("manager", manager);
			obj.put("recommender", recommender);
			obj.put("validatecode", validatecode);
			obj.put("result", result);
			return obj.toString();
		}catch(JSONException ex){
			// Unlike the other packers here, the failure is reported through WxLog rather than
			// printStackTrace; the method then falls through to return null.
			WxLog.e("WxException", ex.getMessage(), ex);
		}
		return null;
	}

	@Override
	public int unpackData(String reqData) {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return 0;
	}

}
