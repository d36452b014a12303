/*
 * Sends the two supplier notification calls asynchronously, each through a new AliApiProxy. The
 * summary call takes no parameters; the list call sets only the page size, leaving offset 0.
 * Replies reach the listener parsed as the matching response class.
 */
package com.alibaba.wireless.wangwang.businessnotify.mtop;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;

public class BusinessNotifyRequest {
    public static void requestSummary(NetDataListener listener) {
        GetMsgSummaryRequest request = new GetMsgSummaryRequest();
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, GetMsgSummaryResponse.class, listener);
    }

    public static void requestMsgList(int pageSize, NetDataListener listener) {
        PageGetMsgListRequest request = new PageGetMsgListRequest();
        request.setPageSize(pageSize);
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, PageGetMsgListResponse.class, listener);
    }
}
