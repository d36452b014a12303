// Stand-in for the WindVane web container SDK (not served): hands a plugin's answer back to the page's waiting call.
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

import org.json.JSONObject;

public class WVCallBackContext {
    private final IWVWebView webview;
    private final String callbackId;

    public WVCallBackContext(IWVWebView webview, String callbackId) {
        this.webview = webview;
        this.callbackId = callbackId;
    }

    public void success() {
        success(WVResult.RET_SUCCESS);
    }

    public void success(String json) {
        answer("onSuccess", json);
    }

    public void error() {
        error(WVResult.RET_FAIL);
    }

    public void error(String json) {
        answer("onFailure", json);
    }

    private void answer(String fn, String json) {
        if (webview == null || callbackId == null) {
            return;
        }
        webview.evaluateJavascript("window.WindVane&&window.WindVane." + fn + "&&window.WindVane." + fn + "("
                + JSONObject.quote(callbackId) + "," + JSONObject.quote(json == null ? "" : json) + ");");
    }
}
