/*
 * A callback that receives the report content when a crash report is sent.
 */
package com.alibaba.motu.crashreporter;

public interface ICrashReportSendListener {
    /**
     * 
     * @param report 发送数据内容
     */
    void OnCrashReportSend(String report);
}
