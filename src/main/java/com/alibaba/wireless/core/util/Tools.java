/*
 * Static helpers for Android code: a main-thread check, process-name lookup, version-string
 * comparison, query-string Uri building and dip-to-pixel conversion. currentProcessName searches
 * ActivityManager's running-process list for the current pid. It reads /proc/<pid>/cmdline only
 * when that search throws. isUIProcess compares that name with the application's package name.
 * compareVersion depends on parseVers, which turns each version string into nine numbers that are
 * compared left to right.
 */
package com.alibaba.wireless.core.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.wireless.util.AppUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * 各种小工具
 */
public class Tools {

	/**
	 * 判断是否为主线程
	 * 
	 * @return 是否为主线程
	 */
	public static boolean isMainThread() {
		// Only the thread that owns the main Looper passes this test.
		return Thread.currentThread() == Looper.getMainLooper().getThread();
	}

	/**
	 * 获取当前进程名字
	 * 
	 * @param ctx
	 *            Context
	 * @return 当前进程名字
	 */
	public static String currentProcessName(final Context ctx) {
		// A null ctx returns null, and so does a process list with no entry for our pid, because
		// that case throws nothing and never reaches the fallback.
		String procName = null;
		if (ctx != null) {
			int pid = android.os.Process.myPid();
			try {
				ActivityManager mActivityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
				for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
					if (appProcess.pid == pid) {
						procName = appProcess.processName;
						break;
					}
				}
			} catch (Exception e) {
				// 无法通过 ActivityManager 获取时，改为读取 /proc/<pid>/cmdline
				e.printStackTrace();
				procName = getCurrentProcessNameByCmdLine();
			}
		}
		return procName;
	}
	private static String getCurrentProcessNameByCmdLine() {
		BufferedReader reader = null;
		try {
			// cmdline holds the process arguments separated by NUL bytes. With iso-8859-1 each
			// byte becomes exactly one char.
			reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/" + "cmdline"),
					"iso-8859-1"));
			StringBuilder builder = new StringBuilder();
			int ch;
			// 读到结尾或第一个 '\0' 为止
			while ((ch = reader.read()) > 0) {
				builder.append((char) ch);
			}
			// Only the first NUL-terminated field is returned, which is the process name, e.g.
			// "app:remote".
			return builder.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only after an IOException, so the caller sees null.
		return null;
	}
	/**
	 * 判断当前进程是否UI进程
	 * 
	 * @param ctx
	 *            ctx
	 * @return true代表当前进程为UI进程
	 */
	public static boolean isUIProcess(final Context ctx) {
		String procName = currentProcessName(ctx);

		// A null procName gives false. A secondary process named "pkg:remote" also gives false,
		// because only the exact package name counts as the UI process.
		return AppUtil.getApplication().getPackageName().equals(procName);
	}

	/**
	 * This is both the size of parseVers' array and the number of positions compareVersion checks.
	 */
	private static final int VER_SPLIT_LENGTH = 9;

	private static long[] parseVers(final String ver) {
		// Unfilled slots stay 0, so "1.2" equals "1.2.0", and a null or empty string parses as all
		// zeros.
		long[] rtn = { 0, 0, 0, 0, 0, 0, 0, 0, 0 };

		if (!TextUtils.isEmpty(ver)) {
			StringTokenizer st = new StringTokenizer(ver, "._");
			int i = 0;
			while (st.hasMoreElements()) {
				try {
					// The index is incremented before parseLong runs. A non-numeric token
					// therefore leaves 0 in its slot and still moves on, e.g. "1.a.3" gives
					// [1,0,3,...]. A tenth token throws on the index and is dropped.
					rtn[i++] = Long.parseLong(st.nextToken());
				} catch (Exception e) {
					// 非数字或超出长度的部分忽略
				}
			}
		}

		return rtn;
	}

	/**
	 * 比较两个版本号大小
	 * 
	 * @param _version1
	 * @param _version2
	 * 
	 * @return 0为相同
	 * 		   1为_version2比_version1大
	 * 		  -1为_version1比_version2大
	 */
	public static int compareVersion(final String _version1, final String _version2) {
		long[] oldSubVer = parseVers(_version1);
		long[] newSubVer = parseVers(_version2);

		// The first differing position decides. For "1.10" against "1.9", slot 1 has 9 < 10, so
		// the result is -1: _version1 is larger.
		for (int i = 0; i < VER_SPLIT_LENGTH; ++i) {
			if (newSubVer[i] > oldSubVer[i]) {
				return 1;
			} else if (newSubVer[i] < oldSubVer[i]) {
				return -1;
			}
		}

		return 0;
	}

	/**
	 * 构建一个uri
	 * 
	 * @param _uri
	 * @param params
	 *            参数 key 与 value
	 * @return 构建好的 Uri
	 */
	public static Uri buildUri(final String _uri, final HashMap<String, String> params) {
		String rtn = _uri;
		if (params != null) {
			StringBuilder uri = new StringBuilder(_uri);
			uri.append("?");
			for (String key : params.keySet()) {
				String value = params.get(key);
				// Null or empty values are left out. Keys and values go in without encoding, in
				// HashMap iteration order.
				if (!TextUtils.isEmpty(value)) {
					uri.append(key);
					uri.append("=");
					uri.append(value);
					uri.append("&");
				}
			}

			// remove last &
			uri.deleteCharAt(uri.length() - 1);

			// deleteCharAt drops the trailing "&". When nothing was appended it drops the "?"
			// instead, so {"a":"1","b":""} gives "base?a=1" and an all-empty map gives "base".
			rtn = uri.toString();
		}
		return Uri.parse(rtn);
	}

	/**
	 * dip变成px
	 * */
	public static int dip2px(final float dipValue) {
		final float scale = AppUtil.getApplication().getResources().getDisplayMetrics().density;

		// Adding 0.5 before truncation rounds non-negative results to the nearest pixel, e.g. 3dp
		// at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dipValue * scale + 0.5f);
	}
}
