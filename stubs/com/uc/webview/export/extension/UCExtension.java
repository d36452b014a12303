// Stand-in for the UC web view SDK (not served): extensions of a UC core; the system core used here has none.
package com.uc.webview.export.extension;

public class UCExtension {
    private final UCSettings settings = new UCSettings();

    public UCSettings getUCSettings() {
        return settings;
    }
}
