/*
 * Converts between a JSON object string keyed by client id and a map of ClientRegInfo records,
 * through one shared stateless instance. Unpacking walks the outer object's keys, parses each
 * value as its own JSON string through convertClientInfo, and keeps only the entries that parse.
 * Packing writes each record's toString result as a string value under its key. Errors are logged
 * rather than thrown, so callers get partial or empty results instead of exceptions.
 */
package com.alibaba.tcms.parser;

import android.text.TextUtils;

import com.alibaba.tcms.client.ClientRegInfo;
import com.alibaba.tcms.utils.PushLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClientRegInfoParser implements JsonParser {
    private static final ClientRegInfoParser PARSER = new ClientRegInfoParser();
    private static final String             TAG    = "ClientRegInfoParser";

    public static ClientRegInfoParser getInstance() {
        return PARSER;
    }

    /**
     * 解包数据
     */
    public Map<String, ClientRegInfo> unpackClientInfos(String data) {
        Map<String, ClientRegInfo> map = new HashMap<String, ClientRegInfo>();
        try {
            // If data is null or not a JSON object, the catch logs it and an empty map is
            // returned; a failure partway through returns the entries already added.
            JSONObject remoteClientInfoMap = new JSONObject(data);
            JSONArray remoteClientIds = remoteClientInfoMap.names();
            for (int j = 0; j < remoteClientIds.length(); j++) {
                String remoteClientId = remoteClientIds.getString(j);
                String serviceRegInfoData = remoteClientInfoMap.getString(remoteClientId);
                // Empty values and entries that convertClientInfo rejects with null are skipped,
                // so one bad client does not drop the others.
                if (TextUtils.isEmpty(serviceRegInfoData)) {
                    continue;
                }
                ClientRegInfo item = convertClientInfo(serviceRegInfoData);
                if (item == null) {
                    continue;
                }
                map.put(remoteClientId, item);
            }
        } catch (Exception e) {
            PushLog.e(TAG, e);
        }
        return map;
    }

    /**
     * 构建ClientRegInfo
     */
    private ClientRegInfo convertClientInfo(String serviceRegInfoData) {
        ClientRegInfo item;
        try {
            JSONObject json = new JSONObject(serviceRegInfoData);
            item = new ClientRegInfo();
            // disable, clientPriority and regTime are required, so a missing or mistyped one makes
            // the whole entry null; servicePriority and appKey keep their defaults when absent.
            item.disable = json.getBoolean("disable");
            item.clientPriority = json.getInt("clientPriority");
            if (json.has("servicePriority")) {
                item.servicePriority = json.getInt("servicePriority");
            }
            if (json.has("appKey")) {
                item.appKey = json.getString("appKey");
            }
            item.regTime = json.getLong("regTime");
        } catch (Exception e) {
            item = null;
            PushLog.e(TAG, e);
        }
        return item;
    }

    /**
     * 打包数据
     */
    public String packData(Map<String, ClientRegInfo> map) {
        // A null map yields null, whereas MapJsonParser yields "{}" for the same case.
        if (map == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, ClientRegInfo> entry : map.entrySet()) {
                // A null value throws here, and the catch ends the loop, so the returned string
                // holds only the entries written before it.
                json.put(entry.getKey(), entry.getValue().toString());
            }
        } catch (Exception e) {
            PushLog.e(TAG, e);
        }
        return json.toString();
    }

    @Override
    public String packData(Object object) {
        // The unchecked cast sits outside any catch, so a non-Map argument throws
        // ClassCastException to the caller.
        return packData((Map<String, ClientRegInfo>) object);
    }

    public Map<String, ClientRegInfo> unPackData(String data) {
        return unpackClientInfos(data);
    }
}
