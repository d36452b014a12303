/*
 * Registers the descriptor for the supplier message-list API with the MVVM mtop layer. The shared
 * static map fills lazily: a getRegisterApis call that finds it empty runs init, which defines the
 * API as version 1.0 with ecode and session required, and sets default offset 0 and page size 20.
 */
package com.alibaba.wireless.wangwang.businessnotify;

import com.alibaba.wireless.mvvm.support.mtop.IMtopApiRegister;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

import java.util.HashMap;
import java.util.Map;

public class MtopApiConst implements IMtopApiRegister {
  //page size
  public static final int API_PAGE_SIZE = 20;

  public static final String API_NAME_BUSINEES_MODEL = "mtop.alibaba.wireless.microsupply.supplier.pageGetMsgList";


  private static Map<String, MtopApi> mtopApiMap = new HashMap<String, MtopApi>();
  private static MtopApiConst instance = new MtopApiConst();

  public static MtopApiConst instance() {
    return instance;
  }

  private void init() {
    MtopApi pageList = apiDefine(API_NAME_BUSINEES_MODEL,true,true);
    pageList.put("offset", 0);
    pageList.put("pageSize", API_PAGE_SIZE);
  }


  @Override
  public Map<String, MtopApi> getRegisterApis() {
    if (mtopApiMap.isEmpty()) {
      init();
    }
    return mtopApiMap;
  }

  public static MtopApi apiDefine(String name, boolean ecode, boolean session) {
    return apiDefine(name, "1.0", ecode, session);
  }

  /**
   * Builds the descriptor and also stores it in the shared map under its name, so defining the
   * same name twice replaces the first entry.
   */
  public static MtopApi apiDefine(String name, String version, boolean ecode, boolean session) {
    MtopApi api = new MtopApi();
    api.API_NAME = name;
    api.VERSION = version;
    api.NEED_ECODE = ecode;
    api.NEED_SESSION = session;
    mtopApiMap.put(name, api);
    return api;
  }
  @Override
  public void registerMtopApi(String s, String s1) {

  }
}
