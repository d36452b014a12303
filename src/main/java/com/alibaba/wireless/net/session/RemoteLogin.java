package com.alibaba.wireless.net.session;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 持有应用的登录实现; Session失效时网络层通过它登录, 并等待登录结果
 */
public class RemoteLogin {

	private static volatile IRemoteLogin loginImpl;

	public static void setLoginImpl(IRemoteLogin impl) {
		loginImpl = impl;
	}

	/**
	 * 登录并等待结果, 最多等待timeoutSeconds秒. 没有登录实现或登录未成功时返回false.
	 */
	public static boolean loginAndWait(boolean showLoginUI, long timeoutSeconds) {
		IRemoteLogin impl = loginImpl;
		if (impl == null) {
			return false;
		}
		final CountDownLatch latch = new CountDownLatch(1);
		final boolean[] success = new boolean[1];
		impl.login(new ILoginCallback() {
			@Override
			public void onLoginSuccess() {
				success[0] = true;
				latch.countDown();
			}

			@Override
			public void onLoginFail() {
				latch.countDown();
			}

			@Override
			public void onLoginCancel() {
				latch.countDown();
			}
		}, showLoginUI);
		try {
			latch.await(timeoutSeconds, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return success[0];
	}
}
