/*
 * Singleton preference store named "promotion_config", built on the application context so it is
 * not tied to any activity. PromotionManager calls the inherited setBoolean, setString and getters
 * with composed keys. The named accessors here use separate fixed keys such as
 * "shared_banner_display", which differ from those composed keys.
 */
package com.alibaba.wireless.microsupply.business.promotion;

import com.alibaba.wireless.BasePreferences;
import com.alibaba.wireless.util.AppUtil;

class PromotionPreference extends BasePreferences {

    private static PromotionPreference mInstance = null;

    /**
     * Synchronized lazy creation, so concurrent callers share one instance.
     */
    public synchronized static PromotionPreference getInstance() {
        if (mInstance == null) {
            mInstance = new PromotionPreference();
        }
        return mInstance;
    }

    public PromotionPreference() {
        mContext = AppUtil.getApplication();
    }

    @Override
    protected String getPreferenceName() {
        return "promotion_config";
    }


    public void sharedBannerDisplay(boolean display) {
        setBoolean("shared_banner_display", display);
    }

    public boolean sharedBannerDisplay() {
        return getBoolean("shared_banner_display");
    }


    public void sharedBannerImg(String url) {
        setString("shared_banner_img", url);
    }

    public String sharedBannerImg() {
        return getString("shared_banner_img");
    }

    public void sharedBannerUrl(String url) {
        setString("shared_banner_url", url);
    }

    public String sharedBannerUrl() {
        return getString("shared_banner_url");
    }

    public void setFloatViewUrl(String url) {
        setString("float_view_url", url);
    }

    public String getFloatViewUrl() {
        return getString("float_view_url");
    }

    public void setFloatViewImg(String url) {
        setString("float_view_img", url);
    }

    public String getFloatViewImg() {
        return getString("float_view_img");
    }

}
