// Stand-in for the WindVane web container SDK (not served): the container's page loading callbacks; pages load inside the view.
package android.taobao.windvane.extra.uc;

import android.content.Context;

import android.graphics.Bitmap;

import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

public class WVUCWebViewClient extends WebViewClient {

    public WVUCWebViewClient(Context context) {
    }

    /** the container's early scripts run as the page starts; a failed page shows the view's error view */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (view instanceof WVUCWebView) {
            ((WVUCWebView) view).getWvUIModel().hideErrorView();
            for (String script : ((WVUCWebView) view).getEarlyScripts()) {
                ((WVUCWebView) view).evaluateJavascript(script);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (view instanceof WVUCWebView) {
            ((WVUCWebView) view).getWvUIModel().showErrorView();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (view instanceof WVUCWebView && (request == null || request.isForMainFrame())) {
            ((WVUCWebView) view).getWvUIModel().showErrorView();
        }
    }
}
