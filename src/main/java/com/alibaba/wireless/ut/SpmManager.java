/*
 * Wraps SpmDataCenter in a lazily created singleton so callers record and read spm values through
 * one object. Each method forwards directly to SpmDataCenter; addSpmCnt first resolves the current
 * page name through SpmUtil. The string constants are the values passed as a source (URL, H5,
 * WEEX, UNKONW) or as a type, with PAGE and VIEW used here.
 */
package com.alibaba.wireless.ut;

import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.SpmUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class SpmManager {

    /**
     * Source-retained marker annotations; they only document which constant set a String parameter
     * expects and are gone after compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SOURCE {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
    }


    /**
     * Spelling is kept as is, since the stored string must match whatever reads it.
     */
    public static final String UNKONW = "unkonw";
    //[url]来源于url跳转
    public static final String URL = "url";

    public static final String H5 = "h5";
    public static final String WEEX = "weex";

    public static final String PAGE = "page";
    public static final String FULL = "full";
    public static final String CUSTOM = "custom";
    public static final String SITE = "site";
    public static final String SPACEX = "spacex";
    public static final String VIEW = "view";

    private static SpmManager instance;

    private SpmManager() {

    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static SpmManager getInstance() {
        if (instance == null) {
            instance = new SpmManager();
        }
        return instance;
    }

    public HashMap<String, String> getSpmPageValues() {
        return SpmDataCenter.getInstance().getSpmPageValues();
    }

    public HashMap<String, String> getSpmViewValues(String view, int index) {
        return SpmDataCenter.getInstance().getSpmViewValues(view, index);
    }

    public void setSpm_pre(String spm_pre, @SOURCE String source) {
        SpmDataCenter.getInstance().setSpmPre(spm_pre, source);
    }

    public void checkSpmPre() {
        SpmDataCenter.getInstance().checkSpmPre();
    }

    public void updatePageVersion(String pageName, String version) {
        SpmDataCenter.getInstance().updatePageVersion(pageName, version);
    }

    /**
     * The page name comes from SpmUtil.getPageName() rather than from the caller, and the entry is
     * tagged PAGE; addViewSpmCnt takes the view name from the caller and tags it VIEW.
     */
    public void addSpmCnt(String spm_cnt, @SOURCE String source) {
        String pageName = SpmUtil.getPageName();
        SpmDataCenter.getInstance().addSpm(pageName, spm_cnt, source, SpmManager.PAGE);
    }

    public void addViewSpmCnt(String viewName, String spm_cnt, @SOURCE String source) {
        SpmDataCenter.getInstance().addSpm(viewName, spm_cnt, source, SpmManager.VIEW);
    }
}
