package com.alibaba.wireless.roc.data;

import com.alibaba.fastjson.JSONObject;

/**
 * The data of a Dinamic template component: the component's JSON as it came ("data" holds the template's data).
 */
public class DinamicComponentData extends JSONObject implements ComponentData {
}
