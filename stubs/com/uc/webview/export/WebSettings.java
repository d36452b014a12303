// Stand-in for the UC web view SDK (not served): settings of the system web view that stands in for the UC core.
package com.uc.webview.export;

public class WebSettings {
    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

    public enum RenderPriority { NORMAL, HIGH, LOW }

    private final android.webkit.WebSettings s;
    private String databasePath;

    WebSettings(android.webkit.WebSettings s) {
        this.s = s;
    }

    public void setCacheMode(int mode) { s.setCacheMode(mode); }
    public void setDomStorageEnabled(boolean b) { s.setDomStorageEnabled(b); }
    public void setDatabaseEnabled(boolean b) { s.setDatabaseEnabled(b); }
    // the system web view keeps its databases and app cache where it chooses
    public void setDatabasePath(String path) { databasePath = path; }
    public String getDatabasePath() { return databasePath; }
    /**
     * App cache, password saving and render priority settings are dropped in this stub and never
     * reach the system web view, unlike the UC class, which passes its settings on to its core.
     */
    public void setAppCachePath(String path) { }
    public void setAppCacheEnabled(boolean b) { }
    public void setAppCacheMaxSize(long size) { }
    public void setSavePassword(boolean b) { }
    public void setRenderPriority(RenderPriority p) { }
    public void setAllowUniversalAccessFromFileURLs(boolean b) { s.setAllowUniversalAccessFromFileURLs(b); }
    public void setAllowFileAccessFromFileURLs(boolean b) { s.setAllowFileAccessFromFileURLs(b); }
    public void setBlockNetworkImage(boolean b) { s.setBlockNetworkImage(b); }
    public void setLoadsImagesAutomatically(boolean b) { s.setLoadsImagesAutomatically(b); }
    public void setJavaScriptEnabled(boolean b) { s.setJavaScriptEnabled(b); }
    public void setUseWideViewPort(boolean b) { s.setUseWideViewPort(b); }
    public void setLoadWithOverviewMode(boolean b) { s.setLoadWithOverviewMode(b); }
    public void setSupportZoom(boolean b) { s.setSupportZoom(b); }
    public void setBuiltInZoomControls(boolean b) { s.setBuiltInZoomControls(b); }
    public void setDisplayZoomControls(boolean b) { s.setDisplayZoomControls(b); }
}
