/*
 * Shared integer result codes for downloads; the two positive values mark non-failure outcomes,
 * negatives mark failures.
 */
package com.taobao.downloader.util;

public interface DownloadErrorCode {
    int DOWNLOAD_SUCCESS = 10;
    int FILE_EXIST = 11;
    int ERROR_URL = -10;
    int ERROR_IO = -11;
    int ERROR_NETWORK = -12;
    int ERROR_FILE = -14;
    int ERROR_MD5 = -15;
    int CANCEL = -16;
    int PAUSED = -17;
    int ERROR_SIZE = -18;
    int ERROR_EXCEPTION = -19;
}
