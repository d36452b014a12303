// Stand-in for the agoo push SDK (not served): the app's push receiver; an intent's "command" (message/registration/unregistered/error) is handed to the matching method. The messages come from the TaobaoRegister stand-in's folder; no push server delivers here.
package com.taobao.agoo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class TaobaoBaseIntentService extends IntentService {

    public TaobaoBaseIntentService() {
        super("TaobaoBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String command = intent.getStringExtra("command");
        if ("message".equals(command)) {
            onMessage(this, intent);
        } else if ("registration".equals(command)) {
            onRegistered(this, intent.getStringExtra("device_token"));
        } else if ("unregistered".equals(command)) {
            onUnregistered(this, intent.getStringExtra("device_token"));
        } else if ("error".equals(command)) {
            onError(this, intent.getStringExtra("error"));
        }
    }

    protected abstract void onError(Context context, String errorId);

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onRegistered(Context context, String device);

    protected abstract void onUnregistered(Context context, String device);
}
