// Stand-in for the update SDK (not served): the listener an update source hands its answer to.
package com.taobao.update.datasource;

import com.alibaba.fastjson.JSONObject;

public interface UpdateListener {

    void onUpdate(boolean isSuccess, JSONObject result, String tag);
}
