/*
 * Shows one web page, named by the STR_URL_KEY extra, inside a titled screen, and pushes values
 * into two bundled asset pages once they finish loading. The WebViewClient reloads a failing about
 * page without its query, then calls JavaScript setters for the app version or the bound account.
 * Account text is escaped by toJsStringLiteral before it goes into the script. Back presses walk
 * the page history, and a RESULT_OK activity result reloads the URL passed back under FAILURL.
 * onDestroy detaches and destroys the view.
 */
package com.alibaba.wireless.microsupply.myali;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.tool.R;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.widget.layout.SafeWebView;

public class MyAliLocalWebViewActivity extends BaseTitleActivity {

    private WebView webView = null;
    /**
     * Extra key under which a returning activity supplies the URL that onActivityResult reloads.
     */
    public static String FAILURL = "FAIL_URL";
    private static final int REGISTER_RESPONSE = 10022;
    private static final int URLLOAD_REQUEST = 10044;
    public static final int URLLOAD_ERROR = 10033;
    /**
     * Extra carrying the URL loaded in onCreate.
     */
    public static final String STR_URL_KEY = "MYALILOCALWEBVIEWACTIVITY_STR_URL_KEY";
    /**
     * Extra carrying the account text handed to the bound-account page's setAccount function.
     */
    public static final String STR_ALIPAY_KEY = "MY_ALIPAY_ACCOUNT_KEY";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        final String s = intent.getStringExtra(STR_URL_KEY);
        LayoutInflater factory = LayoutInflater.from(this);
        LinearLayout layout=(LinearLayout)factory.inflate(R.layout.v5_myali_webview_layout, null);
        webView = (SafeWebView) layout.findViewById(R.id.v5_myali_web);
        webView.getSettings().setSavePassword(false);
        webView.loadUrl(s);



        webView.setWebViewClient(new WebViewClient() {
            /**
             * 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Keeps the asset path and drops everything from the first '?', so a failing
                // ".../aboutus.html?x=1" is reloaded as ".../aboutus.html"; errors on any other
                // URL are left as they are.
                if(failingUrl.contains("?") && failingUrl.startsWith("file:///android_asset/about/page/aboutus.html")){
                    view.loadUrl(failingUrl.substring(0, failingUrl.indexOf("?")));
                }
            }
            /**
             * 网页加载完之后回调的方法
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                if(!url.contains("?") && url.equals("file:///android_asset/about/page/aboutus.html")){
                    // The about page gets the app version through its setVersion function once it
                    // has loaded.
                    view.loadUrl("javascript:setVersion(" + "'" + AppUtil.getVersionName() + "'" + ")");
                }
                if (url != null && url.equals("file:///android_asset/alipay/page/alipay_binded.html")) {
                    String account = getIntent().getStringExtra(STR_ALIPAY_KEY);
                    // The account is escaped before it is put into the script, so quotes or
                    // backslashes in it cannot end the string literal early.
                    view.loadUrl("javascript:setAccount(" + toJsStringLiteral(account) + ")");
                }
            }
        });
        setContentView(layout);
    }

    private static String toJsStringLiteral(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null){
            // Timers are resumed on every resume; the null check covers calls after onDestroy has
            // cleared the field.
            webView.resumeTimers();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果返回键按下，并且webview能够返回
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only RESULT_OK triggers a reload, using the URL stored under FAILURL; any other result
        // code leaves the current page in place.
        if (resultCode == RESULT_OK){
            String failurl = data.getStringExtra(FAILURL);
            webView.loadUrl(failurl);
        }
    }

    @Override
    protected String getCommonTitle() {
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            // Falls back to the "About us" title when the title extra is missing or empty.
            title = "关于我们";
        }
        return title;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The view is removed from its parent before destroy so the layout no longer holds it,
            // and the field is nulled so later null checks skip it.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    @NonNull
    @Override
    public IDomainModel getDomainModel() {
        // Returns a new model object on each call.
        return new BaseModelSupport();
    }
}
