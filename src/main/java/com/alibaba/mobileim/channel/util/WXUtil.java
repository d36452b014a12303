/*
 * Static helpers for the IM channel. They build 64-bit message ids, make hex, MD5 and CRC32
 * digests of strings and files, parse geo messages and media URLs, check processes and threads,
 * detect debug builds, sign HTTP parameters, broadcast unread counts and gather logs. Shared state
 * lives in static fields: buildInfo must be set through initBuildInfo before getMarketType can
 * return a channel, getUUID advances the seqid counter, and strMarketType and isDebugChache cache
 * earlier answers. getSignedHttpParam and the file-name helpers build on getMD5Value, which in
 * turn relies on toHexString.
 */
package com.alibaba.mobileim.channel.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.BuildInfo;
import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.http.HttpTokenManager;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.tcms.VConnManager;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.log.LogUpload;
import com.alibaba.wxlib.util.Base64Util;
import com.alibaba.wxlib.util.SysUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

public class WXUtil {
	/**
	 * Indexed by nibble value 0 to 15, so toHexString always produces lowercase hex.
	 */
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	public static final String SIGN_KEY_PARAM = "sign_key";
	private static final String SIGN_VALUE_PARAM = "sign_value";
	private static final String TIMESTAMP_PARAM = "sign_time";
	private static final String USERID_PARAM = "user_id";
    private static final String TAG = "WXUtil";
	/**
	 * Stays null until initBuildInfo is called, and getMarketType returns null while it is unset.
	 */
	private static BuildInfo buildInfo;
	/**
	 * Incrementing past 32767 wraps to -32768, and toUnsigned maps that back into 0..65535, so ids
	 * keep cycling through 65536 sequence values.
	 */
	private static short seqid = 0;
	private static final long UA = 87;
	//渠道标记
	private static String strMarketType;

	// 避免负数影响移位操作，将小于0的数转化为大于0的数
	private static int toUnsigned(short i) {
		// The short is sign-extended when promoted to int, and the mask keeps only the low 16
		// bits, e.g. -2 (0xFFFFFFFE) becomes 65534.
		return 0x0ffff & i;
	}

	public static void initBuildInfo(BuildInfo bi) {
		buildInfo = bi;
	}

	/**
	 * UUID生成规则 移位           用途              
	 * 56~63                UA来源票据    
	 * 16~47                  时间(s) 
	 * 0~15                   sequence id
	 */
	public static synchronized long getUUID() {
		// UA fills bits 56 to 63, the epoch seconds (which fit in 32 bits) fill bits 16 to 47, and
		// seqid fills bits 0 to 15; synchronized keeps the increment and the read of the clock
		// atomic, so ids repeat within one second only after 65536 calls.
		long uuid = (UA << 56 & 0x0ffffffffffffffffL)
				| ((System.currentTimeMillis() / 1000) << 16 & 0x0ffffffffffffffffL)
				| toUnsigned(seqid++);
		return uuid;
	}

