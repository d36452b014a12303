/*
 * Parses template-message JSON in two shapes. unpackData reads a top-level header and template
 * into the wrapped ITemplatePackerMsg and returns 0 on success. It returns 1 on empty input, a
 * missing template or id, bad JSON, or a dropped message. The static toNotifyPlugin reads the same
 * objects nested under msgData into a new NotifyPlugin. Both paths use unpackBiz to turn the
 * header into a Business, then choose a degrade strategy keyed by this app's id, falling back to
 * the header's default; strategy 2 drops the message.
 */
package com.alibaba.mobileim.channel.message.template;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.helper.ImageMsgPacker;
import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.itf.mimsc.NotifyPlugin;
import com.alibaba.mobileim.channel.service.IImageMsgPacker;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateMsgPacker implements JsonPacker{
    /**
     * These are the JSON keys read from the payload; the Java names differ from the keys, for
     * example DEGREETEXT is "alternative" and BIZ is "header".
     */
    private static final String TITLE = "title";
    private static final String SUMMARY = "summary";
    private static final String ICON = "icon";
    private static final String GROUPID = "groupid";
    private static final String GROUPTYPE = "groupType";
    private static final String DEGRADE = "degrade";
    private static final String DEGREETEXT = "alternative";
    private static final String DEGREETYPE = "strategy";
    private static final String DEGRADEDEFALUTTYPE = "default";
    private static final String TMPID = "id";
    private static final String TMP = "template";
    private static final String BIZ = "header";
    private static final String BIZTYPE = "pipeType";
    private static final String USERDATA = "userData";
    private static final String DATA = "data";
    private static final String EXPIRETIME = "expiretime";
    private static final String ACTION = "action";
    private static final String LAYOUT = "layout";
    private static final String MSGDATA="msgData";
    /**
     * The message being filled; handleDegradeType may set it to null, after which packData returns
     * an empty string.
     */
    private ITemplatePackerMsg mMessage;
    private IImageMsgPacker mImageService;

    /**
     * Uses a default ImageMsgPacker built from the IMChannel application.
     */
    public TemplateMsgPacker(ITemplatePackerMsg msg){
        this.mMessage   = msg;
        if(this.mImageService==null){
            this.mImageService= new ImageMsgPacker(IMChannel.getApplication());
        }
    }
    /**
     * Takes the image packer from the caller instead of creating one.
     */
    public TemplateMsgPacker(ITemplatePackerMsg msg,IImageMsgPacker imageService){
        this.mMessage   = msg;
        this.mImageService=imageService;
    }
    /**
     * Expects {"pipeType":n,"msgData":{"header":{...},"template":{...}}}. Returns null for a
     * missing template or id, or when the degrade step drops the plugin. Null reqData yields an
     * empty NotifyPlugin. A JSONException stops parsing and is logged, and whatever was read
     * before it is still used.
     */
    public static NotifyPlugin toNotifyPlugin(String reqData,long msgID){
        String tmp=null;
        int tmpid=0;
        String userdata=null;
        Business business=null;
        int biztype=0;
        NotifyPlugin item=null;
        if (reqData!=null) {
            JSONObject msgDataObj=null;
            try {
                JSONObject msgObj   = new JSONObject(reqData); 
                // pipeType stays 0 when absent, so the template branch below still runs.
                if (msgObj.has(BIZTYPE)) {
                    biztype=msgObj.getInt(BIZTYPE);
                }
                if (msgObj.has(MSGDATA)) {
                    msgDataObj=msgObj.getJSONObject(MSGDATA);
                }
                if (msgDataObj!=null) {
                    if (msgDataObj.has(BIZ)) {
                        JSONObject bizObj   = msgDataObj.getJSONObject(BIZ);
                        if (bizObj==null) {
                            return item;
                        }
                        business  = unpackBiz(bizObj);
                    }
                    // Pipe type 6 skips the template entirely, leaving tmpid at 0 and the detail
                    // URL and data null; any other type must carry template.id, or the method
                    // returns null.
                    if (biztype!=6) {
                        if(!msgDataObj.has(TMP)){
                            return item;
                        }
                        JSONObject tmpObj   = msgDataObj.getJSONObject(TMP);
                        if (!tmpObj.has(TMPID)) {
                            return item;
                        }
                        tmpid  = tmpObj.getInt(TMPID);
                        if (tmpObj.has(DATA)) {
                            // Only an object-valued data is kept, serialised back to a string; a
                            // string or array value leaves tmp null.
                            Object dataObj= tmpObj.get(DATA);
                            if (dataObj instanceof JSONObject) {
                                JSONObject object=(JSONObject) dataObj;
                                tmp =object.toString();
                            }
                        }
                        if (tmpObj.has(USERDATA)) {
                            userdata= tmpObj.getString(USERDATA);
                        }
                    }
                    
                }
            } catch (JSONException e) {
                WxLog.e("WxException", e.getMessage(), e);
            }
        }
        // Reached with business null when reqData is null, the header is missing, or unpackBiz
        // failed; the plugin is then returned with no fields set.
        item=new NotifyPlugin();
        if (business!=null) {
            item.setNotifyType(tmpid);
            item.setTitle(business.mTitle);
            item.setImageurl(business.mIcon);
            item.setMsgbody(business.mSummary);
            item.setItemid(business.mGroupid);
            item.setGroupType(business.mGroupType);
            item.setDegreeText(business.mDegreeText);
            item.setExpireTime(business.mExpTime);
            item.setDetailurl(tmp);
            item.setClickParam(business.mActionJson);
            item.setData(userdata);
            // The click type is always 16 here, and the message id is stored as a string.
            item.setClickType(16);
            item.setPluginType(biztype);
            item.setMsgId(String.valueOf(msgID));
            // Same choice as handleDegradeType: with no strategy text, a default of 2 returns
            // null, and any other default is stored and the plugin returned.
            String dtype=business.mDegreeType;
            int defaultType=business.mDegradeDefaultType;
            try {
                if (dtype==null) {
                    if (defaultType==2) {
                        return null;
                    }else{
                        item.setDegreeType(String.valueOf(defaultType));
                    }
                    return item;
                }
                // dtype holds the strategy object text, for example {"default":1,"123":2}; with
                // app id 123 the per-app value 2 wins and null is returned, while app id 456 falls
                // back to the default 1.
                JSONObject degreeJsonObject=new JSONObject(dtype);
                String appKey=String.valueOf(IMChannel.getAppId());
                if (degreeJsonObject!=null&&degreeJsonObject.has(appKey)) {
                    int type=degreeJsonObject.getInt(appKey);
                    if (type==2) {
                        return null;
                    }else{
                        item.setDegreeType(String.valueOf(type));
                    }
                    return item;
                }else if((degreeJsonObject!=null&&!degreeJsonObject.has(appKey))||degreeJsonObject==null){
                    if (defaultType==2) {
                        return null;
                    }else{
                        item.setDegreeType(String.valueOf(defaultType));
                    }
                }
            } catch (JSONException e1) {
                // Malformed strategy text, or a non-integer value under the app key, drops the
                // plugin.
                return null;
            }
        }
        return item;
    }
    
    /**
     * Reads the header object; absent keys keep the Business defaults. A wrong-typed key makes the
     * whole result null and is logged, except for action, whose failure only nulls mActionJson.
     */
    private static Business unpackBiz(JSONObject jsonObject){
        Business business=new Business();
        try{
            if(jsonObject.has(TITLE)){
                business.mTitle  = jsonObject.getString(TITLE);
            }
            if(jsonObject.has(SUMMARY)){
                business.mSummary  = jsonObject.getString(SUMMARY);
            }
            if(jsonObject.has(ICON)){
                business.mIcon  = jsonObject.getString(ICON);
            }
            if(jsonObject.has(GROUPID)){
                business.mGroupid  = jsonObject.getString(GROUPID);
            }
            if(jsonObject.has(GROUPTYPE)){
                business.mGroupType  = jsonObject.getInt(GROUPTYPE);
            }
            if(jsonObject.has(DEGRADE)){
                JSONObject degreeObj   = jsonObject.getJSONObject(DEGRADE);
                if(degreeObj.has(DEGREETEXT)){
                    business.mDegreeText  = degreeObj.getString(DEGREETEXT);
                }
                if(degreeObj.has(DEGREETYPE)){
                    // The strategy is kept as raw text for the later per-app lookup and reparsed
                    // here only to read its default; a non-object strategy throws and nulls the
                    // whole Business.
                    business.mDegreeType  = degreeObj.getString(DEGREETYPE);
                    JSONObject degreeJsonObject=degreeObj.getJSONObject(DEGREETYPE);
                    if (degreeJsonObject.has(DEGRADEDEFALUTTYPE)) {
                        business.mDegradeDefaultType  = degreeJsonObject.getInt(DEGRADEDEFALUTTYPE);
                    }
                }
            }
            if(jsonObject.has(EXPIRETIME)){
            	business.mExpTime=jsonObject.getInt(EXPIRETIME);
            }
            if(jsonObject.has(ACTION)){
                try {
                    JSONArray array=jsonObject.getJSONArray(ACTION);
                    // Wraps the array as {"action":[...]} so that the stored action is a JSON
                    // object string.
                    business.mActionJson="{\"action\":"+array.toString()+"}";
                } catch (JSONException e) {
                    business.mActionJson=null;
                    WxLog.e("WxException", e.getMessage(), e);
                }
            }
        } catch (JSONException e) {
            business=null;
            WxLog.e("WxException", e.getMessage(), e);
        }
        
        return business;
    }

    @Override
    public int unpackData(String reqData) {
        WxLog.d("TemplateMsgPacker",reqData);
        String tmp=null;
        String userdata=null;
        Business business=null;
        String layout=null;
        // Null or empty input fails before any parsing.
        if(TextUtils.isEmpty(reqData)){
            return 1;
        }
        try {
            JSONObject msgObj   = new JSONObject(reqData);   
            if(msgObj.has(BIZ)){
                JSONObject bizObj   = msgObj.getJSONObject(BIZ);
                if (bizObj==null) {
                    return 1;
                }
                // A missing header is allowed; only the template fields are then set.
                business  = unpackBiz(bizObj);
            }
            if(msgObj.has(TMP)){
                JSONObject tmpObj   = msgObj.getJSONObject(TMP);
                if (tmpObj.has(TMPID)) {
                    int tmpid  = tmpObj.getInt(TMPID);
                    if (tmpObj.has(DATA)) {
                        Object dataObj= tmpObj.get(DATA);
                        if (dataObj instanceof JSONObject) {
                            JSONObject object=(JSONObject) dataObj;
                            // layout is read out of data, but data is still stored whole in tmp.
                            if (object.has(LAYOUT)) {
                                layout=object.getString(LAYOUT);
                            }
                            tmp =object.toString();
                        }
                    }
                    if (tmpObj.has(USERDATA)) {
                        userdata= tmpObj.getString(USERDATA);
                    }
                    // Template fields are written before the header fields and the degrade check,
                    // so a later failure can leave the message partly filled.
                    mMessage.setTmpid(tmpid);
                    mMessage.setTmp(tmp);
                    mMessage.setData(userdata);
                    mMessage.setLayout(layout);
                }else{
                    return 1;
                }
            }else{
                return 1;
            }
            if(business!=null){
                mMessage.setTitle(business.mTitle);
                mMessage.setIcon(business.mIcon);
                mMessage.setSummary(business.mSummary);
                mMessage.setGroupid(business.mGroupid);
                mMessage.setGroupType(business.mGroupType);
                mMessage.setDegreeText(business.mDegreeText);
                mMessage.setExpiretime(business.mExpTime);
                mMessage.setAction(business.mActionJson);
                String dtype=business.mDegreeType;
                int defaultType=business.mDegradeDefaultType;
                // handleDegradeType may null mMessage, and the check that follows turns that into
                // a result of 1.
                handleDegradeType(dtype, defaultType);
                if (mMessage==null) {
                    return 1;
                }
            }
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
            return 1;
        }
        return 0;
    }

    // A strategy value of 2 discards the message (mMessage becomes null)
    private void handleDegradeType(String dtype, int defaultType) {
        // Stores the value under this app's id if the strategy object has one, otherwise
        // defaultType, as text via setDegreeType; unparsable strategy text also discards the
        // message.
        try {
            if (dtype!=null) {
                JSONObject degreeJsonObject=new JSONObject(dtype);
                // The app id is turned into a string because JSON object keys are strings.
                String appKey=String.valueOf(IMChannel.getAppId());
                if (degreeJsonObject!=null&&degreeJsonObject.has(appKey)) {
                    int type=degreeJsonObject.getInt(appKey);
                    if (type==2) {
                        mMessage=null;
                    }else{
                        mMessage.setDegreeType(String.valueOf(type));
                    }
                }else if((degreeJsonObject!=null&&!degreeJsonObject.has(appKey))||degreeJsonObject==null){
                    if (defaultType==2) {
                        mMessage=null;
                    }else{
                        mMessage.setDegreeType(String.valueOf(defaultType));
                    }
                }
            }else if(dtype==null){
                if (defaultType==2) {
                    mMessage=null;
                }else{
                    mMessage.setDegreeType(String.valueOf(defaultType));
                }
            }
        } catch (JSONException e1) {
            mMessage=null;
        }
    }
    /**
     * Returns the wrapped message's getContent result, or an empty string when the degrade step
     * dropped the message.
     */
    @Override
    public String packData() {
        return mMessage==null? "" : mMessage.getContent();
    }

}
