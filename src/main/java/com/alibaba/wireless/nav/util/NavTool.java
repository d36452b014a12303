/*
 * Loads navigation rules and hands navigation to other Android components. Rule JSON comes from an
 * app-private file (readConfFromXml) or a bundled asset (parseConfFromLocalFile), and both go
 * through parseConf into one map. That map holds NavUriInfo and DomainInfo objects keyed by their
 * uri or domain, plus a string array of whitelisted URLs. The other helpers resolve actions within
 * this app's package, launch VIEW intents and strip a "#wing" suffix from URIs.
 */
package com.alibaba.wireless.nav.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.nav.pojo.DomainInfo;
import com.alibaba.wireless.nav.pojo.NavUriInfo;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

@SuppressLint("NewApi")
public class NavTool {
	private static final String IO_ENCODING = "UTF-8";
	private static final String LOCAL_CONF_FILE = "nav_url";


	public static final String DOM_CONF_PRE = "domConf";
	public static final String URL_CONF_PRE = "uriConf";
	public static final String URL_WHITE_LIST = "urlWList";

	/**
	 * parseConf walks these keys in this order.
	 */
	public static final String[] JSON_KEY = { URL_CONF_PRE, DOM_CONF_PRE, URL_WHITE_LIST };

	/**
	 * Writes value as UTF-8 to the app-private file filekey, replacing any earlier content; IO
	 * errors are only printed.
	 */
	public static void saveConfToXml(Context context, String filekey, String value) {
		File file = context.getFileStreamPath(filekey);
		FileOutputStream fout = null;
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			fout = new FileOutputStream(file);
			// The stream is already open here, so a null value leaves an empty file rather than
			// the old content.
			if (null == value) {
				return;
			}
			fout.write(value.getBytes(IO_ENCODING));
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			if (null != fout) {
				try {
					fout.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Falls back to the application context when context is null.
	 */
	public static HashMap<String, Object> readConfFromXml(Context context, String filekey) {
		HashMap<String, Object> conf = new HashMap<String, Object>();
		File file = context != null ? context.getFileStreamPath(filekey) : AppUtil.getApplication()
				.getFileStreamPath(filekey);
		StringBuilder content = new StringBuilder();
		String inputLine = null;
		if (null != file && file.exists()) {
			BufferedReader buffer = null;
			try {
				buffer = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
				while ((inputLine = buffer.readLine()) != null) {
					// readLine drops line breaks, so the JSON is rebuilt as a single line; this is
					// harmless for JSON.
					content.append(inputLine);
				}
			}
			catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			finally {
				IOUtils.close(buffer);
			}
		}
		// A missing, empty or unreadable file gives an empty map.
		if (!TextUtils.isEmpty(content.toString())) {
			conf = parseConf(content.toString());
		}
		return conf;
	}

	/**
	 * Malformed or null-parsing JSON returns an empty map instead of throwing.
	 */
	public static HashMap<String, Object> parseConf(String json) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		JSONObject jo_main;
		JSONArray ja_navUrlRules;
		try {
			jo_main = JSONObject.parseObject(json);
		}
		catch (Exception e) {
			e.printStackTrace();
			return hashMap;
		}
		if (null == jo_main) {
			return hashMap;
		}
		for (int i = 0; i < JSON_KEY.length; i++) {
			String key = JSON_KEY[i];
			ja_navUrlRules = JSONArray.parseArray(jo_main.getString(key));
			// The whitelist is stored as a String[] under "urlWlist", whose case differs from the
			// JSON key.
			if (key.equalsIgnoreCase(URL_WHITE_LIST)) {
				Object urlList = JSONArray.toJavaObject(ja_navUrlRules, String[].class);
				hashMap.put("urlWlist", urlList);
			}
			else if (null != ja_navUrlRules) {
				for (int i1 = 0; i1 < ja_navUrlRules.size(); i1++) {
					JSONObject jo_urlConf = (JSONObject) ja_navUrlRules.get(i1);
					if (key.equalsIgnoreCase(URL_CONF_PRE)) {
						NavUriInfo nuo = JSONObject.toJavaObject(jo_urlConf, NavUriInfo.class);
						// Rule objects from both arrays share one map, so a later entry with an
						// equal uri or domain string replaces the earlier one.
						hashMap.put(jo_urlConf.getString("uri"), nuo);
					}
					else if (key.equalsIgnoreCase(DOM_CONF_PRE)) {
						DomainInfo doi = JSONObject.toJavaObject(jo_urlConf, DomainInfo.class);
						hashMap.put(jo_urlConf.getString("domain"), doi);
					}
				}
			}
		}
		return hashMap;
	}

	/**
	 * Reads the bundled asset whose name is given by LOCAL_CONF_FILE.
	 */
	public static HashMap<String, Object> parseConfFromLocalFile() {
		String conf_string = readAssets(LOCAL_CONF_FILE);
		return parseConf(conf_string);
	}

	/**
	 * Returns the asset text joined without line breaks, or an empty string for an empty name; on
	 * an IO error it returns whatever was read so far.
	 */
	public static String readAssets(String fileName) {
		StringBuilder content = new StringBuilder();
		if (!TextUtils.isEmpty(fileName)) {
			BufferedReader buffer = null;
			try {
				buffer = new BufferedReader(new InputStreamReader(AppUtil.getApplication().getAssets()
						.open(fileName)), 1024);
				String inputLine = null;
				while ((inputLine = buffer.readLine()) != null) {
					content.append(inputLine);
				}
			}
			catch (IOException e) {
				e.printStackTrace();
				return content.toString();
			}
			finally {
				IOUtils.close(buffer);
			}
			return content.toString();
		}
		return content.toString();
	}

	/**
	 * Turns a flat JSON object into a string map, with each value converted through getString; an
	 * empty input gives an empty map.
	 */
	public static HashMap<String, String> parseParameters(String json) {

		HashMap<String, String> parameterMap = new HashMap<String, String>();
		if (!TextUtils.isEmpty(json)) {
			JSONObject params = JSONObject.parseObject(json);
			Set<String> keys = params.keySet();
			for (String key : keys) {
				parameterMap.put(key, params.getString(key));
			}
		}
		return parameterMap;
	}

	public static void openWithWing(Context context, String urlStr) {
	}

	public static void openWithBrowser(Context context, Intent intent) {
		intent.setAction(Intent.ACTION_VIEW);
		// setFlags replaces any flags the caller set. NEW_TASK lets a non-Activity context start
		// the activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		context.startActivity(intent);
	}

	/**
	 * Looks only inside this app's package for default-category activities handling action, and
	 * returns the first match or null.
	 */
	public static ResolveInfo queryAppInfo(String action) {
		PackageManager pm = AppUtil.getApplication().getPackageManager();
		Intent mainIntent = new Intent();
		mainIntent.setPackage(AppUtil.getApplication().getPackageName());
		mainIntent.setAction(action);
		mainIntent.addCategory(NavConstants.DEFAULT_CATEGORY);
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(mainIntent, PackageManager.MATCH_DEFAULT_ONLY);
		return !(resolveInfos != null && resolveInfos.size() > 0) ? null : resolveInfos.get(0);
	}

	public static Uri disposeString(Uri rawUri) {
		String raw = rawUri.toString();
		if (raw != null && raw.endsWith("#wing")) {
			return Uri.parse(raw.replace("#wing", ""));
		}
		return rawUri;
	}
}
