// Stand-in for the downloader SDK (not served): the url to download and its settings.
package com.taobao.downloader.request;

public class DownloadRequest {
    public final String url;
    public Param downloadParam = new Param();

    public DownloadRequest(String url) {
        this.url = url;
    }
}
