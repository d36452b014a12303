/*
 * Plain fastjson data holder whose public fields bind to the JSON keys named in their annotations.
 */
package com.tmall.android.dai.stream;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

class Scene {

    @JSONField(name = "bizKey")
    public String bizKey;

    @JSONField(name = "bizData")
    public Map<String, Object> bizData;

    @JSONField(name = "fc")
    public Map<String, Long> fc;

    @JSONField(name = "action")
    public Map<String, String> action;

    /**
     * Stays true when the input JSON has no serverCheck key, since only present keys are assigned.
     */
    @JSONField(name = "serverCheck")
    public boolean serverCheck = true;
}
