/*
 * Message-environment info that looks up the runtime's login strategy on every call, returning its
 * user id and its sid as the token; both return null while no login strategy is set, so values
 * follow login changes without re-creating this object.
 */
package com.taobao.taolive.sdk.core;

import com.taobao.tao.messagekit.core.MsgEnvironment;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;

class LoginMsgInfo implements MsgEnvironment.IInfo {
    @Override
    public String returnUserId() {
        ILoginStrategy loginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
        return loginStrategy != null ? loginStrategy.getUserId() : null;
    }

    @Override
    public String returnToken() {
        ILoginStrategy loginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
        return loginStrategy != null ? loginStrategy.getSid() : null;
    }
}
