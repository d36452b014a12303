/*
 * Serves native tool calls to web pages through two entry points. handler picks an action by the
 * name in args[0] and reads its parameters from args[1], either as JSON or as a raw string. It
 * writes its answers into a string-keyed map that becomes the result data. Its actions check
 * launcher shortcuts, save a contact, read device, user, version, phone type, server time and IMEI
 * values, read and write cached content, and vibrate the device. execute instead replies through a
 * WVCallBackContext. Whenever handler returns normally its result is marked successful, so
 * problems show only in the map contents or in a toast.
 */
package com.alibaba.wireless.microsupply.windvane;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.LauncherUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.plugin.web.wing.tool.ContactUtil;
import com.alibaba.wireless.windvane.AliWvApiPlugin;
import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.AliWvJsInterface;
import com.alibaba.wireless.windvane.AliWvToastHandler;
import com.alibaba.wireless.windvane.core.AliWvContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 微供工具相关的JSAPI
 *
 */
public class ToolHandler extends AliWvApiPlugin implements AliWvJsInterface{

    @Override
    public AliWvJSNativeResult handler(AliWvContext context, String... args) {
        String action = args[0];

        // The map is attached before it is filled, so every later put appears in the returned data
        // without another setData call.
        AliWvJSNativeResult result = new AliWvJSNativeResult();
        Map<String, Object> rs = new HashMap<String, Object>();
        result.setData(rs);
        Context basecontext = context.getBaseContext();

        // The shortcut check is reported as the string "true" or "false" rather than as a boolean.
        if (action.equals("hasShortcut") && args[1] != null) {
            JSONObject params = JSONObject.parseObject(args[1]);
            String title = params.getString("title");
            rs.put("hasShortCut",
                    Boolean.toString(LauncherUtil.hasShortcutNotToast(context.getBaseContext(), title)));
        }
        else if (action.equals("createShortcut") && args[1] != null) {
            JSONObject params = JSONObject.parseObject(args[1]);

            String icon = params.getString("icon");
            String title = params.getString("title");
            String companyurl = params.getString("companyurl");

        }
        else if (action.equals("saveContactInfo") && args[1] != null) {
            JSONObject params = JSONObject.parseObject(args[1]);
            String name = params.getString("name");
            String telno = params.getString("telno");
            String mobileno = params.getString("mobileno");

            // A contact is added only when neither the phone number nor the mobile number is
            // already known to ContactUtil. If either is found, nothing is written and a "number
            // already exists" toast is shown instead.
            boolean flag = ContactUtil.isPeopleExist(basecontext, telno);
            boolean flag1 = ContactUtil.isPeopleExist(basecontext, mobileno);
            if ((!flag) && (!flag1)) {

                // An empty raw contact row is inserted first to get its id. ContentUris.parseId
                // reads the last numeric path segment, so a returned URI ending in
                // /raw_contacts/42 gives 42, and the name and numbers are then attached under that
                // id.
                ContentValues values = new ContentValues();
                Uri rawContactUri = basecontext.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
                long rawContactId = ContentUris.parseId(rawContactUri);

                // Each field is written only if it is non-empty, so a call with just a name
                // creates a contact with no numbers.
                if (!TextUtils.isEmpty(name)) {

                    ContactUtil.saveContactName(basecontext, name, rawContactId);
                }
                if (!TextUtils.isEmpty(telno)) {

                    ContactUtil.saveContactMobileNumber(basecontext, telno, rawContactId);
                }
                if (!TextUtils.isEmpty(mobileno)) {

                    ContactUtil.saveContactMobileNumber(basecontext, mobileno, rawContactId);
                }

                AliWvToastHandler handler = new AliWvToastHandler();
                handler.tip(basecontext, "保存联系人成功");
            }
            else {
                AliWvToastHandler handler = new AliWvToastHandler();
                handler.tip(basecontext, "该号码已经存在");
            }

        }

        // 获得设备ID
        else if (action.equals("getDeviceID")) {
            String deviceId = DeviceIDManager.getInstance().getLocalDeviceID(basecontext);
            rs.put("deviceid", deviceId);
        }
        // 获得user_id
        else if (action.equals("getUserID")) {
            String userId = LoginStorage.getInstance().getUserId();
            rs.put("userid", userId);
        }
        // 获取版本号
        else if (action.equals("getAppVersion")) {

            // The version is prefixed with the platform name, so version 5.2.0 is returned as
            // Android_5.2.0.
            String appVersion = AliBaseApplication.getInstance().getV5Version();
            rs.put("appversion", "Android_" + appVersion);

        }
        // 获取手机类型
        else if (action.equals("getPhoneType")) {

            String type = AliConfig.getPhoneType();
            rs.put("phonetype", type);

        }
        // 获取服务器时间
        else if (action.equals("getServerTime")) {

            String servertime = String.valueOf(TimeStampManager.getServerTime());
            rs.put("servertime", servertime);
        }
        // 获取手机imei号
        else if (action.equals("getImei")) {
            String imei = AliConfig.getOsImei();
            rs.put("imei", imei);
        }
        // 获取存储的内容
        else if (action.equals("getCacheKey")) {
            // Unlike the other parameter-taking actions, args[1] is used directly as the cache key
            // and is not parsed as JSON.
            String cacheKey = args[1];
            String content = AliConfig.getCacheKeyContent(cacheKey);
            rs.put("content", content);

        }
        // 保存缓存内容
        else if (action.equals("putCacheKey")) {

            // Every top-level key is stored with its value read as a string, so {"a":1,"b":"x"}
            // stores a as "1" and b as "x". When parsing yields null, nothing is stored and "fail"
            // is reported.
            JSONObject params = JSONObject.parseObject(args[1]);
            if (params == null) {
                rs.put("result", "fail");
            }
            else {
                Set<String> set = params.keySet();

                Iterator<String> iterator = set.iterator();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    AliConfig.putCacheKeyContent(key, params.getString(key));
                }
                rs.put("result", "success");
            }
        }

        else if (action.equals("shake")) {
            String time = args[1];
            // The duration defaults to 3000 ms. "500" vibrates for half a second, while a
            // non-numeric value such as "abc" is caught and leaves the default in place.
            long triggeTime = 3000;

            if (!TextUtils.isEmpty(time)) {
                try {
                    triggeTime = Long.parseLong(time);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Vibrator vib = (Vibrator) basecontext.getSystemService(Context.VIBRATOR_SERVICE);
            vib.vibrate(triggeTime);//以毫秒为单位,开启震动
        }

        result.success = true;

        return result;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        // Replies through the callback with isbuyer set to true, serialised by the result's
        // toString. Other actions get no callback, but execute still returns true for them.
        if (action.equals("isBuyer")) {
            boolean isBuyer = true;
            HashMap<String, Object> map = new HashMap<String, Object>();
            if (isBuyer) {
                map.put("isbuyer", true);
            } else {
                map.put("isbuyer", false);
            }
            AliWvJSNativeResult ret = new AliWvJSNativeResult();
            ret.setSuccess(true);
            ret.data = map;
            wvCallBackContext.success(ret.toString());
        }
        return true;
    }
}
