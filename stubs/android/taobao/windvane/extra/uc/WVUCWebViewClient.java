// Stand-in for the WindVane web container SDK (not served): the container's page loading callbacks; pages load inside the view.
package android.taobao.windvane.extra.uc;

import android.content.Context;

import com.uc.webview.export.WebViewClient;

public class WVUCWebViewClient extends WebViewClient {

    public WVUCWebViewClient(Context context) {
    }
}
