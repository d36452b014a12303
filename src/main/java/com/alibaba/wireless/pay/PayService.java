package com.alibaba.wireless.pay;

import android.content.Context;

import com.alibaba.wireless.core.Service;

/**
 * bizType names the transaction type, such as confirm_goods; outcomes arrive only through the
 * listeners.
 */
public interface PayService extends Service {

	void payOrder(Context context, String cbuData, String bizType, PayListener payListener);

	void checkPWD(Context context, String cbuData, String extra, String bizType, String deployId, PayListener payListener);

	void authAlipayAccount(Context context, String appName, String bizType, AuthListener authListener,  AlipayUserIdListener alipayUserIdListener);

	void getAlipayUserId(Context context, String bizType, String alipayOpenId, AlipayUserIdListener alipayUserIdListener);

	/** Exchanges the auth code the payment app returned for the Alipay user id. */
	void getAlipayAccountId(Context context, String bizType, String authCode, AlipayUserIdListener alipayUserIdListener);

	/** Has the payment app authorise the user; the result comes back to returnUrl (auth_code, state = callerName). */
	void authAlipayApp(Context context, String bizType, String returnUrl, String callerName);
}
