/*
 * Parses a JSON reply into a map from token to candidate strings, or into an error description
 * when the reply reports failure. unpackData fills the map and the description, callers read them
 * through the getters, and packData produces nothing.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pnf.this_.object.does.not.Exist;

public class ASRTextAnalysisRsp implements ItfPacker {

	private String mExceptionDesc;
	/**
	 * Created once and only ever added to, so calling unpackData twice merges both replies. A
	 * token that repeats replaces the earlier list.
	 */
	private Map<String, List<String>> mCandidateMap = new HashMap<String, List<String>>();
	
	public Map<String, List<String>> getCandidateMap() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		return mCandidateMap;
	}

	public String getExceptionDesc() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		return mExceptionDesc;
	}

	@Override
	public byte[] packData() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		return null;
	}

	@Override
	public int unpackData(byte[] reqdata) {
		try {
			JSONObject json = new JSONObject(new String(reqdata));
			// A missing or false "successed" flag counts as failure: only exceptionDesc is kept,
			// -1 is returned, and the map is left untouched.
			if (!json.has("successed") || !json.getBoolean("successed")) {
				if (json.has("exceptionDesc")) {
					mExceptionDesc = json.getString("exceptionDesc");
				}
				return -1;
			}
			JSONArray jsonArray = json.getJSONArray("returnValue");
			int jArrayLen = jsonArray.length();
			for (int i = 0; i < jArrayLen; i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				String token = obj.getString("token");
				JSONArray candidates = obj.getJSONArray("candidates");
				List<String> candList = new ArrayList<String>();
				int canLen = candidates.length();
				for (int j = 0; j < canLen; j++) {
					String candItem = candidates.getString(j);
					if(!WXUtil.isEmpty(candItem)){
						candList.add(candItem);
					}
				}
				// Drops empty tokens and tokens whose candidates were all empty. For example,
				// token "a" with candidates ["", ""] adds nothing.
				if (!TextUtils.isEmpty(token) && candList.size()>0) {
					mCandidateMap.put(token, candList);
				}
			}
			return 0;
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		return -1;
	}

}
