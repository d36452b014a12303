/*
 * Registers the feed mtop API names, each with a version and ecode/session flags, in a static map
 * that callers read through getRegisterApis. init fills the map through apiDefine. getRegisterApis
 * runs init lazily, under the instance lock, whenever it finds the map empty. Each apiDefine
 * builds a new MtopApi and stores it under its name, so a later definition of the same name
 * replaces the earlier one.
 */
package com.alibaba.wireless.microsupply.business.feed.constant;

import com.alibaba.wireless.mvvm.support.mtop.IMtopApiRegister;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

import java.util.HashMap;
import java.util.Map;

public class ShortVideoMtopApiConstant implements IMtopApiRegister {
    public final static String DYNAMIC_REALSE                  = "mtop.alibaba.wireless.microsupply.feed.create";//发布动态
    public final static String DYNAMIC_DETAIL                  = "mtop.alibaba.wireless.microsupply.feed.detail";
    public final static String LIST_VIDEO                       = "mtop.alibaba.wireless.microsupply.feed.getuservideos";//单个用户的视频查询接口


    public final static String SEARCH_GOODS                     = "mtop.alibaba.wireless.microsupply.feed.searchoffers";//搜索相关商品接口


    /**
     * The map is static, so every instance shares the same registrations.
     */
    private static ShortVideoMtopApiConstant instance = new ShortVideoMtopApiConstant();
    public static ShortVideoMtopApiConstant instance(){
        return instance;
    }

    public void init(){
        apiDefine(DYNAMIC_DETAIL,true,true);
        apiDefine(SEARCH_GOODS,true,true);
        apiDefine(LIST_VIDEO,true,true);
        apiDefine(DYNAMIC_REALSE,true,true);
        // Puts a name already added above; the map keeps one entry per name and ends with four
        // entries.
        apiDefine(SEARCH_GOODS,true,true);
    }





    private static Map<String, MtopApi> mtopApiMap = new HashMap<>();

    public static MtopApi apiDefine(String apiName, boolean NEED_ECODE, boolean NEED_SESSION) {
        // Definitions without an explicit version get "1.0".
        return apiDefine(apiName, "1.0", NEED_ECODE, NEED_SESSION);
    }

    public static MtopApi apiDefine(String apiName, String apiVer, boolean NEED_ECODE, boolean NEED_SESSION) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = apiName;
        mtopApi.VERSION = apiVer;
        mtopApi.NEED_ECODE = NEED_ECODE;
        mtopApi.NEED_SESSION = NEED_SESSION;
        mtopApiMap.put(apiName, mtopApi);
        return mtopApi;
    }


    @Override
    public void registerMtopApi(String apiName, String apiVer) {

    }

    @Override
    public synchronized Map<String, MtopApi> getRegisterApis() {
        // init runs only while the map is empty, so any apiDefine call made before the first read
        // skips these defaults.
        if(mtopApiMap.isEmpty()){
            init();
        }
        // Returns the live static map, not a copy.
        return mtopApiMap;
    }
}
