// Stand-in for the WindVane web container SDK (not served): the container's title/progress/console callbacks.
package android.taobao.windvane.extra.uc;

import android.content.Context;

import com.uc.webview.export.WebChromeClient;

public class WVUCWebChromeClient extends WebChromeClient {

    public WVUCWebChromeClient(Context context) {
    }
}
