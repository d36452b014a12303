/*
 * Stores per-account and shared settings in Android SharedPreferences and keeps the shared ones in
 * step with a server config document. Each accessor goes to IMPrefsTools when IMPrefsTools.isAsync
 * is set, and otherwise to a private "ywPrefsTools" file that is opened lazily and cached.
 * Account-scoped methods append the account ID to the key, while the common methods use the key as
 * given. init seeds defaults until a fetch has succeeded and loads the saved image URL regexes
 * into CloudChatSyncUtil. When the last successful fetch is over a day old, or in DEBUG, init
 * fetches config JSON on a pool thread and writes each field present back through the common
 * setters; it may also start a splash image download.
 */
package com.alibaba.mobileim.lib.presenter.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.cloud.message.CloudChatSyncUtil;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.utility.IMConstants;
import com.alibaba.mobileim.utility.IMPrefsTools;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.WXFileTools;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bound to one account through mWxContext, whose ID is the suffix that keeps one account's keys
 * apart from another's in the same store; the constructor is package-private, so instances come
 * from this package.
 */
public class InternalConfig implements IIMConfig{

	//服务器配置首选项时间戳
	private static final String INTERNAL_CONFIG_TIMESTAMP = "internal_config_timestamp";
	/**
	 * Set on the first getDefaultPreferences call and reused after that, so the Context given to
	 * later calls is not used to open the file.
	 */
	private SharedPreferences mPreferences;
	private EgoAccount mWxContext;
	public static final String GET_CONTACTS_STAMP = "get_contact_stamp";
	private static final String TAG = InternalConfig.class.getSimpleName();
	public static final String BLACK_LIST_TIMESTAMP = "black_list_timestamp_new";
	
	/**
	 * wxContext is dereferenced by every account-scoped accessor and by removeKey, so it must not
	 * be null when those run.
	 */
	InternalConfig(EgoAccount wxContext) {
		mWxContext = wxContext;
	}
	
	/**
	 * 设置与帐号有关的int型首选项
	 */
	@Override
	public void setIntPrefs(Context context, String key, int newValue) {
		// The key is suffixed with the account ID, e.g. key "get_contact_stamp" for account "u1"
		// is stored as "get_contact_stampu1"; the getters build the same string to find it. In the
		// local branch commit() writes to disk before returning.
		if (IMPrefsTools.isAsync) {
			IMPrefsTools.setIntPrefs(context, key + mWxContext.getID(), newValue);
		} else {
			SharedPreferences sprefs = getDefaultPreferences(context);
			SharedPreferences.Editor editor = sprefs.edit();
			editor.putInt(key+mWxContext.getID(), newValue);
			editor.commit();
		}
	}

	/**
	 * 设置与帐号有关的long型首选项
	 */
	@Override
	public void setLongPrefs(Context context, String key, long newValue) {
		if (IMPrefsTools.isAsync) {
			IMPrefsTools.setLongPrefs(context, key + mWxContext.getID(), newValue);
		} else {
			SharedPreferences sprefs = getDefaultPreferences(context);
			SharedPreferences.Editor editor = sprefs.edit();
			editor.putLong(key+mWxContext.getID(), newValue);
			editor.commit();
		}
	}

	/**
	 * 设置与帐号有关的bool型首选项
	 */
	@Override
	public void setBooleanPrefs(Context context, String key, boolean newValue) {
		if (IMPrefsTools.isAsync) {
			IMPrefsTools.setBooleanPrefs(context, key + mWxContext.getID(), newValue);
		} else {
			SharedPreferences sprefs = getDefaultPreferences(context);
			SharedPreferences.Editor editor = sprefs.edit();
			editor.putBoolean(key+mWxContext.getID(), newValue);
			editor.commit();
		}
	}
	
	/**
	 * 设置与帐号有关的string型首选项
	 */
	@Override
	public void setStringPrefs(Context context, String key, String newValue) {
		if (IMPrefsTools.isAsync) {
			IMPrefsTools.setStringPrefs(context, key + mWxContext.getID(), newValue);
		} else {
			SharedPreferences sprefs = getDefaultPreferences(context);
			SharedPreferences.Editor editor = sprefs.edit();
			editor.putString(key+mWxContext.getID(), newValue);
			editor.commit();
		}
	}

