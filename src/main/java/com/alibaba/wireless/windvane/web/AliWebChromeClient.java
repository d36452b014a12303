/*
 * Chrome client that lets a page close its Activity by logging the console marker
 * "__closeForRedirect__". On each received title it posts two messages to the app-wide handler
 * held by AliWvAppMgr: what 18 (hide loading), then what 17 carrying the title.
 */
package com.alibaba.wireless.windvane.web;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.windvane.AliWvAppMgr;
import com.uc.webview.export.WebView;

import java.lang.ref.WeakReference;

public class AliWebChromeClient extends WVUCWebChromeClient {
    private static final String TAG = "windvane";
    /**
     * Held weakly so the client does not keep a finished Activity alive; get() can return null
     * once it has been collected.
     */
    private WeakReference<Context> mContext;

    public AliWebChromeClient(Context context){
        super(context);
        mContext = new WeakReference<Context>(context);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if(consoleMessage == null){
            return super.onConsoleMessage(consoleMessage);
        }

        // the page asks to close its Activity by logging this marker
        String msg = consoleMessage.message();
        if(!TextUtils.isEmpty(msg)){
            // The trim lets surrounding whitespace still match, but the comparison is
            // case-sensitive.
            if(TextUtils.equals("__closeForRedirect__", msg.trim())){
                if(mContext != null){
                    Context con = mContext.get();
                    if(con != null && con instanceof Activity){
                        ((Activity)con).finish();
                        // Returning true marks the message as handled, so the default console
                        // handling is skipped for the marker.
                        return true;
                    }
                }
            }
        }
        // Other messages, and the marker when the context is gone or is not an Activity, get
        // default handling.
        return super.onConsoleMessage(consoleMessage);

    }
    
    @Override
    public void onReceivedTitle(WebView view, String title) {
    	super.onReceivedTitle(view, title);
        Log.i(TAG, "AliWebChromeClient onReceivedTitle " + title);

        // Hiding the loading view is posted before the title, so the handler receives the messages
        // in that order.
        hideloading();

        if (mContext != null) {

                Uri uri = Uri.parse(view.getUrl());
                String host= uri.getHost();
                updateTitle(title);

        }
    }
    private void hideloading() {
        Handler handler = AliWvAppMgr.getInstance().getHandler();
        // With no handler registered, both loading and title updates are silently dropped.
        if (handler != null) {
            Message msg = Message.obtain();
            // hide loading
            msg.what = 18;
            handler.sendMessage(msg);
        }
    }
    private void updateTitle(String title) {

        Handler handler = AliWvAppMgr.getInstance().getHandler();
        if (handler != null) {
            Message msg = Message.obtain();
            // update title
            msg.what = 17;
            // The title may be null if the page supplied none; the handler receives it as is.
            msg.obj = title;
            handler.sendMessage(msg);
        }
    }
}
