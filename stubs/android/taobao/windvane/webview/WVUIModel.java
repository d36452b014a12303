// Stand-in for the WindVane web container SDK (not served): the web view's own views; the error view covers the page
// while its load has failed.
package android.taobao.windvane.webview;

import android.view.View;
import android.view.ViewGroup;

public class WVUIModel {
    private final ViewGroup webView;
    private View errorView;

    public WVUIModel(ViewGroup webView) {
        this.webView = webView;
    }

    public void setErrorView(View errorView) {
        hideErrorView();
        this.errorView = errorView;
    }

    public void showErrorView() {
        if (errorView != null && errorView.getParent() == null) {
            webView.addView(errorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void hideErrorView() {
        if (errorView != null && errorView.getParent() == webView) {
            webView.removeView(errorView);
        }
    }
}
