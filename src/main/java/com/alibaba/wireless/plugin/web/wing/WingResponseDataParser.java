/*
 * Turns a JSON request from the Wing container into a WingRequestDO, and turns the raw network
 * reply back into a ServiceResponse string. The constructor runs buildRequest, which builds the
 * protocol key from product name and data source, looks up its DSConfig, fills parameter defaults,
 * merges postData, copies API metadata and then loads the request map. It also records in a
 * thread-local whether the config is a data-center one; syncPaser reads that flag on its own
 * thread, so it only sees the constructor's value when both run on the same thread, and otherwise
 * treats it as false. On failed replies syncPaser opens a login or error page and returns null.
 */
package com.alibaba.wireless.plugin.web.wing;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.wing.core.WingContainer;
import com.alibaba.android.wing.data.DSConfig;
import com.alibaba.android.wing.data.source.ServiceResponse;
import com.alibaba.android.wing.util.apibridge.LoginHelper;
import com.alibaba.android.wing.util.log.WingLOG;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.support.ResponseDataParser;
import com.alibaba.wireless.net.support.parser.NetResultHelper;
import com.alibaba.wireless.plugin.web.util.ErrorConstant;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Set;

public class WingResponseDataParser implements ResponseDataParser {

    /**
     * Filled in by buildRequest; left at its defaults when no DSConfig matches, and left without
     * parameters when login is required first.
     */
    private WingRequestDO wingRequestDO = new WingRequestDO();

    /**
     * Data-source key, productName plus the dotted ds path; syncPaser also stores the reply data
     * under this key.
     */
    private String protocol;

    /**
     * 是否是WING的请求
     */
    private static final ThreadLocal<Boolean> isWingRequest = new ThreadLocal<Boolean>();

    public WingResponseDataParser(JSONObject jsonRequest){
        buildRequest(jsonRequest);
    }

    public WingRequestDO getWingRequestDO(){
        return wingRequestDO;
    }

