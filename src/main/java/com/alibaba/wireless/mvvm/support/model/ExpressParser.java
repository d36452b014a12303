/*
 * Static helpers for expressions such as "${...}" and keys such as "$name" or "[index]". They test
 * data values against patterns and write a value into a map or list.
 */
package com.alibaba.wireless.mvvm.support.model;

import android.text.TextUtils;

import com.alibaba.wireless.mvvm.model.ValueXPath;

import java.util.List;
import java.util.Map;

public class ExpressParser {

    public static boolean isRegularExpress(String express){

        return express != null && express.indexOf("${") >= 0;
    }
    /**
     * Drops the first two characters and the last one, so "${\d+}" becomes the regex "\d+". A data
     * value containing "$" loses its first character, so "$12" is tested as "12" and matches.
     */
    public static boolean isMatch(String dataValue,String express){
        express = express.substring(2,express.length() - 1);//去除正则表达式的$和大括号
        dataValue = (dataValue.indexOf("$") >= 0 ? dataValue.substring(1):dataValue);//去除数据结果的$
        return dataValue.matches(express);
    }

    public static Object parse(String xpath,Object data){
        ValueXPath valueXPath = new ValueXPath(xpath);
        if(!valueXPath.isNeedParse()){
            return valueXPath.value();
        }
        return null;
    }

    private static Object getValue(String subPath,Object data){
        if(data instanceof Map){
            return ((Map)data).get(subPath);
        }
        if(data instanceof List){
            return getListValue(subPath, (List) data);
        }
        return null;
    }

    /**
     * "${name}" and "$name" both give "name", and "[3]" gives "3"; a string without these markers
     * is returned unchanged.
     */
    private static String getKey(String xpath){
        String key = xpath;
        if(xpath == null)
            return key;
        int len = xpath.length();
        if(xpath.indexOf("${")>= 0){
            key = xpath.substring(2, len - 1);
        }else if(xpath.indexOf("$") >= 0){
            key = xpath.substring(1, len);
        }else if(xpath.indexOf("[") >= 0){
            key = xpath.substring(1, len - 1);
        }
        return key;
    }

    private static Object getListValue(String subPath,List list){
        Object result = null ;
        if(list == null || TextUtils.isEmpty(subPath))
            return result;
        // "_size_" is checked before the empty-list test, so it yields 0 for an empty list rather
        // than null.
        if("_size_".equals(subPath)){
            result = list.size();
            return result;
        }
        if(list.size() == 0)
            return result ;
        // A non-numeric subPath makes parseInt throw NumberFormatException; an index outside 0 to
        // size-1 yields null.
        int pos = Integer.parseInt(subPath);
        if(pos + 1 <= list.size() && pos >= 0){
            result = list.get(pos);
        }
        return result;
    }

    public static void setValue(Object dataModel,String parentPath,String name,Object value){
        Object obj = null;
        if(TextUtils.isEmpty(parentPath)){
            obj = dataModel;
        }else{
            obj = parse(parentPath,dataModel);
        }
        String key = getKey(name);
        if(obj instanceof Map){
            ((Map)obj).put(key,value);
        }else if(obj instanceof List){
            // The entry is replaced by removing it and inserting at the same index; an index out
            // of range leaves the list unchanged.
            int pos = Integer.parseInt(key);
            if(pos + 1 <= ((List)obj).size() && pos >= 0){
                ((List)obj).remove(pos);
                ((List)obj).add(pos,value);
            }
        }
    }

}
