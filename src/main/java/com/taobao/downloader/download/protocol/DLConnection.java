package com.taobao.downloader.download.protocol;

import java.io.IOException;
import java.net.URL;

/**
 * One network connection. openConnection receives the Config holding timeouts and retry counters.
 * Status, headers and the input stream are read after connect.
 */
public interface DLConnection {

    /**
     * 打开网络
     *
     * @param _url
     * @param config
     * @throws IOException
     */
    void openConnection(URL _url, Config config) throws IOException;

    /**
     * 添加请求参数
     *
     * @param headKey
     * @param headValue
     */
    void addRequestProperty(String headKey, String headValue);

    /**
     * 连接网络
     *
     * @throws IOException
     */
    void connect() throws IOException;

    /**
     * 获取返回流
     *
     * @return
     * @throws IOException
     */
    DLInputStream getInputStream() throws IOException;

    /**
     * 获取响应复值
     *
     * @param name
     * @return
     */
    String getHeaderField(String name);

    /**
     * 获取返回状态码
     *
     * @return
     * @throws Exception
     */
    int getStatusCode() throws Exception;

    /**
     * 获取错误消息
     *
     * @return
     */
    String getErrorMsg();

    /**
     * 断开网络
     */
    void disConnect();

}
