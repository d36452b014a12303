/*
 * Supplies this app's settings to the shared library through IApp: notification icons, launch
 * intents, the database provider authority and Wangwang parameters. The init hooks are empty and
 * getInitDependency returns null, so no setup steps or dependency ordering are declared.
 */
package com.alibaba.wireless.microsupply;

import android.content.Intent;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.microsupply.common.db.MicrosupplyDBProvider;
import com.alibaba.wireless.microsupply.launch.R;
import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class AppImpl implements IApp {
    @Override
    public int getNotifyBigIcon() {
        return R.mipmap.logo;
    }

    @Override
    public int getNotifySmallIcon() {
        // SDK_INT above 20 means API 21 or later, which gets the white icon; for example, API 19
        // gets the full-colour logo.
        return Build.VERSION.SDK_INT > 20 ? R.mipmap.logo_white : R.mipmap.logo;
    }

    @Override
    public String getNotifySmallIconBackgroundColor() {
        return "";
    }

    @Override
    public Intent getHomeIntent() {
        // The home and Wangwang intents share this action and package and differ only in the value
        // of the tag_skip extra.
        Intent intent = new Intent("android.alibaba.action.microsupply.home");
        // Restricting the intent to this app's own package keeps the implicit action from
        // resolving to another app.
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
    public String getDefaultProviderAuthority() {
        return MicrosupplyDBProvider.DB_PROVIDER_AUTHORITY;
    }

    @Override
    public String getLocation() {
        return AppUtil.getPackageName();
    }

    @Override
    public HashMap<String, Object> getWWParams() {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("isDetailVisible", false);
        hashMap.put("isOpenH5Message", true);
        hashMap.put("appkey", "YOUR_APP_KEY");
        hashMap.put("appid", 0);
        hashMap.put("msgBizGroup", "microsupply.configcenter.channelDefine");
        return hashMap;
    }

    @Override
    public void preInit(JSONObject jsonObject) {

    }

    @Override
    public void init() {

    }

    @Override
    public ArrayList<String> getInitDependency() {
        return null;
    }
}
