/*
 * Collects the parameters of a tribe history request; each setter writes its value as a string
 * into params and as-is into the JSON object.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import org.json.JSONException;

/**
 * Cloud history request of a tribe's messages between two times (btime, etime), paged by next key.
 */
public class CloudTribeLogRequest extends CloudBaseRequest {

    /**
     * params is written first, so a failing JSON put leaves the two forms out of step; the error
     * is only printed.
     */
    private void put(String key, Object value) {
        params.put(key, String.valueOf(value));
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addTribeid(long tid) {
        put("tid", tid);
    }

    public void addBtime(long btime) {
        put("btime", btime);
    }

    public void addEtime(long etime) {
        put("etime", etime);
    }

    public void addCount(int count) {
        put("count", count);
    }

    public void addOrder(String order) {
        put("order", order);
    }

    public void addNextkey(String nextKey) {
        put("nextkey", nextKey);
    }
}
