// Stand-in for the message-kit SDK (not served): keeps the application context the app hands it.
package com.taobao.message.kit.util;

import android.content.Context;

public class Env {

    public static void setGlobalAppContext(Context context) {
    }
}
