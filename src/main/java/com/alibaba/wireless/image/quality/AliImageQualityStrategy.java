/*
 * Turns an image URL into the one to load. A factory picks a parser for the URL and config, and
 * the parser rebuilds the URL from the current strategy mode and from whether webp is allowed for
 * its extension. setStragegyConfig should run before decideUrl, because its config goes to the
 * factory and its divide and multiply numbers go into ImageSizeMatcher's static fields.
 */
package com.alibaba.wireless.image.quality;

import android.os.Build;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;

public class AliImageQualityStrategy implements IImageQualityStrategy{
    /**
     * Webp for png is only requested on API level 19 and above.
     */
    private static final boolean IS_SUPPORT_PNG_WEBP = Build.VERSION.SDK_INT >= 19;
    /**
     * Static, so setting the mode on any instance changes it for all of them.
     */
    private static volatile int strategyMode;
    private ImageConfig stragegyConfig;
    private boolean enableWebp = true;

    /**
     * 设置 图像优化的策略
     */
    @Override
    public void setStrategyMode(int strategyMode) {
        AliImageQualityStrategy.strategyMode = strategyMode;
    }

    public void setEnableWep(boolean enableWebp) {
        this.enableWebp = enableWebp;
    }

    private boolean isEnableWebp(String ext) {
        // A jpg gets webp whenever enableWebp is set; a png gets it only when IS_SUPPORT_PNG_WEBP
        // is also true.
        return enableWebp && (!"png".equalsIgnoreCase(ext) || IS_SUPPORT_PNG_WEBP);
    }
    @Override
    public String decideUrl(String origin) {
        // Zero sizes, which the CDN and image bank parsers replace with 480 by 10000.
        return decideUrl(origin, 0, 0);
    }



    @Override
    public String getBaseUrl(String url) {
        // Always returns null.
        return null;
    }



    @Override
    public String decideUrl(String url, int width, int height) {
        AbstractImageUrlParser parser = ImageUrlParserFactory.getUrlPaser(stragegyConfig, url, width, height);
        String path = parser.decideUrl(isEnableWebp(parser.getExt()), strategyMode);
        if (Global.isDebug()) {
            Log.i("AliImageQualityStrategy", url + ";" + path);
        }
        return path;
    }

    @Override
    public void setStragegyConfig(ImageConfig config) {
        // These fields are static, so a new config changes size matching for every instance.
        ImageSizeMatcher.DIVIDE_NUM = config.getDivideNum();
        ImageSizeMatcher.MULTIPLY_NUM = config.getMultiplyNum();
        this.stragegyConfig = config;
    }

    @Override
    public ImageConfig getStrategyConfig() {
        return stragegyConfig;
    }
}
