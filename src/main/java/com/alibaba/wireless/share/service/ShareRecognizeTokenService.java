package com.alibaba.wireless.share.service;

import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.wireless.share.ShareHelper;

public class ShareRecognizeTokenService extends Service {

    private ClipboardManager.OnPrimaryClipChangedListener clipChangedListener;

    /**
     * Started-only service: binding is refused by returning null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each primary-clip change hands the application context to ShareHelper.RecDialogInBackground;
     * the listener is added on the first start only and removed in onDestroy. START_STICKY asks
     * the system to restart the service if it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (clipChangedListener == null) {
            clipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
                    @Override
                    public void onPrimaryClipChanged() {
                        ShareHelper.RecDialogInBackground(getApplicationContext());
                    }
                };
            ( (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).
                    addPrimaryClipChangedListener(clipChangedListener);
        }
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (clipChangedListener != null) {
            ( (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).
                    removePrimaryClipChangedListener(clipChangedListener);
        }
        super.onDestroy();
    }

}
