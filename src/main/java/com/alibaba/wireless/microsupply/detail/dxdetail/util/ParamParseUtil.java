/*
 * Builds a flat string map from two JSON texts. Each value in the "extraInfo" object of the first
 * text is a path such as "$.a.b", and it is looked up in the second text by walking nested
 * objects. Result keys are the extraInfo keys, and each value is the string found at the end of
 * its path.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ParamParseUtil {

    private ParamParseUtil(){}

    /**
     * Either input empty, or no "extraInfo" object, gives an empty map; each extraInfo value must
     * be a string, or the assignment from the entry throws ClassCastException.
     */
    public static HashMap<String,String> parseParamMap(String extraInfoJson,String paramsJson){
        HashMap<String,String> paramMap = new HashMap<String, String>();
        if(TextUtils.isEmpty(extraInfoJson)||TextUtils.isEmpty(paramsJson)){
            return paramMap;
        }
        JSONObject params = JSONObject.parseObject(paramsJson);
        JSONObject extraInfo = JSON.parseObject(extraInfoJson).getJSONObject("extraInfo");
        if(extraInfo == null){
            return paramMap;
        }
        Set<Map.Entry<String,Object> > entrySet =  extraInfo.entrySet();
        for (Iterator it = entrySet.iterator();it.hasNext();) {
            Map.Entry<String,String> entry = (Map.Entry<String, String>) it.next();
            String param = entry.getValue();
            String key = entry.getKey();
            String parsedValue = parseValue(param,params);
            paramMap.put(key,parsedValue);

        }
        return paramMap;
    }

    /**
     * Tracing "$.offerDetailParams.descInfo": removing "$" and splitting gives "",
     * "offerDetailParams" and "descInfo". The empty segment is skipped, the walk descends into the
     * offerDetailParams map, and the descInfo value is returned. A missing key returns null, a
     * path ending on a map returns "", and a non-string leaf throws ClassCastException.
     */
    private static String parseValue(String param,JSONObject params){
        if(TextUtils.isEmpty(param)){
            return "";
        }
        //$.offerDetailParams.descInfo
        Map<String,Object> tempParams = new HashMap<String, Object>(params);
        // Every "$" in the path is removed, not only the leading one.
        String [] sequence = param.replace("$","").split("\\.");
        for (int i = 0;i<sequence.length;i++) {
            String segment = sequence[i];
            // the leading "." left after removing "$" yields an empty segment
            if(TextUtils.isEmpty(segment)){
                continue;
            }
            Object obj = tempParams.get(segment);
            if(obj instanceof Map){
                tempParams = (Map<String, Object>) obj;
            }else{
                return (String) obj;
            }
        }
        return "";
    }
}
