/*
 * Periodically writes a signed cookie into the WebView cookie store for a fixed list of domains.
 * initViaHandler moves to the main thread, creates a Handler there and schedules a task that
 * repeats itself every fifteen minutes. Each run starts a worker thread that calls synCookies.
 * synCookies gets a safe cookie from the security SDK, sets it on every domain in the list chosen
 * by the environment type, then flushes the store.
 */
package com.ali.user.mobile.core.init;

import android.content.Context;
import android.os.Handler;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.core.log.AliUserLog;
import com.ali.user.mobile.core.thread.MainThreadExecutor;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;

/**
 * cookie保护
 * 
 */
public class InsertCookieInit {

	private static final String TAG = InsertCookieInit.class.getSimpleName();
	/**
	 * These domains receive the cookie only when the data provider reports environment type 3;
	 * every other type uses insertUrlsDaily, which adds one extra domain.
	 */
	public static String[] insertUrls = new String[] { ".alijk.com", ".jiyoujia.com", ".cainiao.com", ".pailitao.com", ".alitrip.hk", ".autonavi.com", ".alitrip.com", ".5xpin.com",
			".xiami.com", ".juhuasuan.com", ".cnzz.com", ".yao.95095.com", ".aliqin.cn", ".aliyun.com", ".aliloan.com", ".umeng.com", ".alibado.com", ".alibaba.com.cn", ".tmall.hk",
			".yunos.com", ".alimama.com", ".selrovel.com", ".im.alisoft.com", ".aliloan.com", ".tao123.com", ".hitao.com", ".taohua.com", ".koubei.com", ".alibaba.com", ".1688.com",
			".tmall.com", ".taobao.com", ".wmlp.com", ".etao.com", ".tanx.com" };
	public static String[] insertUrlsDaily = new String[] { ".alijk.com", ".jiyoujia.com", ".cainiao.com", ".pailitao.com", ".alitrip.hk", ".autonavi.com", ".alitrip.com", ".5xpin.com",
			".xiami.com", ".juhuasuan.com", ".cnzz.com", ".yao.95095.com", ".aliqin.cn", ".aliyun.com", ".aliloan.com", ".umeng.com", ".alibado.com", ".alibaba.com.cn", ".tmall.hk",
			".yunos.com", ".alimama.com", ".selrovel.com", ".im.alisoft.com", ".aliloan.com", ".tao123.com", ".hitao.com", ".taohua.com", ".koubei.com", ".alibaba.com", ".1688.com",
			".tmall.com", ".taobao.com", ".wmlp.com", ".etao.com", ".tanx.com",".daily.taobao.net" };
	public static String INSERT_KEY = "vst";
	/**
	 * The interval is 15 * 60 * 1000 = 900000 ms. The first sync also waits this long, since
	 * nothing runs immediately.
	 */
	private final static int TIME = 15 * 60 * 1000;

	/**
	 * 初始化
	 * 
	 * @param env
	 */
	public static void initViaHandler(int env) {

		MainThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				AliUserLog.d(TAG, "SecurityInit 初始化开始");
				// It is created inside the main-thread task so that the no-argument Handler binds
				// to the main Looper; on a thread without a Looper this constructor throws.
				final Handler handler = new Handler();
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						// The signing and cookie writes run on a fresh thread on each run, keeping
						// them off the main thread; failures are only printed.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									synCookies();
								} catch (SecException e) {
									e.printStackTrace();
								} catch (Throwable e) {
									e.printStackTrace();
								}
							}
						}).start();
						// Reposting itself keeps the cycle going; the handler is local, so nothing
						// here ever removes it.
						handler.postDelayed(this, TIME);
					}
				};
				handler.postDelayed(runnable, TIME);

			}
		});

	}

	public static void synCookies() throws SecException {
		Context context = DataProviderFactory.getApplicationContext();
		CookieSyncManager.createInstance(context);
		CookieManager mgr = CookieManager.getInstance();
		mgr.setAcceptCookie(true);
		String appkey = DataProviderFactory.getDataProvider().getAppkey();
		// The message to sign is the current time in milliseconds and the app key, joined by a
		// pipe: <millis>|<appkey>.
		String msg = System.currentTimeMillis() + "|" + appkey;
		String authcode = DataProviderFactory.getDataProvider().getAuthCode();

		SecurityGuardManager msggen = SecurityGuardManager.getInstance(context);

		try {
			String cookie = msggen.getSecureSignatureComp().getSafeCookie(msg, appkey, authcode);
			StringBuilder sb = new StringBuilder();
			// The value has the form INSERT_KEY=<signed cookie>; and the same string is set on
			// each domain.
			sb.append(INSERT_KEY + "=" + cookie + ";");
			String[] urlsTemp = insertUrlsDaily;
			// 只有线上环境(3)使用线上域名列表
			switch (DataProviderFactory.getDataProvider().getEnvType()) {
			case 0:
				urlsTemp = insertUrlsDaily;
				break;
			case 1:
				urlsTemp = insertUrlsDaily;
				break;
			case 2:
				urlsTemp = insertUrlsDaily;
				break;
			case 3:
				urlsTemp = insertUrls;
				break;
			case 4:
				urlsTemp = insertUrlsDaily;
				break;
			default:
				urlsTemp = insertUrlsDaily;
				break;
			}
			for (String url : urlsTemp) {
				mgr.setCookie(url, sb.toString());
			}
			CookieSyncManager.getInstance().sync();
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}
}
