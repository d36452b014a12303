// Stand-in for the UC web view SDK (not served): a request the web view is about to load.
package com.uc.webview.export;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();
}
