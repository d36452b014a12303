// Stand-in for the UT user-tracking SDK (not served): page states a tracker can mark a page with.
package com.ut.mini;

public enum UTPageStatus {
    UT_H5_IN_WebView
}
