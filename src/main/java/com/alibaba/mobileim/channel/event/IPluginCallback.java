package com.alibaba.mobileim.channel.event;

import com.alibaba.mobileim.channel.itf.mimsc.NotifyPlugin;

import java.util.List;

/**
 * Receives plugin notifications pushed by the server.
 */
public interface IPluginCallback {

    /** @return true when the notification was handled */
    boolean onPushPlugin(NotifyPlugin msg, int type, boolean needDing);

    /** @return true when the notifications were handled */
    boolean onPushPlugin(List<NotifyPlugin> msgs, int type, boolean needDing);
}
