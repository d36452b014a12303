// Stand-in for the UC web view SDK (not served): page title, progress and console callbacks.
package com.uc.webview.export;

import android.webkit.ConsoleMessage;

public class WebChromeClient {
    public void onReceivedTitle(WebView view, String title) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }
}
