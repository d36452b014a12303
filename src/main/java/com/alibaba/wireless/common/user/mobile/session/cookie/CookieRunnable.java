/*
 * Writes a signed login cookie named by INSERT_KEY into the WebView cookie store for a fixed list
 * of domains, and can repeat this on a timer. run() injects once and then reposts itself on the
 * given Handler, so the loop keeps going until its callbacks are removed from that Handler. The
 * cookie value is a signature followed by a counter and a timestamp. The signature covers the app
 * key, that counter, sid, user id and the timestamp, and its key is the token key of the current
 * user's stored history account. Nothing is written when no user id is set or no history account
 * is found.
 */
package com.alibaba.wireless.common.user.mobile.session.cookie;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.login.data.AlibabaSecurityTokenService;
import com.ali.user.mobile.login.data.SecurityGuardManagerWraper;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.alibaba.wireless.common.user.mobile.session.SessionManager;
import com.alibaba.wireless.security.open.SecException;

import java.util.Random;

public class CookieRunnable implements Runnable
{
	private static final String TAG = "login.CookieRunnable";
	
	/**
	 * 15 * 60 * 1000 = 900000 ms, the delay before run() fires again.
	 */
	private static final int TIME = 15 * 60 * 1000 ;
	 /**
	  * Domains used only when the environment type is 2 or 3.
	  */
	 public static String[] insertUrls = new String[]{
         ".alijk.com",
         ".jiyoujia.com",
         ".cainiao.com",
         ".pailitao.com",
         ".alitrip.hk",
         ".autonavi.com",
         ".alitrip.com",
         ".5xpin.com",
         ".xiami.com",
         ".juhuasuan.com",
         ".cnzz.com",
         ".yao.95095.com",
         ".aliqin.cn",
         ".aliyun.com",
         ".aliloan.com",
         ".umeng.com",
         ".alibado.com",
         ".alibaba.com.cn",
         ".tmall.hk",
         ".yunos.com",
         ".alimama.com",
         ".selrovel.com",
         ".im.alisoft.com",
         ".aliloan.com",
         ".tao123.com",
         ".hitao.com",
         ".taohua.com",
         ".koubei.com",
         ".alibaba.com",
         ".1688.com",
         ".tmall.com",
         ".taobao.com",
         ".wmlp.com",
         ".etao.com",
         ".tanx.com"
         
        };

	 /**
	  * Domains used for every other environment type: the same list plus ".daily.taobao.net".
	  */
	 public static String[] insertUrlsDaily = new String[]{
         ".alijk.com",
         ".jiyoujia.com",
         ".cainiao.com",
         ".pailitao.com",
         ".alitrip.hk",
         ".autonavi.com",
         ".alitrip.com",
         ".5xpin.com",
         ".xiami.com",
         ".juhuasuan.com",
         ".cnzz.com",
         ".yao.95095.com",
         ".aliqin.cn",
         ".aliyun.com",
         ".aliloan.com",
         ".umeng.com",
         ".alibado.com",
         ".alibaba.com.cn",
         ".tmall.hk",
         ".yunos.com",
         ".alimama.com",
         ".selrovel.com",
         ".im.alisoft.com",
         ".aliloan.com",
         ".tao123.com",
         ".hitao.com",
         ".taohua.com",
         ".koubei.com",
         ".alibaba.com",
         ".1688.com",
         ".tmall.com",
         ".taobao.com",
         ".wmlp.com",
         ".etao.com",
         ".tanx.com",
         ".daily.taobao.net"
        };

	 public static String INSERT_KEY = "vst";
	 
	 
	 private Handler mHandler;
	 
	 

	public CookieRunnable(Handler mHandler) {
		super();
		this.mHandler = mHandler;
	}

	@Override
	public void run() {
		injectLoginCookie();
        // Reposting comes after injection, so each run schedules the next one. The first run must
        // be posted by whoever creates this object.
        mHandler.postDelayed(this,TIME);
	}
	
	/**
	 * Catching Throwable keeps a failure in signing, id parsing or cookie writing inside this
	 * call. run() then still reaches its postDelayed and the loop survives.
	 */
	public static void injectLoginCookie()
	{
		try {
			synCookies();
			
		} 
		catch (SecException e) {
			e.printStackTrace();
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	private static void synCookies() throws SecException {
		
		Context context = DataProviderFactory.getApplicationContext();
		// createInstance must come before CookieSyncManager.getInstance() at the final sync.
		// Without it, getInstance throws IllegalStateException.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		    
		String appKey = DataProviderFactory.getDataProvider().getAppkey();
		SessionManager sessionManager = SessionManager.getInstance(context);
		String userId = sessionManager.getUserId();
		String sid = sessionManager.getSid();
		
		if(TextUtils.isEmpty(userId))
			return;
		// A user id that is not numeric makes Long.parseLong throw. injectLoginCookie catches
		// that, so no cookie is written.
		HistoryAccount mhistoryAccount = SecurityGuardManagerWraper.findHistoryAccount(Long.parseLong(userId));
		if(mhistoryAccount==null)			
		{
			return;
		}
		
		
		long accesstime;

		String tokenKey = mhistoryAccount.tokenKey;
		// The stored counter is 0 when it has been cleared or never set. It is then seeded with a
		// random value from 1 to 10000; otherwise it goes up by one. For example, 0 becomes, say,
		// 4821, and the next call uses 4822.
		int count = sessionManager.getInjectCookieCount();
		if(count == 0){  //数据清空或者还没有初始化
			Random random = new Random();
			count = random.nextInt(10000) + 1;
		}
		else{  //累加
			count++;
		}
		// The new count is saved before signing, so two calls never sign the same count unless the
		// store is cleared.
		sessionManager.setInjectCookieCount(count);
		
		accesstime = System.currentTimeMillis() ;

		
		
		// The parts are joined without separators, in this exact order. For appKey "k", count 7,
		// sid "s", userId "42" and time 1000, the signed text is "k7s421000".
		String post = appKey + count + sid + userId  + accesstime;
		String pass = AlibabaSecurityTokenService.sign(tokenKey, post);
		// The cookie ends up as "vst=<signature>&<count>&<millis>;". The same string is set for
		// every domain in the chosen list.
		String ttid = pass + "&" + count + "&" + accesstime ;
		StringBuffer cookie = new StringBuffer();
		cookie.append(INSERT_KEY).append("=").append(ttid).append(";");
		
		String[] urls;
		int env = DataProviderFactory.getDataProvider().getEnvType();
		// Only types 2 and 3 pick insertUrls. Types 0, 1, 4 and any other value fall back to
		// insertUrlsDaily.
		switch (env) {
		case 0:
			urls = insertUrlsDaily;
			break;
		case 1:
			urls = insertUrlsDaily;
			break;
		case 2:
			urls = insertUrls;
			break;
		case 3:
			urls = insertUrls;
			break;
		case 4:
			urls = insertUrlsDaily;
			break;
		default:
			urls = insertUrlsDaily;
			break;
		}
		int length = urls.length;
		for(int i = 0; i < length; i++){
			String url = urls[i];
			cookieManager.setCookie(url, cookie.toString());
		}
		
		// Flushes the cookies set above to persistent storage.
		CookieSyncManager.getInstance().sync();
	}
}
