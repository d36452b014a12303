/*
 * Gives the messaging module this app's entry intents and notification icons, and leaves every
 * lifecycle callback empty. Both intents target the same home action, limited to this app's
 * package, and differ only in the "tag_skip" extra value.
 */
package com.alibaba.wireless.microsupply.common.ww;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.inject.WangWangService;

public class MicroSupplyWWService implements WangWangService{

	@Override
	public void init(Context context, ServiceConfig config) {
		
	}

	@Override
	public void lazyInit() {
		
	}

	@Override
	public Intent getHomeIntent() {

		Intent intent = new Intent("android.alibaba.action.microsupply.home");
		intent.setPackage(AppUtil.getPackageName());
		intent.putExtra("tag_skip", "tag_skip_home");

		return intent;
	}

	@Override
	public Intent getWangwangIntent() {

        Intent intent = new Intent("android.alibaba.action.microsupply.home");
        intent.setPackage(AppUtil.getPackageName());
        intent.putExtra("tag_skip", "tag_skip_ww");
        return intent;
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void stop() {
		
	}

	@Override
	public void destory() {
		
	}

	@Override
	public int getSmallNotifyIcon() {
		// API 21 and later get the white logo variant, while older versions get the regular logo.
		if(Build.VERSION.SDK_INT > 20){
			return R.mipmap.logo_white;
		} else{
			return R.mipmap.logo;
		}
	}

	@Override
	public int getLargeNotifyIcon() {
		// The large icon is the regular logo on every API level.
		return R.mipmap.logo;
	}

}
