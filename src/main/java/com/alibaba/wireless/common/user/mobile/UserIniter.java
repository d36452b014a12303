/*
 * Starts the login SDK. It registers a local broadcast receiver for the SDK's login actions,
 * configures a B2BAppProvider with the app key and environment type, and runs LaunchInit. It then
 * registers the login caller and sets the custom UI config on AliUserLogin.
 */
package com.alibaba.wireless.common.user.mobile;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.ali.user.mobile.app.common.init.LaunchInit;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.core.dataprovider.DefaultAppProvider;
import com.alibaba.wireless.common.user.mobile.api.LoginCaller;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BActionReceiver;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BAppProvider;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BUIConfig;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;

public class UserIniter {
	private int envType = 1;//环境
	private String appkey = null;//appkey
	
	public void init(Context context, int envType){
		this.envType = envType;
		this.appkey = AppUtil.getAppKey();
		
		// Registered before LaunchInit.init, so the receiver is already in place when the SDK
		// starts sending its actions.
		registerAliuserActionReceiver(context);	
		
		//设置appkey、环境变量，secen字段，需要在LaunchInit.init中调用
		DefaultAppProvider appProvider = new B2BAppProvider(context);
		appProvider.setAppKey(appkey);
		appProvider.setEnvType(envType);
				
		LaunchInit.init(appProvider);
		
		//注册登陆回调
		try {
		    // A failure here is only logged, and init goes on to set the UI config.
		    AliUserLogin.registOnLoginCaller(context,new LoginCaller());
		}catch(Throwable e) {
			Log.e("AliMember",e.getMessage(), e);
		}
		//设置自定义UI
		AliUserLogin.mUIConfig = new B2BUIConfig();
	}
	
	//接收淘宝登录相关回调
		private void registerAliuserActionReceiver(Context context){
			// Any failure is printed and swallowed, so init continues without the receiver.
			try{
				// Covers the login cancel, fail, success and open actions plus the SDK's inited
				// action; LocalBroadcastManager delivers them only within this process.
				IntentFilter intentFilter = new IntentFilter();
		        intentFilter.addAction("com.ali.user.sdk.login.CANCEL");
		        intentFilter.addAction("com.ali.user.sdk.login.FAIL");
		        intentFilter.addAction("com.ali.user.sdk.login.SUCCESS");
		        intentFilter.addAction("com.ali.user.sdk.login.OPEN");
		        intentFilter.addAction("com.ali.user.sdk.biz.inited.action");
		        
				
		        intentFilter.setPriority(1000);
		        B2BActionReceiver receiver = new B2BActionReceiver();
		        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
			  }catch (Throwable pe){
				  pe.printStackTrace();
			  }
		}
}
