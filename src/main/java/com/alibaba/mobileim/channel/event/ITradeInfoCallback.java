package com.alibaba.mobileim.channel.event;

import com.alibaba.mobileim.channel.constant.WXType;

/**
 * Told when the server notifies a change of an order's state.
 */
public interface ITradeInfoCallback {

    void onOrderStatusChange(long orderId, String fromId, WXType.WxOrderStatus status);
}
