/*
 * Sends JSON replies back to a WindVane JS bridge call. A failure carries the message and success
 * false through error(). A success is a hand-built object with success true, ret "HY_SUCCESS" and,
 * when given, the data map.
 */
package com.alibaba.wireless.microsupply.util;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

public class JSAPIUtil {
    public static void callbackfail(WVCallBackContext mCallback, String string) {
        WVResult result = new WVResult();
        result.setResult(string);
        result.addData("success", false);
        // The payload is WVResult's own JSON with "success": false added.
        mCallback.error(result.toJsonString());
    }


    public static void callbackSucess(WVCallBackContext mCallback, HashMap<String, Object> data) {

        String s = getSuccessString(data);

        mCallback.success(s);

    }


    /**
     * Builds the JSON text by hand. For example, data {a=1} gives
     * {"success":true,"ret":"HY_SUCCESS","data":{"a":1}}, and null data leaves the "data" key out.
     */
    private static String getSuccessString(HashMap<String, Object> data) {
        StringBuilder sb = new StringBuilder();

        sb.append("{");

        sb.append("\"success\":");
        sb.append("true");

        sb.append(",");

        sb.append("\"ret\":");
        sb.append("\"HY_SUCCESS\"");

        if (data != null) {

            sb.append(",");

            sb.append("\"data\":");
            sb.append(JSON.toJSONString(data));
        }

        sb.append('}');

        return sb.toString();
    }
}
