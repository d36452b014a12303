// Stand-in for the UC web view SDK (not served): settings only a UC core reads.
package com.uc.webview.export.extension;

public class UCSettings {
    private boolean enableFastScroller = true;

    public void setEnableFastScroller(boolean enable) {
        enableFastScroller = enable;
    }
}