	/**
	 * Each byte becomes two chars, high nibble first, e.g. 0xA5 gives "a5"; masking before the
	 * shift keeps negative bytes from indexing out of range.
	 */
	public static String toHexString(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[b[i] & 0xf]);
		}
		return sb.toString();
	}

	/**
	 * 获取字符串型的double值，由longitude，latitude，message三个部分组成，以逗号分隔
	 */
	public static void convertGeoMsg(String content, MessageItem item) {
		// Expects "longitude,latitude,text", e.g. "120.1,30.2,Home" gives longitude 120.1,
		// latitude 30.2 and content "Home"; only the first two commas split, so the text may
		// contain commas, and with fewer than two commas the item is left untouched.
		int firstCommaIndex = content.indexOf(",");
		if (firstCommaIndex != -1) {
			int secondCommaIndex = content.indexOf(",", firstCommaIndex + 1);
			if (secondCommaIndex != -1) {
				try {
					// Content is set before parsing, so when a number fails to parse the content
					// and possibly the longitude are already changed.
					item.setContent(content.substring(secondCommaIndex + 1));
					item.setLongitude(Double.parseDouble(content.substring(0,
							firstCommaIndex)));
					item.setLatitude(Double.parseDouble(content.substring(
							firstCommaIndex + 1, secondCommaIndex)));
				} catch (NumberFormatException e) {
				    WxLog.w(TAG, e);
				}
			}
		}
	}

	public static String getMD5Value(String str, String prefix) {
		return getMD5Value(str, prefix, "utf-8");
	}

	/**
	 * Hashes str with prefix appended after it, encoded in the given charset, and returns 32
	 * lowercase hex chars; returns null when either argument is null or the charset is
	 * unsupported.
	 */
	public static String getMD5Value(String str, String prefix, String chartset) {
		String md5Value = null;
		if (str == null || prefix == null) {
			return md5Value;
		}
		String key = str + prefix;
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.reset();
			try {
				digest.update(key.getBytes(chartset));
			} catch (UnsupportedEncodingException e) {
				WxLog.e("WxException", e.getMessage(), e);
				return md5Value;
			}

			byte bytes[] = digest.digest();

			md5Value = WXUtil.toHexString(bytes);

		} catch (NoSuchAlgorithmException e1) {
		    WxLog.w(TAG, e1);
            WxLog.e("WxException", e1.getMessage(), e1);
		}

		return md5Value;
	}

	/**
	 * Plain MD5 with an empty suffix; a null input gives null.
	 */
	public static String getMD5Value(String str) {
		return getMD5Value(str, "");
	}

	/**
	 * 计算file hash值
	 */
	public static String getFileMd5Hash(String filePath) {
		// 记住对于同一个文件，且文件不发生任何改变的情况下，文件的哈希值是不变的
		InputStream is = null;
		// Reads the file in 1 KB chunks into the digest; a missing file or a read error returns ""
		// rather than null.
		try {
			is = new FileInputStream(filePath);
			byte[] buffer = new byte[1024];
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			int numRead = 0;
			while ((numRead = is.read(buffer)) > 0) {
				md5.update(buffer, 0, numRead);
			}

			is.close();
			return toHexString(md5.digest());
		} catch (FileNotFoundException ex) {
		    WxLog.w(TAG, ex);
            WxLog.e("WxException", ex.getMessage(), ex);
		} catch (IOException ex) {
		    WxLog.w(TAG, ex);
            WxLog.e("WxException", ex.getMessage(), ex);
		} catch (NoSuchAlgorithmException ex) {
		    WxLog.w(TAG, ex);
            WxLog.e("WxException", ex.getMessage(), ex);
		} catch (Throwable ex) {
			// Any other throwable is rethrown unchanged, after finally has closed the stream.
			throw ex;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ex) {
				    WxLog.e("WxException", ex.getMessage(), ex);
				}
			}
		}
		return "";
	}

	/**
	 * 获取文件效验码，如果获取不到返回null
	 */
	public static String getCRC32(File file) {
		// Reading through CheckedInputStream updates crc, so the loop only drains the file; the
		// result is uppercase hex without leading zeros, e.g. 0x0ABC gives "ABC", and any
		// exception yields null.
		CRC32 crc = new CRC32();
		CheckedInputStream is = null;
		String crc32Str = null;
		try {
			is = new CheckedInputStream(new FileInputStream(file), crc);
			byte[] buf = new byte[1024];
			while (is.read(buf) >= 0) {

			}
			crc32Str = Long.toHexString(crc.getValue()).toUpperCase();
		} catch (Exception e) {
		    WxLog.w(TAG, e);
            WxLog.e("WxException", e.getMessage(), e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return crc32Str;
	}

	/**
	 * Captures the shortest text after "filename=" and after "thumbnail=", each up to the next
	 * '&', so both values need a trailing '&' to match.
	 */
	private static final Pattern sPattern = Pattern
			.compile(".*filename=(.+?)&.*thumbnail=(.+?)&");

	/**
	 * E.g. "x?filename=abc&s=1&thumbnail=t1&y" gives "abct1"; keys that do not match fall back to
	 * the MD5 of the whole key, and a null key returns null.
	 */
	public static String getMD5FileName(String key) {
		if (!TextUtils.isEmpty(key)) {
			Matcher matcher = sPattern.matcher(key);
			if (matcher.find()) {
				return matcher.group(1) + matcher.group(2);
			}
		}
		return getMD5Value(key);
	}

	/**
	 * 根据链接获取不含扩展名的文件名
	 */
	public static String getFileName(String url) {
		// Takes the text after the last '/' and cuts at its last '.', e.g. ".../a/pic.v1.jpg"
		// gives "pic.v1"; a URL with no slash or ending in a slash gives "".
		if (!TextUtils.isEmpty(url)) {
			int lastPathIndex = url.lastIndexOf('/');
			if (lastPathIndex != -1 && lastPathIndex + 1 < url.length()) {
				String fileName = url.substring(lastPathIndex + 1);
				if (!TextUtils.isEmpty(fileName)) {
					int lastIndex = fileName.lastIndexOf(".");
					if (lastIndex != -1) {
						return fileName.substring(0, lastIndex);
					} else {
						return fileName;
					}
				}
			}
		}
		return "";
	}
	
	/*
	 * 判断链接是不是gif图片
	 */
	public static boolean isGif(String url){
		if(!TextUtils.isEmpty(url)){
			int index=url.lastIndexOf("suffix=");
			// The bounds check keeps substring in range for the three chars after the last
			// "suffix="; a URL ending in "suffix=gif" returns true.
			if(index>=0&&index+10<=url.length()){
				String suffix=url.substring(index+7,index+10);
				if("gif".equals(suffix)){
					return true;
				}
			}
			// The fallback matches anywhere in the URL and is case-sensitive.
			if(url.contains(".gif")||url.contains("format=gif")){
				return true;
			}
		}
		return false;
	}

	/**
	 * Caches the TTID once it is non-empty; an empty TTID is looked up again on every call.
	 */
	public static String getMarketType(Context context) {
		if (!TextUtils.isEmpty(strMarketType)) {
			return strMarketType;
		} else {
			if (context != null && buildInfo != null) {
				strMarketType = buildInfo.getTTID();
			}
			return strMarketType;
		}
	}

	/**
	 * 获取当前进程名，进程名为空时返回null
	 */
	public static String getCurProcessName(Context context) {
		String procName = SysUtil.getCurProcessName(context);
		if (TextUtils.isEmpty(procName))
			procName = null;
		return procName;
	}

	/**
	 * 用于获取主进程名字
	 */
	public static String getMainProcessName(Context context) {
		// Resolves the package's ACTION_MAIN activity and uses its process; if nothing resolves or
		// the lookup throws, the package name is used instead.
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setPackage(context.getPackageName());
		ResolveInfo resolve = null;
		try {
			resolve = context.getPackageManager().resolveActivity(i,
					PackageManager.GET_SIGNATURES);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		String procName = "";
		if (resolve == null || resolve.activityInfo == null) {
			procName = context.getPackageName();
		} else {
			procName = resolve.activityInfo.processName;
		}
		return procName;
	}

	/**
	 * 判断是否为主进程
	 */
	public static boolean isMainProcess(Context context) {
		// True only when the current process name is known and equals either the resolved main
		// process name or the package name.
		boolean ret = false;
		String procName = getCurProcessName(context);
		if (!TextUtils.isEmpty(procName)) {
			String mainPrcocessName = getMainProcessName(context);
			String packageName = context.getPackageName();
			if (procName.equals(mainPrcocessName) || procName.equals(packageName)) {
				ret = true;
			}
		}
		return ret;
	}

	// 检测是否为主线程
	public static void checkIsMainThread() throws WXRuntimeException {
		// Compares against the main looper's thread and throws on any other thread.
		if (!Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
			throw new WXRuntimeException("该方法需要在主线程调用");
		}
	}

	public static void broadCastUnReadMsgCount(Context context,
			int msgUnReadCount, int pubPrivateMsgUnReadCount) {
		// A null context or a negative count sends no broadcast.
		if (context == null) {
			return;
		}
		if (msgUnReadCount < 0 || pubPrivateMsgUnReadCount < 0)
			return;
		Intent intent = new Intent("com.alibaba.mobileim.unreadMsgCount");
		intent.putExtra("msgUnReadCount", msgUnReadCount);
		intent.putExtra("pubPrivateMsgUnReadCount", pubPrivateMsgUnReadCount);
		if (IMChannel.DEBUG) {
			String msg = "broadCastUnReadMsgCount msgUnReadCount="
					+ msgUnReadCount + " pubPrivateMsgUnReadCount="
					+ pubPrivateMsgUnReadCount;
			WxLog.d(TAG, msg);
		}
		context.sendBroadcast(intent);
	}

	/**
	 * Maps package name to its debuggable flag, filled lazily by isDebug.
	 */
	private static HashMap<String, Boolean> isDebugChache = null;

	/**
	 * 用于判断是否debug版本
	 */
	public static boolean isDebug(Context context) {
		// Lookups that throw NameNotFoundException cache null, read later as false; other
		// throwables return false without caching.
		if (isDebugChache == null) {
			isDebugChache = new HashMap<String, Boolean>(1);
		}
		boolean ret = false;
		if (context != null) {
			Boolean val = isDebugChache.get(context.getPackageName());
			if (val != null) {
				ret = val.booleanValue();
			} else {
				PackageManager pm = context.getPackageManager();
				try {
					PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
					if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE) {
						val = true;
					}
				} catch (PackageManager.NameNotFoundException e) {
					WxLog.e("WxException", e.getMessage(), e);
				} catch (Throwable e) {
					return ret;
				}
				isDebugChache.put(context.getPackageName(), val);
				ret = (val == null ? false : val);
			}
		}
		return ret;
	}

	public static Map<String, String> getSignedHttpParam(EgoAccount account,
			Map<String, String> param) {
		// The params are copied into a TreeMap, so the caller's map is not modified and values are
		// iterated in ascending key order.
		if (null == account) {
			throw new IllegalArgumentException();
		}
		Map<String, String> retMap = null;
		if (param == null) {
			retMap = new TreeMap<String, String>();
		} else {
			retMap = new TreeMap<String, String>(param);
		}

		StringBuilder tempBuilder = new StringBuilder(50);
		// A caller-supplied user_id takes precedence; otherwise it is derived from the account id.
		String userId = retMap.remove(USERID_PARAM);
		if (TextUtils.isEmpty(userId)) {
			userId = Base64Util.fetchEcodeLongUserId(account.getID());
		}
		// 删除key校验有关的参数
		retMap.remove(SIGN_KEY_PARAM);
		retMap.remove(SIGN_VALUE_PARAM);
		retMap.remove(TIMESTAMP_PARAM);
		if(!retMap.containsKey("ver")){
			retMap.put("ver", IMChannel.getIMVersion());
		}
		
		long timeStamp = account.getServerTime() / 1000;
		String signValue = "dumyKey";// dumy value
		String token = "";// dumy token
		// The placeholder key and empty token stay in use unless the manager returns exactly two
		// elements.
		String[] info = HttpTokenManager.getInstance().getSignKeyAndToken(
				account);
		if (info != null && info.length == 2) {
			signValue = info[0];
			token = info[1];
		}
		// The signed text is userId + key + token + seconds + every value in key order, with keys
		// omitted, e.g. "u","k","t",100 and {a=1, ver=2} give "ukt10012".
		tempBuilder.append(userId).append(signValue).append(token)
				.append(timeStamp);
		Set<Map.Entry<String, String>> paramSet = retMap.entrySet();
		for (Map.Entry<String, String> tempParam : paramSet) {
			tempBuilder.append(tempParam.getValue());
		}
		retMap.put(USERID_PARAM, userId);
		// An empty key from the manager is sent as the placeholder, although the digest was built
		// with the empty value.
		if (TextUtils.isEmpty(signValue)) {
			retMap.put(SIGN_KEY_PARAM, "dumyKey");
		} else {
			retMap.put(SIGN_KEY_PARAM, signValue);
		}
		retMap.put(SIGN_VALUE_PARAM,
				getMD5Value(tempBuilder.toString(), "", "UTF-8").toLowerCase());
		retMap.put(TIMESTAMP_PARAM, "" + timeStamp);
		if (IMChannel.DEBUG) {
			for (Map.Entry<String, String> k : retMap.entrySet()) {
				WxLog.d(TAG,k.getKey() + ":" + k.getValue());
			}
		}
		return retMap;
	}

	/**
	 * 提交登录账号错误信息
	 */
	public static void commitLoginAccountErrorInfo(String errInfo) {
		if (!TextUtils.isEmpty(errInfo))
			TBSWrapper.commitTBSEvent(24228, "wxAccountErr", errInfo);
	}

	/**
	 * 获取函数堆栈信息
	 */
	public static String dumpCallStackTrace() {
		// Throws and catches an exception to read the current stack; frames are joined with no
		// separator and include this method's own frame.
		try {
			throw new WXRuntimeException("");
		} catch (Exception e) {
			StringBuilder sb = new StringBuilder();

			StackTraceElement[] elements = e.getStackTrace();
			if (elements != null) {
				for (StackTraceElement i : elements) {
					sb.append(i.toString());
				}
			}

			return sb.toString();
		}
	}

	/**
	 * 检测tcms channel是否可用
	 * */
	public static boolean isTcmsChannelAvail() {
		// Scans every running service returned by ActivityManager for the TCMSService class name.
		ActivityManager activityManager = (ActivityManager) IMChannel
				.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningServices = activityManager
				.getRunningServices(Integer.MAX_VALUE);
		if (runningServices != null) {
			for (ActivityManager.RunningServiceInfo serviceInfo : runningServices) {
				ComponentName cn = serviceInfo.service;
				if (cn.getClassName().equals(
						"com.alibaba.tcms.service.TCMSService")) {
					return true;
				}
			}
		}
		return false;
	}

	public static String convertTraditionToSimple(String content) {
		try {
			// Any failure in the converter returns the input unchanged.
			return JChineseConvertor.getInstance().t2s(content);
		} catch (Exception e) {
			return content;
		}
	}

	/**
	 * 判断字符串是否全是空格
	 * */
	public static boolean isEmpty(String str) {
		// Null, empty and whitespace-only strings all count as empty.
		if (str != null) {
			int len = str.length();
			for (int i = 0; i < len; i++) {
				if (!Character.isWhitespace(str.charAt(i))) {
					return false;
				}
			}
			return true;
		}
		return true;
	}
	
	public static String getCallStack(){
		try {
			throw new WXRuntimeException("yes");
		} catch (WXRuntimeException e) {
			StackTraceElement[] eles=e.getStackTrace();
			if(eles!=null){		
				StringBuilder builder=new StringBuilder();
				// Starts at index 1 to skip this method's own frame and separates frames with two
				// spaces.
				for(int i=1;i<eles.length;i++){
					builder.append(eles[i]);
					builder.append("  ");
				}
				return builder.toString();
			}
		}
		return "";
	}
	
	public static String checkHttpUrl(String urlStr){
		return SysUtil.checkHttpUrl(urlStr);
	}
	
	/**
	 * 获取离线时是否用Xpush接收的开关配置
	 */
	public static boolean getOfflineXpushEnable(){
		boolean enable = true;
		// The global switch overrides the preference; otherwise the stored preference is used,
		// defaulting to true.
		if(!IMChannel.sXpushEnable){
			enable = false;
			WxLog.w(TAG, "IMChannel.sXpushEnable = false;");
		}else{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SysUtil.sApp);
			enable = prefs.getBoolean("config_offlinemsg_xpush", true);
		}
		return enable;
	}

	/**
	 *
	 * @param uploadFileName 服务器上保存的文件名
	 */
	public static void uploadIMLog(String uploadFileName){
		//保存通道当前日志
		WxLog.uploadLogcatFiles();

		//保存jni层日志
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
		// Timestamped file in the log directory; LogUpload writes into it first and VConnManager
		// dumps into the same file, both before the upload call.
		String dateInfo = formatter.format(new Date());
		String fileName = SysUtil.getLogPath() + "log_"+dateInfo +".txt";
		LogUpload.writeFileOfDumpAndLog(fileName);
		VConnManager.getInstance().dump(fileName);

		//上传
		LogUpload.uploadLogFile(uploadFileName);
	}
}
