/*
 * Stores an spm value with its source and expands an incomplete value into a four-part spm string.
 */
package com.alibaba.wireless.ut;

import android.text.TextUtils;

public class SpmInfo {
    public String source;
    public String spmValue;
    public SpmInfo(String spmValue, String source) {
        this.spmValue = spmValue;
        this.source = source;
    }
    /**
     * A complete value is returned unchanged; otherwise site "x" and value "b" give "x.b.0.0", an
     * empty value becomes "0" and an empty site uses a fixed default.
     */
    public String getSpmValue(String site) {
        String spm_cnt = spmValue;
        if(TextUtils.isEmpty(spm_cnt)){
            spm_cnt = "0";
        } else if(hasSpmSite(spm_cnt)){
            return spm_cnt;
        }

        String spmsite = site;
        if(TextUtils.isEmpty(spmsite)){
            spmsite = "a262eq";
        }

        spm_cnt = spmsite + "." + spm_cnt +".0.0";
        return spm_cnt;
    }

    // A complete spm value has more than three dot-separated parts
    private boolean hasSpmSite(String spm){
        // Trailing empty parts are dropped by split, so "a.b.c." counts as three parts.
        String [] values = spm.split("\\.");
        return values.length > 3;
    }

    public String getSource() {
        return source;
    }
}
