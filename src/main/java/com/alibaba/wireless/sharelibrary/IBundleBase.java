/*
 * Contract every registered service meets. ApplicationBundleContext calls preInit with pending
 * parameters before it posts init.
 */
package com.alibaba.wireless.sharelibrary;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public interface IBundleBase {

	String getLocation();

	void init();

	ArrayList<String> getInitDependency();

    void preInit(JSONObject params);
}
