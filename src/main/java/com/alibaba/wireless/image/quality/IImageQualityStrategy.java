/*
 * Contract for strategies that rewrite image URLs from a requested size and an int mode;
 * getQuality maps MID and LOW to their own levels and every other mode to high quality.
 */
package com.alibaba.wireless.image.quality;

public interface IImageQualityStrategy {
    public static final int STRATEGY_MODE_OFF = 0;
    public static final int STRATEGY_MODE_SMART = 1;
    public static final int STRATEGY_MODE_LOW = 2;
    public static final int STRATEGY_MODE_HIGH = 3;
    public static final int STRATEGY_MODE_MID = 4;

    void setStrategyMode(int strategyMode);

    String decideUrl(String url, int reqWidth, int reqHeight);

    String decideUrl(String url);

    String getBaseUrl(String url);

    void setStragegyConfig(ImageConfig config);

    ImageConfig getStrategyConfig();
}
