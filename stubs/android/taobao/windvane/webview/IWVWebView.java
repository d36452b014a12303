// Stand-in for the WindVane web container SDK (not served): what plugins see of the web view that called them.
package android.taobao.windvane.webview;

import android.content.Context;

public interface IWVWebView {
    Context getContext();

    String getUrl();

    void loadUrl(String url);

    /** runs a script in the page */
    void evaluateJavascript(String script);

    /** dispatches a DOM event of this name with the given JSON detail in the page */
    void fireEvent(String event, String data);
}
