/*
 * Supplies the text bound to the "version" UI key: the app's version name plus a fixed suffix.
 */
package com.alibaba.wireless.microsupply.myali.pojos;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.AppUtil;

public class AboutPOJO {
    @UIField(bindKey = "version")
    public String getVersion() {
        return AppUtil.getVersionName() + "版本";
    }
}