	/**
	 * 获取与帐号有关的int型首选项
	 */
	@Override
	public int getIntPrefs(Context context, String key, int defaultValue) {
		// Reads build the same key+ID string as the setters; defaultValue comes back when that
		// suffixed key is absent.
		if (IMPrefsTools.isAsync) {
			return IMPrefsTools.getIntPrefs(context, key + mWxContext.getID(),defaultValue);
		} else {
			SharedPreferences sprefs = getDefaultPreferences(context);
			return sprefs.getInt(key+mWxContext.getID(), defaultValue);
		}
	}

	/**
	 * 获取与帐号有关的long型首选项
	 */
	@Override
	public long getLongPrefs(Context context, String key, long defaultValue) {
		if (IMPrefsTools.isAsync) {
			return IMPrefsTools.getLongPrefs(context, key + mWxContext.getID(), defaultValue);
		} else {
			SharedPreferences sprefs = getDefaultPreferences(context);
			return sprefs.getLong(key+mWxContext.getID(), defaultValue);
		}
	}

	/**
	 * 获取与帐号有关的boolean型首选项
	 */
	@Override
	public boolean getBooleanPrefs(Context context, String key, boolean defaultValue) {
		if (IMPrefsTools.isAsync) {
			return IMPrefsTools.getBooleanPrefs(context, key + mWxContext.getID(), defaultValue);
		} else {
			SharedPreferences sprefs = getDefaultPreferences(context);
			return sprefs.getBoolean(key+mWxContext.getID(), defaultValue);
		}
	}

	/**
	 * 获取与帐号有关的string型首选项
	 */
	@Override
	public String getStringPrefs(Context context, String key, String defaultValue) {
		if (IMPrefsTools.isAsync) {
			return IMPrefsTools.getStringPrefs(context, key + mWxContext.getID(), defaultValue);
		} else {
			SharedPreferences sprefs = getDefaultPreferences(context);
			return sprefs.getString(key+mWxContext.getID(), defaultValue);
		}
	}
	
	
	
	
	/**
	 * 设置与帐号无关的int型首选项
	 */
	@Override
	public void setCommonIntPrefs(Context context, String key, int newValue) {
		// Common keys carry no account suffix, so every account using the same store shares them.
		if (IMPrefsTools.isAsync) {
			IMPrefsTools.setIntPrefs(context, key, newValue);
		} else {
			SharedPreferences sprefs = getDefaultPreferences(context);
			SharedPreferences.Editor editor = sprefs.edit();
			editor.putInt(key, newValue);
			editor.commit();
		}
	}

	/**
	 * 设置与帐号无关的long型首选项
	 */
	@Override
	public void setCommonLongPrefs(Context context, String key, long newValue) {
		if (IMPrefsTools.isAsync) {
			IMPrefsTools.setLongPrefs(context, key, newValue);
		} else {
			SharedPreferences sprefs = getDefaultPreferences(context);
			SharedPreferences.Editor editor = sprefs.edit();
			editor.putLong(key, newValue);
			editor.commit();
		}
	}

	/**
	 * 设置与帐号无关的bool型首选项
	 */
	@Override
	public void setCommonBooleanPrefs(Context context, String key, boolean newValue) {
		if (IMPrefsTools.isAsync) {
			IMPrefsTools.setBooleanPrefs(context, key, newValue);
		} else {
			SharedPreferences sprefs = getDefaultPreferences(context);
			SharedPreferences.Editor editor = sprefs.edit();
			editor.putBoolean(key, newValue);
			editor.commit();
		}
	}
	
	/**
	 * 设置与帐号无关的string型首选项
	 */
	@Override
	public void setCommonStringPrefs(Context context, String key, String newValue) {
		if (IMPrefsTools.isAsync) {
			IMPrefsTools.setStringPrefs(context, key, newValue);
		} else {
			SharedPreferences sprefs = getDefaultPreferences(context);
			SharedPreferences.Editor editor = sprefs.edit();
			editor.putString(key, newValue);
			editor.commit();
		}
	}

	/**
	 * 获取与帐号没关系的int型首选项
	 */
	@Override
	public int getCommonIntPrefs(Context context, String key) {
		// Delegates with 0 as the default.
		return getCommonIntPrefs(context,key, 0);
	}

	/**
	 * 获取与帐号没关系的int型首选项
	 */
	@Override
	public int getCommonIntPrefs(Context context, String key, int defValue) {
		if (IMPrefsTools.isAsync) {
			return IMPrefsTools.getIntPrefs(context, key, defValue);
		} else {
			SharedPreferences sprefs = getDefaultPreferences(context);
			return sprefs.getInt(key,defValue);
		}
	}

