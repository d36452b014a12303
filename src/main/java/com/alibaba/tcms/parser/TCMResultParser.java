/*
 * Base for parsing a JSON response with a required integer code and optional data and msg into a
 * TCMResult. Each subclass decides how the raw data value becomes T by implementing convertData.
 */
package com.alibaba.tcms.parser;

import com.alibaba.tcms.TCMResult;
import com.alibaba.tcms.utils.PushLog;

import org.json.JSONObject;

/**
 * 请求结果解析
 */
public abstract class TCMResultParser<T> implements JsonParser {
    private final static String TAG = TCMResultParser.class.getSimpleName();

    @Override
    public String packData(Object object) {
        return packData((TCMResult<T>) object);
    }

    @Override
    public TCMResult<T> unPackData(String data) {
        return unpackResult(data);
    }

    public TCMResult<T> unpackResult(String responseData) {
        // Stays null only when responseData fails to parse; once created, a later failure, such as
        // a missing code or convertData throwing, returns the partly filled result.
        TCMResult<T> result = null;
        try {
            JSONObject json = new JSONObject(responseData);
            result = new TCMResult<T>();
            int code = json.getInt("code");
            result.setCode(code);
            if (json.has("data")) {
                T data = convertData(json.get("data"));
                result.setData(data);
            }
            if (json.has("msg")) {
                String msg = json.getString("msg");
                result.setMsg(msg);
            }
        } catch (Exception e) {
            PushLog.e(TAG, e);
        }
        return result;
    }

    /**
     * 根据业务类型解析data的object对象
     */
    protected abstract T convertData(Object object);

    public String packData(TCMResult<T> result) {
        return result.toString();
    }
}
