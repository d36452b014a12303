/*
 * Observable fields for the settings screen; these defaults show until SettingActivity fills
 * cacheSize and currentVersion on data load.
 */
package com.alibaba.wireless.microsupply.business.myali.pojos;

import com.alibaba.wireless.mvvm.OBField;

public class SettingPOJO {

    public OBField<String> cacheSize = new OBField<>("10M");
    public OBField<String> currentVersion = new OBField<>("当前版本1.0.0.0");
    public OBField<String> modeSettingDesc = new OBField<>("设置开启/关闭");
}
