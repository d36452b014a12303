/*
 * Holds the event name and event id for scan-code parse results.
 */
package com.alibaba.wireless.ut;

public interface UTLogTypeCode {
    // 扫码解析
    public static final String SCANCODE_PARSE = "scancode_parse_result";
    public static final String EVENT_ID_SCANCODE = "30000";
}
