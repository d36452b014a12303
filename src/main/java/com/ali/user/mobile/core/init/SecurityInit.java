/*
 * Initializes the security SDK with the application context, then initializes AppInfo with the
 * given environment and an APDID degrade flag. Both steps run synchronously on the calling thread,
 * in that order.
 */
package com.ali.user.mobile.core.init;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.core.dataprovider.DefaultAppProvider;
import com.ali.user.mobile.core.dataprovider.IDataProvider;
import com.ali.user.mobile.core.info.AppInfo;
import com.ali.user.mobile.core.log.AliUserLog;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

public class SecurityInit {

	private static final String TAG = SecurityInit.class.getSimpleName();

	/**
	 * 安全sdk初始化
	 * 
	 * @param env
	 */
	public static void init( int env) {
		AliUserLog.d(TAG, "SecurityInit 初始化开始");
		SecurityGuardManager.getInitializer().initialize(DataProviderFactory.getApplicationContext());
		boolean degrade = false;
		IDataProvider appProvider = DataProviderFactory.getDataProvider();
		// Only a DefaultAppProvider exposes the degrade flag; with any other provider, degrade
		// stays false.
		if(appProvider instanceof DefaultAppProvider){
			degrade = ((DefaultAppProvider)appProvider).isAPDIDDegrade();
		}
		AppInfo.getInstance().init(degrade, env);
		AliUserLog.d(TAG, "SecurityInit 初始化结束");
	}
}
