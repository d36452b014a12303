/*
 * Static helpers for account id strings whose first eight characters name a site, such as cnhhupan
 * or cntaobao, followed by a short id. Methods test, add, strip or swap these prefixes, split
 * main:child ids at the first colon, compare two ids, and map an integer app id to a prefix or a
 * converted id. Most converting methods pass null or empty ids through unchanged.
 */
package com.alibaba.mobileim.channel.util;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.util.SysUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 账号工具类
 */
public class AccountUtils {

	private static final String TAG = "AccountUtils";

	public static final boolean isTCMSChannel = false;
	public static final String SITE_CNHHUPAN = "cnhhupan";
	public static final String SITE_CNTAOBAO = "cntaobao";
	public static final String SITE_CNALIBIZ = "cnalibiz";
	public static final String SITE_ENANONYM = "enanonym";
	public static final String SITE_CNANONYM = "cnanonym";
	public static final String SITE_ENALIINT = "enaliint";
	public static final String SITE_CNHPHONE = "cnhphone";
	public static final String SITE_CNPUBLIC = "cnpublic";
	public static final String SITE_CNSYSMSG = "cnsysmsg";
	public static final String SITE_CNSUBMSG = "cnsubmsg";
	public static final String SITE_CNALICNH = "cnalichn";
	public static final String SITE_OPENIM_CAS = "openim";

	// 匹配邮箱
	private static final Pattern regex1 = Pattern
			.compile("[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+");
	// 匹配手机号码
	private static final Pattern regex2 = Pattern
			.compile("^(1)\\d{10}$");

	/**
	 * 在这里进行tbId到hupanId的转换
	 */
	public static String tbIdToHupanId(String userId) {
		if (SysUtil.isDebug() && TextUtils.isEmpty(userId)) {
			if (SysUtil.isDebug())
				WxLog.d("AccountUtils@CME", "tbIdToHupanId(null)," + SysUtil.getCallStack(1, "android."));
		}
		if (IMChannel.DEBUG) {
			WxLog.v("AccountUtils", "getCnhHupanUserId:" + userId);
		}
		if (!TextUtils.isEmpty(userId)) {
			// Both prefixes are eight characters, so replaceFirst swaps only the leading site and
			// keeps the short id: cntaobaoabc becomes cnhhupanabc. Other ids pass through.
			if(userId.startsWith(SITE_CNTAOBAO)){
				return userId.replaceFirst(SITE_CNTAOBAO, SITE_CNHHUPAN);
			}
		}
		return userId;
	}

	/**
	 * 在这里进行hupanId到tbId的转换
	 */
	public static String hupanIdToTbId(String userId) {
		WxLog.v("AccountUtils", "getCntaobaoUserId:" + userId);
		if (!TextUtils.isEmpty(userId)) {
			// Reverse of tbIdToHupanId: cnhhupanabc becomes cntaobaoabc; any other id is returned
			// as given.
			if(userId.startsWith(SITE_CNHHUPAN))
				return userId.replaceFirst(SITE_CNHHUPAN, SITE_CNTAOBAO);
		}
		return userId;
	}
	
	public static String aliGroupIdToHupanId(String userId) {
		WxLog.v("AccountUtils", "getaliGroupId:" + userId);
		// Ids starting with cntaobao, cnalichn or enaliint are rewritten to cnhhupan with the rest
		// kept; ids with any other prefix are returned unchanged.
		if (!TextUtils.isEmpty(userId)) {
			if(userId.startsWith(SITE_CNTAOBAO)){
				return userId.replaceFirst(SITE_CNTAOBAO, SITE_CNHHUPAN);
			}else if(userId.startsWith(SITE_CNALICNH)){
				return userId.replaceFirst(SITE_CNALICNH, SITE_CNHHUPAN);
			}else if(userId.startsWith(SITE_ENALIINT)){
				return userId.replaceFirst(SITE_ENALIINT, SITE_CNHHUPAN);
			}
		}
		return userId;
	}

