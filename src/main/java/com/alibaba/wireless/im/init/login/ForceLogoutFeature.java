/*
 * Chat feature that reacts to the account being kicked off. When mounted, it looks up the login
 * service for its identity and data source and registers a listener for kick-off events. It then
 * checks the account's current kick-off state directly. On unmount it removes the listener. Both
 * paths route to showKickOffAlert: the event passes its hint text, and the direct check passes
 * null.
 */
package com.alibaba.wireless.im.init.login;

import android.support.annotation.NonNull;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.login.ILoginService;

@ExportExtension
public class ForceLogoutFeature extends ChatBizFeature {


    private EventListener mKickOutEventListener;
    private ILoginService iLoginService;

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup chatConversationRender) {
        super.componentWillMount(chatConversationRender);
        // The listener covers later kick-off events, while checkKickOff covers one that already
        // happened before mounting.
        addLoginCallback();
        checkKickOff();
    }

    @Override
    public long delayInitTime() {
        return 300;
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // iLoginService stays null when the lookup found no service, and in that case no listener
        // was registered.
        if (iLoginService != null) {
            iLoginService.unRegisterListener(mKickOutEventListener);
        }
    }


    public static final String NAME = "extension.message.chat.loginCallback";

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }


    private void addLoginCallback() {
        mKickOutEventListener = new EventListener() {
            @Override
            public void onEvent(Event<?> event) {
                if (event == null) {
                    return;
                }
                // "00009": account kicked off
                if (TextUtils.equals(event.type, "00009")) {
                    // arg1 is cast to String without a type check and passed on as the alert hint.
                    String hint = (String) event.arg1;
                    showKickOffAlert(mIdentity, hint);
                }
            }
        };
        // When no service is found for this identity and data source, the listener is built but
        // never registered.
        iLoginService = GlobalContainer.getInstance().get(ILoginService.class, mIdentity, mDataSource);
        if (iLoginService == null) {
            return;
        }
        iLoginService.registerLoginListener(mKickOutEventListener);
    }

    private void checkKickOff() {
        // If mIAccount is absent, no check is made and no alert is shown.
        if (mIAccount != null && mIAccount.checkKickOff(mIdentity, mDataSource)) {
            showKickOffAlert(mIdentity, null);
        }
    }

    private void showKickOffAlert(String identifier, String errorMessage) {

    }

}
