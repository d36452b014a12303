/*
 * Stores promotion settings in the "promotion_config" preference file through one shared instance
 * bound to the application context. PromotionManager reads and writes it with composed keys, while
 * the named accessors below use their own fixed keys.
 */
package com.alibaba.wireless.microsupply.feed.promotion;

import com.alibaba.wireless.BasePreferences;
import com.alibaba.wireless.util.AppUtil;

class PromotionPreference extends BasePreferences {
    private static PromotionPreference mInstance;

    public PromotionPreference() {
        mContext = AppUtil.getApplication();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance, and every later call
     * returns that same object.
     */
    public synchronized static PromotionPreference getInstance() {
        if (mInstance == null) {
            mInstance = new PromotionPreference();
        }
        return mInstance;
    }

    /**
     * Each accessor pair writes and reads a single fixed key, such as "shared_banner_display" for
     * the banner flag.
     */
    public void sharedBannerDisplay(boolean display) {
        setBoolean("shared_banner_display", display);
    }

    public boolean sharedBannerDisplay() {
        return getBoolean("shared_banner_display");
    }

    public void sharedBannerImg(String imgUrl) {
        setString("shared_banner_img", imgUrl);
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

    public void setFloatViewImg(String imgUrl) {
        setString("float_view_img", imgUrl);
    }

    public String getFloatViewImg() {
        return getString("float_view_img");
    }

    @Override
    protected String getPreferenceName() {
        return "promotion_config";
    }

}