	/**
	 * 获取与帐号没关系的long型首选项
	 */
	@Override
	public long getCommonLongPrefs(Context context, String key) {
		// The local branch defaults to 0, the value init treats as "never fetched".
		if (IMPrefsTools.isAsync) {
			return IMPrefsTools.getLongPrefs(context, key);
		} else {
			SharedPreferences sprefs = getDefaultPreferences(context);
			return sprefs.getLong(key, 0);
		}
	}

	/**
	 * 获取与帐号没关系的boolean型首选项
	 */
	@Override
	public boolean getCommonBooleanPrefs(Context context, String key) {
		// The local branch defaults to false.
		if ( IMPrefsTools.isAsync ) {
			return IMPrefsTools.getBooleanPrefs(context, key);
		} else {
			SharedPreferences sprefs = getDefaultPreferences(context);
			return sprefs.getBoolean(key, false);
		}
	}

	/**
	 * 获取与帐号没关系的string型首选项
	 */
	@Override
	public String getCommonStringPrefs(Context context, String key) {
		// In the local branch an absent key yields "" rather than null.
		if (IMPrefsTools.isAsync) {
			return IMPrefsTools.getStringPrefs(context, key);
		} else {
			SharedPreferences sprefs = getDefaultPreferences(context);
			return sprefs.getString(key, "");
		}
	}
	
