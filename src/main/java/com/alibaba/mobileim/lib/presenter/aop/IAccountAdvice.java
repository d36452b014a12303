package com.alibaba.mobileim.lib.presenter.aop;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.event.IContactCallback;
import com.alibaba.mobileim.channel.event.IMessgaeReadedCallback;
import com.alibaba.mobileim.channel.event.IP2PMessageCallback;
import com.alibaba.mobileim.channel.event.IPluginCallback;
import com.alibaba.mobileim.channel.event.IPublicMessageCallback;
import com.alibaba.mobileim.channel.event.IRoomMessageCallback;
import com.alibaba.mobileim.channel.event.ITradeInfoCallback;
import com.alibaba.mobileim.channel.event.ITribeMessageCallback;
import com.alibaba.mobileim.channel.event.ILoginCallback;

import java.util.List;

/**
 * What the app may set for an account before it logs in (presence, notification when the PC
 * is online, further listeners of its channel), and what it is told (the newest app version).
 */
public interface IAccountAdvice {

    void setEgoAccount(EgoAccount account);

    com.alibaba.mobileim.channel.constant.WXType.WXOnlineState getOnlineState();

    boolean notifyMsgWhenPCWWOnline();

    void setNewestVersion(String version);

    void setNewestUrl(String url);

    /** Further listeners of the account's channel; null when none. */
    List<IContactCallback> getContactCallback();

    /** Further listeners of the account's channel; null when none. */
    List<IMessgaeReadedCallback> getMessagereadedCallback();

    /** Further listeners of the account's channel; null when none. */
    List<IP2PMessageCallback> getP2PMessageCallback();

    /** Further listeners of the account's channel; null when none. */
    List<IPluginCallback> getPluginCallback();

    /** Further listeners of the account's channel; null when none. */
    List<IPublicMessageCallback> getPublicMessageCallback();

    /** Further listeners of the account's channel; null when none. */
    List<IRoomMessageCallback> getRoomMessageCallback();

    /** Further listeners of the account's channel; null when none. */
    List<ITradeInfoCallback> getTradeInfoCallback();

    /** Further listeners of the account's channel; null when none. */
    List<ITribeMessageCallback> getTribeMessageCallback();

    /** Further listeners of the account's channel; null when none. */
    List<ILoginCallback> getLoginCallback();
}
