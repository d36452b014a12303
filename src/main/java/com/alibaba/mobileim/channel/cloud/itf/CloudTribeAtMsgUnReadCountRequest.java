package com.alibaba.mobileim.channel.cloud.itf;

import org.json.JSONException;
import org.json.JSONArray;

import java.util.List;

/**
 * Cloud request of how many members have not read each of a tribe's at-messages.
 */
public class CloudTribeAtMsgUnReadCountRequest extends CloudBaseRequest {

    private void put(String key, Object value) {
        params.put(key, String.valueOf(value));
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addTribeId(long tid) {
        put("tid", tid);
    }

    /** Each item: the at-message's uuid and its sender. */
    public void addItems(List<List<Object>> items) {
        JSONArray array = new JSONArray();
        for (List<Object> item : items) {
            JSONArray one = new JSONArray();
            for (Object o : item) {
                one.put(o);
            }
            array.put(one);
        }
        params.put("items", array.toString());
        try {
            jsonObject.put("items", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
