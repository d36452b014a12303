/*
 * Wraps another IWxCallback and converts a single string result into a TicketInfo by way of
 * TicketPacker. Only a zero unpackData status delivers the TicketInfo, and every other case ends
 * in onError(11, ""). Errors and progress pass through untouched.
 */
package com.alibaba.mobileim.channel.contact;

import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * 获取优惠券回调
 *
 */
public class TicketCallback implements IWxCallback {
    private IWxCallback callback;

    public TicketCallback(IWxCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object... result) {
        if (result != null && result.length == 1 && result[0] instanceof String) {
            String retStr = (String) result[0];
            TicketPacker ticketPacker = new TicketPacker();
            int ret = ticketPacker.unpackData(retStr);
            if (ret == 0) {
                TicketInfo ticketInfo = ticketPacker.getTicketInfo();
                if (callback != null) {
                    callback.onSuccess(ticketInfo);
                }
                // Returning here skips the shared error call below, which covers both a bad result
                // shape and a failed parse.
                return;
            }
        }
        onError(11, "");
    }

    @Override
    public void onError(int code, String info) {
        if (callback != null) {
            callback.onError(code, info);
        }
    }

    @Override
    public void onProgress(int progress) {
        if (callback != null) {
            callback.onProgress(progress);
        }
    }
}
