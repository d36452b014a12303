/*
 * Shows a page in a WebView, taking its URL from the STR_URL_KEY extra and its title from the
 * "title" extra. After load, the WebViewClient fills in two local pages by calling their
 * setVersion or setAccount script. On error it retries the about page without its query string.
 * Back presses walk the WebView history first, and a RESULT_OK result reloads the URL held in the
 * returned FAILURL extra.
 */
package com.alibaba.wireless.microsupply.business.myali;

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
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.widget.layout.SafeWebView;

/**
 * 加载本地页面的Webview
 */

public class MyAliLocalWebViewActivity extends BaseTitleActivity {
	
	private static final int REGISTER_RESPONSE = 10022;



	/*加载页面的 异常*/
	public static final int URLLOAD_ERROR = 10033;

	private static final int URLLOAD_REQUEST = 10044;
	public static final String STR_URL_KEY = "MYALILOCALWEBVIEWACTIVITY_STR_URL_KEY";
	public static final String STR_ALIPAY_KEY = "MY_ALIPAY_ACCOUNT_KEY";
	/**
	 * Key under which a returned result intent carries the URL to reload in onActivityResult.
	 */
	public static String FAILURL = "FAIL_URL";
	
	private WebView webView = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		String url = intent.getStringExtra(STR_URL_KEY);

		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.v5_myali_webview_layout, null);
		webView = (SafeWebView) linearLayout.findViewById(R.id.v5_myali_web);
		// Keeps the WebView from offering to save form passwords.
		webView.getSettings().setSavePassword(false);
		webView.loadUrl(url);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (failingUrl.contains("?") && failingUrl.startsWith("file:///android_asset/about/page/aboutus.html")) {
					String shouldload = failingUrl.substring(0, failingUrl.indexOf("?"));
					 view.loadUrl(shouldload);
				}
			}

			@Override
			public void onPageFinished(WebView view, final String url) {
				// Only the exact about page with no query gets the app version passed to its
				// setVersion script.
				if(!url.contains("?") && url.equals("file:///android_asset/about/page/aboutus.html")){
					String version = AppUtil.getVersionName();
					view.loadUrl("javascript:setVersion('" + version + "')");
				}
				if (url != null && url.equals("file:///android_asset/alipay/page/alipay_binded.html")) {
					Intent intent = getIntent();
					String info = intent.getStringExtra(STR_ALIPAY_KEY);
					// 转义后再拼进脚本的字符串字面量
					if (info != null) {
						// Backslashes are doubled before quotes are escaped, so the backslashes
						// added for quotes are not doubled again: it's becomes it\'s. A missing
						// extra reaches the script as the text null.
						info = info.replace("\\", "\\\\").replace("'", "\\'");
					}
					view.loadUrl("javascript:setAccount('" + info + "')");
				}
			}
		});
		setContentView(linearLayout);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webView != null)
			webView.resumeTimers();
	}

	//处理webView退后操作
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isBack = true;
		// Back moves to the previous WebView page while one exists; only after that does the key
		// go to the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();

		} else {
			isBack = super.onKeyDown(keyCode, event);
		}
		return isBack;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 0xffffffff is -1, the value of RESULT_OK. requestCode is not checked, so any child
		// result with RESULT_OK reloads the FAILURL extra from its data.
		if (resultCode == 0xffffffff) {

			String failurl = data.getStringExtra(MyAliLocalWebViewActivity.FAILURL);
			webView.loadUrl(failurl);

		}
	}
	
	@Override
	protected String getCommonTitle() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		// Falls back to the default about title when the extra is missing or empty.
		if (TextUtils.isEmpty(title)) {
			title = "关于我们";
		}
		return title;
	}

	/**
	 * 页面销毁时释放WebView
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The WebView is detached from its parent before destroy(), and the field is set to null
		// so the check in onResume sees it as gone.
		if (webView != null) {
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
		// Returns a new, empty model on every call.
		return new BaseModelSupport();
	}
}
