// Stand-in for the UC web view SDK (not served): settings only a UC core reads.
package com.uc.webview.export.extension;

public class UCSettings {

    public void setEnableFastScroller(boolean enable) {
    }
}
