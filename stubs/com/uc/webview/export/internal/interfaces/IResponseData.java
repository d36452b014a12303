// Stand-in for the UC web view SDK (not served): a response of the UC core.
package com.uc.webview.export.internal.interfaces;

public interface IResponseData {
    String getUrl();

    int getStatus();
}