	public static String[] getCnhHupanUserId(String[] users) {
		// Converts in place: each element is replaced through tbIdToHupanId and the same array is
		// returned; a null array comes back as null.
		if (users != null) {
			int len = users.length;
			for (int i = 0; i < len; i++) {
				users[i] = AccountUtils.tbIdToHupanId(users[i]);
			}
		}
		return users;
	}

	public static boolean isCnhHupanUserId(String userId) {
		if (!TextUtils.isEmpty(userId) && userId.startsWith(SITE_CNHHUPAN))
			return true;
		else
			return false;
	}

	public static boolean isCnTaobaoUserId(String userId) {
		if (!TextUtils.isEmpty(userId) && userId.startsWith(SITE_CNTAOBAO))
			return true;
		else
			return false;
	}

	public static boolean isCnanonym(String userId) {
		if (!TextUtils.isEmpty(userId) && userId.startsWith(SITE_CNANONYM))
			return true;
		else
			return false;
	}
	
	public static boolean isEnanonym(String userId) {
		if (!TextUtils.isEmpty(userId) && userId.startsWith(SITE_ENANONYM))
			return true;
		else
			return false;
	}

	public static boolean isCnAliChnUserId(String userId) {
		if (!TextUtils.isEmpty(userId) && userId.startsWith(SITE_CNALICNH))
			return true;
		else
			return false;
	}

	public static boolean isEnAliIntUserId(String userId) {
		if (!TextUtils.isEmpty(userId) && userId.startsWith(SITE_ENALIINT))
			return true;
		else
			return false;
	}

	public static boolean isCnPublicUserId(String userId) {
		if (!TextUtils.isEmpty(userId) && userId.startsWith(SITE_CNPUBLIC))
			return true;
		else
			return false;
	}

	public static boolean isCnhPhoneUserId(String userId) {
		if (!TextUtils.isEmpty(userId) && userId.startsWith(SITE_CNHPHONE))
			return true;
		else
			return false;
	}

	public static boolean isCnSysMsgUserId(String userId) {
		if (!TextUtils.isEmpty(userId) && userId.startsWith(SITE_CNSYSMSG))
			return true;
		else
			return false;
	}

	/**
	 * 根据这个方法确定帐号的类型
	 * 
	 * @return 帐号的前8位前缀，帐号为空或不超过8位时返回null
	 */
	public static String getPrefixFromUserId(String userId) {
		if (!TextUtils.isEmpty(userId)) {
			// An id of exactly eight characters also gives null: cntaobao gives null, cntaobaoabc
			// gives cntaobao.
			if(userId.length() > 8){
				return userId.substring(0, 8);
			}
		}
		return null;
	}

	/**
	 * 获取短id，去掉前缀的id
	 */
	public static String getShortUserID(String userid) {
		WxLog.v("AccountUtils", "getShortUserID:" + userid);
		// Digits-only ids are treated as having no prefix and returned whole; other ids over eight
		// characters lose their first eight: cnhhupanabc gives abc, while 12345678901 stays as is.
		if (!TextUtils.isEmpty(userid) && !TextUtils.isDigitsOnly(userid)) {
			if(userid.length() > 8){
				return userid.substring(8);
			}
		}
		return userid;
	}
	
	public static String getSubMsgID(String fromId){
		// With the cnsubmsg prefix only that prefix is removed, so cnsubmsg42 gives 42. Any other
		// id throws in debug builds; otherwise its first eight characters are dropped when it is
		// longer than eight.
		if(fromId.startsWith(SITE_CNSUBMSG)){
			return fromId.replaceFirst(SITE_CNSUBMSG, "");
		}
		if(IMChannel.DEBUG){
			throw new IllegalArgumentException("getSubMsgId fromId == " + fromId);
		}else{
			if(fromId.length() > 8)
				return fromId.substring(8);
			return fromId;
		}
	}
	
