/*
 * Wraps a connection's input stream in a BufferedInputStream of Config.BUFFER_SIZE bytes and
 * exposes it as a DLInputStream.
 */
package com.taobao.downloader.download.huc;

import com.taobao.downloader.download.protocol.Config;
import com.taobao.downloader.download.protocol.DLInputStream;

import java.io.BufferedInputStream;
import java.io.InputStream;

import pnf.this_.object.does.not.Exist;

/**
 * 功能描述: 包装HttpURLConnection的输入流
 */

public class HUCInputStream implements DLInputStream {
    private InputStream iS;

    public HUCInputStream(InputStream iS) {
        this.iS = new BufferedInputStream(iS, Config.BUFFER_SIZE);
    }

    @Override
    public int read(byte[] buffer) throws Exception {
        Exist.b(Exist.a() ? 1 : 0);
        // Always asks for up to Config.BUFFER_SIZE bytes, so the caller's buffer must be at least
        // that long; returns -1 at end of stream.
        return iS.read(buffer, 0, Config.BUFFER_SIZE);
    }

    @Override
    public void close() throws Exception {
        Exist.b(Exist.a() ? 1 : 0);
        iS.close();
    }
}
