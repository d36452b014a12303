package com.taobao.downloader.download.protocol;

/**
 * Minimal stream used by the downloaders: read into a buffer, then close.
 */
public interface DLInputStream {

    /**
     * 读取字节数
     *
     * @param buffer
     * @return
     * @throws Exception
     */
    int read(byte[] buffer) throws Exception;

    /**
     * 关闭网络输入流
     * @throws Exception
     */
    void close() throws Exception;
}
