/*
 * Reacts to connection changes reported by the IM SDK once ConnectionHelper registers it. One
 * disconnect reason code becomes a forced logout, and a reconnection is reported to login
 * listeners as a re-login.
 */
package com.alibaba.wireless.wangwang.service2.callback;

import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.service2.helper.ConnectionHelper;
import com.alibaba.wireless.wangwang.service2.helper.LoginListenerHelper;
import com.alibaba.wireless.wangwang.service2.message.MessageService;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;

public class ConnectionListener implements IYWConnectionListener {

    @Override
    public void onDisconnect(int reasonCode, String arg1) {
        // Only code -3 is handled; every other disconnect code is ignored.
        switch (reasonCode) {
            case -3:
            	
            	// 取消注册
            	ConnectionHelper.removeConnectionListener();
            	MessageService.getInstance().removePushMessageListener();
            	// Listeners are told after the push and connection listeners are removed, and
            	// before the force-logout screen opens.
            	LoginListenerHelper.getInstance().onForceDisconnect((byte) 0, null, null);

            	// 提示用户并强制下线
            	WWNavUtil.goForceLogoutActivity(AppUtil.getApplication());
            	break;
        }
    }

    @Override
    public void onReConnected() {
        LoginListenerHelper.getInstance().onReLoginSuccess();
    }

    @Override
    public void onReConnecting() {
    }
}