    private void buildRequest(JSONObject jsonRequest){
        String productName = jsonRequest.getString("productName");
        StringBuilder buf = new StringBuilder(productName);
        String ds = jsonRequest.getString("ds");

        // Example: productName "shop" with ds "home/list" gives "shop.home.list"; ds "/home"
        // becomes ".home", which already starts with a dot, so the key is "shop.home".
        if(ds.contains("/")){
            ds = ds.replace('/', '.');
        }
        if (!ds.startsWith(".")) {
            buf.append('.');
        }

        buf.append(ds);
        protocol = buf.toString();
        // The product must be registered under productName, since its cache is dereferenced
        // directly; a protocol with no entry yields null and skips all request building.
        DSConfig mtopConfig  = WingContainer.getProductManager().getProductByName(productName).dsConfigCache.get(protocol);
        // Reset first so a flag left on this thread by an earlier request does not carry over into
        // this one.
        isWingRequest.set(false);
        if(mtopConfig != null){
            //先把参数的初始值放进去
            JSONObject parameter = jsonRequest.getJSONObject("parameter");
            if(parameter != null && mtopConfig.getParamMap() != null) {
                for (Map.Entry<String, String> param : mtopConfig.getParamMap().entrySet()) {
                    String paramValue = param.getValue();
                    // The gray-test marker always overrides the request value with 1 or 0 from
                    // Global.isGray().
                    if (TextUtils.equals(param.getKey(), "_isGrayTest_")) {
                        parameter.put("_isGrayTest_", Global.isGray() ? 1 : 0);
                    } else if(paramValue!= "NA_VALUE"){
                        // A JSON-object value containing __map_config__ is a template: each other
                        // key names a field with a type and optional default, taken from the
                        // top-level request parameter (converted by type and removed there) or
                        // else from the default, and the assembled object is stored as a JSON
                        // string under the config key. Example: template
                        // {"__map_config__":1,"size":{"type":"integer","default":10}} with
                        // parameter size "20" gives "{"size":20}".
                        if(paramValue.startsWith("{") && paramValue.endsWith("}") && paramValue.contains("__map_config__")){
                            JSONObject newParamValue = new JSONObject();
                            JSONObject map = JSON.parseObject(paramValue);
                            for(String key : map.keySet()) {
                                if(!key.equals("__map_config__")){
                                    JSONObject valueTemplate = map.getJSONObject(key);
                                    String valueType = valueTemplate.getString("type");
                                    Object valueDefault = valueTemplate.get("default");

                                    if(parameter.containsKey(key)){
                                        putValueToJsonWithType(newParamValue, key, parameter.getString(key), valueType);
                                        parameter.remove(key);
                                    } else if(valueDefault != null){
                                        newParamValue.put(key, valueDefault);
                                    }
                                }
                            }
                            parameter.put(param.getKey(), newParamValue.toJSONString());
                        } else if(!parameter.containsKey(param.getKey())){
                            parameter.put(param.getKey(), paramValue);
                        }
                    }
                }
            }
            
            //把请求参数"postData"中的内容合并到参数中
            String postData = jsonRequest.getString("postData");
            // postData entries overwrite same-named parameters, and the merged object is written
            // back into jsonRequest so later reads of "parameter" and the serialized request both
            // include it; unparsable postData is logged and skipped.
            if(postData != null){
                try{
                    JSONObject postParam = JSON.parseObject(postData);
                    if(parameter == null){
                        parameter = new JSONObject();
                    }
                    parameter.putAll(postParam);
                    jsonRequest.put("parameter", parameter);
                }catch (Exception e){
                    WingLOG.e("WingResponseDataParser.buildRequest", "postData parse fail", e);
                }
            }

            // Metadata is copied before the login check, so API name and flags are set even when
            // building stops for login.
            parseUrlParams(wingRequestDO, mtopConfig, productName);

            // If the config needs ecode and the user is not logged in, login starts and building
            // stops: the request map stays empty and the flag stays false. WingContainer.mContext
            // must be an Activity for the cast.
            if (mtopConfig.isNeedEcode()){
                LoginHelper loginHelper = (LoginHelper) WingContainer.getBean("loginHelper");
                if (loginHelper != null && !loginHelper.isLogin()){
                    loginHelper.doLogin((Activity) WingContainer.mContext);
                    return;
                }
            }

            // Data-center configs send the whole request, serialized, as the single "param" entry
            // and set the thread-local flag; other configs send each parameter as its own entry.
            if(mtopConfig instanceof WingDataCenterMtopConfig.WDCMtopConfig) {
                isWingRequest.set(true);
                JSONObject datas = new JSONObject();
                datas.put("param",jsonRequest.toJSONString());
                addDataParam(wingRequestDO, datas);
            }else{
                addDataParam(wingRequestDO, jsonRequest.getJSONObject("parameter"));
            }
        }
    }

    /**
     * Values of an unknown type are dropped; Boolean.valueOf gives true only for "true" in any
     * case, and a value that does not parse as integer or number throws NumberFormatException out
     * through the constructor.
     */
    private void putValueToJsonWithType(JSONObject jsonObj, String key, String value, String type){
        if("string".equals(type)){
            jsonObj.put(key, value);
        } else if("boolean".equals(type)) {
            jsonObj.put(key, Boolean.valueOf(value));
        } else if("integer".equals(type)){
            jsonObj.put(key, Integer.valueOf(value));
        } else if("number".equals(type)){
            jsonObj.put(key, Double.valueOf(value));
        }
    }


    /**
     * Each value is stored in its string form, so nested objects go in as JSON text.
     */
    private void addDataParam(WingRequestDO request, JSONObject datas) {
        Set<String> keys = datas.keySet();
        for (String key : keys) {
            String value = datas.getString(key);
            request.put(key, value);
        }
    }

