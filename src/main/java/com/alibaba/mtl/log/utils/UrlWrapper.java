/*
 * Builds signed request URLs for the log transfer and A/B test endpoints. Both public methods
 * reduce their inputs to an optional query prefix and extra signing text, then call _wrapUrl.
 * _wrapUrl gathers app key, channel, version, platform, device id and a millisecond timestamp,
 * hashes them together with that text, and has the current IRequestAuth sign the hash.
 */
package com.alibaba.mtl.log.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.mtl.log.UTDC;
import com.alibaba.mtl.log.config.Config;
import com.alibaba.mtl.log.model.LogField;
import com.alibaba.mtl.log.sign.IRequestAuth;
import com.alibaba.mtl.log.sign.SecurityRequestAuth;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class UrlWrapper {

    public final static String FIELD_APPKEY = "appkey";
    public final static String FIELD_UTDID = "utdid";
    public final static String FIELD_CHANNEL = "channel";
    public final static String FIELD_APPVERSION = "app_version";
    public final static String FIELD_PLATFORM = "platform";
    public final static String FIELD_SDK_VERSION = "sdk_version";
    public final static String FIELD_T = "t";
    public final static String FIELD_V = "v";
    
    private static final String TAG = UrlWrapper.class.getSimpleName();

    /**
     * Signing text is each data key followed by the MD5 hex of its value, in the order
     * KeyArraySorter returns; sorting makes the text independent of map iteration order. Every
     * value must be a byte[] or the cast throws.
     */
    public static String getSignedTransferUrl(String pUrl, Map<String, Object> pQueryMap, Map<String, Object> pDataMap)
            throws Exception {

    	String lSignDataStr = "";
    	if(pDataMap != null && pDataMap.size() > 0){
			Set<String> keys = pDataMap.keySet();
			String[] lKeysArr = new String[keys.size()];
			keys.toArray(lKeysArr);
			lKeysArr = KeyArraySorter.getInstance().sortResourcesList(lKeysArr, true);
			for(String key : lKeysArr){
				// With keys a and b sorted a first, the text becomes "a" + md5hex(valueA) + "b" +
				// md5hex(valueB); a null or empty map leaves it empty.
				byte[] lValue = (byte[])pDataMap.get(key);
				lSignDataStr += key + MD5Utils.getMd5Hex(lValue);
			}
    	}
    	String lUrl = null;
    	try{
    		// If wrapping with the given URL throws, the same text is wrapped again with
    		// Config.G_TRANSFER_URL; a second failure reaches the caller.
    		lUrl = _wrapUrl(pUrl, null, null, lSignDataStr);
    	}catch(Throwable e) {
    		lUrl = _wrapUrl(Config.G_TRANSFER_URL, null, null, lSignDataStr);
    	}
    	// Appended after signing, so the debug key is not part of the signature.
    	String debugkey = Config.mDebugKey;
    	if(!TextUtils.isEmpty(debugkey)){
    		lUrl += "&dk="+URLEncoder.encode(debugkey,"UTF-8");
    	}
        return lUrl;
    }

    /**
     * A non-null, non-empty query map must hold a non-empty logid, used both as the logid= prefix
     * and as signed text; otherwise null is returned.
     */
    public static String getSignedABTestUrl(String pUrl, Map<String, Object> pQueryMap, Map<String, Object> pDataMap)
            throws Exception {

    	String lUrlQueryStr = "", lSignQueryStr = "", lSignDataStr = "";
		if(pQueryMap != null && pQueryMap.size() > 0){
			String lLogId = (String)pQueryMap.get("logid");
			if(!TextUtils.isEmpty(lLogId)){
				lUrlQueryStr = "logid="+lLogId;
				lSignQueryStr = lLogId;
			}else{
				Logger.d(TAG, "getSignedABTestUrl logid is null,return abtest!");
				return null;
			}
		}
    	return _wrapUrl(pUrl, lUrlQueryStr, lSignQueryStr, lSignDataStr);
    }
    
    private static String _getDebugIDValue() {
		String lDebugId = AppInfoUtil.getLongLoginUsernick();
		if (lDebugId != null) {
			try {

				byte[] lBMd5 = MD5Utils.getMd5(lDebugId.getBytes("UTF-8"));
				if (lBMd5 != null && lBMd5.length > 0)
					return Base64.encodeToString(lBMd5, 2);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

    private static String _wrapUrl(String url, String pUrlQueryStr, String pSignQueryStr, String pSignDataStr)
            throws Exception {

        Context lContext = UTDC.getContext();
        String lAppkey = AppInfoUtil.getAppkey();
        String lChannel = AppInfoUtil.getChannel();
        if(lChannel == null) 
        	lChannel = "";
        String lAppVersion = (String)DeviceUtil.getDeviceInfo(lContext).get(LogField.APPVERSION.toString()); 
        String lPlatform = (String)DeviceUtil.getDeviceInfo(lContext).get(LogField.OS.toString()); 
        String lSdkVersion = "2.3.9";
        String lUtdid = (String)DeviceUtil.getDeviceInfo(lContext).get(LogField.UTDID.toString()); 
        String v = "3.0";
        String t = String.valueOf(System.currentTimeMillis());
        IRequestAuth lRequestAuthentication = UTDC.getRequestAuthentication(); 
        // Flag is 1 only for a SecurityRequestAuth; it is both signed and sent as the is
        // parameter.
        String lisSecureflag = "0";
        if (lRequestAuthentication instanceof SecurityRequestAuth) {
        	lisSecureflag = "1";
        }
        
    	// Null query or data text counts as empty, but other null values concatenate as the text
    	// null; reordering these fields changes every signature.
    	String ltoBeSignedStr = lAppkey+lChannel+lAppVersion+lPlatform+lSdkVersion+lUtdid+t+v+lisSecureflag+(pSignQueryStr == null ? "":pSignQueryStr)+(pSignDataStr == null ? "":pSignDataStr);
    	// getBytes() uses the platform default charset, and getSign receives the MD5 hex, not the
    	// raw string.
    	ltoBeSignedStr = MD5Utils.getMd5Hex(ltoBeSignedStr.getBytes());
    	String lSignValue = lRequestAuthentication.getSign(ltoBeSignedStr);
    	
    	String lUrlQueryStr = "";
    	// A non-empty prefix gets a trailing &, giving url?logid=7&ak=...; otherwise the query
    	// starts at ak=.
    	if(!TextUtils.isEmpty(pUrlQueryStr)){
    		lUrlQueryStr = pUrlQueryStr + "&";
    	}
        // ak, av, c, v, s and d are URL-encoded; sv, p and t go in raw, and u is empty.
        return String.format("%s?%sak=%s&av=%s&c=%s&v=%s&s=%s&d=%s&sv=%s&p=%s&t=%s&u=%s&is=%s",
                url, 
                lUrlQueryStr,
                _getEncoded(lAppkey),
                _getEncoded(lAppVersion),
                _getEncoded(lChannel),
                _getEncoded(v),
                _getEncoded(lSignValue),
                _getEncoded(lUtdid),
                lSdkVersion,
                lPlatform,
                t,
                "",
                lisSecureflag);

    }


	/**
	 * get encoded string
	 */
	private static String _getEncoded(String aValue) {
		// Null becomes an empty string; if UTF-8 encoding fails the value is returned unencoded.
		if (aValue == null) {
			aValue = "";
		} else {
			try {
				aValue = URLEncoder.encode(aValue, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return aValue;
	}

}
