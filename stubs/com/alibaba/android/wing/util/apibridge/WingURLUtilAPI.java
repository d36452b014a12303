// Stand-in for the Wing hybrid container SDK (not served): opens a url in the app's web page screen (the web action, with the url as "URL").
package com.alibaba.android.wing.util.apibridge;

public class WingURLUtilAPI {
}
