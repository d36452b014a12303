/*
 * Keeps the feed module's mtop API definitions in one static name-to-MtopApi map and hands that
 * map out through IMtopApiRegister. getRegisterApis fills the map lazily by running init the first
 * time it finds the map empty. init sends each name through apiDefine, which builds the descriptor
 * with version "1.0" and stores it.
 */
package com.alibaba.wireless.microsupply.feed.constant;

import com.alibaba.wireless.mvvm.support.mtop.IMtopApiRegister;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe mtopApi注册表
 */

public class ShortVideoMtopApiConstant implements IMtopApiRegister{


    public static final String DYNAMIC_REALSE = "mtop.alibaba.wireless.microsupply.feed.create";
    public static final String LIST_VIDEO = "mtop.alibaba.cbu.video.queryPagedVideosInLimitDay";
    public static final String SEARCH_GOODS = "mtop.alibaba.wireless.microsupply.feed.searchoffers";
    public static final String DYNAMIC_DETAIL = "mtop.alibaba.wireless.microsupply.feed.detail";
    /**
     * Shared by every instance and keyed by API name, so defining a name again replaces its
     * earlier entry.
     */
    private static Map<String, MtopApi> mtopApiMap = new HashMap<String, MtopApi>();
    private static ShortVideoMtopApiConstant instance = new ShortVideoMtopApiConstant();

    public static ShortVideoMtopApiConstant  instance(){
        return instance;
    }

    public void init() {
        apiDefine(DYNAMIC_DETAIL, true, true);
        apiDefine(SEARCH_GOODS, true, true);
        apiDefine(LIST_VIDEO, true, true);
        apiDefine(DYNAMIC_REALSE, true, true);
        apiDefine(SEARCH_GOODS, true, true);
    }

    public static MtopApi apiDefine(String aPiName, boolean needEcode, boolean needSession){
        return apiDefine(aPiName, "1.0", needEcode, needSession);
    }

    /**
     * Stores the new descriptor in the shared map and returns that same object.
     */
    public static MtopApi apiDefine(String apiName, String version, boolean needEcode, boolean needSession){
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = apiName;
        mtopApi.VERSION = version;
        mtopApi.NEED_ECODE = needEcode;
        mtopApi.NEED_SESSION = needSession;
        mtopApiMap.put(apiName, mtopApi);
        return mtopApi;
    }


    @Override
    public synchronized Map<String, MtopApi> getRegisterApis() {
        // An empty map is the only sign that init has not run, so any earlier direct apiDefine
        // call would keep init from ever running here.
        if (mtopApiMap.isEmpty()){
            init();
        }
        return mtopApiMap;
    }

    @Override
    public void registerMtopApi(String apiName, String version) {

    }
}
