package com.alibaba.wireless.microsupply.search.request;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.V5RequestListener;

/**
 * Requests of the search screens.
 */
public class SearchRequestApi {

    public static final String API_HOT_WORD = "mtop.1688.wl.microsupply.search.gethotkeywords";

    /**
     * Asks for the hot search words; the listener gets the payload (null when the request fails).
     */
    public static void requestSearchHotWord(V5RequestListener<SearchHotKeyResponseData> listener) {
        MtopApi api = new MtopApi();
        api.API_NAME = API_HOT_WORD;
        api.VERSION = "1.0";
        api.NEED_ECODE = false;
        api.NEED_SESSION = false;
        NetService net = ServiceManager.get(NetService.class);
        net.asynConnect(new NetRequest(api, SearchHotKeyResponse.class), listener);
    }
}
