// Stand-in for the video recorder SDK (not served): where its log facade (taopai.logging.Log) sends each level.
package com.taobao.taopai.logging;

public interface Logger {

    void v(String tag, String msg, Throwable tr);

    void d(String tag, String msg, Throwable tr);

    void i(String tag, String msg, Throwable tr);

    void w(String tag, String msg, Throwable tr);

    void e(String tag, String msg, Throwable tr);
}
