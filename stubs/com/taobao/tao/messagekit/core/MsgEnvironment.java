// Stand-in for the message-kit SDK (not served): the app, device and user the power-message
// channel runs for, as the app binds them.
package com.taobao.tao.messagekit.core;

import android.app.Application;

import java.util.Map;

public class MsgEnvironment {

    /** Supplies the signed-in user, token and (optional) host. */
    public interface IInfo {
        String returnUserId();

        String returnToken();

        default String returnHost() {
            return null;
        }
    }

    public static Application application;
    private static IInfo info;

    public static void bind(Application app, String deviceId, String key, int environment,
                            Map<Integer, String> names, IInfo userInfo) {
        application = app;
        info = userInfo;
    }

    public static String getUserId() {
        return info == null ? null : info.returnUserId();
    }
}
