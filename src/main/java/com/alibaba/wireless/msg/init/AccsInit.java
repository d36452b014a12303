package com.alibaba.wireless.msg.init;

import android.content.Context;

import com.alibaba.wireless.util.AppUtil;
import com.taobao.accs.ACCSManager;
import com.taobao.agoo.TaobaoRegister;

/**
 * Sets up the push channel (ACCS) for the environment and routes each service id to its
 * receiver class.
 */
public class AccsInit {
    private static int sEnv;
    private static boolean sInited;

    /**
     * The part every process needs: which environment the channel talks to.
     */
    public static synchronized void initInMultiProcess(int env) {
        sEnv = env;
    }

    /**
     * The UI process: the channel itself, with the vendor push ids for the devices that have one.
     */
    public static synchronized void init(int env, String miId, String miKey) {
        if (sInited) {
            return;
        }
        sInited = true;
        sEnv = env;
        // agoo messages reach the app through its TaobaoIntentService
        TaobaoRegister.register(AppUtil.getApplication(), AppUtil.getAppKey());
    }

    public static void registerService(Context context, String serviceId, String className) {
        ACCSManager.registerSerivce(context, serviceId, className);
    }

    public static int getEnv() {
        return sEnv;
    }
}
