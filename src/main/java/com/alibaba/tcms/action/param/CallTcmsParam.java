/*
 * Carries the arguments of a TCMS call as public fields and converts them to and from a flat JSON
 * object keyed str1, str2, appKey and bool1. toString writes all four keys, and parse reads back
 * those present, so missing keys keep the defaults: empty strings, false and a null appKey.
 */
package com.alibaba.tcms.action.param;

import com.alibaba.tcms.utils.PushLog;

import org.json.JSONObject;

public class CallTcmsParam {
    private static final String KEY_STR1 = "str1";
    private static final String KEY_STR2 = "str2";
    private static final String KEY_BOOL1 = "bool1";
    private static final String APPKEY = "appKey";
    public String appKey;
    public String str1 = "";
    public String str2 = "";
    public Boolean bool1 = false;

    public CallTcmsParam(){}

    public CallTcmsParam(String appKey) {
    	this.appKey = appKey;
    }
    
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
        	json.put(KEY_STR1, str1);
        	json.put(KEY_STR2, str2);
        	json.put(APPKEY, appKey);
        	json.put(KEY_BOOL1, bool1);
        } catch (Exception e) {
        	PushLog.e("TagParam", e);
        }
        return json.toString();
    }
    
    
    public static CallTcmsParam parse(String json) {
    	CallTcmsParam tagParam = null;
        try{
        	// Text that can't be parsed as a JSON object throws here, before the instance exists,
        	// so parse returns null.
        	JSONObject jsonObject = new JSONObject(json);
        	
        	// The instance is created before any key is read, so a later failure, such as a
        	// non-boolean bool1, returns a partly filled object rather than null.
        	tagParam = new CallTcmsParam();
        	if(jsonObject.has(APPKEY)) {
        		tagParam.appKey = jsonObject.getString(APPKEY);
        	}
        	if(jsonObject.has(KEY_STR1)) {
        		tagParam.str1 = jsonObject.getString(KEY_STR1);
        	}
        	if(jsonObject.has(KEY_STR2)) {
        		tagParam.str2 = jsonObject.getString(KEY_STR2);
        	}
        	if(jsonObject.has(KEY_BOOL1)) {
        		tagParam.bool1 = jsonObject.getBoolean(KEY_BOOL1);
        	}
        } catch(Exception ex){
        	// parse errors are ignored; malformed input yields null
        }
	return tagParam;
    }
}
