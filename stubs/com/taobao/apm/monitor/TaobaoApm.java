// Stand-in for the APM (app performance monitoring) SDK (not served): keeps the boot path it is given; nothing is measured or reported.
package com.taobao.apm.monitor;

import android.app.Application;
import android.content.Context;

public class TaobaoApm {
    public static boolean sIsInTaobao = true;

    public static void setBootPath(String[] activities, long startTime) {
    }

    public static void init(Application application, Context base) {
    }
}
