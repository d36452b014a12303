/*
 * Collects the parameters of a tribe fast-sync request; each setter stores its value twice, as a
 * string in params and as-is in the JSON object.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import org.json.JSONException;

/**
 * Cloud request of a tribe's newest (unread) messages, for the automatic sync.
 */
public class CloudTribeFastRequest extends CloudBaseRequest {

    /**
     * A JSONException is printed and dropped, so the string form in params is kept even when the
     * JSON put fails.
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

    public void addAutoflag(String autoflag) {
        put("autoflag", autoflag);
    }

    public void addMode(String mode) {
        put("mode", mode);
    }

    public void addOptype(String optype) {
        put("optype", optype);
    }

    /**
     * Both addOptype overloads write the same "optype" key, so a request needs only one of them.
     */
    public void addOptype(int optype) {
        put("optype", optype);
    }
}
