/*
 * Describes one Mtop API call. The typed public fields hold the call settings, and the inherited
 * map holds every other key of the config object. initialize moves the known keys out of the map
 * into the fields after JSON parsing. cloneApi copies both parts, so each caller gets its own
 * instance.
 */
package com.alibaba.wireless.mvvm.support.mtop;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Mtop API 信息封装类
 *
 */
public class MtopApi extends HashMap<String, Object> {

    /**
     * API名称
     */
    public String API_NAME = "";
    /**
     * API版本号
     */
    public String VERSION = "1.0";
    /**
     * API是否需要用户信息
     */
    public boolean NEED_ECODE = false;
    /**
     * API是否要创建新的会话
     */
    public boolean NEED_SESSION = false;

    /**
     * When true, requestApiData reads asset mock data instead of calling the network.
     */
    public boolean MOCK_DATA = false;

    /**
     * API 请求的结果 - 关联此API的model的 {@link IDataModel#getData()}的value值
     */
    public String RESPONSE_DATA_KEY = "";

    public Class responseClass = MtopResponseData.class;

    /**
     * Key under which the answer of this request is cached (set by the caller that caches it).
     */
    public String cacheKey;

    /**
     * Must run after the map is filled. VERSION and the flags keep their defaults when their keys
     * are absent, but API_NAME and RESPONSE_DATA_KEY become null. A value of the wrong type throws
     * ClassCastException.
     */
    public void initialize() {
        API_NAME = (String) remove("API_NAME");
        String apiVersion = (String) remove("VERSION");
        if (!TextUtils.isEmpty(apiVersion)) {
            VERSION = apiVersion;
        }
        Boolean needEcode = (Boolean) remove("NEED_ECODE");
        if (needEcode != null) {
            NEED_ECODE = needEcode;
        }
        Boolean needSession = (Boolean) remove("NEED_SESSION");
        if (needSession != null) {
            NEED_SESSION = needSession;
        }
        Boolean mockData = (Boolean) remove("MOCK_DATA");
        if (mockData != null) {
            MOCK_DATA = mockData;
        }
        RESPONSE_DATA_KEY = (String) remove("RESPONSE_DATA_KEY");
    }

    /**
     * putAll copies references, so nested map values are shared with the source. responseClass and
     * cacheKey are not copied and start at their defaults in the clone.
     */
    public MtopApi cloneApi() {
        MtopApi result = new MtopApi();
        result.API_NAME = API_NAME;
        result.VERSION = VERSION;
        result.NEED_ECODE = NEED_ECODE;
        result.NEED_SESSION = NEED_SESSION;
        result.RESPONSE_DATA_KEY = RESPONSE_DATA_KEY;
        result.MOCK_DATA = MOCK_DATA;
        result.putAll(this);
        return result;
    }


}
