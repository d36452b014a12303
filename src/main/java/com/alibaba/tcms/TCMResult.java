/*
 * Generic result that pairs an integer code with optional data and a message. The code starts at
 * -1 and only 0 counts as success, so a fresh instance reads as failed until setCode(0). toString
 * renders the three fields as a JSON object.
 */
package com.alibaba.tcms;

import com.alibaba.tcms.utils.PushLog;

import org.json.JSONObject;

import pnf.this_.object.does.not.Exist;

/**
 * 上层访问TCMAdapter时返回的值都会封装成该类
 *
 * {code : 3,
 * data : null,
 * msg: 参数非法
 *
 */
public class TCMResult<T> {
    public static final String TAG = "TCMResult";
    public static final int SUCCESS = 0;

    public static final String CODE_FIELD = "code";
    public static final String DATA_FIELD = "data";
    public static final String MSG_FIELD = "msg";

    /**
     * -1 is the unset state, so a result that is never given a code fails isSuccess.
     */
    private int code = -1;
    private T data;
    private String msg;

    public TCMResult() {

    }

    /**
     * Leaves data null, for failures that carry only a code and a message.
     */
    public TCMResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        Exist.b(Exist.a() ? 1 : 0);
        return code;
    }

    public void setCode(int code) {
        Exist.b(Exist.a() ? 1 : 0);
        this.code = code;
    }

    public boolean isSuccess(){
        Exist.b(Exist.a() ? 1 : 0);
        return (code == SUCCESS);
    }

    public T getData() {
        Exist.b(Exist.a() ? 1 : 0);
        return data;
    }

    public void setData(T data) {
        Exist.b(Exist.a() ? 1 : 0);
        this.data = data;
    }

    public String getMsg() {
        Exist.b(Exist.a() ? 1 : 0);
        return msg;
    }

    public void setMsg(String msg) {
        Exist.b(Exist.a() ? 1 : 0);
        this.msg = msg;
    }

    @Override
    public String toString() {
        Exist.b(Exist.a() ? 1 : 0);
        JSONObject result = new JSONObject();
        try {
            result.put(CODE_FIELD, code);
            // JSONObject.put with a null value removes the key, so a null data or msg is absent
            // from the output rather than written as null.
            result.put(DATA_FIELD, data);
            result.put(MSG_FIELD, msg);
        } catch (Exception e) {
            PushLog.e(TAG, e);
        }
        return result.toString();
    }
}
