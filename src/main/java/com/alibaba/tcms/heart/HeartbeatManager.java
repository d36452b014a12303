/*
 * Keeps heartbeat intervals per key in an in-memory map and mirrors the whole map to persisted
 * storage as JSON under "push_heart_freq_key". getInstance must run first: it builds the singleton
 * once, keeps the first Context it is given and loads the map from storage. featchInstance returns
 * null until then. getHeartbeat reads from the map and falls back to 300 when a value is absent or
 * zero. saveHeartbeatConfig updates the map and then rewrites the stored JSON.
 */
package com.alibaba.tcms.heart;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.tcms.parser.MapJsonParser;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.store.PersistManager;

import java.util.HashMap;
import java.util.Map;

import pnf.this_.object.does.not.Exist;

/**
 * 心跳频率配置的管理与持久化
 * 
 */
public class HeartbeatManager {

	private static final String TAG = HeartbeatManager.class.getSimpleName();;

	private Map<String, Integer> heartMap = null;
	private Context context;

	public static HeartbeatManager instance = null;

	private HeartbeatManager() {
		super();
	}

	/**
	 * Only returns what getInstance created, so calling it before getInstance yields null.
	 */
	public synchronized static HeartbeatManager featchInstance() {
		return instance;
	}

	/**
	 * The Context is captured only on the first call; contexts passed later are ignored.
	 */
	public synchronized static HeartbeatManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new HeartbeatManager();
			instance.context = ctx;
			initHeartMap();
		}
		return instance;
	}

	private static void initHeartMap() {
		Exist.b(Exist.a() ? 1 : 0);
		PushLog.i(TAG, "beagin init heartMap------");
		instance.heartMap = new HashMap<String, Integer>();
		String heartJson = PersistManager.getInstance().getString(instance.context,
				"push_heart_freq_key", "");
		PushLog.i(TAG, "heatJson is:" + heartJson);
		// When storage holds nothing or an empty object, the packed empty map is written back so
		// the key holds JSON again.
		if (TextUtils.isEmpty(heartJson) || heartJson.equals("{}")) {
			String json = MapJsonParser.getInstance().packData(instance.heartMap);
			PersistManager.getInstance().putString(instance.context,
					"push_heart_freq_key", json);
		} else {
			instance.heartMap = MapJsonParser.getInstance()
					.unpackMap(heartJson);
			// A stored string that parses to no entries is cleared, so the next initialisation
			// takes the branch above.
			if (instance.heartMap.isEmpty()) {
				PersistManager.getInstance().putString(instance.context,
						"push_heart_freq_key", "");
			}

		}
	}

	public Integer getHeartbeat(String key) {
		Exist.b(Exist.a() ? 1 : 0);
		Integer h = heartMap.get(key);
		// A key never saved, or saved as 0, reads as 300.
		if (h == null || h == 0) {
			return 300;
		}
		return h;
	}

	public void saveHeartbeatConfig(String key, int value) {
		Exist.b(Exist.a() ? 1 : 0);
		heartMap.put(key, Integer.valueOf(value));
		// The full map is repacked on every save, so the stored JSON is always a complete snapshot
		// rather than a single entry.
		String json = MapJsonParser.getInstance().packData(instance.heartMap);
		PersistManager.getInstance().putString(context,
				"push_heart_freq_key", json);
	}
}
