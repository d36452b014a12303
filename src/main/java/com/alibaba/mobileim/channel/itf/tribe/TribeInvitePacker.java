/*
 * Builds the request body for inviting someone into a tribe or for reviewing a join. The caller
 * sets tid, the operator, the inviter, the code and a result. packData writes these as JSON and
 * passes both user ids through getEncodeUserId from the base class. No reply is parsed, so
 * unpackData returns 0.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请好友、审核
 *
 */
public class TribeInvitePacker extends TribePackerBase {

	private String managerId;//操作者id
	private String recommender;//邀请人
	private int result;
	private Long tid;
	private String validtecode;

	public String getManagerId() {
		return managerId;
	}

	public void setManagerId(String managerId) {
		this.managerId = managerId;
	}

	public String getRecommender() {
		return recommender;
	}

	public void setRecommender(String recommender) {
		this.recommender = recommender;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public Long getTid() {
		return tid;
	}

	public void setTid(Long tid) {
		this.tid = tid;
	}

	public String getValidtecode() {
		return validtecode;
	}

	public void setValidtecode(String validtecode) {
		this.validtecode = validtecode;
	}

	@Override
	public String packData() {
		JSONObject job = new JSONObject();
		String data = null;
		try{
			// tid is a boxed Long, and with org.json a null value removes the key, so an unset tid
			// leaves "tid" out of the body.
			job.put("tid", tid);
			job.put("manager", getEncodeUserId(managerId));
			job.put("recommender", getEncodeUserId(recommender));
			// The field's value is sent under the key "validatecode".
			job.put("validatecode", validtecode);
			job.put("result", result);
			data = job.toString();
		}catch(JSONException ex){
			ex.printStackTrace();
		}
		return data;
	}

	@Override
	public int unpackData(String reqData) {
		return 0;
	}

}
