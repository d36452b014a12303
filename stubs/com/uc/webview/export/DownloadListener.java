// Stand-in for the UC web view SDK (not served): told when the page asks to download a file.
package com.uc.webview.export;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
