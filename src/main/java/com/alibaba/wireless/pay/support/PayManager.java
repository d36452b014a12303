/*
 * Starts payment, password-check and account-authorisation flows through the PayService from
 * ServiceManager. It turns their results into page navigation or JavaScript callbacks on the
 * alipay1688 bridge of WingContainer. Each flow method builds a listener, initialises the service
 * with the held Activity and forwards the call; the inner listener classes then receive the
 * outcome. The shared instance from getInstance has no Activity, and it also holds the user-id
 * listener of a pending authorisation between calls.
 */
package com.alibaba.wireless.pay.support;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.wing.core.WingContainer;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.pay.AlipayUserIdListener;
import com.alibaba.wireless.pay.AuthListener;
import com.alibaba.wireless.pay.PayListener;
import com.alibaba.wireless.pay.MergePayListener;
import com.alibaba.wireless.pay.PayService;
import com.alibaba.wireless.plugin.web.WingPluginActivity;
import com.alibaba.wireless.plugin.web.wing.AliPayHandler;
import com.alibaba.wireless.util.AppUtil;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {
	public static final String BIZ_TYPE_CONFIRM = "confirm_goods";
	public static final String BIZ_TYPE_PAY = "pay";

	public static final String PAY_SUCCESS_TO_PAGE = "http://trade.market.example/page/buyerOrderList.html#wing";

	private Activity mActivity;
	private static final String TAG = "PayService";

	/**
	 * getInstance creates this lazily under the class lock through the private constructor, so its
	 * mActivity stays null.
	 */
	private static PayManager sInstance;

	/** Listener of the flow that started a payment-app authorisation, waiting for the user id. */
	private AlipayUserIdListener mAlipayUserIdListener;

	private PayManager() {
	}

	/** The manager used outside a single Activity (authorisation callbacks, password checks). */
	public static synchronized PayManager getInstance() {
		if (sInstance == null) {
			sInstance = new PayManager();
		}
		return sInstance;
	}

	/** Whether the payment app is installed on the device. */
	public static boolean isAlipayInstall() {
		try {
			// getPackageInfo throws when the package is absent, and that or any other failure is
			// reported as not installed.
			return AppUtil.getApplication().getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0) != null;
		} catch (Exception e) {
			return false;
		}
	}

	public void setAlipayUserIdListener(AlipayUserIdListener listener) {
		mAlipayUserIdListener = listener;
	}

	public AlipayUserIdListener getAlipayUserIdListener() {
		return mAlipayUserIdListener;
	}

	/**
	 * Drops the pending listener; until this runs, the shared instance keeps it, and whatever it
	 * references, reachable.
	 */
	public void resetAlipayUserIdListener() {
		mAlipayUserIdListener = null;
	}

	public PayManager(Activity activity) {
		if (activity != null) {
			mActivity = activity;
		} else {
			throw new NullPointerException();
		}
	}

	/**
	 * 请求支付
	 * 
	 * @param cbuData
	 * @param bizType
	 * @param succUrl
	 * @param failUrl
	 */
	public synchronized void payOrder(Context context, String cbuData,
			String bizType, String succUrl, String failUrl) {
		// The listener keeps both URLs and uses one of them once the payment reports success or
		// failure; onPayOver decides what each value does.
		PayListener payListener = new PayResultListener(succUrl, failUrl);
		PayService payService = ServiceManager
				.get(PayService.class);
		payService.init(mActivity, null);

		payService.payOrder(context, cbuData, bizType, payListener);
	}

	/**
	 * 合并支付: 签名和支付的结果都交给listener
	 */
	public synchronized void payOrder(Context context, String cbuData, String bizType, MergePayListener listener) {
		PayService payService = ServiceManager.get(PayService.class);
		// Falls back to the caller's context when this manager has no Activity, as with the shared
		// instance.
		payService.init(mActivity != null ? mActivity : context, null);
		payService.payOrder(context, cbuData, bizType, listener);
	}

	/**
	 * checkPWD
	 * 
	 * @param cbuData
	 * @param extra
	 * @param bizType
	 * @param deployId
	 */
	public synchronized void checkPWD(Context context, String cbuData,
			String extra, String bizType, String deployId) {
	 // extra is passed to the service and also kept by the listener, which hands it back to the
	 // bridge together with the token on success.
	 PayListener payListener = new CheckPwdPayResultListener(extra);
	 checkPWD(context,cbuData,extra,bizType,deployId,payListener);
	}

	/**
	 * checkPWD
	 * 
	 * @param cbuData
	 * @param extra
	 * @param bizType
	 * @param deployId
	 * @param payListener
	 */
	public synchronized void checkPWD(Context context, String cbuData,
			String extra, String bizType, String deployId,
			PayListener payListener) {
		PayService payService = ServiceManager
				.get(PayService.class);
		payService.init(mActivity, null);
		payService.checkPWD(context, cbuData, extra, bizType, deployId, payListener);
	}

	/**
	 * 密码校验通过后派发事件
	 * 
	 * @param success
	 * @param token
	 * @param extra
	 *            额外数据
	 */
	private void onCheckPwdOver(boolean success, String token, String extra) {
		// The handler is looked up on every call; if the alipay1688 bridge is not registered, the
		// result is dropped without notice.
		AliPayHandler aliPayHandler = (AliPayHandler) WingContainer
				.getJSBridge().getBridge("alipay1688");
		if (aliPayHandler != null) {
			aliPayHandler.callbackCheckPWDJS(success, token, extra, null);
		}
	}

	/**
	 * 请求支付宝的授权登录
	 * 
	 * @param cbuData
	 * @param bizType
	 *            交易类型, 如确认收货：confirm_goods
	 * @param alipayUserIdListener
	 */
	public synchronized void authAlipayAccount(Context context, String cbuData, String bizType, AlipayUserIdListener alipayUserIdListener) {
		AuthListener authListener = new AuthAlipayAccountListener(bizType, alipayUserIdListener);
		PayService payService = ServiceManager.get(PayService.class);
		payService.init(mActivity, null);
		// cbuData fills the service's appName position. The user-id listener is handed over both
		// directly and inside the AuthListener.
		payService.authAlipayAccount(context, cbuData, bizType, authListener, alipayUserIdListener);
	}

	/**
	 * 支付宝授权登录完成后派发事件
	 * 
	 * @param success
	 * @param alipayOpenId
	 */
	private void onAuthAlipayAccount(boolean success, String alipayOpenId) {
		AliPayHandler aliPayHandler = (AliPayHandler) WingContainer
				.getJSBridge().getBridge("alipay1688");
		if (aliPayHandler != null) {
			aliPayHandler.callbackAuthAccountJS(success, alipayOpenId);
		}
	}

	/**
	 * Turns a successful authorisation into a user-id lookup: it extracts the open id from the
	 * result string and calls PayService.getAlipayUserId, whose answer goes to the stored
	 * listener.
	 */
	public class AuthAlipayAccountListener implements AuthListener {
		String sceneType;
		AlipayUserIdListener alipayUserIdListener;
		public AuthAlipayAccountListener(String sceneType, AlipayUserIdListener alipayUserIdListener) {
			this.sceneType = sceneType;
			this.alipayUserIdListener = alipayUserIdListener;
		}

		@Override
		public void onAuthSuccess(Context context, String resultStatus,
				String memo, String result) {
			// The result is split on &. The first field starting with alipay_open_id= loses that
			// prefix plus one more character, and its last character; for alipay_open_id="abc"
			// this is substring(16, 19), which gives abc. If no field matches, only a debug log is
			// written and neither listener is told.
			if (!TextUtils.isEmpty(result)
					&& result.contains("alipay_open_id=")) {
				String openidStr = "alipay_open_id=";
				String[] arrays = result.split("&");
				for (String str : arrays) {
					if (str.startsWith(openidStr)) {
						String openid = str.substring(openidStr.length() + 1,
								str.length() - 1);//去掉双引号

						PayService payService = ServiceManager.get(PayService.class);
						payService.init(mActivity, null);
						payService.getAlipayUserId(context, sceneType, openid, alipayUserIdListener);

						return;
					}
				}
			}
			// 结果中没有找到openid
			Log.d("PayManager", "很遗憾，结果中没有找到openid");
		}

		/**
		 * Failure is reported to the page through the bridge; the stored user-id listener is not
		 * called.
		 */
		@Override
		public void onAuthFailed(Context context, String resultStatus,
				String memo, String result) {
			// 回调支付宝授权登录失败
			onAuthAlipayAccount(false, null);
		}
	}

	/**
	 * Handles the result of checkPWD. The memo carries a URL-encoded JSON object whose token field
	 * is sent back to the bridge together with the saved extra.
	 */
	public class CheckPwdPayResultListener implements PayListener {

		private String uuid;

		public CheckPwdPayResultListener(String uuid) {
			this.uuid = uuid;
		}

		@Override
		public void onPaySuccess(Context context, String resultStatus,
				String memo, String result) {
			// For example, a memo of %7B%22token%22%3A%22t1%22%7D decodes to {"token":"t1"} and
			// gives token t1. The one-argument decode uses the platform default charset.
			String msg = URLDecoder.decode(memo);

			String token = "";
			try {
				JSONObject jsonObj = new JSONObject(msg);
				token = jsonObj.getString("token");
				onCheckPwdOver(true, token, uuid);
			} catch (JSONException e) {
				e.printStackTrace();
				onCheckPwdOver(false, null, null);
			}
		}

		@Override
		public void onPayFailed(Context context, String resultStatus,
				String memo, String result) {
			onCheckPwdOver(false, null, null);
		}
	}

	private class PayResultListener implements PayListener {
		private static final String TYPE_BACK_AND_REFRESH = "refresh";
		private static final String TYPE_BACK = "back";

		private volatile String mSuccCallbackUrl;
		private volatile String mFailCallbackUrl;

		PayResultListener(String succUrl, String failUrl) {
			this.mSuccCallbackUrl = succUrl;
			this.mFailCallbackUrl = failUrl;
		}

		@Override
		public void onPaySuccess(Context context, String resultStatus,
				String memo, String result) {
			com.alibaba.wireless.core.util.Log.e(TAG, "PayService onPaySuccess");
			onPayOver(context, resultStatus, memo, result, mSuccCallbackUrl);
		}

		@Override
		public void onPayFailed(Context context, String resultStatus,
				String memo, String result) {
			com.alibaba.wireless.core.util.Log.e(TAG, "PayService.onPayFailed");
			onPayOver(context, resultStatus, memo, result, mFailCallbackUrl);
		}

		private void onPayOver(Context context, String resultStatus,
				String memo, String result, String url) {
			com.alibaba.wireless.core.util.Log.e(TAG, "PayService result:" + result);
			com.alibaba.wireless.core.util.Log.e(TAG, "PayService memo:" + memo);
			com.alibaba.wireless.core.util.Log.e(TAG, "PayService resultStatus:" + resultStatus);
			// A null or empty URL means nothing happens after payment.
			if (!TextUtils.isEmpty(url)) {
				// The value refresh reloads the web view of the WingPluginActivity currently held
				// by WingContainer and ignores the context passed in. Any other kind of context
				// there is left alone.
				if (TYPE_BACK_AND_REFRESH.equals(url)) {

					context = WingContainer.mContext;
					if (context instanceof WingPluginActivity
							&& context != null) {
						WingPluginActivity wpa = (WingPluginActivity) context;
						wpa.getWingView().reload();
					}
				} else if (TYPE_BACK.equals(url)) {
					// 返回时不做跳转
				} else {
					// Any other value is treated as a page address and is opened from this
					// manager's Activity.
					Nav.from(mActivity).to(Uri.parse(url));
				}
			}
		}
	}

}
