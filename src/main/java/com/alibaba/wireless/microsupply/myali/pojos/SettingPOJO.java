/*
 * Observable fields backing the settings screen; each one starts with fixed text set in the
 * constructor.
 */
package com.alibaba.wireless.microsupply.myali.pojos;

import com.alibaba.wireless.mvvm.OBField;

public class SettingPOJO {
    public OBField<String> cacheSize;
    public OBField<String> currentVersion;
    public OBField<String> modeSettingDesc;

    public SettingPOJO() {
        cacheSize = new OBField<>("10M");
        currentVersion = new OBField<>("当前版本1.0.0.0");
        modeSettingDesc=new OBField<>("设置开启/关闭");
    }
}
