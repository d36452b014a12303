/*
 * Routes a JavaScript bridge call to one native action chosen by the first argument, and most
 * actions read their parameters from a JSON string in the second argument. Any output goes into
 * the data map of the returned result, under a key specific to that action. The actions cover
 * home-screen shortcuts, adding a system contact, device, user, app and server-time info, reading
 * and writing the persisted cache, vibration and a buyer flag. The isBuyer action also posts its
 * answer back through the hosting plugin activity's event bus, addressed by the callback and
 * component ids it stores in fields. Whenever the handler returns normally, the result is marked
 * successful.
 */
package com.alibaba.wireless.microsupply.common.wing;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.wing.core.WingContainer;
import com.alibaba.android.wing.core.WingContext;
import com.alibaba.android.wing.hybrid.eventbus.message.impl.HybridComponentCallbackMessage;
import com.alibaba.android.wing.jsbridge.JSBridgeContext;
import com.alibaba.android.wing.jsbridge.JSNativeInterface;
import com.alibaba.android.wing.jsbridge.JSNativeResult;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.cache.CacheService;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.util.UIUtil;
import com.alibaba.wireless.plugin.web.WingPluginActivity;
import com.alibaba.wireless.plugin.web.wing.tool.ContactUtil;
import com.alibaba.wireless.user.security.DynamicSensitiveDataStore;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.LauncherUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.util.HashMap;
import java.util.Map;

public class ToolHandler implements JSNativeInterface {

	/**
	 * Set only by the isBuyer branch from the bridge context; used to address the event-bus
	 * callback message to the calling component.
	 */
	private int callbackID;
	private int componentId;

