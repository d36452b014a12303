/*
 * Builds a fast lookup request for tribe at-messages. The common setters delegate to
 * CloudBaseRequest. The constructor presets "out" to "mobile" in the JSON body. Each add method
 * writes its value twice, once to params and once to the JSON body, except addPwd, which fills
 * params only. The uid is the one value whose two forms differ: params keeps it raw, while JSON
 * gets an encoded, lowercased form.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import com.alibaba.wxlib.util.Base64Util;

import java.util.Map;

import org.json.JSONException;

import pnf.this_.object.does.not.Exist;

public class CloudTribeAtMsgFastRequest extends CloudBaseRequest {

	@Override
	public void addKey(String key) {
		Exist.b(Exist.a() ? 1 : 0);
		super.addKey(key);
	}

	@Override
	public void addopType(int opType) {
		Exist.b(Exist.a() ? 1 : 0);
		super.addopType(opType);
	}

	@Override
	public void addActor(String actor) {
		Exist.b(Exist.a() ? 1 : 0);
		super.addActor(actor);
	}

	@Override
	public void addOpType(String opType) {
		Exist.b(Exist.a() ? 1 : 0);
		super.addOpType(opType);
	}

	@Override
	public void addQpwd(String qpwd) {
		Exist.b(Exist.a() ? 1 : 0);
		super.addQpwd(qpwd);
	}

	@Override
	public Map getParams() {
		Exist.b(Exist.a() ? 1 : 0);
		return super.getParams();
	}

	@Override
	public String getRequestParamForTcpChannel() {
		Exist.b(Exist.a() ? 1 : 0);
		return super.getRequestParamForTcpChannel();
	}

	@Override
	public String getVersion() {
		Exist.b(Exist.a() ? 1 : 0);
		return super.getVersion();
	}

	/**
	 * Any exception while presetting "out" is swallowed silently, so the key may be missing
	 * without notice.
	 */
	public CloudTribeAtMsgFastRequest() {
		try {
			jsonObject.put("out", "mobile");
		} catch (Exception e) {
		}
	}

	/**
	 * Bypasses super.addPwd and stores the value only in params under "pwd".
	 */
	@Override
	public void addPwd(String pwd) {
		Exist.b(Exist.a() ? 1 : 0);
		params.put("pwd", pwd);
	}

	public void addTime(long time) {
		params.put("time", String.valueOf(time));
		try {
			jsonObject.put("time", time);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void addCount(int count) {
		Exist.b(Exist.a() ? 1 : 0);
		params.put("count", String.valueOf(count));
		try {
			jsonObject.put("count", count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void addRangeFlag(int rangeflag) {
		Exist.b(Exist.a() ? 1 : 0);
		params.put("rangeflag", String.valueOf(rangeflag));
		try {
			jsonObject.put("rangeflag", rangeflag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The id is sent as a string in both containers. For example, 42 becomes "42" in params and
	 * "42" in JSON, not a number.
	 */
	public void addTribeId(long tribeId) {
		params.put("tribeid", String.valueOf(tribeId));
		try {
			jsonObject.put("tribeid", String.valueOf(tribeId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Params gets the uid as given, and JSON gets fetchEcodeLongUserId of its lowercase form. A
	 * null uid throws from toLowerCase after params is already set, and only JSONException is
	 * caught.
	 */
	public void addUid(String uid) {
		Exist.b(Exist.a() ? 1 : 0);
		params.put("uid", uid);
		try {
			jsonObject.put("uid", Base64Util.fetchEcodeLongUserId(uid
					.toLowerCase()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The uuid is a long here, stored as text in params and as a number in JSON.
	 */
	public void addUUid(long uuid) {
		params.put("uuid", String.valueOf(uuid));
		try {
			jsonObject.put("uuid", uuid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
