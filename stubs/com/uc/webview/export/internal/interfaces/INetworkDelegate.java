// Stand-in for the UC web view SDK (not served): sees the UC core's requests and responses.
package com.uc.webview.export.internal.interfaces;

public interface INetworkDelegate {
    IRequestData onSendRequest(IRequestData requestData);

    IResponseData onReceiveResponse(IResponseData responseData);
}
