/*
 * Static entry point for the live video feature. init sets up the live runtime once per process
 * with a business code and type, and openLog turns on the SDKs' logging. initProvider runs a
 * pluggable provider initializer, and startLiveVideo opens the player screen. getBizCode and
 * getBizType return whatever init stored.
 */
package com.alibaba.wireless.live;

import android.app.Activity;
import android.util.Log;

import com.alibaba.wireless.live.business.player.LiveVideoActivity;
import com.alibaba.wireless.live.common.LiveApiConst;
import com.alibaba.wireless.live.core.DefaultProviderInitializer;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.tao.messagekit.core.utils.MsgLog;
import com.taobao.taobaoavsdk.util.Logger;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.utils.TaoLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class LiveCenter {
    private static String BIZCODE = "ALIB2B";
    private static String BIZTYPE = "wl_cbu";
    /**
     * Read and written only inside the synchronized init methods; it is set before any setup runs,
     * so init is never repeated, even if setup throws.
     */
    private static boolean isInit = false;

    public synchronized static void init() {
        init(BIZCODE, BIZTYPE);
    }

    /**
     * Only the first call has an effect: after init(), a later init("X", "Y") changes neither the
     * codes nor the setup. The code is stored before setUp because setUp reads it through
     * getBizCode.
     */
    public synchronized static void init(String bizCode, String bizType) {
        if (!isInit) {
            isInit = true;
            BIZCODE = bizCode;
            BIZTYPE = bizType;
            MtopApiManager.instance().addMtopApiRegister(LiveApiConst.instance());
            TBLiveRuntime.getInstance().setUp(AppUtil.getApplication(), getBizCode(), "");
            TBLiveRuntime.getInstance().initPowerMsgIfNeed(AppUtil.getAppKey());
        }
    }

    /**
     * Works independently of init. Message-kit logs go to the matching Android log level, and two
     * static switches in the player's Logger are forced on; if reflection fails, the error is only
     * printed and the message-kit logging stays on.
     */
    public static void openLog() {
        TaoLog.setLogSwitcher(true);
        MsgLog.setLog(new MsgLog.ILog() {
            public void v(String tag, String msg) {
                Log.v(tag, msg);
            }

            public void d(String tag, String msg) {
                Log.d(tag, msg);
            }

            public void i(String tag, String msg) {
                Log.i(tag, msg);
            }

            public void w(String tag, String msg) {
                Log.w(tag, msg);
            }

            public void e(String tag, String msg) {
                Log.e(tag, msg);
            }
        });
        try {
            Field f = Logger.class.getDeclaredField("DEBUG");
            setFinalStatic(f, true);
            f = Logger.class.getDeclaredField("USE_SYSTEM_LOG");
            setFinalStatic(f, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears FINAL through the Field's own modifiers (or Android accessFlags) field so the value can be overwritten; set is
     * given null, so the field must be static.
     */
    private static void setFinalStatic(Field field, Object newValue) throws Exception {
        field.setAccessible(true);
        Field modifiersField;
        try {
            modifiersField = Field.class.getDeclaredField("modifiers");
        } catch (NoSuchFieldException e) {
            modifiersField = Field.class.getDeclaredField("accessFlags");
        }
        modifiersField.setAccessible(true);
        modifiersField.setInt(field, field.getModifiers() & ~Modifier.FINAL);
        field.set(null, newValue);
    }

    public interface ProviderInitializer {
        void initDateProvider();

        void initFrameProvider();
    }

    /**
     * Null until it is set or until initProvider first runs; initProvider then falls back to
     * DefaultProviderInitializer and keeps that choice.
     */
    private static ProviderInitializer providerInitializer;

    public static void setProviderInitializer(ProviderInitializer providerInitializer) {
        LiveCenter.providerInitializer = providerInitializer;
    }

    /**
     * Data providers are set up before frame providers; call setProviderInitializer beforehand to
     * replace the default.
     */
    protected static void initProvider() {
        if (providerInitializer == null) {
            providerInitializer = new DefaultProviderInitializer();
        }
        providerInitializer.initDateProvider();
        providerInitializer.initFrameProvider();
    }


    public static String getBizCode() {
        return BIZCODE;
    }

    public static String getBizType() {
        return BIZTYPE;
    }

    public static void startLiveVideo(Activity host, String hostId, String feedId) {
        // Always passes true as the final flag.
        LiveVideoActivity.startLiveVideo(host, hostId, feedId, true);
    }

}