    private void parseUrlParams(WingRequestDO request, DSConfig mtopConfig, String productName) {
        String apiName = mtopConfig.getApiName();
        // For data-center configs with a "wdc" product setting, that setting is appended: API
        // "a.b" with wdc "v2" becomes "a.b.v2".
        if(mtopConfig instanceof WingDataCenterMtopConfig.WDCMtopConfig) {
            JSONObject config = WingContainer.getProductManager().getProductByName(productName).config;
            if(config.containsKey("wdc")) {
                apiName = mtopConfig.getApiName() + "." + config.getString("wdc");
            }
        }

        request.setAPI_NAME(apiName);
        request.setVERSION(mtopConfig.getVersion());
        request.setNEED_ECODE(mtopConfig.isNeedEcode());
        request.setNEED_SESSION(mtopConfig.isNeedSession());
    }

    @Override
    public Object syncPaser(byte[] all, Class ouputClass) {
        try {
            // An empty or whitespace-only body returns null without touching the UI.
            String str = new String(all, "UTF-8");
            if(str == null || str.trim().length() == 0){
                return null;
            }
            // MtopDataParser splits the body; its result is re-parsed into a NetResult for status
            // checks, while getDataWithoutKey supplies the payload.
            MtopDataParser parser = new MtopDataParser(str);
            parser.parseData();

            NetResult response = NetResultHelper.parse(parser.getResult().getBytes());

            //用这个条件来判断请求是正常的返回
            if (response.isApiSuccess() || isReturnCode(response)) {
                // Null when the constructor ran on another thread, which counts as false.
                boolean iwr = isWingRequest.get() == null ? false: isWingRequest.get();
                ServiceResponse result = new ServiceResponse(iwr);
                String data = parser.getDataWithoutKey();
                // A missing payload or one without '{' opens the no-data error page, but the
                // response is still built and returned.
                if(data == null || data.indexOf('{')==-1){
                    Nav.from(null).to(Uri.parse("http://error.app.example/nodata?isfromwing=true"));
                }
                try {
                    // The status goes in as one "code::description" string, for example "E1::bad
                    // param".
                    result.putDataStr(protocol, data, new String[]{response.getErrCode() + "::" + response.getErrDescription()});
                } catch (IllegalArgumentException e) {
                    // When putDataStr rejects the data, the no-data page opens and
                    // result.toString() is still returned.
                    WingLOG.e("WingMtopConnectorHelper.syncPaser", "mtop request fail", e);
                    Nav.from(null).to(Uri.parse("http://error.app.example/nodata?isfromwing=true"));
                }
                return result.toString();

            } else{

                //session失效需要登录
                if(response.isSessionInvalid()){
                    // Session expiry starts login when a LoginHelper bean exists; no error page is
                    // shown in that case.
                    LoginHelper loginHelper = (LoginHelper) WingContainer.getBean("loginHelper");
                    if (loginHelper != null){
                        loginHelper.doLogin((Activity) WingContainer.mContext);
                    }

                }else if(ErrorConstant.isNetworkError(response.getErrCode()) && PhoneInfo.checkNetWork(AppUtil.getApplication())){
                    doNoNet();
                }else{
                    Nav.from(null).to(Uri.parse("http://error.app.example/other?isfromwing=true"));
                }
                WingLOG.i("WingMtopConnectorHelper.syncPaser", "mtop request fail: " + response.getErrCode() + "; " + response.getErrDescription());
            }

        } catch (UnsupportedEncodingException e) {
            // Only an encoding failure is caught here; it is logged and null is returned.
            WingLOG.i("WingMtopConnectorHelper.syncPaser", e.getMessage(), e);

        }

        return null;
    }

    /**
     * Counts a non-success reply as a business result for the JavaScript side unless it falls in
     * one of the listed system, network, expiry, session, 41X, lock or SDK categories.
     */
    private boolean isReturnCode(NetResult response) {
        // 以下错误对于wing应用来说是出错，返回false
        if(response.isSystemError() || response.isNetworkError() || response.isExpiredRequest()
                || response.isSessionInvalid() || response.is41XResult()||response.isApiLockedResult()||response.isMtopSdkError()){
            return false;
        }


        //其他情况视为业务返回，交给js处理
        return true;
    }

    public void doNoNet() {
        // Opens the no-network error page, with a query flag marking the request as coming from
        // Wing.
        Nav.from(null).to(Uri.parse("http://error.app.example/nonet?isfromwing=true"));
    }

}
