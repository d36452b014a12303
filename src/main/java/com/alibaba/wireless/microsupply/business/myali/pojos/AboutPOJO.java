/*
 * Exposes the app version name with a fixed suffix to the view bound under the key version.
 */
package com.alibaba.wireless.microsupply.business.myali.pojos;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.AppUtil;

public class AboutPOJO {

    @UIField(bindKey = "version")
    public String getVersion() {
        return AppUtil.getVersionName() + "版本";
    }
}
