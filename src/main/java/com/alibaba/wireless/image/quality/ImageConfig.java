/*
 * Holds the settings that the strategy and parsers read: quality levels, the divide and multiply
 * numbers, and maps keyed by host. Getters return the stored maps and lists themselves, and
 * setters store the references they are given, so later changes made through either are visible at
 * parse time. The lint suppression allows HashMap with Integer keys.
 */
package com.alibaba.wireless.image.quality;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class ImageConfig {
    /**
     * setStragegyConfig copies these into ImageSizeMatcher's static fields, so they apply to every
     * strategy instance.
     */
    private int multiplyNum = 1;
    private int divideNum = 720;
    /**
     * getQuality picks high for the OFF, SMART and HIGH modes, medium for MID and low for LOW; a
     * value of zero or less drops the quality part from rebuilt URLs.
     */
    private int highQuality = 90;
    private int mediumQuality = 70;
    private int lowQuality = 30;

    private Map<Integer, Integer> netType2StrategyMode = new HashMap<Integer, Integer>();
    /**
     * Each host string key maps to its own parser settings.
     */
    private Map<String, ImageConfigDetail> host2Detail = new HashMap<String, ImageConfigDetail>();
    private Map<String, String> host2Host = new HashMap<String, String>();

    public int getMultiplyNum() {
        return multiplyNum;
    }

    public void setMultiplyNum(int multiplyNum) {
        this.multiplyNum = multiplyNum;
    }

    public int getDivideNum() {
        return divideNum;
    }

    public void setDivideNum(int divideNum) {
        this.divideNum = divideNum;
    }

    public int getHighQuality() {
        return highQuality;
    }

    public void setHighQuality(int highQuality) {
        this.highQuality = highQuality;
    }

    public int getMediumQuality() {
        return mediumQuality;
    }

    public void setMediumQuality(int mediumQuality) {
        this.mediumQuality = mediumQuality;
    }

    public int getLowQuality() {
        return lowQuality;
    }

    public void setLowQuality(int lowQuality) {
        this.lowQuality = lowQuality;
    }

    public Map<String, ImageConfigDetail> getHost2Detail() {
        return host2Detail;
    }

    public void setHost2Detail(Map<String, ImageConfigDetail> host2Detail) {
        this.host2Detail = host2Detail;
    }

    public Map<String, String> getHost2Host() {
        return host2Host;
    }

    public void setHost2Host(Map<String, String> host2Host) {
        this.host2Host = host2Host;
    }

    public Map<Integer, Integer> getNetType2StrategyMode() {
        return netType2StrategyMode;
    }

    public void setNetType2StrategyMode(Map<Integer, Integer> netType2StrategyMode) {
        this.netType2StrategyMode = netType2StrategyMode;
    }

    /**
     * Parser settings for one host: path prefix lists checked before any rewrite, abbr for
     * single-token image bank sizes, and size lists; the whole object is passed to
     * ImageSizeMatcher when sizing. Parsers iterate these collections directly, so none of them
     * may be null.
     */
    public static class ImageConfigDetail {

        /**
         * Values for parseMode.
         */
        public static final int PARSE_MODE_CDN = 1;
        public static final int PARSE_MODE_IMAGE_BANK = 2;
        private List<Integer> size = new ArrayList<Integer>();
        private List<Integer> size10000Width = new ArrayList<Integer>();
        private List<Integer> size10000Height = new ArrayList<Integer>();

        /**
         * Maps a one-token size part to a single number used for both width and height.
         */
        private Map<String, Integer> abbr = new HashMap<String, Integer>();
        /**
         * Prefixes of the encoded path: excluded paths come back unchanged, and not-download paths
         * make decideUrl return null.
         */
        private List<String> excludePath = new ArrayList<String>();
        private List<String> notDownloadPath = new ArrayList<String>();
        private int parseMode;

        public List<Integer> getSize() {
            return size;
        }

        public void setSize(List<Integer> size) {
            this.size = size;
        }

        public List<Integer> getSize10000Width() {
            return size10000Width;
        }

        public void setSize10000Width(List<Integer> size10000Width) {
            this.size10000Width = size10000Width;
        }

        public List<Integer> getSize10000Height() {
            return size10000Height;
        }

        public void setSize10000Height(List<Integer> size10000Height) {
            this.size10000Height = size10000Height;
        }

        public Map<String, Integer> getAbbr() {
            return abbr;
        }

        public void setAbbr(Map<String, Integer> abbr) {
            this.abbr = abbr;
        }

        public List<String> getExcludePath() {
            return excludePath;
        }

        public void setExcludePath(List<String> excludePath) {
            this.excludePath = excludePath;
        }

        public List<String> getNotDownloadPath() {
            return notDownloadPath;
        }

        public void setNotDownloadPath(List<String> notDownloadPath) {
            this.notDownloadPath = notDownloadPath;
        }

        public int getParseMode() {
            return parseMode;
        }

        public void setParseMode(int parseMode) {
            this.parseMode = parseMode;
        }
    }
}