	public static String getTemplateMsgID(String fromId){
		// Drops the first eight characters without checking which prefix they are; ids of eight
		// characters or fewer come back unchanged.
		if(fromId.length() > 8){
			return fromId.substring(8);
		}
		return fromId;
	}

	/**
	 * 加上cnpublic前缀
	 */
	public static String addCnPublicPrefix(String userId) {
		// Empty ids stay empty, so no bare prefix is produced; the other add methods below follow
		// the same rule.
		if (!TextUtils.isEmpty(userId)) {
			return SITE_CNPUBLIC + userId;
		}
		return userId;
	}

	/**
	 * 加上cntaobao前缀
	 */
	public static String addCnTaobaoPrefix(String userId) {
		if (!TextUtils.isEmpty(userId)) {
			return SITE_CNTAOBAO + userId;
		}
		return userId;
	}
	
	public static String addEnAliIntPrefix(String userId) {
		if (!TextUtils.isEmpty(userId)) {
			return SITE_ENALIINT + userId;
		}
		return userId;
	}

	public static String addCnhHupanPrefix(String userId) {
		if (!TextUtils.isEmpty(userId)) {
			return SITE_CNHHUPAN + userId;
		}
		return userId;
	}

	private static boolean equalAccoutPrefix(String lLeft, String lRight) {
		boolean ret = false;
		// 帐号不超过8个字符时没有前缀可比较
		if (!TextUtils.isEmpty(lLeft) && lLeft.length() > 8
				&& !TextUtils.isEmpty(lRight) && lRight.length() > 8) {
			String leftPrefix = lLeft.substring(0, 8);
			String rightPrefix = lRight.substring(0, 8);
			if (leftPrefix.equals(rightPrefix)) {
				ret = true;
			} else {
				// cnhhupan和cntaobao前缀视为相同
				ret = (isCnhHupanUserId(lLeft) || isCnTaobaoUserId(lLeft))
						&& (isCnhHupanUserId(lRight) || isCnTaobaoUserId(lRight));
			}
		}
		return ret;
	}

	/**
	 * 是否同一个帐号：前缀相同（cnhhupan与cntaobao视为相同）且短id相同
	 */
	public static boolean equalAccount(String lLeft, String lRight) {
		// The prefix check runs first and short-circuits, so getShortUserID only sees ids longer
		// than eight characters. Example: cnhhupanabc and cntaobaoabc have equivalent prefixes and
		// the same short id abc, so they are equal; cnhhupanabc and cnpublicabc are not.
		return (equalAccoutPrefix(lLeft, lRight))
				&& getShortUserID(lLeft).equals(getShortUserID(lRight));
	}

	/**
	 * 此帐号，当前channel是否支持聊天
	 */
	public static boolean isSupportP2PImAccount(String userid) {
		if (!TextUtils.isEmpty(userid)) {
			// Under the OPENIM app id any non-empty id is supported; otherwise the id must start
			// with one of the nine listed site prefixes. Empty ids are never supported.
			if (IMChannel.getAppId() == WXConstant.APPID.APPID_OPENIM
					|| isCnhHupanUserId(userid) || isCnTaobaoUserId(userid)
					|| isEnAliIntUserId(userid) || isCnAliChnUserId(userid)
					|| isCnanonym(userid) || isEnanonym(userid)
					|| isCnPublicUserId(userid) || isCnSysMsgUserId(userid) || isCnhPhoneUserId(userid))
				return true;
		}
		return false;
	}

