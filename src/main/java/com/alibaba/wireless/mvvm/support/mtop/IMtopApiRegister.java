/*
 * Registers Mtop APIs and exposes them as a map that MtopApiManager searches by API name.
 */
package com.alibaba.wireless.mvvm.support.mtop;

import java.util.Map;

public interface IMtopApiRegister {

    void registerMtopApi(String apiName,String version);

    Map<String,MtopApi> getRegisterApis();
}
