/*
 * Holds the parameters of a suggestion-feedback request sent through the mtop SDK: API name,
 * version and flags as plain fields, plus user and device values. Setting the image URLs or the
 * category id rebuilds a JSON string by hand, so getJson reflects the latest image list together
 * with the current category id. While no image list has been set, the JSON stays an empty object,
 * even if a category id is given. Each image URL is split into a domain, a path and a final file
 * name, with java.net.URL doing the parsing.
 */
package com.alibaba.wireless.microsupply.feedback.mtop;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V5FeedBackServiceCreateSuggestRequest implements IMTOPDataObject{

    private String API_NAME = "com.alibaba.shared.flint.service.SuggestFeedBackService.createSuggest";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    private String content = null;

    private String dataSource =null;

    private String memo =null;

    private long categoryId =0;

    private String deviceModel =null;

    private String deviceVersion =null;

    private String memberId =null;

    private String sysVersion =null;

    private String deviceId =null;

    private String mobile =null;

    private List<String> imgUrls;

    /**
     * Starts as an empty object and is replaced on every updateJson call; there is no setter, so
     * it changes only through setImageUrls and setCategoryId.
     */
    private String json="{}";

    /**
     * Stores the list reference and rebuilds the JSON at once. A null list resets it to "{}".
     * Later edits to the same list are not reflected until a setter runs again.
     */
    public void setImageUrls(List<String> urls){
        this.imgUrls=urls;
        updateJson();
    }

    public String getJson() {
        return json;
    }

    private void updateJson(){
        StringBuilder sb=new StringBuilder();
        sb.append("{");
        if (imgUrls!=null){
            sb.append("\"images\"");
            sb.append(":");
            sb.append("[");
            for (String url:imgUrls){
                sb.append("{");
                sb.append("\"imageDomain\"");
                sb.append(":");
                sb.append("\"");
                sb.append(getImgUrlDomain(url));
                sb.append("\",");
                sb.append("\"url\"");
                sb.append(":");
                sb.append("\"");
                sb.append(getImgUrl(url));
                sb.append("\",");
                sb.append("\"name\"");
                sb.append(":");
                sb.append("\"");
                sb.append(getImgName(url));
                sb.append("\",");
                sb.append("\"sourceType\"");
                sb.append(":");
                sb.append("\"image\"");
                sb.append("},");
            }
            // Every entry ends with "},", so the comma after the last entry is removed. An empty
            // list skips the removal, leaving "images":[] rather than cutting the "[".
            if (!imgUrls.isEmpty()){
                sb.deleteCharAt(sb.length()-1);
            }
            sb.append("],");
            sb.append("\"productUnit\"");
            sb.append(":");
            sb.append("\"");
            // The category is written as a quoted string, so an unset category appears as "0".
            sb.append(categoryId);
            sb.append("\"");
        }
        sb.append("}");
        json=sb.toString();
    }

    /**
     * Returns the fixed domain when the URL contains it anywhere, and an empty string for any
     * other host.
     */
    private String getImgUrlDomain(String url){
        String res="";
        if (url.contains("//cbu01.alicdn.com/")){
            res="//cbu01.alicdn.com/";
        }
        return res;
    }

    /**
     * Keeps only the path, dropping scheme, host and query. A URL that java.net.URL rejects, such
     * as one with no scheme, yields an empty string after the stack trace is printed.
     */
    private String getImgUrl(String url){
        String res="";
        try {
            URL u=new URL(url);
            res = u.getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Takes the text after the last slash of the path, so "/img/a.jpg" gives "a.jpg". An empty
     * path or a bare "/" gives an empty string.
     */
    private String getImgName(String url){
        String res="";
        String path = getImgUrl(url);
        if (!TextUtils.isEmpty(path) && !path.equals("/")){
            if (path.contains("/")){
                res = path.substring(path.lastIndexOf("/")+ 1);
            }else{
                res = path;
            }
        }
        return res;
    }

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String aPI_NAME) {
        API_NAME = aPI_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String vERSION) {
        VERSION = vERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean nEED_ECODE) {
        NEED_ECODE = nEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean nEED_SESSION) {
        NEED_SESSION = nEED_SESSION;
    }




public String getContent(){
        return  this.content;
        }


public void setContent(String content){
        this.content=content;
        }


public String getDataSource(){
        return  this.dataSource;
        }


public void setDataSource(String dataSource){
        this.dataSource=dataSource;
        }


public String getMemo(){
        return  this.memo;
        }


public void setMemo(String memo){
        this.memo=memo;
        }


public long getCategoryId(){
        return  this.categoryId;
        }


/**
 * Rebuilding here keeps productUnit in step with the category, but it only appears in the JSON
 * once images have been set.
 */
public void setCategoryId(long categoryId){
        this.categoryId=categoryId;
        updateJson();
        }


public String getDeviceModel(){
        return  this.deviceModel;
        }


public void setDeviceModel(String deviceModel){
        this.deviceModel=deviceModel;
        }


public String getDeviceVersion(){
        return  this.deviceVersion;
        }


public void setDeviceVersion(String deviceVersion){
        this.deviceVersion=deviceVersion;
        }


public String getMemberId(){
        return  this.memberId;
        }


public void setMemberId(String memberId){
        this.memberId=memberId;
        }


public String getSysVersion(){
        return  this.sysVersion;
        }


public void setSysVersion(String sysVersion){
        this.sysVersion=sysVersion;
        }


public String getDeviceId(){
        return  this.deviceId;
        }


public void setDeviceId(String deviceId){
        this.deviceId=deviceId;
        }


public String getMobile(){
        return  this.mobile;
        }


public void setMobile(String mobile){
        this.mobile=mobile;
        }

}
