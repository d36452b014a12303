/*
 * Describes one IM account: logging in and out with callbacks, its channel context and internal
 * config, and its per-account managers for conversations, contacts, tribes, cloud messages and
 * read receipts. It also exposes the login, online and init states, server time, whether data is
 * loaded, and the newest app version and URL the account was told of.
 */
package com.alibaba.mobileim.lib.presenter.account;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.presenter.tribe.ITribeManager;
import com.alibaba.mobileim.lib.presenter.cloud.ICloudMessageManager;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.lib.presenter.conversation.IConversationManager;
import com.alibaba.mobileim.lib.presenter.message.IMsgReadedHandlerItf;

/**
 * An IM account of the app: login, its state and ids, and its managers.
 */
public interface IAccount {

    void login(IWxCallback notify, long timeout);

    void loginOut(IWxCallback callback);

    EgoAccount getWXContext();

    IIMConfig getInternalConfig();

    IConversationManager getConversationManager();

    IContactManager getContactManager();

    ITribeManager getTribeManager();

    ICloudMessageManager getCloudMessageManager();

    IMsgReadedHandlerItf getMsgReadedHandlerItf();

    boolean isEnableMsgReadedCloud();

    String getShowName();

    /** Id without the site prefix. */
    String getSid();

    /** Long id (with the site prefix). */
    String getLid();

    String getLoginAuthUrl();

    WXType.WXLoginState getLoginState();

    WXType.WXOnlineState getOnLineState();

    /**
     * The online state is the only state that callers can set through this interface.
     */
    void setOnLineState(WXType.WXOnlineState status);

    WXType.WXInitState getInitState();

    long getServerTime();

    boolean IsDataLoaded();

    String getNewestVersion();

    String getNewestUrl();
}