	/**
	 * Both account and common accessors share this one file, told apart only by the key suffix.
	 */
	private SharedPreferences getDefaultPreferences(Context context) {
		if (mPreferences != null) {
			return mPreferences;
		} else {
			mPreferences = context.getSharedPreferences("ywPrefsTools", Context.MODE_PRIVATE);
			return mPreferences;
		}
	}
	/**
	 * Seeding and cache setup run on the caller's thread; only the network fetch is handed to the
	 * pool, so init returns before remote values arrive.
	 */
	void init(final Context context){
		// Zero means no fetch has succeeded yet, because the timestamp is written only after a
		// response body arrives.
		long timeStamp = getCommonLongPrefs(context, INTERNAL_CONFIG_TIMESTAMP);
		// Defaults are rewritten on each init until a fetch succeeds; after that the nonzero
		// timestamp skips this block, so fetched values are never overwritten by defaults.
		if( timeStamp == 0 ){//默认配置项
			setCommonIntPrefs(context, "BroadcastReceiverMaxLimite", 30);
			setCommonIntPrefs(context, "PublicFeedsRequestPageSize", 10);
			setCommonIntPrefs(context, "PublicFeedsRequestTimeInterval", 1800);
			setCommonBooleanPrefs(context, "PublicAudioMsgEnable", false);
			setCommonBooleanPrefs(context, "PublicLocationMsgEnable", false);
			setCommonStringPrefs(context, "qrHost", "qr.im.example");
			setCommonStringPrefs(context, "qrPublicAccountHost", "http://m.im.example/channel/rgn/pub_account/");
			// 24 * 60 * 60 evaluates to 86400; the two status intervals below evaluate to 3600 and
			// 300.
			setCommonIntPrefs(context, "AutoGetRecentContactInterval", 24 * 60 * 60);
			setCommonIntPrefs(context, "DisableBindPhone", 0);
			setCommonIntPrefs(context, "StatusInMsgListInterval", 1 * 60 * 60);
			setCommonIntPrefs(context, "StatusInChattingDlgInterval", 5 * 60);
			setCommonIntPrefs(context, "netCheckWhenLoginTimeOut", 1);//默认开启检测网络开关
			setCommonStringPrefs(context, "ShareSignatureWhitelist", 
					"9efc7d05b932f5f7dabe8ba243f45495,e24a952a4aff18c86f3c8b05ad04961f,3fc3f78fa2e0e99655f3a13e2bee7fe9,8ca618c94b2c45ea8e7a6424976d36aa");
		}
		//用已保存的配置初始化图片域名缓存
		CloudChatSyncUtil.initDomainCache(getCommonStringPrefs(context, "CdnImageUrlRegex"),
					getCommonStringPrefs(context, "TribeImageUrlRegex"),
					getCommonStringPrefs(context, "MobileImImageUrlRegex"));

		// The age check is in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000. With a zero
		// timestamp the difference is the whole current epoch time, so a first run always passes.
		if (IMChannel.DEBUG || System.currentTimeMillis() - timeStamp > 24 * 60 * 60 * 1000) {
			// The remote fetch happens only when the app ID equals 2; any other ID keeps the
			// seeded or saved values.
			if( IMChannel.getAppId() != 2 ){
				WxLog.d(TAG,"appid not WANGXIN, dont getWXConfig");
			}else{

				//异步拉取云端配置项
				WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {

					@Override
					public void run() {

						byte[] data = HttpChannel.getInstance().syncRequestResource(HttpChannel.getWxConfiURL());
						// A null result skips everything and leaves the timestamp unchanged, so
						// the next init retries. The timestamp is written before parsing, so a
						// body that fails to parse still counts as a sync for the next day.
						if ( data != null ) {
							//记录同步配置项时间
							setCommonLongPrefs(context, INTERNAL_CONFIG_TIMESTAMP, System.currentTimeMillis());			
							// new String(data) decodes with the platform default charset.
							String mConfigJson = new String(data);
							if( IMChannel.DEBUG ){
								WxLog.d(TAG, "asyncUpdateConfig:" + mConfigJson);
							}

							JSONObject object;
							try {
								object = new JSONObject(mConfigJson);
								// Each field is copied only when present, so keys missing from the
								// response keep their earlier values. A present field of the wrong
								// type throws JSONException, which stops all later fields while
								// those already written stay.
								if (object.has("BroadcastReceiverMaxLimite"))
									setCommonIntPrefs(context, "BroadcastReceiverMaxLimite", object.getInt("BroadcastReceiverMaxLimite"));
								if (object.has("PublicFeedsRequestPageSize"))
									setCommonIntPrefs(context, "PublicFeedsRequestPageSize", object.getInt("PublicFeedsRequestPageSize"));
								if (object.has("PublicFeedsRequestTimeInterval"))
									setCommonIntPrefs(context, "PublicFeedsRequestTimeInterval", object.getInt("PublicFeedsRequestTimeInterval"));
								if (object.has("PublicAudioMsgEnable"))
									setCommonBooleanPrefs(context, "PublicAudioMsgEnable", object.getBoolean("PublicAudioMsgEnable"));
								if (object.has("PublicLocationMsgEnable"))
									setCommonBooleanPrefs(context, "PublicLocationMsgEnable", object.getBoolean("PublicLocationMsgEnable"));
								if (object.has("qrHost"))
									setCommonStringPrefs(context, "qrHost", object.getString("qrHost"));
								if (object.has("qrPublicAccountHost"))
									setCommonStringPrefs(context, "qrPublicAccountHost", object.getString("qrPublicAccountHost"));
								if (object.has("AutoGetRecentContactInterval"))
									setCommonIntPrefs(context, "AutoGetRecentContactInterval", object.getInt("AutoGetRecentContactInterval"));
								if (object.has("DisableBindPhone"))
									setCommonIntPrefs(context, "DisableBindPhone", object.getInt("DisableBindPhone"));
								if (object.has("StatusInMsgListInterval"))
									setCommonIntPrefs(context, "StatusInMsgListInterval", object.getInt("StatusInMsgListInterval"));
								if (object.has("StatusInChattingDlgInterval"))
									setCommonIntPrefs(context, "StatusInChattingDlgInterval", object.getInt("StatusInChattingDlgInterval"));
								if (object.has("netCheckWhenLoginTimeOut"))
									setCommonIntPrefs(context, "netCheckWhenLoginTimeOut", object.getInt("netCheckWhenLoginTimeOut"));
								if (object.has("ShareSignatureWhitelist"))
									setCommonStringPrefs(context, "ShareSignatureWhitelist", object.getString("ShareSignatureWhitelist"));
								//开启chathead开关
								if(object.has("EnableChatHeadForAndroid")){
									setCommonIntPrefs(context,"EnableChatHeadForAndroid",object.getInt("EnableChatHeadForAndroid"));
								}
								//活动开始时间,关闭时间
								if(object.has("ActivityStartTime"))
									setCommonLongPrefs(context, "ActivityStartTime", object.getLong("ActivityStartTime"));
								if(object.has("ActivityEndTime"))
									setCommonLongPrefs(context, "ActivityEndTime", object.getLong("ActivityEndTime"));
								//活动推送页
								if(object.has("ActivityEndTime") && object.has("ActivitySplashForAndroid")) {
									// Both keys must be present for either branch to run. The
									// splash is kept while the account's server time is before
									// ActivityEndTime; a past end time clears the stored splash to
									// an empty string.
									if(mWxContext.getServerTime() < object.getLong("ActivityEndTime")) {
										setCommonStringPrefs(context,"ActivitySplashForAndroid", object.getString("ActivitySplashForAndroid"));
										downloadActivitySplash(object.getString("ActivitySplashForAndroid"));
									} else {
										setCommonStringPrefs(context,"ActivitySplashForAndroid", "");
									}
								}
								// These start empty, so a regex absent from the response reaches
								// initDomainCache as an empty string, not the value saved earlier.
								String mobileImageDomain="";
								String cdnImageDomain="";
								String tibeImageDomain="";
								if (object.has("CdnImageUrlRegex")){
									cdnImageDomain=object.getString("CdnImageUrlRegex");
									setCommonStringPrefs(context, "CdnImageUrlRegex", cdnImageDomain);
								}
								if (object.has("TribeImageUrlRegex")){//群
									tibeImageDomain=object.getString("TribeImageUrlRegex");
									setCommonStringPrefs(context, "TribeImageUrlRegex", tibeImageDomain);
								}
								if (object.has("MobileImImageUrlRegex")){//单聊
									mobileImageDomain=object.getString("MobileImImageUrlRegex");
									setCommonStringPrefs(context, "MobileImImageUrlRegex", mobileImageDomain);
								}
								//更新图片域名缓存
								CloudChatSyncUtil.initDomainCache(  cdnImageDomain, tibeImageDomain, mobileImageDomain );
								//热点快捷短语消息	timeStamp
								if(object.has("ShortcutPhraseTimestamp")){
									setCommonIntPrefs(context, "ShortcutPhraseTimestamp", object.getInt("ShortcutPhraseTimestamp"));
								}
								// IfHintcnplugin1 becomes true only for a non-empty hint that
								// differs from the stored one; an unchanged, empty or missing hint
								// sets it false. These two use the account-scoped setters, so text
								// and flag are kept per account, unlike the other fields.
								if(object.has("Hintcnplugin1")) {
									String tips = getStringPrefs(context, "Hintcnplugin1", "");
									String newTips = object.getString("Hintcnplugin1");
									if(!tips.equals(newTips) && !TextUtils.isEmpty(newTips)) {	//内容有变才更新
										setStringPrefs(context, "Hintcnplugin1", newTips);
										setBooleanPrefs(context, "IfHintcnplugin1", true);
									} else {
										setBooleanPrefs(context, "IfHintcnplugin1", false);
									}
								} else {
									setBooleanPrefs(context, "IfHintcnplugin1", false);
								}
							} catch (JSONException e) {
								// Parse errors are printed and swallowed, so the Runnable ends
								// normally.
								e.printStackTrace();
							}
						}
					}
				});
			}

		}
	}

	//下载启动页
	private void downloadActivitySplash(final String url) {
		// An invalid URL, unmounted external storage or an already present file each end the
		// method without a download.
		if(URLUtil.isValidUrl(url)) {
			// The file name is derived from the URL, so the same URL maps to the same file and the
			// exists check below stops repeat downloads.
			final String md5Name = WXUtil.getMD5FileName(url);
			
			if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {	
				File file = new File(IMConstants.rootPath, md5Name);
				if(!file.exists()) {
					WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
						
						@Override
						public void run() {
							// Runs on a pool thread, so the download never blocks the config
							// parsing that called this method.
							byte[] data = HttpChannel.getInstance().downloadFile(mWxContext, url, null);
							// Null or empty downloads are not written, so a failed attempt leaves
							// no file and a later call with the same URL tries again.
							if(data != null && data.length > 0) {
								WXFileTools.writeFile(IMConstants.rootPath, md5Name, data);
							}
						}
					});
				}
			}
		}
	}
	@Override
	public void removeKey(Context context,String key) {
		// In async mode the suffixed key is removed through IMPrefsTools; in both modes it is then
		// also removed from the local file. The ID is always appended, so only account-scoped keys
		// can be removed here.
		if ( IMPrefsTools.isAsync ) {
			IMPrefsTools.removePrefs(context, key + mWxContext.getID());
		}
		SharedPreferences sprefs = getDefaultPreferences(context);
		SharedPreferences.Editor editor = sprefs.edit();
		editor.remove(key + mWxContext.getID());
		editor.commit();
	}
}
