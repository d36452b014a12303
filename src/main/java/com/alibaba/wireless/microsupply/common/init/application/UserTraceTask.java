/*
 * Starts user-behaviour tracking (the "userTrace" job): it initialises the UT tracker with app
 * key, ttid and version, then installs SPM and view-data resolvers, then the extra tracking
 * module. The resolvers hold no state of their own; on every call they read the
 * "microsupply.configcenter.SpmInfo" group from SpaceX, so a config update is picked up on the
 * next lookup without re-running this task. SPM lookups fall back to "" when a key is missing,
 * while getArgs returns null.
 */
package com.alibaba.wireless.microsupply.common.init.application;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.microsupply.common.init.BaseInitJob;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.ut.DataTrackInit;
import com.alibaba.wireless.viewtracker.internal.globals.GlobalsContext;
import com.alibaba.wireless.ut.core.IDataConfig;
import com.alibaba.wireless.ut.core.ISpmConfig;
import com.alibaba.wireless.ut.extra.DataTrackExtraInit;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

public class UserTraceTask extends BaseInitJob{

    public static final String NAME = "userTrace";

    public UserTraceTask(){
        super(NAME);
    }

    @Override
    public void onExecute(String scene)
    {
        HashMap<String,String> props = new HashMap<String,String>();
        props.put("appkey", AliConfig.getAppKey());
        props.put("ttid", AppUtil.getTTID());
        props.put("appversion",AppUtil.getVersionName());

        // The tracker is initialised first, with the debug flag from Global, before the resolvers
        // are attached to it.
        DataTrackInit.utInit(AppUtil.getApplication(), props, Global.isDebug());

        DataTrackInit.configInit(new ISpmConfig() {
            @Override
            public String getSpmA() {
                // spma sits at the top level of the SpmInfo group; a missing group or key gives
                // "".
                JSONObject data = (JSONObject) SpacexServiceSupport.instance().getData("microsupply.configcenter.SpmInfo", null);
                if(null != data && data.containsKey("spma")){
                    return data.getString("spma");
                }
                return "";
            }

            @Override
            public String getSpmB(String page) {
                // Looks up spmb.<page>.value; for example, getSpmB("home") returns the "value"
                // string under spmb → home, or "" if either level is absent.
                JSONObject data = (JSONObject) SpacexServiceSupport.instance().getData("microsupply.configcenter.SpmInfo", null);
                if(null != data && data.containsKey("spmb")){
                    JSONObject spmBJson = data.getJSONObject("spmb");
                    JSONObject pageJson = spmBJson.getJSONObject(page);
                    if(null != pageJson && pageJson.containsKey("value")){
                        return pageJson.getString("value");
                    }
                }
                return "";
            }

            @Override
            public String getSpmC(String page, String view) {
                // Walks spmb.<page>.spmc.<view>.value, so getSpmC("home", "banner") reads spmb →
                // home → spmc → banner → value; a missing page, spmc or view entry gives "".
                JSONObject data = (JSONObject) SpacexServiceSupport.instance().getData("microsupply.configcenter.SpmInfo", null);
                if(null != data && data.containsKey("spmb")){
                    JSONObject spmBJson = data.getJSONObject("spmb");
                    JSONObject pageJson = spmBJson.getJSONObject(page);
                    if(null != pageJson && pageJson.containsKey("spmc")){
                        JSONObject spmCJson = pageJson.getJSONObject("spmc");
                        JSONObject viewJson = spmCJson.getJSONObject(view);
                        if(null != viewJson && viewJson.containsKey("value")){
                            return viewJson.getString("value");
                        }
                    }
                }
                return "";
            }
        }, new IDataConfig() {
            @Override
            public Map<String,String> getArgs(String viewName) {
                // Unlike the SPM lookups, this passes "viewTrackData" as the second argument to
                // getData, and it keys the data by the current page name from PageUtil rather than
                // by a page parameter.
                JSONObject data = (JSONObject) SpacexServiceSupport.instance().getData("microsupply.configcenter.SpmInfo", "viewTrackData");
                if(null != data){
                    // Path is <current page>.dataArgs.<viewName>.args; if any level is missing the
                    // method returns null, not an empty map.
                    String key = PageUtil.getPageName();
                    JSONObject dataArgsJson = data.getJSONObject(key);
                    if(null != dataArgsJson && dataArgsJson.containsKey("dataArgs")){
                        JSONObject dataArgs = dataArgsJson.getJSONObject("dataArgs");
                        JSONObject dataJson = dataArgs.getJSONObject(viewName);
                        if(null != dataJson && dataJson.containsKey("args")){
                            JSONObject args = dataJson.getJSONObject("args");
                            Map<String,String> map = new HashMap<>();
                            // Every arg value is turned into a string with toString, so numbers
                            // and nested JSON become their text form; a null value would throw
                            // here.
                            for (Map.Entry<String, Object> entry : args.entrySet()) {
                                map.put(entry.getKey(), entry.getValue().toString());
                            }
                            return map;
                        }
                    }
                }
                return null;
            }

            @Override
            public String getAlias(String viewName) {
                // Same <current page>.dataArgs.<viewName> path as getArgs, but reads "alias" and
                // returns "" when it is absent.
                JSONObject data = (JSONObject) SpacexServiceSupport.instance().getData("microsupply.configcenter.SpmInfo", "viewTrackData");
                if(null != data){
                    String key = PageUtil.getPageName();
                    JSONObject dataArgsJson = data.getJSONObject(key);
                    if(null != dataArgsJson && dataArgsJson.containsKey("dataArgs")){
                        JSONObject dataArgs = dataArgsJson.getJSONObject("dataArgs");
                        JSONObject dataJson = dataArgs.getJSONObject(viewName);
                        if(null != dataJson && dataJson.containsKey("alias")){
                            return dataJson.getString("alias");
                        }
                    }
                }
                return "";
            }
        });

        // Extra tracking setup runs after the UT tracker and its resolvers are configured.
        DataTrackExtraInit.init();

        GlobalsContext.timeThreshold = 300 ;
    }
}
