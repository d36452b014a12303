/*
 * Message-environment info that returns whatever user id and token were stored in its
 * package-visible fields; both stay null until assigned.
 */
package com.taobao.taolive.sdk.core;

import com.taobao.tao.messagekit.core.MsgEnvironment;

class FixedMsgInfo implements MsgEnvironment.IInfo {
    String userId;
    String token;

    @Override
    public String returnUserId() {
        return userId;
    }

    @Override
    public String returnToken() {
        return token;
    }
}
