// Stand-in for the PHA container SDK (not served): a log that the host app can hand PHA's log lines to.
package com.taobao.pha.core;

public interface ILogHandler {

    boolean loggable();

    void logi(String msg);

    void logi(String tag, String msg);

    void loge(String msg);

    void loge(String tag, String msg);

    void logd(String msg);

    void logd(String tag, String msg);

    void logw(String msg);
}
