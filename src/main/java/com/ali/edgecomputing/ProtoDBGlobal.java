/*
 * Process-wide singleton that holds the app context and lazily creates three things: the
 * "DCDataCollector" preferences, their editor, and a background handler thread that other classes
 * post to. context must be assigned before getSp or getEditor can return anything; until then both
 * return null.
 */
package com.ali.edgecomputing;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.taobao.android.tbexecutor.tbhandler.HandlerThreadFactory;

public class ProtoDBGlobal {
    public String appKey;
    public Context context;

    private ProtoDBGlobal() {
    }

    private Handler handler;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    /**
     * Caches the preferences from the first call that finds a context.
     */
    public SharedPreferences getSp() {
        if (sp != null) {
            return sp;
        }

        if (context != null) {
            sp = context.getSharedPreferences("DCDataCollector",
                    Context.MODE_PRIVATE);
        }

        return sp;
    }

    public SharedPreferences.Editor getEditor() {
        if (editor != null) {
            return editor;
        }

        if (context != null) {
            sp = context.getSharedPreferences("DCDataCollector",
                    Context.MODE_PRIVATE);
            editor = sp.edit();
        }

        return editor;
    }

    public static ProtoDBGlobal instance() {
        return ProtoDBGlobal.Holder.INSTANCE;
    }

    public Handler handler() {
        // 初始化Handler
        if (handler == null) {
            HandlerThread handlerThread = null;
            try {
                // The factory is tried first; if it throws or returns null, a plain HandlerThread
                // with the same name is made.
                handlerThread = HandlerThreadFactory.handlerThread("DCDataCollector");
            } catch (Throwable e) {
                Log.i("DAI-ProtoDBGlobal", "tbhandler create HandlerThread failed,Use System API to create HandleThread");
            }
            if (handlerThread == null) {
                handlerThread = new HandlerThread("DCDataCollector");
            }
            // The thread must be started before getLooper, which returns null for a thread that is
            // not running.
            handlerThread.start();
            handler = new TubeHandler(handlerThread.getLooper());
        }
        return handler;
    }

    private static class Holder {
        /**
         * Created once, when instance first touches Holder; class initialization prevents a second
         * creation.
         */
        static final ProtoDBGlobal INSTANCE = new ProtoDBGlobal();
    }
}
