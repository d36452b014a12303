/*
 * Activity-bound front for BindAlipayService. Each method looks up the service from
 * ServiceManager, initialises it with the held Activity and a null config, and then forwards the
 * call and its listener. The methods are synchronized on the manager, so one instance issues its
 * calls one at a time. The lock is held only while a call is issued, not while its listener is
 * waiting.
 */
package com.alibaba.wireless.pay.support;

import android.app.Activity;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.pay.BindAlipayService;

public class BindAlipayManager {

	private Activity mActivity;
	private static final String TAG = "BindAlipayService";

	public BindAlipayManager(Activity activity) {
		if (activity != null) {
			mActivity = activity;
		} else {
			// A null Activity is rejected up front because every later call passes it to init.
			throw new NullPointerException();
		}
	}

	/**
	 * 绑定支付宝
	 * 
	 * @param alipayAccount
	 * @param dataListener
	 */
	public synchronized void bindAlipay(String alipayAccount,
			NetDataListener dataListener) {

		BindAlipayService bindAlipayService = ServiceManager
				.get(BindAlipayService.class);
		bindAlipayService.init(mActivity, null);

		bindAlipayService.bindAlipay(alipayAccount, dataListener);
	}

	/**
	 * unbindAlipay
	 * 
	 * @param dataListener
	 */
	public synchronized void unbindAlipay(NetDataListener dataListener) {
		BindAlipayService bindAlipayService = ServiceManager
				.get(BindAlipayService.class);
		bindAlipayService.init(mActivity, null);

		bindAlipayService.unbindAlipay(dataListener);
	}

	/**
	 * 登录检查是否知道支付宝
	 * 
	 * @param dataListener
	 */
	public synchronized void findMemberByUserId(NetDataListener dataListener) {
		BindAlipayService bindAlipayService = ServiceManager
				.get(BindAlipayService.class);
		bindAlipayService.init(mActivity, null);

		bindAlipayService.findMemberByUserId(dataListener);
	}

}
