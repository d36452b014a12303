/*
 * Observable settings-page fields with fixed initial values for cache size and version label.
 */
package com.alibaba.wireless.microsupply.business.myali.pojo;

import com.alibaba.wireless.mvvm.OBField;

public class SettingPOJO {
    public OBField<String> cacheSize = new OBField<String>("10M");
    public OBField<String> currentVersion = new OBField<String>("当前版本1.0.0.0");


}
