/*
 * Builds a batch request for recent messages across several contacts. The common setters delegate
 * to CloudBaseRequest. addUids turns a map of contact ids to numbers into a nested JSON array and
 * stores it in both params and the JSON body. addCount writes the count to both containers, as
 * text and as a number.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import pnf.this_.object.does.not.Exist;

public class CloudGetRecentBatchMsgRequest extends CloudBaseRequest{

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
	 * Each entry becomes a two-element array of the encoded id and the value. For example, {"x":
	 * 5} gives [[enc("x"), 5]], where enc is hupanIdToTbId followed by fetchEcodeLongUserId. A
	 * null or empty map writes nothing.
	 */
	public void addUids(Map<String, Long> map) {
		Exist.b(Exist.a() ? 1 : 0);

		if (map != null && !map.isEmpty()) {

			try {
				JSONArray uidsJson = new JSONArray();
				Iterator<Map.Entry<String, Long>> iter = map.entrySet().iterator();

				while (iter.hasNext()) {
					JSONArray Jsonarray = new JSONArray();
					Map.Entry<String, Long> entry = iter.next();
					String key = Base64Util
							.fetchEcodeLongUserId(AccountUtils.hupanIdToTbId(entry.getKey()));
					// Unboxing a null value throws. The catch below then logs and drops the whole
					// batch, because params has not been written yet.
					long val = entry.getValue();
					Jsonarray.put(key);
					Jsonarray.put(val);
					uidsJson.put(Jsonarray);
				}

				// Params is filled before the JSON body. If the JSON put fails, params keeps the
				// string form alone.
				params.put("uids", uidsJson.toString());
				jsonObject.put("uids", uidsJson);

			} catch (Exception e) {
				WxLog.e("WxSdk", e.getMessage(), e);
			}
		}
	}

	/**
	 * For example, count 20 becomes "20" in params and the number 20 in the JSON body.
	 */
	public void addCount(int count) {
		Exist.b(Exist.a() ? 1 : 0);
		params.put("count", String.valueOf(count));
		try {
			jsonObject.put("count", count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
