/*
 * Reads share switches, token lengths and text templates from the "share_settings" object inside
 * the online settings that SpacexServiceSupport returns for AliOnLineSettings.ONLINE_SETTINGS.
 * Each accessor fetches the settings again on every call and keeps nothing between calls. When the
 * settings are missing or any lookup throws, each accessor returns a fixed fallback: false, a
 * default token length, or an empty string. The static fields hold per-platform app ids and a
 * default share picture URL for other share code to read.
 */
package com.alibaba.wireless.share;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AliOnLineSettings;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.ToastUtil;

public class ShareConfig {

    /**
     * Fallback for getTokenLength when "token_length" is missing, zero, negative or unreadable.
     */
    public static final int ZHI_TOKEN_DEFALT_LENGTH = 13;
    /**
     * Fallback for getAli1688TokenLength, used the same way with "ali1688_token_length".
     */
    public static final int ALI_TOKEN_DEFALT_LENGTH = 11;

    /**
     * These are not final, so any code can reassign them at runtime.
     */
    public static String WXSHAREAPPID = "YOUR_WECHAT_APP_ID";
    public static String QQSHAREAPPID = "YOUR_QQ_APP_ID";
    public static String DDSHAREAPPId = "YOUR_DINGTALK_APP_ID";
    public static String defaultPicUrl = "https://cdn.example/share/default_pic.png";

    /**
     * If "share_settings" is absent, obj is null and the call throws. A missing key makes
     * fastjson's getBoolean return null, and unboxing that null throws. Both cases are caught and
     * give false. Debug builds also toast the exception message.
     */
    public static boolean shouldShowShareMoreBtn(){
    	JSONObject data = (JSONObject) SpacexServiceSupport.instance().getData(AliOnLineSettings.ONLINE_SETTINGS, null);
    	if (data != null) {
    		try {
				JSONObject obj = data.getJSONObject("share_settings");
				return obj.getBoolean("more_btn_share_enable");
			} catch (Exception e) {
				if(Global.isDebug()){
					ToastUtil.showToast(e.getMessage());
				}
				return false;
			}

    	} else {
    		return false;
    	}
    }

    public static int getTokenLength(){
		JSONObject data = (JSONObject) SpacexServiceSupport.instance().getData(AliOnLineSettings.ONLINE_SETTINGS, null);
		if (data != null) {
			try {
				// fastjson's getIntValue yields 0 for a missing key, so a missing key also falls
				// back. For example, 0 or -3 gives 13, while 16 gives 16.
				int tokenLength = data.getJSONObject("share_settings").getIntValue("token_length");
				return tokenLength > 0 ? tokenLength : ZHI_TOKEN_DEFALT_LENGTH;
			} catch (Exception e) {
				Log.e("ShareConfig", "tokenLength error");
				return ZHI_TOKEN_DEFALT_LENGTH;
			}
		} else {
			return ZHI_TOKEN_DEFALT_LENGTH;
		}
    }

    public static int getAli1688TokenLength() {
    	JSONObject data = (JSONObject) SpacexServiceSupport.instance().getData(AliOnLineSettings.ONLINE_SETTINGS, null);
		if (data != null) {
			try {
				// Same rule with a default of 11: a value of 0 gives 11, and 9 gives 9.
				int tokenLength = data.getJSONObject("share_settings").getIntValue("ali1688_token_length");
				return tokenLength > 0 ? tokenLength : ALI_TOKEN_DEFALT_LENGTH;
			} catch (Exception e) {
				Log.e("ShareConfig", "tokenLength error");
				return ALI_TOKEN_DEFALT_LENGTH;
			}
		} else {
			return ALI_TOKEN_DEFALT_LENGTH;
		}

    }

    /**
     * Any failure, including a missing sub-object or key, is reported as "not blocked" (false).
     * The log text is shared with the token-length methods.
     */
    public static boolean isIsWXshield(){
        JSONObject data = (JSONObject) SpacexServiceSupport.instance().getData(AliOnLineSettings.ONLINE_SETTINGS, null);
        if (data != null) {
            try {
                return data.getJSONObject("share_settings").getBoolean("wechat_is_block");
            } catch (Exception e) {
                Log.e("ShareConfig", "tokenLength error");
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Same shape as isIsWXshield, but reads "qq_is_block".
     */
    public static boolean isIsQQshield(){
        JSONObject data = (JSONObject) SpacexServiceSupport.instance().getData(AliOnLineSettings.ONLINE_SETTINGS, null);
        if (data != null) {
            try {
                return data.getJSONObject("share_settings").getBoolean("qq_is_block");
            } catch (Exception e) {
                Log.e("ShareConfig", "tokenLength error");
                return false;
            }
        } else {
            return false;
        }
    }

    public static String getShareCommonTemplate(){
    	JSONObject data = (JSONObject) SpacexServiceSupport.instance().getData(AliOnLineSettings.ONLINE_SETTINGS, null);
		if (data != null) {
			try {
				JSONObject shareObj = data.getJSONObject("share_settings");
				if(null != shareObj){
					// Returns getString as-is, which is null rather than "" when "global_template"
					// is absent.
					return shareObj.getString("global_template");
				}else{
					return "";
				}
			} catch (Exception e) {
				Log.e("ShareConfig", "tokenLength error");
				return "";
			}
		} else {
			return "";
		}
    }

    /**
     * A null or empty source skips the settings lookup entirely and returns "". Otherwise the
     * method scans "custom_template" in order and returns the "template" of the first JSONObject
     * entry whose "source" equals source, so with duplicate sources the earlier entry wins.
     * Entries that are not JSONObjects are skipped. A non-string "source" or "template" throws
     * ClassCastException, which is caught and gives "".
     */
    public static String getShareCustomTemplate(String source){
    	if(!TextUtils.isEmpty(source)){
    		JSONObject data = (JSONObject) SpacexServiceSupport.instance().getData(AliOnLineSettings.ONLINE_SETTINGS, null);
    		if (data != null) {
    			try {
    				JSONObject shareObj = data.getJSONObject("share_settings");
    				if(null != shareObj){
    					JSONArray jscArray = shareObj.getJSONArray("custom_template");
    					if(!CollectionUtil.isEmpty(jscArray)){
    						for (Object objector : jscArray) {
                                if(objector instanceof JSONObject){
                                    // Calling equals on source means a missing "source" value
                                    // (null) simply fails to match.
                                    if(source.equals((String) ((JSONObject) objector).get("source"))){
                                        return (String) ((JSONObject) objector).get("template");
                                    }
                                }
							}
    					}
    				}
    			} catch (Exception e) {
    				Log.e("ShareConfig", "getShareCustomTemplate key = "+source+" error");
    			}
    		}
    	}
		// Reached on empty input, missing settings, no match, or a caught exception.
		return "";
    }
}
