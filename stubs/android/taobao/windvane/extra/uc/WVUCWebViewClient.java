// Stand-in for the WindVane web container SDK (not served): the container's page loading callbacks; pages load inside the view.
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.graphics.Bitmap;

import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

public class WVUCWebViewClient extends WebViewClient {
    protected Context mContext;

    public WVUCWebViewClient(Context context) {
        mContext = context;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (view instanceof WVUCWebView) {
            ((WVUCWebView) view).runEarlyJs();
        }
    }
}
