/*
 * Exposes the app's version name, followed by a fixed "版本" suffix, under the UI binding key
 * "version".
 */
package com.alibaba.wireless.microsupply.business.myali.pojo;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.AppUtil;

public class AboutPOJO {
    @UIField(bindKey = "version")
    public String getVersion(){
        return AppUtil.getVersionName() + "版本";
    }
}
