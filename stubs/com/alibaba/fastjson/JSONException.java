// Stand-in for the fastjson library (not served): the error thrown when text is no JSON or a value can't be converted.
package com.alibaba.fastjson;

public class JSONException extends RuntimeException {
    public JSONException(String message) {
        super(message);
    }

    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }
}