	@Override
	public JSNativeResult handler(JSBridgeContext context, String... args) {
		Context baseContext = WingContainer.mContext;
		final JSNativeResult result = new JSNativeResult();
		// The map is attached to the result before any branch runs, so whatever a branch puts into
		// it afterwards is what the caller receives.
		Map<String, Object> rs = new HashMap();
		result.setData(rs);
		// The first argument selects the action, so args must not be empty.
		final String action = args[0];
		if (action.equals("hasShortCut")) {
			if (args[1] != null) {
				JSONObject params = (JSONObject) JSONObject
						.parseObject(args[1]);
				String type = params.getString("title");
				boolean hasShortCut = LauncherUtil.hasShortcutNotToast(
						WingContainer.mContext, type);
				// The flag is stored as the string "true" or "false", not as a boolean.
				rs.put("hasShortCut", Boolean.toString(hasShortCut));
			}
		} else if (action.equals("createShortCut")) {
			if (args[1] != null) {
				JSONObject params = (JSONObject) JSONObject
						.parseObject(args[1]);
				String iconUrl = params.getString("icon");
				String title = params.getString("title");
				String toCompany = params.getString("companyurl");
				UIUtil.createShortCut(baseContext, iconUrl, title,
						toCompany);
			}
		} else if (action.equals("saveContactInfo")) {
			if (args[1] != null) {
				JSONObject params = (JSONObject) JSONObject
						.parseObject(args[1]);
				String name = params.getString("name");
				String telno = params.getString("telno");
				String mobileno = params.getString("mobileno");
				// A contact is created only when neither number matches an existing contact;
				// otherwise only the "already exists" toast is shown.
				if(!ContactUtil.isPeopleExist(baseContext, telno) && !ContactUtil.isPeopleExist(baseContext, mobileno)){
                    ContentValues values = new ContentValues();
		            // Inserting empty values creates a bare raw contact, and the id parsed from
		            // the returned URI links the name and number rows added next.
		            Uri rawContactUri = baseContext.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI,values);
		            long rawContactId = ContentUris.parseId(rawContactUri);
		            if(!TextUtils.isEmpty(name)){
		            	ContactUtil.saveContactName(baseContext, name,rawContactId);
		            }
		            if(!TextUtils.isEmpty(telno)){
		            	ContactUtil.saveContactMobileNumber(baseContext, telno,rawContactId);
		            }
		            if(!TextUtils.isEmpty(mobileno)){
			            // Both numbers go through the mobile-number saver, so a contact given both
			            // gets two number rows.
			            ContactUtil.saveContactMobileNumber(baseContext, mobileno,rawContactId);
		            }
		            Toast.makeText(baseContext, "保存联系人成功", Toast.LENGTH_SHORT).show();
				}else{
			        Toast.makeText(baseContext, "该号码已经存在", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (action.equals("getDeviceID")) {
			String deviceId = DeviceIDManager.getInstance().getLocalDeviceID(
					baseContext);
			rs.put("deviceid", deviceId);
		} else if (action.equals("getUserID")) {
			String userId = DynamicSensitiveDataStore.getInstance()
					.getUserId();
			rs.put("userid", userId);
		} else if (action.equals("getAppVersion")) {
			String appVersion = AliBaseApplication.getInstance()
					.getV5Version();
			// The version is prefixed with the platform name; for example, "5.0" becomes
			// "Android_5.0".
			rs.put("appversion", "Android_" + appVersion);
		} else if (action.equals("getPhoneType")) {
			String phoneType = Build.MODEL;
			rs.put("phonetype", phoneType);
		} else if (action.equals("getServerTime")) {
			String servertime = String.valueOf(TimeStampManager
					.getServerTime());
			rs.put("servertime", servertime);
		} else if (action.equals("getImei")) {
			TelephonyManager tm = (TelephonyManager) AppUtil
					.getApplication().getSystemService(
							Context.TELEPHONY_SERVICE);
			// Starts empty so that the "imei" key is still set when reading the device id throws a
			// SecurityException.
			String deviceId = "";
			try {
				deviceId = tm.getDeviceId();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
			rs.put("imei", deviceId);
		} else if (action.equals("getCacheKey")) {
			// Unlike most actions, this one takes the raw second argument as the cache key rather
			// than parsing JSON.
			String key = args[1];
			CacheService service = ServiceManager.get(CacheService.class);
			String content = (String) service.getPersistedCache()
					.getCache(key);
			rs.put("content", content);

		} else if (action.equals("putCacheKey")) {
			// Each top-level entry of the JSON object is persisted as a string, and the action
			// reports "fail" when parsing yields null.
			JSONObject params = (JSONObject) JSONObject.parseObject(args[1]);
			if (params == null) {
				rs.put("result", "fail");
			} else {
				CacheService service = ServiceManager
						.get(CacheService.class);
				for (String string : params.keySet()) {
					service.getPersistedCache().putCache(string,
							params.getString(string));
				}
				rs.put("result", "success");
			}

		} else if (action.equals("shake")) {
			String time = args[1];
			// Defaults to 3000 ms; for example, "500" vibrates for 500 ms, while an empty or
			// unparseable value such as "abc" keeps 3000.
			long triggeTime = 3000;
			if (!TextUtils.isEmpty(time)) {
				try {
					triggeTime = Long.parseLong(time);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Vibrator vib = (Vibrator) baseContext
					.getSystemService(baseContext.VIBRATOR_SERVICE);
			vib.vibrate(triggeTime);
		}else if(action.equals("isBuyer")) {
			boolean isBuyer = true;
			final HashMap<String,Object> map = new HashMap<String, Object>();
			
			if(isBuyer){
                map.put("isbuyer", true);
			}else{
				map.put("isbuyer", false);
			}
			// The answer travels in a separate result that is posted on the event bus, not in the
			// result this method returns.
			JSNativeResult ret = new JSNativeResult();
			ret.setSuccess(true);
			ret.data = map;
	        Context mContext = WingContainer.mContext;
			callbackID = context.getCallbackID();
			componentId = context.getComponentId();
			// The callback is posted only when the container context is a plugin activity;
			// otherwise nothing is delivered.
			if (mContext instanceof WingPluginActivity){
				WingContext wingContext = ((WingPluginActivity)mContext).getWingContext();
				wingContext.postEventBusMessage(new HybridComponentCallbackMessage(componentId, callbackID, new Object[] {ret }));
			}
		}
		// Every action, including an unrecognized one, reports success.
		result.success = true;
		return result;
	}

	@Override
	public String getAPIName() {

		// This is the name under which the JavaScript side addresses this interface.
		return "v5tool";
	}

}
