package com.alibaba.wireless.im.init;

import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the chat (IM) module's start: keeps the push and messaging settings the app hands
 * over (vendor push keys, app key and id, access key and secret) for the chat module to read
 * when it signs in, then starts the chat module, which signs in to IM now (a signed-in user)
 * and each time the user signs in.
 */
public class IMInit {
    private static final Map<String, Object> sConfig = new HashMap<String, Object>();
    private static boolean sInited;

    public static synchronized void init(Map<String, Object> config) {
        if (config != null) {
            sConfig.putAll(config);
        }
        sInited = true;
        final IWW iww = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
        if (iww == null) {
            return;
        }
        // the IM SDK starts on the main thread, as the bundle context starts its services; its login
        // listener is added there too, never while a sign-in's listeners are being told
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                iww.init();
                AliMemberService member = AliMemberHelper.getService();
                if (member != null) {
                    member.addLoginListener(new DefaultLoginListener() {
                        @Override
                        public void success() {
                            iww.login();
                        }
                    });
                }
            }
        });
    }

    public static synchronized Object getConfig(String key) {
        return sConfig.get(key);
    }

    public static synchronized boolean isInited() {
        return sInited;
    }
}
