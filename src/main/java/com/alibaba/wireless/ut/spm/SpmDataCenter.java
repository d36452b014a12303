package com.alibaba.wireless.ut.spm;

import android.text.TextUtils;

import com.alibaba.wireless.ut.SpmInfo;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.ut.util.SpmUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the spm data of tracking: the spm the current page was reached with (spm-url), the
 * spm-cnt set for pages and views, and the spm of the last clicked view. An spm is
 * "A.B.C.D": site, page, view block and position. Parts set with addSpm win over those the
 * config gives.
 */
public class SpmDataCenter {

    private static final String DEFAULT_SPM_A = "a262eq";

    private static final SpmDataCenter sInstance = new SpmDataCenter();

    private ISpmConfig mConfig;
    private final Map<String, SpmInfo> mPageSpm = new HashMap<String, SpmInfo>();
    private final Map<String, SpmInfo> mViewSpm = new HashMap<String, SpmInfo>();
    private SpmInfo mSpmPre;
    private SpmInfo mViewSpmPre;
    private final Map<String, String> mPageVersions = new HashMap<String, String>();

    public static SpmDataCenter getInstance() {
        return sInstance;
    }

    public synchronized void init(ISpmConfig config) {
        mConfig = config;
    }

    public synchronized void setSpmPre(String spmPre, String source) {
        mSpmPre = new SpmInfo(spmPre, source);
    }

    public synchronized void setViewSpmPre(String spmPre, String source) {
        mViewSpmPre = new SpmInfo(spmPre, source);
    }

    /**
     * At a page enter: the spm of the view clicked last becomes the spm the new page was reached
     * with (spm-url), once.
     */
    public synchronized void checkSpmPre() {
        if (mViewSpmPre != null && !TextUtils.isEmpty(mViewSpmPre.spmValue)) {
            mSpmPre = mViewSpmPre;
        }
        mViewSpmPre = null;
    }

    /** The spm B version of a page (spmb_version), sent with its page values; null clears it. */
    public synchronized void updatePageVersion(String pageName, String version) {
        if (pageName == null) {
            return;
        }
        if (TextUtils.isEmpty(version)) {
            mPageVersions.remove(pageName);
        } else {
            mPageVersions.put(pageName, version);
        }
    }

    /** type is SpmManager.PAGE for a page name, SpmManager.VIEW for a view name. */
    public synchronized void addSpm(String name, String spmCnt, String source, String type) {
        if (name == null) {
            return;
        }
        if (SpmManager.VIEW.equals(type)) {
            mViewSpm.put(name, new SpmInfo(spmCnt, source));
        } else {
            mPageSpm.put(name, new SpmInfo(spmCnt, source));
        }
    }

    /** spm-cnt ("A.B.0.0") of the current page, its source, and spm-url when one was set. */
    public synchronized HashMap<String, String> getSpmPageValues() {
        String page = SpmUtil.getPageName();
        HashMap<String, String> values = new HashMap<String, String>();
        SpmInfo info = mPageSpm.get(page);
        if (info != null) {
            values.put("spm-cnt", info.getSpmValue(getSpmA()));
            values.put("spm-cnt-source", info.getSource());
        } else {
            String b = getSpmB(page);
            if (!TextUtils.isEmpty(b)) {
                values.put("spm-cnt", getSpmA() + "." + b + ".0.0");
                values.put("spm-cnt-source", SpmManager.SITE);
            }
        }
        if (mSpmPre != null && !TextUtils.isEmpty(mSpmPre.spmValue)) {
            values.put("spm-url", mSpmPre.spmValue);
        }
        if (mViewSpmPre != null && !TextUtils.isEmpty(mViewSpmPre.spmValue)) {
            values.put("spm-pre", mViewSpmPre.spmValue);
        }
        String version = mPageVersions.get(page);
        if (version == null && page.startsWith("Page_")) {
            // DataTrack gives the version under the page name without its "Page_" prefix.
            version = mPageVersions.get(page.substring("Page_".length()));
        }
        if (version != null) {
            values.put("spmb_version", version);
        }
        return values;
    }

    public HashMap<String, String> getSpmViewValues(String view, int index) {
        return getSpmViewValues(SpmUtil.getPageName(), view, index);
    }

    /**
     * spm-cnt of a view at a position on a page: a view spm set with addSpm is used whole (with
     * the position as its last part when it has no more than three parts); otherwise A and B
     * come from the page and C from the config. Empty when neither B nor the view is known.
     */
    public synchronized HashMap<String, String> getSpmViewValues(String page, String view, int index) {
        HashMap<String, String> values = new HashMap<String, String>();
        String position = String.valueOf(index < 0 ? 0 : index);
        SpmInfo viewInfo = view == null ? null : mViewSpm.get(view);
        if (viewInfo != null && !TextUtils.isEmpty(viewInfo.spmValue)) {
            String[] parts = viewInfo.spmValue.split("\\.");
            String spm = parts.length > 3 ? viewInfo.spmValue
                    : parts.length == 3 ? viewInfo.spmValue + "." + position
                    : pagePart(page) + "." + viewInfo.spmValue + "." + position;
            values.put("spm-cnt", spm);
            values.put("spm-cnt-source", viewInfo.getSource());
            return values;
        }
        String b = pageB(page);
        if (TextUtils.isEmpty(b)) {
            return values;
        }
        String c = getSpmC(page, view);
        values.put("spm-cnt", getSpmA() + "." + b + "." + (TextUtils.isEmpty(c) ? "0" : c) + "." + position);
        values.put("spm-cnt-source", SpmManager.SITE);
        return values;
    }

    private String pagePart(String page) {
        String b = pageB(page);
        return getSpmA() + "." + (TextUtils.isEmpty(b) ? "0" : b);
    }

    private String pageB(String page) {
        SpmInfo info = page == null ? null : mPageSpm.get(page);
        if (info != null && !TextUtils.isEmpty(info.spmValue)) {
            String[] parts = info.spmValue.split("\\.");
            return parts.length > 3 ? parts[1] : info.spmValue;
        }
        return getSpmB(page);
    }

    private String getSpmA() {
        String a = mConfig == null ? null : mConfig.getSpmA();
        return TextUtils.isEmpty(a) ? DEFAULT_SPM_A : a;
    }

    private String getSpmB(String page) {
        return mConfig == null || page == null ? "" : mConfig.getSpmB(page);
    }

    private String getSpmC(String page, String view) {
        return mConfig == null || page == null || view == null ? "" : mConfig.getSpmC(page, view);
    }
}
