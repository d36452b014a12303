// Stand-in for the WindVane web container SDK (not served): the web view's own error view, shown when the page fails to load.
package android.taobao.windvane.webview;

import android.view.View;

public class WVUIModel {
    private View errorView;

    public void setErrorView(View view) {
        errorView = view;
    }

    public View getErrorView() {
        return errorView;
    }
}