	public static String getLAccountOrId(String lUserIdProxy, int appId) {
		String lid = lUserIdProxy;
		// 1 and 2 convert to the cnhhupan form; 3, 8, 36 and 100 convert to the cntaobao form; 0,
		// 6, 31, 32 and 33 leave the id untouched. Case 0 returns early and skips the verbose log.
		switch (appId) {
		case 0:
			return lUserIdProxy;
		case 1:
		case 2:
			lid = tbIdToHupanId(lUserIdProxy);
			break;
		case 3:
		case 8:
		case 36:
		case 100:
			lid = hupanIdToTbId(lUserIdProxy);
			break;
		case 6:
		case 31:
		case 32:
		case 33:
			break;
		default:
			// An unlisted app id equal to APPID_OPENIM converts to the cntaobao form; any other
			// logs an error with a new exception for its stack trace, and the id is returned
			// unchanged.
			if(appId == WXConstant.APPID.APPID_OPENIM){
				return hupanIdToTbId(lUserIdProxy);
			}
			WxLog.e("AccountUtils", "invalid appId! appId=" + appId, new RuntimeException());
			break;
		}
		WxLog.v("AccountUtils", "getLAccountOrId:" + lid);
		return lid;
	}

	/**
	 * 获取主账号ID
	 */
	public static String getMainAccouintId(String userId) {
		if (!TextUtils.isEmpty(userId)) {
			// Splits at the first colon only: a:b:c gives a here and b:c from getChildAccountId.
			// Ids without a colon are returned whole by both methods.
			final int index = userId.indexOf(":");
			if (index != -1)
				userId = userId.substring(0, index);
		}
		return userId;
	}

	/**
	 * 获取子账号ID
	 */
	public static String getChildAccountId(String userId) {
		if (!TextUtils.isEmpty(userId)) {
			final int index = userId.indexOf(":");
			if (index != -1)
				userId = userId.substring(index + 1, userId.length());
		}
		return userId;
	}

	/**
	 * 检查手机号码或邮箱合法性
	 * @param account
	 */
	public static boolean isTelOrMailAccount(String account){
		boolean status;
		Matcher matcher = regex1.matcher(account);
		boolean isMatched = matcher.matches();
		if(isMatched){
			WxLog.d("jdoe", account+" is mail account.");
			status = true;
		} else {
			matcher = regex2.matcher(account);
			boolean isMatched2 = matcher.matches();
			if(isMatched2){
				WxLog.d("jdoe", account+" is tel account.");
				status = true;
			} else {
				WxLog.d("jdoe", account+" is not tel or mail account.");
				status = false;
			} 
		}
		return status;
	}

	public static String getPluginMsgID(String fromId) {
		
		// cnsysmsg is eight characters, so substring(8) strips exactly the prefix; ids without it
		// give an empty string, not null.
		return fromId.startsWith("cnsysmsg")?fromId.substring(8):"";
	}
	
	public static String getHupanPrefix() {
		return "cnhhupan";
	}
	
	public static String getPrefixFromAppid(int appid){
		String prefix ;
		// 1 and 2 give cnhhupan, 31 gives enaliint and 32 gives cnalichn; 3, 7, 8 and any other
		// app id give cntaobao.
		switch (appid) {
		case 1:
		case 2:
			prefix = SITE_CNHHUPAN ;
			break;
		case 3:
		case 8:
			prefix = SITE_CNTAOBAO ;
			break;
			
		case 7:
			prefix = SITE_CNTAOBAO ;
			break;
		case 31:
			prefix = SITE_ENALIINT ;
			break;
		case 32:
			prefix = SITE_CNALICNH ;
			break;
		default:
			prefix = SITE_CNTAOBAO ;
			break;
		}
		
		if(prefix==null&&IMChannel.DEBUG)
		{	WxLog.w(TAG, "Unknown Supported Appid,Add a new one!");
			throw new WXRuntimeException("Unknown Supported Appid");
		}
		return prefix;
	}
	
	public static boolean isAliGroupAccount(String userId) {
		return isCnTaobaoUserId(userId) || isCnhHupanUserId(userId) || isCnAliChnUserId(userId) || isEnAliIntUserId(userId);
	}
	
	public static boolean isAliGroupAppId(int appId) {
		// Only app ids 1 and 2 qualify, the same ids getLAccountOrId converts to the cnhhupan
		// form.
		return appId == 2 || appId == 1;
	}
	
}
