package com.alibaba.wireless.divine_interaction.poplayer.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Asks the pop layer to show a page: the pop event (a poplayer:// scheme) and its parameter go out
 * as the local broadcast the pop layer listens to (the same one the pay flow sends).
 */
public class AliPopLayerUtil {

    public static final String ACTION_POP = "com.alibaba.poplayer.PopLayer.action.POP";
    public static final String EXTRA_EVENT = "event";
    public static final String EXTRA_PARAM = "param";

    /** A pop event that shows what the JSON describes directly (e.g. {"type":"webview","url":...}). */
    public static String toPopLayerScheme(String json) {
        return "poplayer://directly?openType=directly&params=" + Uri.encode(json == null ? "" : json);
    }

    public static void sendPop(Context context, String scheme, String param) {
        Intent intent = new Intent(ACTION_POP);
        intent.putExtra(EXTRA_EVENT, scheme);
        intent.putExtra(EXTRA_PARAM, param);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }
}
