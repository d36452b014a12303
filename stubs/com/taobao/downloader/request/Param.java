// Stand-in for the downloader SDK (not served): settings of a download request.
package com.taobao.downloader.request;

public class Param {
    public String bizId;
    public String fileStorePath;
}
