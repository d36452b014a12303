/*
 * Reacts to login-SDK broadcasts by their action string. On login success it registers the stored
 * session with Mtop and then notifies B2BCallback. On fail or cancel it only notifies B2BCallback,
 * and on an account change it logs Mtop out first and then notifies. Each event also has a toast,
 * which is shown only when B2BAppProvider.isDebug is true.
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.wireless.user.LoginStorage;

import mtopsdk.mtop.intf.Mtop;

public class B2BActionReceiver extends BroadcastReceiver {
    public final static String TAG="AliuserActionReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null) {
            String action = intent.getAction();
            if(action.equals("com.ali.user.sdk.login.SUCCESS")) { 
            	// A success that came from registration only shows a toast: no session is
            	// registered with Mtop and B2BCallback is not invoked.
            	boolean isFromRegist = intent.getBooleanExtra("from_register", false);
            	if(isFromRegist) {
            		showToast(context, "注册成功");
            	}else {
            		LoginStorage extraInstance = LoginStorage.getInstance();
                    // Registration happens before invoke, so the session is already in place with
                    // Mtop when the LoginEvent is posted and the listeners run.
                    Mtop.instance(context).registerSessionInfo(extraInstance.getSid(), extraInstance.getEcode(), extraInstance.getUserId());
               		B2BCallback.getInstance().invoke(action);
                    showToast(context, "登录成功");
            	}
            }else if(action.equals("com.ali.user.sdk.login.FAIL")) {
           		B2BCallback.getInstance().invoke(action);
               showToast(context, "登录失败");
            }
            else if(action.equals("com.ali.user.sdk.login.CANCEL")) {
           		B2BCallback.getInstance().invoke(action);
                showToast(context, "登录取消");
            }
            else if(action.equals("com.ali.user.sdk.login.OPEN")) {
                showToast(context, "打开登录页面");
            }
            else if(action.equals("com.ali.user.sdk.biz.inited.action")) {
                showToast(context, "初始化成功");
            }
            else if(action.equals("com.ali.user.sdk.login.CHANGE")) {
                // Logs Mtop out before invoke; B2BCallback maps this action to WEEDOUT because it
                // is not success, cancel or fail.
                Mtop.instance(context).logout();
           		B2BCallback.getInstance().invoke(action);
            }
        }
    }
    
    private void showToast(Context context, String toast) {
        // With isDebug false, every showToast call in this receiver does nothing.
        if(B2BAppProvider.isDebug) {
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }
    }

}
