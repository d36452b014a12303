// Stand-in for the sign-in SDK (not served): the registration web page screen.
package com.ali.user.mobile.webview;

public class AliUserRegisterWebviewActivity extends WebViewActivity {
}
