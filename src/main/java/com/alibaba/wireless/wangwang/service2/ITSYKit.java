/*
 * Declares one access point to an instant-messaging SDK. Implementers hand out the SDK's login,
 * tribe, conversation and contact services and managers, its core and kit objects, and the current
 * user id, so callers need not reach the SDK directly.
 */
package com.alibaba.wireless.wangwang.service2;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeManager;
import com.alibaba.wireless.wangwang.service2.callback.IWWCallback;

public interface ITSYKit {

    public IYWLoginService getYWLoginService();

    public IYWTribeService getYWTribeService();

    public IYWConversationService getYWConversationService();

    public IYWContactService getYWContactService();

    public YWContactManager getYWContactManager();

    public YWIMCore getIMCore();

    /**
     * Takes a user id and returns a core object for it, unlike getIMCore, which takes no
     * arguments.
     */
    public YWIMCore createYWIMCore(String userId);

    public IXTribeManager getYWTribeManager();

    public IContactManager getContactManager();

    /**
     * Both cloud-state methods return nothing: the outcome of setting or reading the state is
     * delivered only through the IWWCallback passed in.
     */
    public void setCloudState(boolean state, IWWCallback callback);

    public void getCloudState(IWWCallback callback);

    public YWIMKit getYWIMKit();

    public String getUserId();
}
