// Stand-in for the WindVane web container SDK (not served): the JSON answer a plugin gives to the page.
package android.taobao.windvane.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

public class WVResult {
    public static final String SUCCESS = "HY_SUCCESS";
    public static final String RET_SUCCESS = "{\"ret\":\"HY_SUCCESS\"}";
    public static final String RET_FAIL = "{\"ret\":\"HY_FAILED\"}";

    private String ret = SUCCESS;
    private final JSONObject data = new JSONObject();

    public WVResult() {
    }

    public void setResult(String ret) {
        this.ret = ret;
    }

    public void addData(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            // a NaN or infinite number cannot stand in JSON; it is left out
        }
    }

    public String toJsonString() {
        try {
            JSONObject o = new JSONObject(data.toString());
            o.put("ret", ret);
            return o.toString();
        } catch (JSONException e) {
            return "{\"ret\":\"" + ret + "\"}";
        }
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
