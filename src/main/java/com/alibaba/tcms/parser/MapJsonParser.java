/*
 * Packs a map of string keys to integer values into a flat JSON object string and unpacks it back,
 * through a shared instance. Both directions log errors instead of throwing.
 */
package com.alibaba.tcms.parser;

import com.alibaba.tcms.utils.PushLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * map类型数据的打包和解析
 */
public class MapJsonParser implements JsonParser {
	public static final String TAG = MapJsonParser.class.getSimpleName();
	public static final MapJsonParser PARSER = new MapJsonParser();

	public static MapJsonParser getInstance() {
		return PARSER;
	}

	public String packData(Map<String, Integer> map) {
		JSONObject json = new JSONObject();
		// A null map packs to the empty object "{}".
		if (map == null) {
			return json.toString();
		}

		try {
			for (Map.Entry<String, Integer> entry : map.entrySet()) {
				json.put("" + entry.getKey(), entry.getValue());
			}
		} catch (Exception e) {
			PushLog.e(TAG, e);
		}
		return json.toString();
	}

	public Map<String, Integer> unpackMap(String data) {
		Map<String, Integer> map = new HashMap<String, Integer>();
		try {
			JSONObject json = new JSONObject(data);
			JSONArray keyes = json.names();
			for (int i = 0; i < keyes.length(); i++) {
				String key = keyes.getString(i);
				// A value that cannot be read as an int throws, which ends the loop, so the map
				// keeps only the keys read before it; a null or malformed data string gives an
				// empty map.
				Integer value = json.getInt(key);
				map.put(key, value);
			}
		} catch (Exception e) {
			PushLog.e(TAG, e);
		}
		return map;
	}

	@Override
	public String packData(Object object) {
		return packData((Map<String, Integer>) object);
	}

	@Override
	public Object unPackData(String data) {
		return unpackMap(data);
	}
}
